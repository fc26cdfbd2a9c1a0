// Stand-in for Google's User Messaging Platform SDK (not served): debug settings of a consent
// request, which apply only on the test devices they name.
package com.google.android.ump;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConsentDebugSettings {

    /** The geography a test device pretends to be in. */
    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    private final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    int getDebugGeography() {
        return debugGeography;
    }

    public static final class Builder {
        private final String deviceHashedId;
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private int debugGeography;

        public Builder(Context context) {
            deviceHashedId = hashedId(context);
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(testDeviceHashedIds.contains(deviceHashedId) ? debugGeography : 0);
        }

        // A device is named by the MD5 of its Android id, in upper-case hex.
        @SuppressLint("HardwareIds")
        private static String hashedId(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                byte[] digest = MessageDigest.getInstance("MD5")
                        .digest((androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.ROOT);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
