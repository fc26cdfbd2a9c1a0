package banner

import android.view.View

/**
 * A provider's banner, as BannerAdContainer drives it.
 */
interface BannerAdView {
    val view: View

    /**
     * Requests an ad; the outcome goes to the listener.
     */
    fun start()

    fun pause()

    fun resume()

    fun destroy()

    fun setListener(listener: BannerAdListener?)
}
