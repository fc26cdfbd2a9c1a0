package com.dalnolin.block.puzzle.cube.games.free

import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.unity3d.player.UnityPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts what the manifest starts before Unity's activity (Robolectric starts no provider), then
 * the Unity stand-in activity.
 */
fun startUnity(): ActivityController<UnityPlayerActivity> {
    Robolectric.setupContentProvider(InitializationProvider::class.java, "$PACKAGE.androidx-startup")
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$PACKAGE.firebaseinitprovider")
    return Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
}

/**
 * Runs what is posted to the main thread, including what becomes due within millis.
 */
fun idleMain(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
}

const val PACKAGE = "com.dalnolin.block.puzzle.cube.games.free"
