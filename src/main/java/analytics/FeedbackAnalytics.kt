/*
 * Gives click feedback: setup stores two flags, and onClick then vibrates for 20 ms, plays the
 * system key-click sound, or both. Each service is fetched through the app's singleton.
 */
package analytics

import android.media.AudioManager
import android.os.Vibrator
import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * The feedback screen's response to clicks: a short vibration and a click sound, each if enabled.
 */
class FeedbackAnalytics {
    /**
     * Both flags start off, so onClick does nothing until setup is called.
     */
    private var vibrationEnabled = false
    private var soundEnabled = false

    fun setup(vibrationEnabled: Boolean, soundEnabled: Boolean) {
        this.vibrationEnabled = vibrationEnabled
        this.soundEnabled = soundEnabled
    }

    fun onClick() {
        val context = ApplicationDelegateBase.getInstance()
        if (vibrationEnabled) {
            @Suppress("DEPRECATION")
            context.getSystemService(Vibrator::class.java)?.vibrate(CLICK_VIBRATION_MILLIS)
        }
        if (soundEnabled) {
            // A missing service is skipped by the safe call.
            context.getSystemService(AudioManager::class.java)?.playSoundEffect(AudioManager.FX_KEY_CLICK)
        }
    }

    private companion object {
        const val CLICK_VIBRATION_MILLIS = 20L
    }
}
