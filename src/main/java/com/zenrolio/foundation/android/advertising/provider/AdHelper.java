package com.zenrolio.foundation.android.advertising.provider;

import logging.ComponentLogger;
import logging.LoggerFactory;

import sizing.AdSize;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Have some common utility methods for ad integration handling.
 */

public class AdHelper {

    private static final ComponentLogger log = LoggerFactory.getLogger("AdHelper");

    /**
     * Sets the layer type of the Ad unit: hardware layer up to API 27, software layer on API 28.
     *
     * @param adView View whose layer type is set.
     */
    public static void enableHardwareLayer(View adView) {
        // API 29 and above leave the layer type unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            adView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Makes the view and all its descendants non-focusable, in touch mode as well.
     */
    public static void disableFocusRecursively(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        if (view instanceof WebView) {
            // Web views get extra configuration
            configureWebView((WebView) view);
            // A WebView's own children are not walked.
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                disableFocusRecursively(child);
            }
        }
    }

    /**
     * Disables initial focus, long clicking and haptic feedback, keeps databases in the app's private
     * directory, lowers the render priority and sets the layer type of the web view.
     *
     * @param webView Web view showing the ad.
     */
    private static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // With null settings, only these steps are skipped; the long-click, haptic and layer steps
        // below still run.
        if (webSettings != null) {
            webSettings.setNeedInitialFocus(false);

            webSettings.setDatabasePath(webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());

            webSettings.setRenderPriority(WebSettings.RenderPriority.LOW);
        }

        // Returning true consumes every long click, so no default long-press action runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setHapticFeedbackEnabled(false);
        enableHardwareLayer(webView);
    }

    public static AdSizeClass getAdSizeClass(AdSize adSize) {
        // Leaderboard only on large screens when the ad size reaches the 728x90 size
        int screenLayout = ApplicationDelegateBase.getInstance().getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits; xlarge also passes, because the size constants grow
        // with screen size.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                adSize.height >= AdUnitConfiguration.ADSIZE_728x90.height ? AdSizeClass.LEADERBOARD : AdSizeClass.BANNER;
    }
}
