/*
 * Adapts an AppLovin MAX banner view to the BannerAdView interface. Load, failure and click
 * callbacks go to whichever BannerAdListener is set at that moment, and revenue events go to
 * AppLovinProviderInitializer.logImpressionData. start() begins the load, and destroy() releases
 * the MAX view, while pause and resume do nothing.
 */
package com.zenrolio.foundation.advertising.applovin.banner2

import android.content.Context
import android.view.View

import banner.BannerAdListener
import banner.BannerAdView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer

class AppLovinBannerAdView(context: Context, adUnitId: String) : BannerAdView {
    private val adView: MaxAdView = MaxAdView(adUnitId, context).apply {
        setExtraParameter("disable_precache", "true")

        setListener(object: MaxAdViewAdListener {
            // A missing network name is passed on as an empty string, and with no listener set the
            // callback just returns Unit.
            override fun onAdLoaded(ad: MaxAd) = listener?.onAdLoaded(ad.networkName?:"") ?: Unit
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = listener?.onAdFailedToLoad() ?: Unit
            override fun onAdDisplayed(ad: MaxAd) { }
            override fun onAdHidden(ad: MaxAd) { }
            override fun onAdClicked(ad: MaxAd) = listener?.onAdClicked(ad.networkName?:"") ?: Unit
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { }
            override fun onAdExpanded(ad: MaxAd) { }
            override fun onAdCollapsed(ad: MaxAd) { }
        })
        setRevenueListener { ad -> AppLovinProviderInitializer.logImpressionData(ad)}
    }
    override val view: View
        get() = adView


    override fun destroy() = adView.destroy()

    override fun pause() { }

    override fun resume() { }

    override fun start() {
        adView.loadAd()
        // onAdLoading is reported only after loadAd() has been called.
        listener?.onAdLoading()
    }

    /**
     * Read inside the MAX callbacks each time they fire, so a listener set after construction
     * still gets events, and setting null silences them.
     */
    private var listener: BannerAdListener? = null

    override fun setListener(listener: BannerAdListener?) {
        this.listener = listener
    }
}
