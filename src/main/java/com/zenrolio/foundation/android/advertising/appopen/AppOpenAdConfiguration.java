package com.zenrolio.foundation.android.advertising.appopen;

/**
 * Configures an app open ad: how long a load may take, and the provider's ad unit.
 */
public abstract class AppOpenAdConfiguration {

    private final int timeoutSeconds;

    public AppOpenAdConfiguration(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * A new ad unit that holds no loaded ad yet.
     */
    public abstract AppOpenAdProvider createAdUnit();
}
