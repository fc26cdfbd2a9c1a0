package com.zenrolio.foundation.android.advertising.diagnostics;

import androidx.lifecycle.Lifecycle;

/**
 * Logs how much data the app used in each foreground session.
 */
public final class TrafficMonitor {

    private TrafficMonitor() {
    }

    /**
     * Sessions start and stop with the given lifecycle, the process's.
     */
    public static void start(Lifecycle processLifecycle) {
        processLifecycle.addObserver(new TrafficMonitor$1());
    }
}
