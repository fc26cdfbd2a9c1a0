package com.zenrolio.foundation.android.advertising.integration.interstitial;

import androidx.lifecycle.c_2;
import androidx.lifecycle.n_2;

class BaseInterstitialAds$1 implements c_2 {

    /**
     * Forwards a and c to the start and stop handlers, and does nothing while ads are disabled.
     */
    @Override
    public void a(n_2 owner) {
        if (BaseInterstitialAds.isDisabled(null)) {
            return;
        }
        BaseInterstitialAds.handleLifecycleStart(null);
    }

    @Override
    public void c(n_2 owner) {
        if (BaseInterstitialAds.isDisabled(null)) {
            return;
        }
        BaseInterstitialAds.handleLifecycleStop(null);
    }
}
