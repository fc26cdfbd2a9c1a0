/*
 * Runs a multi-step feedback flow in which each step is a FeedbackStageFragment, and ends by
 * sending an email. The static show() method resolves a FeedbackConfig. It either emails straight
 * away or starts this activity with the config parcelled into the intent. Each stage fragment that
 * attaches gets three listeners. They write the shared state messageResId and comment, and they
 * switch the single button between "next" and "send". "Next" either opens the purchase or rating
 * screen, or pushes the stage keyed by the chosen option. "Send" logs the option in English,
 * emails the message and finishes.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenrolio.foundation.android.ActivityLaunchTracker
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.InteractionEvents
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityFeedbackBinding
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfigProvider

import java.util.Locale

import analytics.FeedbackAnalytics
import email.sendEmail
import errors.throwMissingImplementation
import events.FeedbackSelectionEvent
import lazydelegate.lazyValue
import tracking.ActivityTracker
import viewbinder.ActivityViewBinder
import viewbindingdelegate.viewBinding

import feedback.FeedbackMessage
import feedback.IssueSelectionStore
import logging.events.logEvent

class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    companion object {
        /**
         * Used when the config asks for email without the stage screens, so the message carries
         * only the extra info and the rating, with no selected option or comment.
         */
        private fun showFeedbackScreen(context: Context, config: FeedbackConfig) {
            val message = FeedbackMessage(context = context, attachments = config.extraInfo, quizIndex = config.rating)
            sendEmail(context, config.emailParams, message.getVersionTag(), message.buildMessage())
        }

        fun show(activity: Activity, config: FeedbackConfig?) {
            // If the application delegate does not implement FeedbackConfigProvider, the cast
            // throws. That failure, or any exception from getFeedbackConfig, is turned into
            // throwMissingImplementation.
            val currentConfig = runCatching {
                config ?: (ApplicationDelegateBase.getInstance() as FeedbackConfigProvider).getFeedbackConfig()
            }.getOrElse {
                throwMissingImplementation(FeedbackConfigProvider::class.java)
            }

            if (currentConfig.sendEmailDirectly) {
                showFeedbackScreen(activity, currentConfig)
            } else {
                val intent = Intent(null, null, activity, FeedbackActivity::class.java)
                intent.putExtra(EXTRA_KEY_CONFIG, currentConfig)
                ActivityLaunchTracker.getInstance().registerLaunch(intent)
                // The result is always RESULT_OK, because the overridden finish() sets it on every
                // path through that method.
                activity.startActivityForResult(intent, 5917, null)
            }

            // A rating of -1 is treated throughout this class as "no rating given".
            if (currentConfig.rating == -1) {
                logEvent(FeedbackSelectionEvent.openFeedbackActivity())
            } else {
                logEvent(FeedbackSelectionEvent.openFeedbackActivityWithRating(currentConfig.rating))
            }
        }

        private const val EXTRA_KEY_CONFIG = "KEY_CONFIG"
    }

    /**
     * Holds the string resource id of the selected option, or -1 before any selection. The same id
     * is the key of the next stage in config.stages.
     */
    private var messageResId = -1
    /**
     * Free text from the current stage, kept current by onMessageChanged and passed into the
     * email.
     */
    private var comment = ""

    /**
     * The intent is read lazily on first access, which happens in onCreate. A missing config fails
     * fast with an error rather than a null.
     */
    private val configLazy = lazyValue {
        IntentCompat.getParcelableExtra(intent, EXTRA_KEY_CONFIG, FeedbackConfig::class.java) ?: error(
            "Intent does not contain a parcelable value with the key: $EXTRA_KEY_CONFIG."
        )
    }

    private val config: FeedbackConfig by configLazy
    private val binding: ActivityFeedbackBinding by viewBinding(
        (ActivityViewBinder(ActivityFeedbackBinding::class.java) { activity: Activity ->
            // The first child of the content view is the binding root
            (ActivityCompat.requireViewById<View>(activity, android.R.id.content) as ViewGroup).getChildAt(0)
        })::bind
    )
    private val analytics = FeedbackAnalytics()

    /**
     * Any selection enables the button. The issue flag is set when the option leads to an
     * IssueStage, or when the option is "other", which may have no stage entry.
     */
    private val onStageSelected = { stageResId: Int ->
        binding.button.isEnabled = true
        messageResId = stageResId
        analytics.onClick()
        if (config.stages[stageResId] is IssueStage
            || stageResId == R.string.feedback_option_other
        ) {
            IssueSelectionStore().issueWasSelected = true
        }
    }

    /**
     * Called by the stage fragment. On the final stage this replaces the "next" listener installed
     * by setupListeners with one that sends the feedback.
     */
    private val onButtonModeChanged = { isFinalStage: Boolean ->
        if (isFinalStage) {
            with(binding.button) {
                text = getString(R.string.feedback_button_send)
                setOnClickListener {
                    InteractionEvents.send(FeedbackSendClickedEvent)
                    analytics.onClick()
                    sendFeedback()
                }
            }
        } else {
            with(binding.button) {
                text = getString(R.string.feedback_button_next)
                setOnClickListener {
                    analytics.onClick()
                    onNextClicked()
                }
            }
        }
    }

    /**
     * A blank or whitespace-only message keeps the button disabled.
     */
    private val onMessageChanged = { message: String ->
        comment = message
        binding.button.isEnabled = message.isNotBlank()
    }

    /**
     * Registered in init so that the listeners are attached even to fragments that super.onCreate
     * restores after recreation.
     */
    init {
        supportFragmentManager.addFragmentOnAttachListener(::onFragmentAttached)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are applied before super.onCreate so that the inflated views pick
        // them up.
        delegate.localNightMode =
            if (config.isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        setTheme(config.theme)

        super.onCreate(savedInstanceState)

        // Only on first creation, so that a rotation or process restore does not count as a second
        // opening.
        if (savedInstanceState == null) {
            InteractionEvents.send(FeedbackOpenedEvent)
        }

        analytics.setup(config.isVibrationEnabled, config.isSoundEnabled)

        setupListeners()
        showInitialStage()
        ActivityTracker.onStartedProcessing(this)
    }

    private fun showInitialStage() {
        val firstStage = if (config.isSingleFeedbackStage) {
            // Takes the first entry in the map's iteration order as the only stage.
            config.stages.entries.first().value as TitledStage
        } else {
            // The base stage is stored under key -1. getValue throws if it is absent.
            val baseStage = config.stages.getValue(-1) as QuestionStage

            // drop the purchase option without a purchase config and the rating option when a rating is given
            val questions = baseStage.questions.filterNot { question ->
                question == R.string.feedback_option_purchase && config.purchaseConfig == null
                    || question == R.string.feedback_option_rating && config.rating != -1
            }
            baseStage.copy(questions = questions)
        }

        showStage(fragment = FeedbackStageFragment.newInstance(firstStage), isInitialStage = true)
    }

    private fun onNextClicked() {
        when (messageResId) {
            R.string.feedback_option_purchase -> purchaseLauncher.launch(config.purchaseConfig)
            // The application must implement RatingConfigProvider, or this cast throws.
            R.string.feedback_option_rating -> ratingLauncher.launch((application as RatingConfigProvider).getRatingConfig())
            else -> {
                if (config.rating != -1) {
                    logEvent(FeedbackSelectionEvent.goNextWithReasonId(config.rating))
                }
                // The new stage starts with no selection, so the button stays disabled until
                // onStageSelected runs again.
                val nextStage = config.stages.getValue(messageResId) as TitledStage
                showStage(FeedbackStageFragment.newInstance(nextStage), isInitialStage = false)
                binding.button.isEnabled = false
            }
        }
    }

    private fun setupListeners() {
        binding.button.setOnClickListener {
            analytics.onClick()
            onNextClicked()
        }
        binding.toolbar.setNavigationOnClickListener {
            analytics.onClick()
            onBackPressed()
        }
    }

    private fun sendFeedback() {
        if (messageResId != -1) {
            // Resolving the text in an English context keeps the logged value the same whatever
            // the device language. HTML markup is stripped to plain text.
            val englishConfiguration = Configuration(resources.configuration).apply { setLocale(Locale.ENGLISH) }
            val englishLocaleContext = createConfigurationContext(englishConfiguration)
            val reportedMessage = HtmlCompat.fromHtml(
                englishLocaleContext.getString(messageResId),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).toString()
            logEvent(FeedbackSelectionEvent.sendFeedback(reportedMessage))
        }

        // messageResId may still be -1 here if the user sends without selecting an option.
        val feedbackMessage = FeedbackMessage(this, messageResId, comment, config.extraInfo, config.rating)

        sendEmail(this, config.emailParams, feedbackMessage.getVersionTag(), feedbackMessage.buildMessage())
        // The overridden finish() reports FeedbackClosedEvent and sets the result.
        finish()
    }

    private fun onPurchaseResult(success: Boolean) {
        logEvent(FeedbackSelectionEvent.openInappResult(success))
        // Only a successful purchase closes the flow. A failure leaves the user on the current
        // stage.
        if (success) {
            finish()
        }
    }

    /**
     * Closing is tied only to a completed rating.
     */
    private fun onRatingResult(rated: Boolean) {
        if (rated) {
            finish()
        }
    }

    // the initial stage is not put on the back stack
    private fun showStage(fragment: FeedbackStageFragment, isInitialStage: Boolean) {
        with(supportFragmentManager.beginTransaction()) {
            // Pushing later stages lets the back press pop to the previous stage. The initial
            // stage stays at the root.
            if (!isInitialStage) {
                addToBackStack(null)
            }
            replace(R.id.fragment_container, fragment)
            commit()
        }
    }

    private fun onFragmentAttached(fm: FragmentManager, fragment: Fragment) {
        if (fragment is FeedbackStageFragment) {
            fragment.setOnItemSelectedListener(onStageSelected)
            fragment.setOnStageChangedListener(onButtonModeChanged)
            fragment.setOnMessageChangedListener(onMessageChanged)
        }
    }

    override fun finish() {
        InteractionEvents.send(FeedbackClosedEvent)

        // Set on every call to this method, whether the feedback was sent, a purchase succeeded or
        // a rating was given.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onBackPressed() {
        // The stage that comes back shows no active selection, so the button waits for a new
        // selection or message.
        binding.button.isEnabled = false

        // Hides the keyboard through the focused view, falling back to the content root when
        // nothing has focus.
        WindowCompat.getInsetsController(
            window,
            currentFocus ?: ActivityCompat.requireViewById<View>(this, android.R.id.content)
        ).hide(WindowInsetsCompat.Type.ime())

        // An empty back stack means the user is on the initial stage, so this back press leaves
        // the flow.
        if (supportFragmentManager.backStackEntryCount == 0) {
            InteractionEvents.send(FeedbackCancelledEvent)
        }
        super.onBackPressed()
    }

    /**
     * Registered as a property initializer, because result launchers must be registered before the
     * activity reaches STARTED.
     */
    private val purchaseLauncher = registerForActivityResult(PurchaseActivity.Contract()) { success ->
        onPurchaseResult(success)
    }

    private val ratingLauncher = registerForActivityResult(EmpowerRatingScreen.Contract()) { rated ->
        onRatingResult(rated)
    }
}
