package com.zenrolio.foundation.android;

import android.content.Intent;

/**
 * Records the activity launches that the app itself asks for, so that they are never taken for
 * unwanted ones.
 */
public class ActivityLaunchTracker {

    private static ActivityLaunchTracker instance = null;

    private ActivityLaunchTracker() {
    }

    public static ActivityLaunchTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLaunchTracker();
        }
        return instance;
    }

    public void registerLaunch(Intent intent) {
        UnwantedStartActivityDetector.getInstance().allowNextStart(intent);
    }
}
