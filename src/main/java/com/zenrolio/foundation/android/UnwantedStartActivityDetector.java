/*
 * Decides whether an activity-start intent may proceed, using a single shared detector obtained
 * through getInstance. isAllowed checks in order: the disabled flag, an explicit allow extra
 * placed by allowNextStart, a grace window after the last user interaction, and then each
 * registered filter until one allows. The constructor installs two filters that accept explicit
 * intents whose target class lies in this library's package or in the package of the application
 * delegate class, and addFilter appends more. A blocked intent is logged with a reason and, in
 * debug mode, shown as a toast.
 */
package com.zenrolio.foundation.android;

import logging.ComponentLogger;
import logging.LoggerFactory;

import services.ServiceLocator;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.ArrayList;

public class UnwantedStartActivityDetector {

    private static final ComponentLogger log = LoggerFactory.getLogger("UnwantedStartActivityDetector");

    private static long graceMillis = 0;

    private static long lastUserInteractionMillis;

    private static final String ALLOW_START_EXTRA = "allow_start_activity";

    private static UnwantedStartActivityDetector instance = null;

    private final ArrayList<StartFilter> filters = new ArrayList<>();
    private boolean disabled;

    private UnwantedStartActivityDetector() {
        filters.add(intent -> isOwnAppIntent(intent));
        filters.add(intent -> isOwnActivityIntent(intent));
    }

    public static UnwantedStartActivityDetector getInstance() {
        if (instance == null) {
            instance = new UnwantedStartActivityDetector();
        }
        return instance;
    }

    public void addFilter(StartFilter filter) {
        filters.add(filter);
    }

    /**
     * Stops at the first blocked intent, so later intents are neither checked nor logged; an empty
     * array yields true.
     */
    public boolean areAllAllowed(Intent[] intents) {
        for (Intent intent : intents) {
            if (!isAllowed(intent))
                return false;
        }

        return true;
    }

    public boolean isAllowed(Intent intent) {

        if (disabled) {
            return true;
        }

        if (intent.getBooleanExtra(ALLOW_START_EXTRA, false)) {
            // allow when a start is explicitly allowed
            return true;
        }

        // Example: with an interaction at 10000 ms and a 5000 ms grace, a check at 14000 ms passes
        // here, while one at 15000 ms falls through to the filters.
        if (lastUserInteractionMillis + graceMillis > SystemClock.elapsedRealtime()) {
            // allow when we are within the grace period
            return true;
        }

        boolean allow = false;
        for (StartFilter filter : filters) {
            // A throwing filter is logged and treated as not allowing, and the loop moves on to
            // the next filter.
            try {
                allow = filter.shouldAllow(intent);
            } catch (Exception ex) {
                log.error("Failed checking whitelist filter for intent: " + intent, ex);
            }

            if (allow) {
                break;
            }
        }

        if (!allow) {
            // A zero timestamp is read as no interaction ever recorded.
            String reason = lastUserInteractionMillis == 0 ? "no user interaction" :
                    SystemClock.elapsedRealtime() - lastUserInteractionMillis + "ms since last user interaction";
            log.warnFormat("Starting intent blocked (%s).\nIntent: %s", reason, intent.toString());
            if (ServiceLocator.getInstance().isDebugMode()) {
                // The toast is posted to the main looper so it shows on the UI thread whatever
                // thread called isAllowed.
                new Handler(Looper.getMainLooper()).post(() -> showBlockedToast(intent));
            }
        }
        return allow;
    }

    private static void showBlockedToast(Intent intent) {
        String text = "Starting intent blocked.\nIntent: " + intent;
        Toast.makeText(ApplicationDelegateBase.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * The extra stays on the intent, so every later check of this same intent object also passes.
     */
    public void allowNextStart(Intent intent) {
        intent.putExtra(ALLOW_START_EXTRA, true);
    }

    /**
     * Implicit intents have no component and never match.
     */
    private static boolean isOwnAppIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && component.getClassName().startsWith("com.zenrolio.foundation.android");
    }

    private static boolean isOwnActivityIntent(Intent intent) {
        String classPath = ApplicationDelegateBase.getInstance().getClass().getCanonicalName();
        ComponentName component = intent.getComponent();
        if (classPath == null || component == null) {
            return false;
        }
        // Strips the simple class name, so a delegate named com.example.app.MainApp gives the
        // prefix com.example.app.
        String appPackage = classPath.substring(0, classPath.lastIndexOf('.'));
        return component.getClassName().startsWith(appPackage);
    }
}
