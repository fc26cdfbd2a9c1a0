/*
 * Decides whether the rating prompt should appear and which attempt number it counts as. The
 * constructor reads config, rating settings and user settings once into fields. Most of
 * ratingState therefore reflects that snapshot, but feedback status, attempt and the current time
 * are read on each access. ratingState checks its rules in a fixed order and returns the first
 * match. hasElapsed and isDue turn day and launch thresholds into those checks.
 */
package app.rating

import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

import feedback.FeedbackSettings
import feedback.FeedbackSettingsImpl

import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import userexperience.UserExperienceSettings

internal class RatingPolicy @JvmOverloads constructor(
    ratingConfig: RatingConfig,
    private val feedbackSettings: FeedbackSettings = FeedbackSettingsImpl(),
    private val ratingSettings: RatingSettings =
        RatingSettingsImpl(ratingConfig.settingsName),
    userSettings: UserExperienceSettings = ApplicationDelegateBase.getInstance().userExperienceSettings
) {
    companion object {
        private val shortDelay = 15.seconds
        private val longDelay = 3.minutes
    }

    private val ratingEnabled = ratingConfig.enabled
    private val ratingValue = ratingSettings.ratingValue
    private val screenDisplayed = ratingSettings.isScreenDisplayed
    private val shownDate = ratingSettings.shownDate
    private val shownLaunchNumber = ratingSettings.shownLaunchNumber
    /**
     * The stored store time is in milliseconds, and wrapping it as a Duration lets it be compared
     * with shortDelay and longDelay.
     */
    private val storeTime = ratingSettings.storeTime.milliseconds
    private val launchCount = userSettings.getLaunchCount()
    private val installDate = Date(userSettings.getInstallTime())
    private val ratingSuppressed = userSettings.isRatingSuppressed()

    /**
     * Disabled config, suppression or feedback already given hide the prompt first. After that, a
     * stored rating of 1 to 5 decides the result alone, and only unrated users reach the attempt
     * tiers.
     */
    val ratingState: RatingState
        get() {
            if (!ratingEnabled) {
                return RatingState(false, -1)
            }

            if (ratingSuppressed) {
                return RatingState(false, -1)
            }

            if (feedbackSettings.isFeedbackGiven()) {
                return RatingState(false, -1)
            }

            // Ratings 1 to 4 bring the prompt back only after 30 launches and more than 30 days
            // since the last showing, with attempt -1.
            if (ratingValue in 1..<5) {
                return RatingState(isDue(30, 30), -1)
            }

            if (ratingValue == 5) {
                // A last store visit lasting between shortDelay and longDelay keeps the prompt hidden
                if (storeTime !in shortDelay..longDelay) {
                    return RatingState(isDue(30, 30), -1)
                }

                return RatingState(false, -1)
            }

            // The first showing needs at least five launches, more than two days since install,
            // and no earlier display.
            if (launchCount >= 5 && hasElapsed(installDate, 2) && !screenDisplayed) {
                return RatingState(true, -1)
            }

            // shownDate falls back to the current time when never stored, so this branch only
            // fires for a real showing more than 90 days ago.
            if (hasElapsed(shownDate, 90)) {
                return RatingState(true, -1)
            }

            // Tiers run from the largest thresholds down, so the highest unused attempt wins. For
            // example, attempt 1 with 12 launches and 6 days since the last showing fails 30/30
            // and 20/10, then passes 10/5 and returns 2.
            if (isDue(30, 30) && ratingSettings.attempt < 4) {
                return RatingState(true, 4)
            }

            if (isDue(20, 10) && ratingSettings.attempt < 3) {
                return RatingState(true, 3)
            }

            if (isDue(10, 5) && ratingSettings.attempt < 2) {
                return RatingState(true, 2)
            }

            if (isDue(5, 3) && ratingSettings.attempt < 1) {
                return RatingState(true, 1)
            }

            return RatingState(false, -1)
        }

    /**
     * The test is strict, so the date plus exactly N days does not count. The 24L keeps the
     * millisecond product in Long.
     */
    private fun hasElapsed(date: Date, days: Int): Boolean {
        val endDate = Date(System.currentTimeMillis())
        return endDate.after(Date(date.time + days * 24L * 60 * 60 * 1000))
    }

    /**
     * shownLaunchNumber is 0 until a showing is recorded, so the launch part then compares against
     * launchDelay alone.
     */
    private fun isDue(launchDelay: Int, days: Int): Boolean {
        return launchCount >= shownLaunchNumber + launchDelay && hasElapsed(shownDate, days)
    }
}
