/*
 * Callback receiving either the loaded app-open ad or a load failure.
 */
package com.zenrolio.foundation.android.advertising.appopen;

public interface AppOpenAdLoadCallback {

    void onAdLoaded(AppOpenAdProvider appOpenAd);

    void onAdFailedToLoad();
}
