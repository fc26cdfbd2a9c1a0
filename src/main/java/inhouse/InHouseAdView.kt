package inhouse

import android.content.Context
import android.widget.FrameLayout

/**
 * Holds an in-house ad, the app's own promotion shown in place of a banner.
 */
class InHouseAdView(context: Context) : FrameLayout(context)
