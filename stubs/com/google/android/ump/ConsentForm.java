// Stand-in for Google's User Messaging Platform SDK (not served): the consent form, a plain dialog
// with two buttons whose choice is stored as the real form stores it.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConsentForm {

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public interface OnConsentFormDismissedListener {
        /**
         * error is null when the user made a choice.
         */
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("May we and our partners use your data to show you personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> choose(true, onDismissed))
                .setNegativeButton("Do not consent", (dialog, which) -> choose(false, onDismissed))
                .show();
    }

    private void choose(boolean consented, OnConsentFormDismissedListener onDismissed) {
        information.recordChoice(consented);
        onDismissed.onConsentFormDismissed(null);
    }
}
