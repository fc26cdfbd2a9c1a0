/*
 * Registers an initializer that, when run, adds two Fyber packages to the AppLovin banner
 * configuration's package list. It also admits any activity whose class name contains Fyber's
 * activities package through the start-activity filter. configure only queues the initializer.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.fyber

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils

internal class FyberProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdProviderUtils.registerInitializer(false, object : AdProviderInitializer2 {
            override suspend fun initialize(activity: Activity) {
                AdProviderUtils.registerPackages(
                    AppLovinBannerAdUnitConfiguration::class.java,
                    arrayOf("com.fyber.inneractive.sdk", "com.fyber.marketplace.fairbid")
                )

                // Allow activity starts of Fyber's ad activities
                UnwantedStartActivityDetector.getInstance().addFilter {
                    val className = it.component?.className
                    // The safe call yields null for an intent without a component, and comparing
                    // with true turns that null into false. The substring test admits any class
                    // under that package, unlike the exact matches used for AdMob and Facebook.
                    className?.contains("com.fyber.inneractive.sdk.activities") == true
                }
            }
        })
    }
}
