/*
 * Callbacks for a banner ad unit's events, which BannerAdUnitListenerAdapterBase forwards to its
 * one listener.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

public interface IBannerAdUnitListener {

    void onAdClicked();

    void onAdCollapsed();

    void onAdExpanded(String link);

    void onAdFailure(String reason);

    void onLeaveApplication();

    void onReceivedAd();

    void onUpdateMediatedProviderStatus(Class providerType, String providerStatus, AdStatus status);
}
