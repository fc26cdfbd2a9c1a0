/*
 * Registers an initializer that, when run, lets the Google Mobile Ads activity through the
 * start-activity filter. It also adds Google ad packages to the AppLovin banner configuration's
 * package list, alongside the AppLovin ones. Nothing happens at configure time beyond queueing the
 * initializer.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.admob

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils

internal class AdMobProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdProviderUtils.registerInitializer(false, object : AdProviderInitializer2 {
            override suspend fun initialize(activity: Activity) {
                // Only an exact match on the AdActivity class name passes; a missing component
                // compares as null and fails.
                UnwantedStartActivityDetector.getInstance().addFilter {
                    "com.google.android.gms.ads.AdActivity" == it.component?.className
                }
                AdProviderUtils.registerPackages(
                    AppLovinBannerAdUnitConfiguration::class.java,
                    arrayOf("com.google.ads", "com.google.android.gms", "com.google.android.gms.ads")
                )
            }
        })
    }
}
