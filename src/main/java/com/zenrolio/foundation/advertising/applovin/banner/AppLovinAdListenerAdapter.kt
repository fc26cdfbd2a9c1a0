/*
 * Turns AppLovin MAX banner view callbacks into the events of BannerAdUnitListenerAdapterBase. The
 * listener is attached in init, so the adapter starts receiving events as soon as it is built
 * around a view. A successful load records the serving network's status before signaling receipt.
 * Failures, clicks, collapse and expand are passed on, while display, hide and display-failure
 * callbacks are ignored.
 */
package com.zenrolio.foundation.advertising.applovin.banner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase

internal class AppLovinAdListenerAdapter(adView: MaxAdView) : BannerAdUnitListenerAdapterBase() {
    init {
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // Status is keyed by the AppLovin banner configuration class, and a null network
                // name is stored as an empty string.
                setMediatedProviderStatus(
                    AppLovinBannerAdUnitConfiguration::class.java,
                    ad.networkName.orEmpty(),
                    AdStatus.received(),
                )
                onReceivedAd()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // When the SDK gives no error message, a fixed text stands in so the failure
                // always carries a reason.
                onAdFailure(error.message ?: "Failed to load banner ad")
            }

            override fun onAdClicked(ad: MaxAd) {
                this@AppLovinAdListenerAdapter.onAdClicked()
            }

            override fun onAdDisplayed(ad: MaxAd) = Unit

            override fun onAdHidden(ad: MaxAd) = Unit

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit

            override fun onAdCollapsed(ad: MaxAd) {
                this@AppLovinAdListenerAdapter.onAdCollapsed()
            }

            override fun onAdExpanded(ad: MaxAd) {
                // Expansion is passed on with null as its argument.
                this@AppLovinAdListenerAdapter.onAdExpanded(null)
            }
        })
    }
}
