/*
 * Registers a non-blocking initializer for Unity ads that runs later with an activity. When it
 * runs, it adds a detector filter covering Unity's ad-unit activities and registers two Unity
 * package prefixes against the AppLovin banner configuration. It follows the InMobi initializer's
 * pattern, but it matches by substring, and it adds the filter before registering the packages.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.unity

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils

public class UnityProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        AdProviderUtils.registerInitializer(
            isBlocking = false,
            adProviderInitializer = object : AdProviderInitializer2 {
                override suspend fun initialize(activity: Activity) {
                    // This is a substring match, so any component class whose name contains the
                    // adunit package string matches. A missing component or class name makes the
                    // chain null, and null is not equal to true.
                    UnwantedStartActivityDetector
                        .getInstance()
                        .addFilter { intent ->
                            intent.component
                                ?.className
                                ?.contains("com.unity3d.services.ads.adunit") == true
                        }
                    // Both the ads and services prefixes are registered, so classes from either
                    // Unity package are attributed to the AppLovin banner configuration.
                    AdProviderUtils.registerPackages(
                        adUnitClass = AppLovinBannerAdUnitConfiguration::class.java,
                        packages = arrayOf("com.unity3d.ads", "com.unity3d.services")
                    )
                }
            }
        )
    }
}
