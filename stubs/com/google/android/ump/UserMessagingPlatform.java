// Stand-in for Google's User Messaging Platform SDK (not served): its entry points, with only the
// members ConsentManager calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.get(context);
    }

    /**
     * Loads the form later on the main thread; it needs the network, as the real one does.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentInformation.isOnline(context)) {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm(ConsentInformation.get(context)));
            } else {
                onFailure.onConsentFormLoadFailure(new FormError("No network connection."));
            }
        });
    }

    /**
     * The privacy options form is the consent form again: the user may change the choice.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener onDismissed) {
        new ConsentForm(ConsentInformation.get(activity)).show(activity, onDismissed);
    }
}
