/*
 * Builds AppLovin interstitial ad units from the shared InterstitialAdConfiguration settings. The
 * constructor passes its arguments unchanged to the base class, with timeoutAfter defaulting to
 * DEFAULT_FREQ_CAP_SECONDS and timeBeforeFirstLoadRequest to DEFAULT_EXPIRE_SECONDS; @JvmOverloads
 * gives Java callers the shorter constructors.
 */
package com.zenrolio.foundation.advertising.applovin.interstitial

import android.app.Activity

import com.zenrolio.foundation.advertising.IAdExecutionContext
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfiguration

import i1.BidCoordinator

class AppLovinInterstitialAdConfiguration @JvmOverloads constructor(
    adUnitId: String,
    isPoststitial: Boolean,
    timeoutAfter: Int = DEFAULT_FREQ_CAP_SECONDS,
    timeBeforeFirstLoadRequest: Int = DEFAULT_EXPIRE_SECONDS
) : InterstitialAdConfiguration(
    adUnitId,
    isPoststitial,
    timeoutAfter,
    timeBeforeFirstLoadRequest
) {

    /**
     * Each call creates a new unit for the given activity and execution context, using the
     * adUnitId and isPoststitial held by the base configuration.
     */
    override fun createAdUnit(
        activity: Activity,
        adExecutionContext: IAdExecutionContext,
        bidCoordinator: BidCoordinator
    ): InterstitialAdUnit {
        return AppLovinInterstitialAdUnit(
            activity,
            adExecutionContext,
            adUnitId,
            isPoststitial
        )
    }
}
