/*
 * Tests an AppLovin interstitial unit whose UI-thread work goes through a recording
 * ExecutionContext, so the test can count what the unit schedules. The failed load reaches the
 * shared content listener as onAdFailed with NO_FILL. It leaves the unit unloaded, with an empty
 * mediated name. A later showAd still hands exactly one action to the context.
 */
package com.zenrolio.foundation.advertising.applovin

import actions.Action
import android.os.Handler
import android.os.Looper
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.zenrolio.foundation.advertising.applovin.interstitial.AppLovinInterstitialAdConfiguration
import com.zenrolio.foundation.android.advertising.provider.AdExecutionContext
import execution.ExecutionContext
import i1.BidCoordinator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialAdUnitTest : AppLovinAdUnitTestBase() {

    @Test
    fun `an interstitial fails to load with no fill, and is shown on the UI thread of its context`() {
        val scheduled = mutableListOf<Action>()
        // Each scheduled action is recorded and then posted to the main looper, so it runs when
        // the test idles. The delayed variant ignores its delay. cancelAction only removes the
        // action from the record, not from the looper.
        val uiThread = object : ExecutionContext {
            override fun scheduleOnUiThread(action: Action) {
                scheduled += action
                Handler(Looper.getMainLooper()).post(action::execute)
            }

            override fun scheduleOnUiThread(action: Action, milliseconds: Int) = scheduleOnUiThread(action)

            override fun cancelAction(action: Action) {
                scheduled -= action
            }
        }
        val unit = AppLovinInterstitialAdConfiguration("interstitial-unit", false)
            .createAdUnit(activity, AdExecutionContext(uiThread), BidCoordinator())
        unit.setListener(contentListener)
        unit.loadAd()

        assertTrue(idleUntil { events.isNotEmpty() })
        assertEquals(listOf("failed NO_FILL"), events)
        assertFalse(unit.isAdLoaded)
        assertEquals("", unit.mediatedAdName)

        unit.showAd()
        // showAd on an unloaded unit still schedules once through the context. The count is taken
        // without idling, so it counts the scheduling, not the running of the action.
        assertEquals(1, scheduled.size)
    }
}
