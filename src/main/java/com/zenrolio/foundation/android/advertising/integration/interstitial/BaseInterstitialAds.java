/*
 * Registers a debug menu switch for the interstitial frequency cap once when the class is
 * initialized, and carries a lifecycle observer that forwards start and stop events to static
 * handlers. Each forwarded event is first checked against isDisabled, so a disabled state
 * suppresses both handlers.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import logging.ComponentLogger;
import logging.LoggerFactory;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.android.debug.DebugMenu;

public abstract class BaseInterstitialAds {
    private static final ComponentLogger log = LoggerFactory.getLogger("BaseInterstitialAds");

    static {
        // Runs once per class load, so the switch is added only once however many instances exist.
        DebugMenu.addSwitch(DebugMenu.ADS_CATEGORY, "Disable frequency cap for Interstitial", "DEBUG_MENU_DISABLE_FREQ_CAP_INTER");
    }

    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

        /**
         * Forwards onStart and onStop to the start and stop handlers, and does nothing while ads
         * are disabled.
         */
        @Override
        public void onStart(LifecycleOwner owner) {
            if (BaseInterstitialAds.isDisabled()) {
                return;
            }
            BaseInterstitialAds.handleLifecycleStart();
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            if (BaseInterstitialAds.isDisabled()) {
                return;
            }
            BaseInterstitialAds.handleLifecycleStop();
        }
    };

    static boolean isDisabled() {
        throw null;
    }

    static void handleLifecycleStop() {
        throw null;
    }

    static void handleLifecycleStart() {
        throw null;
    }
}
