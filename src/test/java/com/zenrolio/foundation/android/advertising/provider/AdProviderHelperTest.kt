/*
 * Tests how ad providers start behind ActivityHelper.runWhenReady. A registered blocking
 * initializer must finish before the queued action runs, and providers start only once. AppLovin's
 * initializer both registers its banner factory and logs an AppLovinAdsInitialize event whose time
 * range matches its time. A CompletableDeferred holds the blocking initializer open, so the test
 * can check the state in between.
 */
package com.zenrolio.foundation.android.advertising.provider

import analytics.TimeRangeFormatter
import android.app.Activity
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.dalnolin.block.puzzle.cube.games.free.param
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.activity.ActivityHelper

@RunWith(RobolectricTestRunner::class)
class AdProviderHelperTest {

    @Test
    fun `the ad providers start once, blocking ones before the action, and AppLovin logs its start`() {
        val activity = startUnity().get()
        val order = mutableListOf<String>()
        val gate = CompletableDeferred<Unit>()
        // The true flag registers this initializer as blocking. Its suspend function parks on the
        // gate, so runWhenReady's action cannot run until the gate completes.
        AdProviderUtils.registerInitializer(true, object : AdProviderInitializer2 {
            override suspend fun initialize(activity: Activity) {
                order += "blocking started"
                gate.await()
                order += "blocking done"
            }
        })

        ActivityHelper.runWhenReady(activity) { order += "action" }
        idleMain()
        assertEquals(listOf("blocking started"), order)
        // The banner factory is already registered while the blocking initializer is still waiting
        // on the gate.
        assertNotNull(
            "AppLovin's initializer registered its banner factory",
            AdProviderUtils.createAdUnit(activity, AppLovinBannerAdUnitConfiguration("banner-unit"))
        )

        gate.complete(Unit)
        idleMain()
        assertEquals(listOf("blocking started", "blocking done", "action"), order)

        // A second runWhenReady runs its action without calling the initializer again; otherwise
        // another blocking started entry would appear.
        ActivityHelper.runWhenReady(activity) { order += "second action" }
        idleMain()
        assertEquals("no provider starts again", listOf("blocking started", "blocking done", "action", "second action"), order)

        assertTrue(idleUntil { events("AppLovinAdsInitialize").isNotEmpty() })
        val initialize = events("AppLovinAdsInitialize").single()
        // The logged timeRange must equal TimeRangeFormatter's formatting of the logged time, so
        // the two params stay consistent.
        assertEquals(TimeRangeFormatter.format(initialize.param("time") as Long), initialize.param("timeRange"))
    }
}
