package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RatingBar
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import app.rating.RatingChoice
import app.rating.RatingEvents
import app.rating.RatingPolicy
import app.rating.RatingSettingsImpl
import com.zenrolio.foundation.android.ActivityLaunchTracker
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.R
import lazydelegate.lazyValue
import logging.events.logEvent

/**
 * Asks the user for a rating of 1 to 5 stars. Five stars lead to the app's store page, fewer to the
 * feedback screen's issues; either way the screen ends as rated. Leaving it with back ends it
 * unrated.
 */
class EmpowerRatingScreen : BaseActivity(R.layout.activity_empower_rating) {

    private val config by lazyValue {
        IntentCompat.getSerializableExtra(intent, EXTRA_CONFIG, RatingConfig::class.java) ?: RatingConfig()
    }
    private val settings by lazyValue { RatingSettingsImpl(config.settingsName) }

    /**
     * The number of this showing, counting all showings so far.
     */
    private val iteration: String
        get() = settings.showCount.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            onShown()
        }
        ActivityCompat.requireViewById<RatingBar>(this, R.id.rating_bar).setOnRatingBarChangeListener { _, rating, _ ->
            onRated(rating.toInt())
        }
    }

    private fun onShown() {
        val state = RatingPolicy(config).ratingState
        val prevRating = settings.ratingValue
        settings.recordShown()
        if (state.attempt != -1) {
            settings.attempt = state.attempt
        }
        logEvent(RatingEvents.ratingShowEvent(prevRating, iteration))
    }

    private fun onRated(rating: Int) {
        if (rating !in 1..5) {
            return
        }
        val prevRating = settings.ratingValue
        settings.ratingValue = rating
        if (rating == 5) {
            settings.userChoice = RatingChoice.RATE_APP
            logEvent(RatingEvents.storeOpenEvent(rating, iteration, prevRating))
            settings.markStoreTime()
            openStorePage()
        } else {
            settings.userChoice = RatingChoice.FEEDBACK
            logEvent(RatingEvents.selectIssueShowEvent(rating))
            finishRated()
        }
    }

    private fun openStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        ActivityLaunchTracker.getInstance().registerLaunch(intent)
        startActivity(intent)
    }

    /**
     * Back from the store page, which the store time mark tells.
     */
    override fun onRestart() {
        super.onRestart()
        if (settings.hasStoreTimeMark()) {
            settings.recordStoreTime()
            logEvent(RatingEvents.returnAfterStoreOpenEvent(settings.storeTime, settings.ratingValue))
            finishRated()
        }
    }

    private fun finishRated() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RATED, true))
        finish()
    }

    /**
     * Opens the rating screen with a RatingConfig and tells whether the user rated. When the rating
     * policy says not to ask now, the answer is false at once and nothing opens.
     */
    class Contract : ActivityResultContract<RatingConfig, Boolean>() {
        override fun createIntent(context: Context, input: RatingConfig): Intent =
            Intent(context, EmpowerRatingScreen::class.java).putExtra(EXTRA_CONFIG, input)

        override fun getSynchronousResult(context: Context, input: RatingConfig): SynchronousResult<Boolean>? =
            if (RatingPolicy(input).ratingState.shouldShow) null else SynchronousResult(false)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_RATED, false) == true
    }

    private companion object {
        const val EXTRA_CONFIG = "rating_config"
        const val EXTRA_RATED = "rated"
    }
}
