/*
 * Robolectric test that calls the plugins in the order a Unity game would and prints, after each
 * step, the events that the in-app event log gained since the step before. It starts the app and
 * its activity, then logs an event and an error, sets sound, music and placement, and sends the
 * app to the background and back. After that it requests consent, shows and hides a banner, and
 * opens the mediation debugger, running main-thread work between steps so that callbacks have
 * landed before anything is printed.
 */
package com.dalnolin.block.puzzle.cube.games.free

import android.view.ViewGroup
import com.dalnolin.block.puzzle.cube.games.free.ad.AdBannerPlugin
import com.dalnolin.block.puzzle.cube.games.free.ad.MediationDebugger
import com.dalnolin.block.puzzle.cube.games.free.consent.ConsentPlugin
import com.dalnolin.block.puzzle.cube.games.free.logger.LoggerPlugin
import com.dalnolin.block.puzzle.cube.games.free.support.UnityAppSupportPlugin
import logging.events.EventLogger
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays Unity's part: starts the app and Unity's activity, then calls each plugin as Unity's C#
 * does and prints what came back. Run it with `mvn -B test -Dtest=UnityExample`.
 */
@RunWith(RobolectricTestRunner::class)
class UnityExample {
    /**
     * Count of log entries already printed, so that each printEvents call shows only the newer
     * ones.
     */
    private var printed = 0

    @Test
    fun playUnitysPart() {
        val unity = startUnity()
        val activity = unity.get()
        printEvents("the app's start")

        LoggerPlugin.LogEvent("LevelComplete", """{"level":"3","score":"1200"}""")
        LoggerPlugin.LogError("NullReferenceException", "Board.Place()\nGame.Update()")
        printEvents("LoggerPlugin.LogEvent and LogError")

        UnityAppSupportPlugin.updateSoundIsOn(true)
        UnityAppSupportPlugin.updateMusicIsOn(false)
        UnityAppSupportPlugin.updatePlacement("menu")
        UnityAppSupportPlugin.registerStartStopLoggingListener()
        idleMain()
        unity.pause().stop()
        // The process lifecycle reports the app in the background only after a short delay.
        idleMain(1000)
        unity.start().resume()
        printEvents("UnityAppSupportPlugin, then the app going to the background and back")

        ConsentPlugin.requestConsent()
        idleMain(100)
        println("ConsentPlugin.wasRequested() = ${ConsentPlugin.wasRequested()}, shouldShowOnUi() = ${ConsentPlugin.shouldShowOnUi()}")
        // Consent finishing starts the ad providers asynchronously, so this waits for the ad
        // initialization event rather than for a fixed time.
        idleUntil { events("AppLovinAdsInitialize").isNotEmpty() }
        printEvents("ConsentPlugin.requestConsent (consent not required here; then the ad providers start)")

        AdBannerPlugin.show("example-banner-unit", 24)
        idleMain(100)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The banner's layer is taken to be the last child of the content view, since show adds it
        // after everything else there.
        val layer = content.getChildAt(content.childCount - 1) as ViewGroup
        println("AdBannerPlugin.show added: " + (0 until layer.childCount).map { layer.getChildAt(it).javaClass.simpleName })
        idleUntil { events("BannerAdFailed").isNotEmpty() }
        printEvents("AdBannerPlugin.show (no network here, so the banner fails to load)")
        AdBannerPlugin.hide()
        idleMain()
        println("After AdBannerPlugin.hide the layer holds ${layer.childCount} views")

        MediationDebugger.showMaxMediationDebugger()
        idleMain(100)
        // nextStartedActivity gives the next intent started from this activity, so the printed
        // class names the debugger screen, or null when nothing was started.
        println("MediationDebugger opened: " + shadowOf(activity).nextStartedActivity?.component?.className)
    }

    private fun printEvents(after: String) {
        val events = EventLogger.getEvents()
        println("Events logged by $after:")
        // Example: with 5 entries printed before and 7 logged now, drop(5) prints the last 2; when
        // nothing is new, "(none)" is printed instead.
        events.drop(printed).ifEmpty { listOf("(none)") }.forEach { println("  $it") }
        // The next call starts after the entries printed here.
        printed = events.size
    }
}
