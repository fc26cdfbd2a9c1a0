package com.zenrolio.foundation.advertising.provider.content;

import logging.ComponentLogger;

import com.zenrolio.foundation.advertising.IAdExecutionContext;

/**
 * An interstitial ad unit; it is shown on the UI thread of its execution context.
 */
public abstract class InterstitialAdUnit extends ContentAdUnit {

    private final IAdExecutionContext executionContext;

    protected InterstitialAdUnit(ComponentLogger log, IAdExecutionContext executionContext) {
        super(log);
        this.executionContext = executionContext;
    }

    /**
     * The network that served the loaded ad.
     */
    public abstract String getMediatedAdName();

    @Override
    public void showAd() {
        executionContext.scheduleOnUiThread(super::showAd);
    }
}
