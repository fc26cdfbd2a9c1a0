/*
 * Loads and shows AppLovin MAX rewarded ads for the ContentAdUnit base class. MAX callbacks map to
 * the base notify methods, including notifyUserEarnedReward for rewards. A successful load also
 * logs a RewardedAdsLoadTime event with the elapsed milliseconds and a formatted range. Showing
 * checks readiness first, and destroyAd releases the ad and clears the reference.
 */
package com.zenrolio.foundation.advertising.applovin.rewarded

import logging.LoggerFactory

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit

import services.ServiceLocator

import analytics.Event
import analytics.EventParam
import analytics.TimeRangeFormatter

internal class AppLovinRewardedAdUnit internal constructor(
    private val activity: Activity,
    private val adUnitId: String
) : ContentAdUnit(log) {
    private var rewardedAd: MaxRewardedAd? = null
    override fun getName(): String = NAME

    override fun isAdLoaded() = rewardedAd?.isReady == true

    override fun internalLoadAd() {
        // The listener captures this value, so each load is timed from its own start; for example,
        // started at 1000 and loaded at 1750 logs time 750.
        val startTime = System.currentTimeMillis()
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity).also { ad ->
            ad.setListener(object: MaxRewardedAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    val loadTime = System.currentTimeMillis() - startTime
                    ServiceLocator.getInstance().logger.logEvent(Event("RewardedAdsLoadTime",
                        EventParam.of("timeRange", TimeRangeFormatter.format(loadTime)),
                        EventParam.of("time", loadTime)))
                    notifyLoaded()
                }

                // Every load failure is reported as NO_FILL, whatever the MAX error says.
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) = notifyFailed(AdError.NO_FILL)

                override fun onAdClicked(maxAd: MaxAd) {}

                override fun onAdDisplayed(maxAd: MaxAd) = notifyDisplayed()

                override fun onAdHidden(maxAd: MaxAd) = notifyDismissed()

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) = notifyFailed(AdError.INTERNAL_ERROR)

                override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) = notifyUserEarnedReward()
            })
            ad.setRevenueListener { maxAd -> AppLovinProviderInitializer.logImpressionData(maxAd) }
            ad.loadAd()
        }
    }

    override fun internalShowAd() {
        // With no ad created, showing does nothing and reports no failure.
        val ad = rewardedAd ?: return

        if (ad.isReady) {
            ad.showAd()
        } else {
            // An ad that exists but is not yet ready is reported as INTERNAL_ERROR and is not
            // shown.
            notifyFailed(AdError.INTERNAL_ERROR)
        }
    }

    override fun destroyAd() {
        rewardedAd?.destroy()
        // Clearing the reference makes isAdLoaded return false until the next load.
        rewardedAd = null
    }

    companion object {
        private val log = LoggerFactory.getLogger("AppLovinRewardedAdUnit")
        private const val NAME = "AppLovinRewardedAdUnit"
    }
}
