/*
 * Joins an AppLovin banner wrapper and its listener adapter into a BaseAdUnit. The view, adapter
 * and a class-wide logger go to the superclass. Requests are routed to the wrapper, or to a
 * simulated failure on flagged devices, and destroying goes to the wrapper.
 */
package com.zenrolio.foundation.advertising.applovin.banner

import device.quirks.DeviceQuirks
import logging.LoggerFactory
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.android.advertising.provider.BaseAdUnit

internal class AppLovinAdUnit(
    private val adUnitWrapper: AppLovinAdWrapper,
    private val adListenerAdapter: AppLovinAdListenerAdapter,
) : BaseAdUnit(
    adUnitWrapper.adView,
    adListenerAdapter,
    log,
) {

    override fun getConfigurationClassType(): Class<out AdUnitConfiguration> =
        AppLovinBannerAdUnitConfiguration::class.java

    /**
     * On a device that DeviceQuirks reports as known, no network request is made. The adapter
     * reports a failure instead, so callers follow the same path as a real load error.
     */
    override fun internalRequestAd() = if (DeviceQuirks.isKnownDevice) {
        adListenerAdapter.simulateAdFailure("Failed because the device is blacklisted")
    } else {
        adUnitWrapper.loadAd()
    }

    override fun destroyAdView() = adUnitWrapper.destroyAd()

    internal companion object {
        // Held in the companion so it already exists when the superclass constructor call above
        // receives it.
        private val log = LoggerFactory.getLogger("AppLovinAdUnit")
    }
}
