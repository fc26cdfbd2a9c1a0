/*
 * Holds the sound, music and screen placement values that Unity pushes, and uses them to log app
 * open and exit events. All three start as null, and only the update methods set them.
 * registerStartStopLoggingListener posts to the main thread the attachment of a lifecycle
 * observer, which reads the values on every resume and pause. Each call attaches another observer.
 */
package com.dalnolin.block.puzzle.cube.games.free.support

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zenrolio.foundation.android.ApplicationDelegateBase
import logging.events.logNamedEvent

@Keep
object UnityAppSupportPlugin {
    var soundIsOn: Boolean? = null
        private set

    var musicIsOn: Boolean? = null
        private set

    var unityScreenPlacement: String? = null
        private set

    @JvmStatic
    fun updateSoundIsOn(isOn: Boolean) {
        this.soundIsOn = isOn
    }

    @JvmStatic
    fun updateMusicIsOn(isOn: Boolean) {
        this.musicIsOn = isOn
    }

    @JvmStatic
    fun updatePlacement(placement: String) {
        this.unityScreenPlacement = placement
    }

    @JvmStatic
    fun registerStartStopLoggingListener() {
        Handler(Looper.getMainLooper()).postDelayed({
            val observer = object : DefaultLifecycleObserver {
                // AppExit is logged only after Unity has sent a placement.
                override fun onPause(owner: LifecycleOwner) {
                    unityScreenPlacement?.let { placement ->
                        logNamedEvent("AppExit") {
                            addParam("placement" stringParam placement)
                        }
                    }
                }

                override fun onResume(owner: LifecycleOwner) {
                    // Copying to locals lets the null checks smart-cast these mutable properties.
                    val sound = soundIsOn
                    val music = musicIsOn

                    // AppOpen is skipped until both sound and music have been reported.
                    if (sound != null && music != null) {
                        logNamedEvent("AppOpen") {
                            addParam("sound" boolParam sound)
                            addParam("music" boolParam music)
                        }
                    }
                }
            }

            // The observer starts receiving events only once this posted block has run.
            ApplicationDelegateBase.getInstance().processLifecycle.addObserver(observer)
        }, 0)
    }

}
