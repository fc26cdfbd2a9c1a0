package com.zenrolio.foundation.android.advertising.integration.interstitial;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class BaseInterstitialAds$1 implements DefaultLifecycleObserver {

    /**
     * Forwards a and c to the start and stop handlers, and does nothing while ads are disabled.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        if (BaseInterstitialAds.isDisabled(null)) {
            return;
        }
        BaseInterstitialAds.handleLifecycleStart(null);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (BaseInterstitialAds.isDisabled(null)) {
            return;
        }
        BaseInterstitialAds.handleLifecycleStop(null);
    }
}
