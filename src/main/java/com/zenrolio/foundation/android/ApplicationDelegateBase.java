package com.zenrolio.foundation.android;

import analytics.Logger;
import appinfo.AppInfo;
import prefs.AppPreferences;
import userexperience.UserExperienceSettings;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

/**
 * Base of the app's Application class: holds the app-wide singletons that the foundation's code
 * reaches through it.
 */
public abstract class ApplicationDelegateBase extends Application {

    private static ApplicationDelegateBase instance;
    private static Logger logger;

    private AppPreferences appPreferences;
    private UserExperienceSettings userExperienceSettings;

    public static ApplicationDelegateBase getInstance() {
        return instance;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * The app's own preferences, kept in the default shared preferences.
     */
    public static AppPreferences getAppPreferences() {
        return instance.appPreferences;
    }

    /**
     * Sets the singleton, counts this launch and builds the logger.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appPreferences = new AppPreferences(() -> PreferenceManager.getDefaultSharedPreferences(this));
        userExperienceSettings = new UserExperienceSettings(appPreferences);
        userExperienceSettings.recordLaunch();
        logger = createLogger();
    }

    /**
     * The logger that all of the app's events go to.
     */
    protected abstract Logger createLogger();

    public UserExperienceSettings getUserExperienceSettings() {
        return userExperienceSettings;
    }

    /**
     * The installed version code, as text.
     */
    public String getAppVersion() {
        return String.valueOf(AppInfo.getVersionCode(this));
    }

    /**
     * The lifecycle of the whole process: started while any activity is started.
     */
    public Lifecycle getProcessLifecycle() {
        return ProcessLifecycleOwner.get().getLifecycle();
    }
}
