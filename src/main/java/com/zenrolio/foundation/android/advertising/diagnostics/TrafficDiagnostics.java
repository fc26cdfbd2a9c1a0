/*
 * Holds the process uid and baseline received and sent byte counts for package code, and turns a
 * byte count into a DiagnosticSessionDataUse analytics event whose result parameter is a size
 * bucket label. The class only stores the baselines; callers supply the byte total passed to
 * createSessionDataEvent.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import analytics.Event;
import analytics.EventParam;
import analytics.NamedEvent;

import android.os.Process;

public abstract class TrafficDiagnostics {
    /**
     * Captured once at class load from the running process.
     */
    private static final int uid = Process.myUid();
    private static long startRxBytes;
    private static long startTxBytes;

    static long getStartRxBytes() {
        return startRxBytes;
    }

    static long getStartTxBytes() {
        return startTxBytes;
    }

    static int getUid() {
        return uid;
    }

    static void setStartRxBytes(long bytes) {
        startRxBytes = bytes;
    }

    static void setStartTxBytes(long bytes) {
        startTxBytes = bytes;
    }

    static Event createSessionDataEvent(long bytes) {
        return buildSessionDataEvent(bytes);
    }

    private static Event buildSessionDataEvent(long bytes) {
        return new NamedEvent("DiagnosticSessionDataUse", EventParam.of("result", getDataUseBucket(bytes)));
    }

    /**
     * Each bound is exclusive and counts 1024 bytes per kilobyte. For example, 600000 bytes fails
     * the 512000 check and passes 1048576, giving 500Kb-1Mb. Negative values land in 0-200Kb, and
     * 150994944 or more gives >144Mb.
     */
    private static String getDataUseBucket(long bytes) {
        if (bytes < 204800) {
            return "0-200Kb";
        }
        if (bytes < 512000) {
            return "200-500Kb";
        }
        if (bytes < 1048576) {
            return "500Kb-1Mb";
        }
        if (bytes < 2097152) {
            return "1-2Mb";
        }
        if (bytes < 3145728) {
            return "2-3Mb";
        }
        if (bytes < 5242880) {
            return "3-5Mb";
        }
        if (bytes < 8388608) {
            return "5-8Mb";
        }
        if (bytes < 13631488) {
            return "8-13Mb";
        }
        if (bytes < 22020096) {
            return "13-21Mb";
        }
        if (bytes < 35651584) {
            return "21-34Mb";
        }
        if (bytes < 57671680) {
            return "34-55Mb";
        }
        if (bytes < 93323264) {
            return "55-89Mb";
        }
        return bytes < 150994944 ? "89-144Mb" : ">144Mb";
    }
}
