package com.zenrolio.foundation.android.advertising.integration.interstitial;

import logging.ComponentLogger;
import logging.LoggerFactory;

import com.zenrolio.foundation.android.debug.DebugMenu;

public abstract class BaseInterstitialAds {
    private static final ComponentLogger log = LoggerFactory.getLogger("BaseInterstitialAds");

    static {
        // Runs once, when the class is first initialized, adding a switch under the ads category;
        // the last argument is the switch key.
        DebugMenu.addSwitch(DebugMenu.ADS_CATEGORY, "Disable frequency cap for Interstitial", "DEBUG_MENU_DISABLE_FREQ_CAP_INTER");
    }

    static boolean isDisabled(BaseInterstitialAds ads) {
        throw null;
    }

    static void handleLifecycleStop(BaseInterstitialAds ads) {
        throw null;
    }

    static void handleLifecycleStart(BaseInterstitialAds ads) {
        throw null;
    }
}
