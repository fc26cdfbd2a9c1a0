/*
 * Measures the app's network use per foreground session. When the given lifecycle starts, the
 * received and sent byte counts of the uid from TrafficDiagnostics are stored there. When it
 * stops, the bytes used since then, received plus sent, are logged as one event.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import services.ServiceLocator;

import android.net.TrafficStats;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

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
        // The observer is never removed, so it measures every session for the life of the process.
        processLifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                TrafficDiagnostics.setStartRxBytes(TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid()));
                TrafficDiagnostics.setStartTxBytes(TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid()));
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                // The counters are cumulative, so subtracting the start value leaves this
                // session's share; e.g. 5000 at start and 8000 now gives 3000.
                long uidRxBytes = TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid()) - TrafficDiagnostics.getStartRxBytes();
                ServiceLocator.getInstance().getLogger().logEvent(TrafficDiagnostics.createSessionDataEvent(uidRxBytes + (TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid()) - TrafficDiagnostics.getStartTxBytes())));
            }
        });
    }
}
