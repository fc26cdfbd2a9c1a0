/*
 * Calls the plugin entry points directly and checks their effects in the logged events and the
 * activity's views. LogEvent and LogError turn strings into events. The banner test starts the ad
 * providers, as after consent, and waits for AppLovin. With no network, the banner's load fails
 * and, in debug mode, the banner shows its status. The debugger test checks only which activity is
 * started.
 */
package com.dalnolin.block.puzzle.cube.games.free

import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.ads.MaxAdView
import com.dalnolin.block.puzzle.cube.games.free.ad.AdBannerPlugin
import com.dalnolin.block.puzzle.cube.games.free.ad.MediationDebugger
import com.dalnolin.block.puzzle.cube.games.free.logger.LoggerPlugin
import com.zenrolio.foundation.android.advertising.banner.AdStatusView
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.activity.ActivityHelper

@RunWith(RobolectricTestRunner::class)
class UnityPluginsTest {

    @Test
    fun `LogEvent logs the event with its JSON params, or none for an empty string`() {
        startUnity()
        LoggerPlugin.LogEvent("LevelComplete", """{"level":"3","score":"1200"}""")
        LoggerPlugin.LogEvent("MenuOpened", "")

        assertEquals("LevelComplete{level=3, score=1200}", events("LevelComplete").single().toString())
        assertEquals(emptyList<Any>(), events("MenuOpened").single().params)
    }

    @Test
    fun `LogError logs a throwable whose frames are the trace's lines`() {
        startUnity()
        // Each line of the trace becomes one frame, with EmptyClass before the method and
        // EmptyFile as the file, as the expected stackTrace below shows.
        LoggerPlugin.LogError("NullReferenceException", "Board.Place() (at <00000000000000000000000000000000>:0)\nGame.Update()")

        val error = events("Exception").single()
        assertEquals("java.lang.Throwable: Unity Library: NullReferenceException", error.param("message"))
        assertEquals(
            "EmptyClass.Board.Place() (EmptyFile:0)\nEmptyClass.Game.Update()(EmptyFile:0)",
            error.param("stackTrace")
        )
    }

    @Test
    fun `the banner is added over Unity's activity, loads, reports its status in debug mode and goes on hide`() {
        // With debug mode on, the banner shows a status view after its load.
        enableDebugMode()
        val activity = startUnity().get()
        // As after consent: the ad providers start; banners load once AppLovin is initialized.
        ActivityHelper.runWhenReady(activity)
        assertTrue(idleUntil { events("AppLovinAdsInitialize").isNotEmpty() })
        // The 24 becomes the container's bottom margin, as checked below.
        AdBannerPlugin.show("banner-unit", 24)
        idleMain(100)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The banner layer is the last child added to the content view, and it holds the
        // container.
        val layer = content.getChildAt(content.childCount - 1) as ViewGroup
        val container = layer.getChildAt(0) as BannerAdContainer
        assertEquals(24, (container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        assertTrue((0 until container.childCount).any { container.getChildAt(it) is MaxAdView })
        assertEquals(1, events("BannerAdRequest").size)

        assertTrue("no network here: the load fails", idleUntil { events("BannerAdFailed").isNotEmpty() })
        val status = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<AdStatusView>().single()
        // The status view's first child shows the failure code and message.
        assertEquals("(2) Failed to load ad", (status.getChildAt(0) as TextView).text)

        AdBannerPlugin.hide()
        idleMain()
        // Hiding empties the layer of the container.
        assertEquals(0, layer.childCount)
    }

    @Test
    fun `the mediation debugger opens AppLovin's debugger`() {
        val activity = startUnity().get()
        MediationDebugger.showMaxMediationDebugger()
        idleMain(100)

        // Only the started activity's class is checked; the debugger itself does not run.
        assertEquals("com.applovin.mediation.MaxDebuggerActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }
}
