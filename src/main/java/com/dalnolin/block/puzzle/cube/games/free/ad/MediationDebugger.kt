/*
 * Opens the AppLovin MAX mediation debugger for the current Unity activity, returning at once when
 * no activity is set and otherwise posting the call to the main thread.
 */
package com.dalnolin.block.puzzle.cube.games.free.ad

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer

@Keep
object MediationDebugger {
    @JvmStatic
    fun showMaxMediationDebugger() {
        val activity = UnityPlayer.currentActivity ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            AppLovinSdk.getInstance(activity).showMediationDebugger()
        }, 0)
    }
}
