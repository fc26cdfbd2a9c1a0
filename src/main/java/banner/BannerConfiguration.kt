package banner

import android.app.Activity
import android.content.Context

/**
 * What a banner ad provider supplies to BannerAdContainer: its ad view and the height it needs.
 */
interface BannerConfiguration {
    fun createBannerAdView(activity: Activity, context: Context, adWidth: Int): BannerAdView

    fun getAdHeight(context: Context, adWidth: Int): Int
}
