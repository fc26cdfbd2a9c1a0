package com.dalnolin.block.puzzle.cube.games.free

import analytics.Event
import android.content.pm.ApplicationInfo
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.unity3d.player.UnityPlayerActivity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import logging.events.EventLogger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.activity.ActivityHelper
import java.time.Duration

const val PACKAGE = "com.dalnolin.block.puzzle.cube.games.free"

/**
 * Starts the providers that the manifest names; Robolectric starts none. The event log, which
 * outlives each test's app, starts empty.
 */
fun startProviders() {
    (EventLogger::class.java.getDeclaredField("recentEvents").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "$PACKAGE.androidx-startup")
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$PACKAGE.firebaseinitprovider")
}

/**
 * Starts the app as the launcher does: its providers, then Unity's (stand-in) activity.
 */
fun startUnity(): ActivityController<UnityPlayerActivity> {
    startProviders()
    return Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
}

/**
 * Runs what is posted to the main thread, including what becomes due within millis.
 */
fun idleMain(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * Runs the main thread until condition holds, for 90 seconds at most: AppLovin works on threads of
 * its own and answers on the main thread.
 */
fun idleUntil(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 90_000
    while (!condition() && System.currentTimeMillis() < end) {
        idleMain(100)
        Thread.sleep(50)
    }
    return condition()
}

/**
 * Starts the app and its ad providers, as after consent, and waits for AppLovin's SDK to finish
 * initializing; it fails to here (no network), and then answers each load with a failure.
 */
fun startAppLovin(): UnityPlayerActivity {
    val activity = startUnity().get()
    ActivityHelper.runWhenReady(activity)
    check(idleUntil { events("AppLovinAdsInitialize").isNotEmpty() })
    return activity
}

fun events(name: String): List<Event> = EventLogger.getEvents().filter { it.name == name }

fun Event.param(key: String): Any? = params.first { it.key == key }.value

/**
 * Makes the app a debuggable build, which turns on debug mode.
 */
fun enableDebugMode() {
    ApplicationDelegateBase.getInstance().applicationInfo.flags =
        ApplicationDelegateBase.getInstance().applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
}
