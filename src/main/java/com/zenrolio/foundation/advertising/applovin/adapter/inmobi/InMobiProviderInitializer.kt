/*
 * Registers a non-blocking provider initializer for InMobi. configure does no work itself. Only
 * when the registered initializer runs with an activity does it tie the InMobi package to the
 * AppLovin banner configuration. It then adds a filter to the unwanted-start-activity detector for
 * the InMobi ad activity.
 */
package com.zenrolio.foundation.advertising.applovin.adapter.inmobi

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils

public class InMobiProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        // isBlocking is false here. How that flag affects the order in which initializers run is
        // decided inside AdProviderUtils.
        AdProviderUtils.registerInitializer(
            isBlocking = false,
            adProviderInitializer = object : AdProviderInitializer2 {
                override suspend fun initialize(activity: Activity) {
                    AdProviderUtils.registerPackages(
                        adUnitClass = AppLovinBannerAdUnitConfiguration::class.java,
                        packages = arrayOf("com.inmobi")
                    )
                    // The filter compares the exact component class name. An intent with no
                    // explicit component yields null and never matches, and neither does a
                    // subclass or any other activity.
                    UnwantedStartActivityDetector
                        .getInstance()
                        .addFilter { intent ->
                            intent.component?.className == "com.inmobi.ads.rendering.InMobiAdActivity"
                        }
                }
            }
        )
    }
}
