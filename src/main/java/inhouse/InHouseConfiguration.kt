package inhouse

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenrolio.foundation.android.advertising.banner.InHouseAdFactory

/**
 * An in-house ad made of a layout and a background image for light and dark themes. A layout id of
 * 0 means there is no in-house ad, and an image id of 0 means no image.
 */
class InHouseConfiguration(
    private val layoutId: Int,
    private val lightImageId: Int,
    private val darkImageId: Int,
) : InHouseAdFactory {

    override fun createAdView(activity: Activity, context: Context, parent: ViewGroup, darkTheme: Boolean): InHouseAdView? {
        if (layoutId == 0) {
            return null
        }
        val adView = InHouseAdView(context)
        LayoutInflater.from(context).inflate(layoutId, adView, true)
        val imageId = if (darkTheme) darkImageId else lightImageId
        if (imageId != 0) {
            adView.setBackgroundResource(imageId)
        }
        parent.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return adView
    }
}
