package com.zenrolio.foundation.android.advertising.diagnostics;

import services.ServiceLocator;

import android.net.TrafficStats;

import androidx.lifecycle.c_2;
import androidx.lifecycle.n_2;

class TrafficMonitor$1 implements c_2 {
    TrafficMonitor$1() {
    }

    @Override
    public void a(n_2 owner) {
        // Records this app's uid received and sent byte counters as the session baseline.
        TrafficDiagnostics.setStartRxBytes(null, TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid(null)));
        TrafficDiagnostics.setStartTxBytes(null, TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid(null)));
    }

    @Override
    public void c(n_2 owner) {
        // Session use is received plus sent bytes since the baseline, and it is logged as a size
        // bucket.
        long uidRxBytes = TrafficStats.getUidRxBytes(TrafficDiagnostics.getUid(null)) - TrafficDiagnostics.getStartRxBytes(null);
        ServiceLocator.getInstance().getEventLogger().logEvent(TrafficDiagnostics.createSessionDataEvent(uidRxBytes + (TrafficStats.getUidTxBytes(TrafficDiagnostics.getUid(null)) - TrafficDiagnostics.getStartTxBytes(null))));
    }
}
