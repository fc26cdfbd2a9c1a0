/*
 * Owns one MaxAdView for an ad unit id, set up once at construction. Automatic refresh is stopped
 * and revenue is logged, so ads load only through loadAd, and destroyAd releases the view.
 */
package com.zenrolio.foundation.advertising.applovin.banner

import android.app.Activity
import com.applovin.mediation.ads.MaxAdView
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer

internal class AppLovinAdWrapper(context: Activity, adUnitId: String) {
    val adView = MaxAdView(adUnitId, context).apply {
        // Both extra parameters are passed as the string "true", and their effect is defined by
        // the AppLovin SDK.
        setExtraParameter("disable_precache", "true")

        setExtraParameter("allow_pause_auto_refresh_immediately", "true")

        // Ads are requested explicitly through loadAd()
        stopAutoRefresh()

        // Every revenue event from this view goes to the shared impression logger.
        setRevenueListener { ad ->
            AppLovinProviderInitializer.logImpressionData(ad)
        }
    }

    fun loadAd() {
        adView.loadAd()
    }

    fun destroyAd() {
        adView.destroy()
    }
}
