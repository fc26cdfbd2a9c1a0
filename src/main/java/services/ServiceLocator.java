package services;

import analytics.Logger;

import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.debug.DebugMode;

/**
 * Hands out the app-wide services to code that has no reference to the application.
 */
public final class ServiceLocator {

    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * The logger the application built at start.
     */
    public Logger getLogger() {
        return ApplicationDelegateBase.getLogger();
    }

    public boolean isDebugMode() {
        return DebugMode.isEnabled();
    }
}
