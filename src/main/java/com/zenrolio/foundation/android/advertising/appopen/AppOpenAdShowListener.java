/*
 * Listener for display, click, show-failure and dismissal events of an app-open ad.
 */
package com.zenrolio.foundation.android.advertising.appopen;

public interface AppOpenAdShowListener {

    void onAdShown();

    void onAdClicked();

    void onAdFailedToShow();

    void onAdDismissed();
}
