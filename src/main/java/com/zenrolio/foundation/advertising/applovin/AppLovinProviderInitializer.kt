/*
 * Hooks the AppLovin MAX SDK into the shared ad-provider setup. configure only registers a suspend
 * initializer; all real work waits until that initializer runs with an Activity. At that point it
 * links the AppLovin banner configuration to its factory, view class and package list, and adds an
 * activity-start filter. It then reads manifest metadata and suspends until the SDK's init
 * callback has applied settings and logged the startup time. The companion object offers
 * debug-only verbose logging and impression-revenue logging that other code can call.
 */
package com.zenrolio.foundation.advertising.applovin

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.zenrolio.foundation.advertising.applovin.banner.AppLovinAdUnitFactory
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer2
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils
import diagnostics.hasFrame
import services.ServiceLocator
import analytics.Event
import analytics.EventParam
import analytics.TimeRangeFormatter
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.events.logEvent

/**
 * Holds no state of its own: every registration happens inside the registered initializer, so none
 * of it applies until that initializer is invoked.
 */
internal class AppLovinProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdProviderUtils.registerInitializer(false, object : AdProviderInitializer2 {
            override suspend fun initialize(activity: Activity) {
                // Both mappings are keyed by the configuration class, so banner units configured
                // with AppLovinBannerAdUnitConfiguration get their factory and their MaxAdView
                // type from here.
                AdProviderUtils.registerAdUnitFactory(AppLovinBannerAdUnitConfiguration::class.java, AppLovinAdUnitFactory::class.java)
                AdProviderUtils.registerAdViewClass(AppLovinBannerAdUnitConfiguration::class.java, MaxAdView::class.java)

                AdProviderUtils.registerPackages(
                    AppLovinBannerAdUnitConfiguration::class.java,
                    arrayOf(
                        "com.iab.omid.library.applovin",
                        "com.applovin.mediation",
                        "com.applovin.mediation.ads",
                        "com.applovin.sdk",
                        "com.applovin.adview",
                    )
                )

                // Allow activity starts of AppLovin components or from AppLovin's click handling
                UnwantedStartActivityDetector.getInstance().addFilter {
                    // An implicit intent has no component, so className is null and the decision
                    // falls through to the stack check below.
                    val className = it.component?.className

                    // This is a substring test, so any class name containing either package prefix
                    // passes, including nested or sub-package classes.
                    if (className != null && (className.contains("com.applovin.mediation") || className.contains("com.applovin.adview"))) {
                        return@addFilter true
                    }

                    // This inspects only the calling thread's stack, so it matches only when the
                    // start happens synchronously inside one of the two click methods.
                    val stackTrace = Thread.currentThread().stackTrace
                    stackTrace.hasFrame(
                        "com.applovin.impl.sdk.AppLovinAdServiceImpl",
                        "trackAndLaunchClick"
                    ) || stackTrace.hasFrame(
                        "com.applovin.impl.sdk.AppLovinAdServiceImpl",
                        "trackAndLaunchVideoClick"
                    )
                }
                val metadata: Bundle = getManifestMetadata(context)
                // The key name comes from a string resource. If the key is absent, the empty
                // default makes the extra parameter below be skipped.
                val disableB2bAdUnitIds = metadata.getString(context.getString(R.string.disable_b2b_ad_unit_ids), "")
                // Bridges the callback-based SDK init into the suspend function, so initialize
                // returns only once the completion callback has run.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val initializeStarted = System.currentTimeMillis()
                    // The mediation provider is set before initializeSdk, so it applies to this
                    // initialization.
                    AppLovinSdk.getInstance(activity).setMediationProvider(AppLovinMediationProvider.MAX)
                    AppLovinSdk.initializeSdk(
                        activity
                    ) {
                        val sdk = AppLovinSdk.getInstance(activity)
                        sdk.settings.isMuted = true
                        // Verbose logging is forced off only outside debug mode. In debug mode it
                        // is left alone, so enableTesting can switch it on.
                        if (!ServiceLocator.getInstance().isDebugMode()) {
                            sdk.settings.setVerboseLogging(false)
                        }
                        if (disableB2bAdUnitIds.isNotEmpty()) {
                            sdk.settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bAdUnitIds)
                        }
                        // Wall-clock milliseconds from just before setMediationProvider to the
                        // callback. For example, 1200 ms is logged raw as time and as a formatted
                        // range label as timeRange.
                        val initializeTime = System.currentTimeMillis() - initializeStarted
                        ServiceLocator.getInstance().logger.logEvent(
                            Event(
                                "AppLovinAdsInitialize",
                                EventParam.of("timeRange", TimeRangeFormatter.format(initializeTime)),
                                EventParam.of("time", initializeTime),
                            )
                        )
                        // Resuming a continuation that was already resumed or cancelled throws, so
                        // this check tolerates a repeated callback or a caller that has already
                        // given up.
                        if (!continuation.isCompleted) {
                            continuation.resume(Unit)
                        }
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun enableTesting() {
            // Does nothing outside debug mode. It uses the application-wide delegate, so no
            // Activity is needed.
            if (ServiceLocator.getInstance().isDebugMode()) {
                AppLovinSdk.getInstance(ApplicationDelegateBase.getInstance()).settings.setVerboseLogging(true)
            }
        }

        /**
         * Maps one MaxAd to an ad_impression event, using revenue as value with the currency fixed
         * to USD.
         */
        fun logImpressionData(impressionData: MaxAd) {
            logEvent(
                Event(
                    "ad_impression",
                    EventParam.of("ad_platform", "appLovin"),
                    EventParam.of("ad_unit_name", impressionData.adUnitId),
                    EventParam.of("ad_format", impressionData.format.label),
                    EventParam.of("ad_source", impressionData.networkName),
                    EventParam.of("value", impressionData.revenue),
                    EventParam.of("currency", "USD"),
                    EventParam.of("creativeId", impressionData.creativeId),
                    EventParam.of("dspName", impressionData.dspName),
                    EventParam.of("dspId", impressionData.dspId),
                )
            )
        }
    }
}
