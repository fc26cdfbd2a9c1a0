package com.zenrolio.foundation.android.advertising.provider

import app.consent.ConsentManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.zenrolio.foundation.android.ApplicationDelegateBase

object AdvertisingProviders {

    /**
     * Passes the user's current consent to personalized ads on to the ad providers.
     */
    @JvmStatic
    fun onConsentUpdated() {
        AppLovinPrivacySettings.setHasUserConsent(
            ConsentManager.hasPersonalizedConsent(),
            ApplicationDelegateBase.getInstance()
        )
    }
}
