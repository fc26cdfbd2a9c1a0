package userexperience

import prefs.AppPreferences

/**
 * What the app knows of the user's history with it: how often it was launched and since when it is
 * installed.
 */
class UserExperienceSettings(private val preferences: AppPreferences) {

    /**
     * Counts one launch; the first one also keeps the install time.
     */
    fun recordLaunch() {
        if (KEY_INSTALL_TIME !in preferences) {
            preferences.putLong(KEY_INSTALL_TIME, System.currentTimeMillis())
        }
        preferences.putInt(KEY_LAUNCH_COUNT, getLaunchCount() + 1)
    }

    fun getLaunchCount() = preferences.getInt(KEY_LAUNCH_COUNT, 0)

    fun getInstallTime() = preferences.getLong(KEY_INSTALL_TIME, System.currentTimeMillis())

    /**
     * True when the user asked not to be asked for a rating.
     */
    fun isRatingSuppressed() = preferences.getBoolean(KEY_RATING_SUPPRESSED, false)

    private companion object {
        const val KEY_LAUNCH_COUNT = "UX_LAUNCH_COUNT"
        const val KEY_INSTALL_TIME = "UX_INSTALL_TIME"
        const val KEY_RATING_SUPPRESSED = "UX_RATING_SUPPRESSED"
    }
}
