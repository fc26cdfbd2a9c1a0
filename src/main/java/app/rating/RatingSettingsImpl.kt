/*
 * Keeps rating prompt state in app preferences, wrapped in ScopedPreferences when a name is given.
 * Every getter reads preferences on each access, so values are never cached. Store timing works in
 * steps: markStoreTime saves a start mark, and recordStoreTime turns it into an elapsed duration
 * and deletes the mark. hasStoreTimeMark reports whether a mark is still pending. recordShown
 * writes the display flag, launch number, show count and date in one call.
 */
package app.rating

import com.zenrolio.foundation.android.ApplicationDelegateBase

import prefs.AppPreferences
import prefs.ScopedPreferences

import java.util.Date

internal class RatingSettingsImpl(name: String? = null) : RatingSettings {

    private val preferences: AppPreferences = if (name != null) {
        ScopedPreferences(ApplicationDelegateBase.getAppPreferences(), name)
    } else {
        ApplicationDelegateBase.getAppPreferences()
    }
    private val userSettings = ApplicationDelegateBase.getInstance().userExperienceSettings

    override val shownLaunchNumber: Int
        get() = preferences.getInt(KEY_SHOWN_LAUNCH_NUMBER, 0)

    override var attempt: Int
        get() = preferences.getInt(KEY_ATTEMPT, 0)
        set(value) {
            preferences.putInt(KEY_ATTEMPT, value)
        }

    val showCount: Int
        get() = preferences.getInt(KEY_SHOW_COUNT, 0)

    var userChoice: RatingChoice
        get() = RatingChoice.fromValue(preferences.getInt(KEY_USER_CHOICE, RatingChoice.NONE.value))
        set(value) {
            preferences.putInt(KEY_USER_CHOICE, value.value)
        }

    override val isScreenDisplayed: Boolean
        get() = preferences.getBoolean(KEY_SCREEN_DISPLAYED, false)

    override var ratingValue: Int
        get() = preferences.getInt(KEY_VALUE, 0)
        set(value) {
            preferences.putInt(KEY_VALUE, value)
        }

    override val storeTime: Long
        get() = preferences.getLong(KEY_STORE_TIME, 0L)

    override val shownDate: Date
        get() {
            // With nothing stored, this returns the current time, so day checks against shownDate
            // cannot pass before the first showing.
            return Date(preferences.getLong(KEY_SHOWN_DATE, System.currentTimeMillis()))
        }

    fun markStoreTime() {
        preferences.putLong(KEY_STORE_TIME_MARK, System.currentTimeMillis())
    }

    override fun recordStoreTime() {
        // Without a prior markStoreTime, the default 0 makes the result the full current epoch
        // time in milliseconds.
        val storeTime = System.currentTimeMillis() - preferences.getLong(KEY_STORE_TIME_MARK, 0L)
        preferences.putLong(KEY_STORE_TIME, storeTime)
        // Removing the mark makes hasStoreTimeMark false until the next markStoreTime.
        preferences.remove(KEY_STORE_TIME_MARK)
    }

    fun hasStoreTimeMark() = KEY_STORE_TIME_MARK in preferences

    fun recordShown() {
        preferences.putBoolean(KEY_SCREEN_DISPLAYED, true)
        // Saves the launch count at this showing, which RatingPolicy measures its launch delays
        // from.
        preferences.putInt(KEY_SHOWN_LAUNCH_NUMBER, userSettings.getLaunchCount())
        // showCount is read before this write, so each call raises the count by one.
        preferences.putInt(KEY_SHOW_COUNT, showCount + 1)
        preferences.putLong(KEY_SHOWN_DATE, System.currentTimeMillis())
    }

    companion object {
        private const val KEY_VALUE = "RATING_VALUE"
        private const val KEY_STORE_TIME = "RATING_STORE_TIME"
        private const val KEY_STORE_TIME_MARK = "RATING_STORE_TIME_MARK"
        private const val KEY_SHOWN_DATE = "RATING_SHOWN_DATE"
        private const val KEY_SHOWN_LAUNCH_NUMBER = "RATING_SHOWN_LAUNCH_NUMBER"
        private const val KEY_ATTEMPT = "RATING_ATTEMPT"
        private const val KEY_SHOW_COUNT = "RATING_SHOW_COUNT"
        private const val KEY_SCREEN_DISPLAYED = "RATING_SCREEN_DISPLAYED"
        private const val KEY_USER_CHOICE = "RATING_USER_CHOICE"
    }
}
