package com.zenrolio.foundation.android.advertising.diagnostics;

import services.ServiceLocator;

import android.net.TrafficStats;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class TrafficMonitor$1 implements DefaultLifecycleObserver {
    TrafficMonitor$1() {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Records this app's uid received and sent byte counters as the session baseline.
        TrafficDiagnostics.setStartRxBytes(null, TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid(null)));
        TrafficDiagnostics.setStartTxBytes(null, TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid(null)));
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // Session use is received plus sent bytes since the baseline, and it is logged as a size
        // bucket.
        long uidRxBytes = TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid(null)) - TrafficDiagnostics.getStartRxBytes(null);
        ServiceLocator.getInstance().getLogger().logEvent(TrafficDiagnostics.createSessionDataEvent(uidRxBytes + (TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid(null)) - TrafficDiagnostics.getStartTxBytes(null))));
    }
}
