package com.zenrolio.foundation.android.advertising.appopen;

import android.app.Activity;

/**
 * An app open ad that is loaded first and then shown on an activity.
 */
public interface AppOpenAdProvider {

    /**
     * Displays this Ad to the user.
     *
     * @param activity Activity used to show the ad.
     * @param listener Listener notified about the ad's display events.
     */
    void show(Activity activity, AppOpenAdShowListener listener);

    /**
     * Requests and loads the Ad
     */
    void loadAd(AppOpenAdLoadCallback callback);
}
