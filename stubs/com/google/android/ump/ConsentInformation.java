// Stand-in for Google's User Messaging Platform SDK (not served): the consent status of this app's
// user. It decides by the request's debug geography: consent is required in the EEA until the user
// chooses, and not required elsewhere. Without a network the request fails.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

public final class ConsentInformation {

    /** The values of getConsentStatus(). */
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private static ConsentInformation instance;

    private final Context context;
    private int consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    static synchronized ConsentInformation get(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    /**
     * Answers later on the main thread, as the real request does.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isOnline(activity)) {
                onFailure.onConsentInfoUpdateFailure(new FormError("No network connection."));
                return;
            }
            if (parameters.getDebugGeography() != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            } else if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * Stores the user's choice for all purposes in the TCF key that ad SDKs read.
     */
    void recordChoice(boolean consented) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeConsents", consented ? "1111111111" : "0000000000")
                .apply();
        consentStatus = ConsentStatus.OBTAINED;
    }

    @SuppressWarnings("deprecation")
    static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
