/*
 * Registers an initializer that, when run, admits the Audience Network ad activity through the
 * start-activity filter. It also adds the com.facebook.ads package to the AppLovin banner
 * configuration's package list. configure itself only queues the initializer.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.facebook

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils

internal class FacebookProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdProviderUtils.registerInitializer(false, object : AdProviderInitializer2 {
            override suspend fun initialize(activity: Activity) {
                // Only an exact class-name match passes. Other activities from the same package,
                // or intents without a component, are not admitted by this filter.
                UnwantedStartActivityDetector.getInstance().addFilter {
                    "com.facebook.ads.AudienceNetworkActivity" == it.component?.className
                }
                AdProviderUtils.registerPackages(
                    AppLovinBannerAdUnitConfiguration::class.java,
                    arrayOf("com.facebook.ads")
                )
            }
        })
    }
}
