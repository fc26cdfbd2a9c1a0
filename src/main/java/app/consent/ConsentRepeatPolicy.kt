/*
 * Decides whether an already-answered consent form may be shown again. Settings stores the show
 * count, the launch number of the last show and the time of the last show; recordShown updates all
 * three, and shouldShowAgain reads them.
 */
package app.consent

import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.util.Date
import preferences.PreferenceStore
import settings.Settings
import userexperience.UserExperienceSettings

class ConsentRepeatPolicy(
    private val settings: Settings = PreferenceStore(),
    private val userExperienceSettings: UserExperienceSettings = ApplicationDelegateBase.getInstance().userExperienceSettings
) {
    private fun isOlderThanDays(date: Date, days: Int): Boolean {
        // Int days times the Long constant is computed in Long, so the product cannot overflow
        // Int.
        return Date(System.currentTimeMillis()).after(Date(date.time + days * MILLIS_PER_DAY))
    }

    fun getRepeatCount(): Int {
        return settings.getInt("consent_repeat_count", 1)
    }

    fun recordShown() {
        val repeatCount: Int =
            settings.getInt("consent_repeat_count", 1)
        settings.putInt("consent_repeat_count", repeatCount + 1)
        settings.putInt(
            "consent_last_show_session",
            userExperienceSettings.getLaunchCount()
        )
        settings.putLong(
            "consent_last_show_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Each earlier show widens the wait. A count of 3 gives a window of 2, so after a show at
     * launch 4 the form returns only after launch 24 and after 10 days. It never returns once 90
     * days have passed since the last show or, if there was none, since install.
     */
    fun shouldShowAgain(): Boolean {
        val currentSessionCount: Int = userExperienceSettings.getLaunchCount()
        val sessionWindow: Int =
            settings.getInt("consent_repeat_count", 1) - 1
        val lastShowDate = Date(
            settings.getLong(
                "consent_last_show_time",
                userExperienceSettings.getInstallTime()
            )
        )
        val lastShowSessionCount: Int =
            settings.getInt("consent_last_show_session", 1)
        if (isOlderThanDays(
                lastShowDate,
                90
            )
        ) {
            return false
        }
        val nextShowDate = Date(
            lastShowDate.time + (sessionWindow * 5 * MILLIS_PER_DAY)
        )
        if (currentSessionCount <= lastShowSessionCount + (sessionWindow * 10) || !Date().after(
                nextShowDate
            )
        ) {
            return false
        } else {
            return true
        }
    }

    companion object {
        private const val MILLIS_PER_DAY = 86400000L
    }
}
