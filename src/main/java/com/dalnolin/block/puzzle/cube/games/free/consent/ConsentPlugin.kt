/*
 * Runs a consent flow for Unity through ConsentManager and keeps two flags that Unity can poll:
 * whether consent was requested, and whether privacy options should be offered. The manager is
 * built on first use by either requestConsent or showConsent, with the current activity, and the
 * cast throws unless that activity is an AppCompatActivity. Its listener raises shouldShowOnUi on
 * any result in formResults and never lowers it.
 */
package com.dalnolin.block.puzzle.cube.games.free.consent

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import app.consent.ConsentFlowListener
import app.consent.ConsentManager
import app.consent.ConsentResult
import com.unity3d.player.UnityPlayer
import java.util.concurrent.atomic.AtomicBoolean
import ui.activity.ActivityHelper

@Keep
object ConsentPlugin {

    private val consentManager by lazy {
        ConsentManager(UnityPlayer.currentActivity as AppCompatActivity, object : ConsentFlowListener {
            override fun onResult(reason: ConsentResult) {
                ActivityHelper.runWhenReady(UnityPlayer.currentActivity)
                // Once the form applies to this user, the privacy options stay on offer.
                shouldShowOnUi.set(shouldShowOnUi() || reason in formResults)
            }
        })
    }

    internal val shouldShowOnUi = AtomicBoolean(false)

    private val consentWasRequested = AtomicBoolean(false)

    /**
     * Results outside these three leave shouldShowOnUi as it was.
     */
    private val formResults = setOf(
        ConsentResult.CONSENT_GRANTED, ConsentResult.CONSENT_DENIED, ConsentResult.ALREADY_OBTAINED
    )

    @JvmStatic
    fun wasRequested() = consentWasRequested.get()

    @JvmStatic
    fun requestConsent() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The flag is set inside the posted block, so wasRequested returns false until the
            // main thread has run it.
            consentWasRequested.set(true)
            consentManager.start()
        }, 0)
    }

    @JvmStatic
    fun shouldShowOnUi() = shouldShowOnUi.get()

    @JvmStatic
    fun showConsent() {
        Handler(Looper.getMainLooper()).postDelayed({
            consentManager.showPrivacyOptionsForm(null)
        }, 0)
    }
}
