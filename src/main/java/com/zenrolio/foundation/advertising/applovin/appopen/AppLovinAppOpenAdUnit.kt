/*
 * Puts AppLovin MAX app open ads behind AppOpenAdProvider. loadAd creates a new MaxAppOpenAd whose
 * listener stores it only once loading succeeds. show then swaps in a listener that forwards
 * display, click, dismiss and failure events. The stored ad is the only shared state. A load must
 * succeed before show can display anything. Once an ad is hidden or fails to display, it is
 * cleared, so further shows fail until the next successful load.
 */
package com.zenrolio.foundation.advertising.applovin.appopen

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdLoadCallback
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdProvider
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdShowListener

internal class AppLovinAppOpenAdUnit(private val adUnitId: String) : AppOpenAdProvider {
    /**
     * Set only by a successful load, and reset to null on every new load, hide or display failure.
     */
    private var loadedAppOpenAd: MaxAppOpenAd? = null

    override fun loadAd(listener: AppOpenAdLoadCallback) {
        // Cleared first so that a show called while this load is still pending fails instead of
        // showing the previous ad.
        loadedAppOpenAd = null

        // The application instance is passed rather than an activity, so loading does not depend
        // on a particular screen.
        val appOpenAd = MaxAppOpenAd(adUnitId, ApplicationDelegateBase.getInstance())
        appOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // Stores the exact instance that finished loading before notifying, so a show
                // called from inside the callback can find it.
                loadedAppOpenAd = appOpenAd
                listener.onAdLoaded(this@AppLovinAppOpenAdUnit)
            }

            override fun onAdDisplayed(ad: MaxAd) = Unit

            override fun onAdHidden(ad: MaxAd) = Unit

            override fun onAdClicked(ad: MaxAd) = Unit

            // Failure details are dropped, and loadedAppOpenAd stays null from the reset above.
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
        })

        // Every revenue event from this ad goes to the shared impression logger.
        appOpenAd.setRevenueListener { ad ->
            AppLovinProviderInitializer.logImpressionData(ad)
        }

        appOpenAd.loadAd()
    }

    override fun show(activity: Activity, listener: AppOpenAdShowListener) {
        // A local copy lets the null check smart-cast and keeps using the same instance even if
        // the field is cleared later.
        val loadedAppOpenAd = loadedAppOpenAd
        if (loadedAppOpenAd == null) {
            listener.onAdFailedToShow()
            return
        }

        // Replaces the loading listener, so load callbacks are ignored from here on and only
        // display events are forwarded.
        loadedAppOpenAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) = Unit

            override fun onAdDisplayed(ad: MaxAd) {
                listener.onAdShown()
            }

            override fun onAdHidden(ad: MaxAd) {
                // Clearing on hide makes each loaded ad showable once, and a second show reports
                // failure.
                this@AppLovinAppOpenAdUnit.loadedAppOpenAd = null
                listener.onAdDismissed()
            }

            override fun onAdClicked(ad: MaxAd) {
                listener.onAdClicked()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                // After a display failure the ad is discarded too, so the caller must load again.
                this@AppLovinAppOpenAdUnit.loadedAppOpenAd = null
                listener.onAdFailedToShow()
            }
        })

        loadedAppOpenAd.showAd()
    }
}
