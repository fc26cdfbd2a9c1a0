/*
 * Immutable interstitial configuration that adds an expiry time, a frequency cap and a poststitial
 * flag to the base ad unit id; subclasses supply createAdUnit to build the ad unit for an
 * activity.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import ads.common.BaseAdConfiguration;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;

import i1.BidCoordinator;

public abstract class InterstitialAdConfiguration extends BaseAdConfiguration {
    /**
     * These defaults are offered to callers; the constructor applies none of them, so callers pass
     * values explicitly.
     */
    public static final int DEFAULT_EXPIRE_SECONDS = 3000;
    public static final int DEFAULT_FREQ_CAP_SECONDS = 60;

    private final int expireSeconds;
    private final int frequencyCapSeconds;
    private final boolean isPoststitial;

    /**
     * Values are stored as given with no range check, so zero or negative seconds pass through
     * unchanged.
     */
    public InterstitialAdConfiguration(String adUnitId, boolean isPoststitial, int frequencyCapSeconds, int expireSeconds) {
        super(adUnitId);
        this.isPoststitial = isPoststitial;
        this.frequencyCapSeconds = frequencyCapSeconds;
        this.expireSeconds = expireSeconds;
    }

    public int getExpireSeconds() {
        return this.expireSeconds;
    }

    public int getFrequencyCapSeconds() {
        return this.frequencyCapSeconds;
    }

    public boolean isPoststitial() {
        return this.isPoststitial;
    }

    /**
     * A new ad unit for this configuration, shown in activity.
     */
    public abstract InterstitialAdUnit createAdUnit(Activity activity, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator);
}
