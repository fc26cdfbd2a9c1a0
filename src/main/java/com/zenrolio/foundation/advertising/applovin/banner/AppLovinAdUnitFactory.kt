/*
 * Builds a banner ad unit for one activity: a wrapper holding the MaxAdView, an adapter listening
 * on that same view, and the AppLovinAdUnit joining the two.
 */
package com.zenrolio.foundation.advertising.applovin.banner

import android.app.Activity
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.advertising.provider.IAdUnit
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory

internal class AppLovinAdUnitFactory(private val context: Activity) : IAdUnitFactory<AppLovinBannerAdUnitConfiguration> {

    override fun create(configuration: AppLovinBannerAdUnitConfiguration?): IAdUnit {
        // configuration must not be null. The !! throws here despite the nullable parameter type.
        val adUnitWrapper = AppLovinAdWrapper(context, configuration!!.adUnitId)
        val adListenerAdapter = AppLovinAdListenerAdapter(adUnitWrapper.adView)
        return AppLovinAdUnit(adUnitWrapper, adListenerAdapter)
    }
}
