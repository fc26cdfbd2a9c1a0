package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * A banner ad unit: it requests ads into its view and reports to its listeners.
 */
public interface IAdUnit {

    void requestAd();

    void abortAdRequest();

    void addListener(IBannerAdUnitListener listener);

    void showAd();

    void hideAd(boolean startScroll);

    boolean isVisible();

    void pause();

    void resume();

    void destroy();

    Object getView();

    int getDisplayTimeSeconds();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    int getTimeSinceLastHeartbeatMilliseconds();

    boolean showDuringStartup();

    void simulateAdFailure(String errorCode);
}
