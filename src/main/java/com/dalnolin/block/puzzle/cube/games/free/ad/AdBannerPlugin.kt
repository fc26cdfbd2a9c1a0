/*
 * Lets Unity show banner ads in a full-screen overlay laid over the current Unity activity. Both
 * show and hide post their work to the main looper, so the view changes run on the main thread
 * whichever thread calls them. Both use the same overlay, which is created and attached the first
 * time either one runs. Each show adds another banner without removing earlier ones, and hide
 * clears every banner at once.
 */
package com.dalnolin.block.puzzle.cube.games.free.ad

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.zenrolio.foundation.advertising.applovin.banner2.AppLovinBannerAdConfiguration
import com.zenrolio.foundation.android.advertising.banner.BannerAdContainer
import com.unity3d.player.UnityPlayer
import inhouse.InHouseConfiguration

@Keep
object AdBannerPlugin {

    /**
     * Created and added to the activity on first access, so it stays bound to whichever activity
     * was current at that moment.
     */
    private val parent: ViewGroup by lazy {
        FrameLayout(UnityPlayer.currentActivity).also {
            it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            UnityPlayer.currentActivity.addContentView(
                it,
                ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }
    }

    private fun createContainerView(unitId: String) = BannerAdContainer(
        UnityPlayer.currentActivity,
        bannerConfiguration = AppLovinBannerAdConfiguration(unitId),
        inHouseConfiguration = InHouseConfiguration(0, 0, 0),
    )

    @JvmStatic
    fun hide() {
        Handler(Looper.getMainLooper()).postDelayed({
            parent.removeAllViews()
        }, 0)
    }

    @JvmStatic
    fun show(unitId: String, bottomMargin: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            val containerView = createContainerView(unitId)
            val layoutParams =
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).also {
                    // Bottom gravity with this margin places the banner bottomMargin pixels above
                    // the bottom of the overlay.
                    it.gravity = Gravity.BOTTOM
                    it.bottomMargin = bottomMargin
                }
            parent.addView(containerView, layoutParams)
            // Loading starts only after the container has been added to the overlay.
            containerView.loadAdWhenReady()
        }, 0)
    }
}
