/*
 * Loads and shows AppLovin MAX interstitials for the InterstitialAdUnit base class. internalLoadAd
 * creates a MaxInterstitialAd, wires its callbacks to the base notify methods and to
 * AdStatusReporter, then starts the load. internalShowAd shows that ad, and destroyAd releases it
 * and clears the reference. Readiness is read straight from the MAX ad, and the network name of
 * the last loaded ad is kept for getMediatedAdName.
 */
package com.zenrolio.foundation.advertising.applovin.interstitial

import logging.LoggerFactory

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.zenrolio.foundation.advertising.IAdExecutionContext
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit

import device.quirks.DeviceQuirks

import g1.AdStatusReporter

internal class AppLovinInterstitialAdUnit internal constructor(
    private val activity: Activity,
    adExecutionContext: IAdExecutionContext,
    private val adUnitId: String,
    private val isPoststitial: Boolean
) : InterstitialAdUnit(log, adExecutionContext) {
    private var interstitialAd: MaxInterstitialAd? = null

    /**
     * Set only on a successful load and not cleared by destroyAd, so it keeps the last loaded
     * network name.
     */
    private var loadedMediatedAdName: String?=null

    override fun getName(): String = NAME
    override fun getMediatedAdName(): String = loadedMediatedAdName ?: ""
    override fun isAdLoaded(): Boolean = interstitialAd?.isReady == true

    override fun internalLoadAd() {
        // On devices flagged by DeviceQuirks the load ends at once as NO_FILL, before any MAX ad
        // is created or REQUESTING is reported.
        if (DeviceQuirks.isKnownDevice) {
            notifyFailed(AdError.NO_FILL)
            return
        }

        interstitialAd = MaxInterstitialAd(adUnitId, activity)

        interstitialAd?.let { ad ->

            ad.setListener(object: MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    loadedMediatedAdName = maxAd.networkName
                    notifyLoaded()
                    // RECEIVED is reported after notifyLoaded and carries the network name stored
                    // just above.
                    AdStatusReporter.report(AdStatus.Type.RECEIVED, adUnitId, isPoststitial, loadedMediatedAdName)
                }
                // Here adUnitId is the callback's own parameter, which shadows the field, and that
                // value is what the FAILED report carries.
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    notifyFailed(AdError.NO_FILL)
                    AdStatusReporter.report(AdStatus.Type.FAILED, adUnitId, isPoststitial, null)
                }
                override fun onAdClicked(maxAd: MaxAd) {}
                override fun onAdDisplayed(maxAd: MaxAd) = notifyDisplayed()
                override fun onAdHidden(maxAd: MaxAd) = notifyDismissed()
                // A display failure is reported as INTERNAL_ERROR, while a load failure is
                // reported as NO_FILL.
                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) = notifyFailed(AdError.INTERNAL_ERROR)
            })
            ad.setRevenueListener { maxAd -> AppLovinProviderInitializer.logImpressionData(maxAd) }
            ad.loadAd()
            // REQUESTING is reported only after loadAd() has been called.
            AdStatusReporter.report(AdStatus.Type.REQUESTING, adUnitId, isPoststitial, null)
        }
    }

    override fun internalShowAd() {
        // Does nothing if no ad has been created or it has been destroyed.
        interstitialAd?.showAd()
    }

    override fun destroyAd() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    companion object {
        private val log = LoggerFactory.getLogger("AppLovinInterstitialAdUnit")
        private const val NAME = "AppLovinInterstitial"
    }
}
