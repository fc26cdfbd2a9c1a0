/*
 * Drives FeedbackActivity through its stages under Robolectric. open shows the screen from the
 * Unity activity, takes the started intent and builds the activity from it. The helpers read and
 * click the rows of the options RecyclerView and the single action button. The tests cover sending
 * an issue and a comment by mail, and dropping the rating option once a rating is given. They also
 * cover handing a purchase problem to PurchaseActivity, opening the rating screen only when it is
 * due, cancelling with back, and failing without a config.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.unity3d.player.UnityPlayerActivity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import email.EmailParams
import feedback.IssueSelectionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private lateinit var unity: UnityPlayerActivity

    @Before
    fun start() {
        unity = startUnity().get()
    }

    /**
     * Stage -1 is the first question, and its options are string resources. feedback_option_other
     * is also a key in stages, with a titled stage that holds the comment. With the defaults
     * (rating -1, no purchase config), the purchase option is not listed, as the first test
     * checks.
     */
    private fun config(rating: Int = -1, purchaseConfig: PurchaseConfig? = null) = FeedbackConfig(
        emailParams = EmailParams("support@example.com", "Block Puzzle feedback"),
        stages = mapOf(
            -1 to QuestionStage(
                R.string.app_name,
                listOf(R.string.feedback_option_purchase, R.string.feedback_option_rating, R.string.feedback_option_other)
            ),
            R.string.feedback_option_other to TitledStage(R.string.feedback_option_other),
        ),
        theme = R.style.AppTheme,
        rating = rating,
        purchaseConfig = purchaseConfig,
    )

    private fun open(config: FeedbackConfig): FeedbackActivity {
        FeedbackActivity.show(unity, config)
        // show starts the screen for a result, and that start is read here as the intent to build
        // from. The same start is also queued as a plain start, and the next line reads it so
        // later nextStartedActivity checks see only the feedback screen's own starts.
        val intent = shadowOf(unity).nextStartedActivityForResult.intent
        shadowOf(unity).nextStartedActivity
        // setup runs the activity through its lifecycle up to resumed and visible, so its views
        // are in place before the helpers read them.
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    private fun FeedbackActivity.options(): RecyclerView = findViewById(R.id.options)!!

    /**
     * Reads the label of each row currently attached to the RecyclerView, in row order.
     */
    private fun FeedbackActivity.optionTexts() = options().let { list ->
        (0 until list.childCount).map { (list.getChildAt(it).findViewById<RadioButton>(R.id.radioButton)).text.toString() }
    }

    /**
     * Clicks the whole row rather than its radio button, then idles so the resulting UI update has
     * run; first throws if no row has that text.
     */
    private fun FeedbackActivity.pick(text: String) {
        val list = options()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<RadioButton>(R.id.radioButton).text == text }
            .performClick()
        idleMain()
    }

    private val FeedbackActivity.button: Button
        get() = findViewById(R.id.button)!!

    @Test
    fun `an issue and a comment are sent by mail, and the screen closes`() {
        val feedback = open(config())
        // With no purchase config the purchase option is absent, and the button stays disabled
        // until an option is picked.
        assertEquals(listOf("I want to rate the game", "Something else"), feedback.optionTexts())
        assertFalse(feedback.button.isEnabled)

        feedback.pick("Something else")
        assertTrue(feedback.button.isEnabled)
        // The selection is persisted: a fresh IssueSelectionStore reads it back.
        assertTrue(IssueSelectionStore().issueWasSelected)

        feedback.button.performClick()
        idleMain()
        // The click moved the screen to the comment stage, where the button reads Send and stays
        // disabled while the comment is empty.
        assertEquals("Send", feedback.button.text)
        assertFalse(feedback.button.isEnabled)
        feedback.findViewById<EditText>(R.id.comment).setText("The board froze.")
        assertTrue(feedback.button.isEnabled)

        feedback.button.performClick()
        val mail = shadowOf(feedback).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The version and the package name are appended in parentheses to the configured subject.
        assertEquals("Block Puzzle feedback (1.0.0-${feedback.packageName})", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body carries the [F] mark and the chosen option in brackets, with the comment at its
        // very end.
        assertTrue(body, body.contains("[F][Something else]") && body.endsWith("The board froze."))
        assertTrue(feedback.isFinishing)
        // FeedbackSend carries exactly one param, the picked option's text.
        assertEquals("Something else", events("FeedbackSend").single().params.single().value)
        assertEquals(1, events("FeedbackScreenClosed").size)
    }

    @Test
    fun `with a rating given the rating option goes, and an unpaid purchase keeps the screen open`() {
        // A rating of 4 removes the rating option, and the purchase config adds the purchase
        // option.
        val feedback = open(config(rating = 4, purchaseConfig = PurchaseConfig("remove_ads")))
        assertEquals(listOf("I have a problem with a purchase", "Something else"), feedback.optionTexts())

        feedback.pick("I have a problem with a purchase")
        assertFalse("a purchase problem is no issue", IssueSelectionStore().issueWasSelected)
        feedback.button.performClick()
        // The purchase screen is built from the intent the feedback screen started. Its result
        // code and data are handed back by hand, because Robolectric does not deliver activity
        // results by itself. Nothing is bought, so the logged result is false and the feedback
        // screen stays open.
        val purchase = shadowOf(feedback).nextStartedActivityForResult.intent
        val billing = Robolectric.buildActivity(PurchaseActivity::class.java, purchase).setup().get()
        shadowOf(feedback).receiveResult(purchase, shadowOf(billing).resultCode, shadowOf(billing).resultIntent)

        assertEquals(false, events("FeedbackInappResult").single().params.single().value)
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun `the rating option opens the rating screen when it is due, and a rating closes the screen`() {
        val notDue = open(config())
        notDue.pick("I want to rate the game")
        notDue.button.performClick()
        // On a fresh install the rating is not due, so the click starts nothing and the screen
        // stays open.
        assertNull("not due on the first launch", shadowOf(notDue).nextStartedActivity)
        assertFalse(notDue.isFinishing)

        // Five recorded launches plus an install time three days back (86_400_000 ms is one day)
        // are together enough to make the rating due here.
        repeat(5) { ApplicationDelegateBase.getInstance().userExperienceSettings.recordLaunch() }
        PreferenceStore().putLong("UX_INSTALL_TIME", System.currentTimeMillis() - 3 * 86_400_000L)
        val feedback = open(config())
        feedback.pick("I want to rate the game")
        feedback.button.performClick()
        val rating = shadowOf(feedback).nextStartedActivityForResult.intent
        assertEquals(EmpowerRatingScreen::class.java.name, rating.component?.className)

        // RESULT_OK with rated=true from the rating screen closes the feedback screen.
        shadowOf(feedback).receiveResult(rating, android.app.Activity.RESULT_OK, Intent().putExtra("rated", true))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun `back on the first stage cancels, and without a config the application must provide one`() {
        val feedback = open(config())
        // onBackPressed is deprecated, hence the suppression. On the first stage it logs
        // FeedbackScreenCancelled and finishes.
        @Suppress("DEPRECATION")
        feedback.onBackPressed()
        assertEquals(1, events("FeedbackScreenCancelled").size)
        assertTrue(feedback.isFinishing)

        // With a null config, show must get one from the application; the application here
        // provides none, so show throws an IllegalStateException naming FeedbackConfigProvider.
        val failure = runCatching { FeedbackActivity.show(unity, null) }.exceptionOrNull()
        assertTrue(failure.toString(), failure is IllegalStateException && failure.message!!.contains("FeedbackConfigProvider"))
    }
}
