/*
 * Checks when RatingPolicy lets the rating screen show, and how EmpowerRatingScreen records the
 * stars and reports them through its contract. Launches come from recordLaunch, and times from
 * backdating the stored install, shown and store times, so each rule can be crossed on its own.
 * The screen tests open the screen with the contract's intent, set the rating bar, and read the
 * outcome from the activity's result and the events.
 */
package app.rating

import android.app.Activity
import android.content.Intent
import android.widget.RatingBar
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.param
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig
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
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    private val day = 86_400_000L
    private val now = System.currentTimeMillis()
    private val contract = EmpowerRatingScreen.Contract()

    @Before
    fun start() {
        startUnity()
    }

    private fun launches(count: Int) = repeat(count) {
        ApplicationDelegateBase.getInstance().userExperienceSettings.recordLaunch()
    }

    private fun store(key: String, value: Long) = ApplicationDelegateBase.getAppPreferences().putLong(key, value)

    /**
     * Builds a new policy on each call, so every check reads the stores as they are now.
     */
    private fun state() = RatingPolicy(RatingConfig()).ratingState

    @Test
    fun `the first showing needs five launches and two days, and a disabled config never shows`() {
        launches(3)
        store("UX_INSTALL_TIME", now - 3 * day)
        // The install is three days back, so only the launch count holds the screen back here.
        assertEquals(RatingState(false, -1), state())

        launches(1)
        assertEquals(RatingState(true, -1), state())
        // A null immediate result means the contract would launch the screen.
        assertNull(contract.getSynchronousResult(ApplicationDelegateBase.getInstance(), RatingConfig()))
        assertEquals(RatingState(false, -1), RatingPolicy(RatingConfig(enabled = false)).ratingState)
        store("UX_INSTALL_TIME", now - day)
        assertEquals(RatingState(false, -1), state())
        // When the screen may not show, the contract answers at once with false and does not
        // launch it.
        assertEquals(false, contract.getSynchronousResult(ApplicationDelegateBase.getInstance(), RatingConfig())?.value)
    }

    @Test
    fun `later showings come in tiers of launches and days, and stop after feedback or a good store visit`() {
        val settings = RatingSettingsImpl()
        settings.recordShown()
        // The last showing is six days back, past the five days that tier 2 needs.
        store("RATING_SHOWN_DATE", now - 6 * day)
        launches(12)
        assertEquals("10 launches and 5 days: tier 2", RatingState(true, 2), state())
        // At attempt 2, tier 2 is used up and the screen does not show.
        settings.attempt = 2
        assertEquals(RatingState(false, -1), state())

        store("RATING_SHOWN_DATE", now - 91 * day)
        assertEquals("90 days after the last showing", RatingState(true, -1), state())

        settings.ratingValue = 3
        // A rating of 3 waits for 30 launches; the 18 added below bring this test's launches from
        // 12 to 30.
        assertEquals("low ratings wait 30 launches", RatingState(false, -1), state())
        launches(18)
        assertEquals(RatingState(true, -1), state())

        settings.ratingValue = 5
        // 60,000 ms, a minute in the store, stops further showings; 5,000 ms does not.
        store("RATING_STORE_TIME", 60_000)
        assertEquals("a minute in the store", RatingState(false, -1), state())
        store("RATING_STORE_TIME", 5_000)
        assertEquals("a glance at the store", RatingState(true, -1), state())

        IssueSelectionStore().issueWasSelected = true
        assertEquals(RatingState(false, -1), state())
    }

    private fun openScreen(): ActivityController<EmpowerRatingScreen> = Robolectric.buildActivity(
        EmpowerRatingScreen::class.java,
        contract.createIntent(ApplicationDelegateBase.getInstance(), RatingConfig())
    ).setup()

    private fun ActivityController<EmpowerRatingScreen>.rate(stars: Float) {
        get().findViewById<RatingBar>(R.id.rating_bar)!!.rating = stars
    }

    private fun ActivityController<EmpowerRatingScreen>.rated() =
        contract.parseResult(shadowOf(get()).resultCode, shadowOf(get()).resultIntent)

    @Test
    fun `five stars open the store page and count as rated once the user is back`() {
        val screen = openScreen()
        assertEquals("1", events("RatingEmpowerShow").single().param("iteration"))

        screen.rate(5f)
        val settings = RatingSettingsImpl()
        // Five stars are stored as RATE_APP, and the store page opens for this app's package while
        // the screen stays open.
        assertEquals(RatingChoice.RATE_APP, settings.userChoice)
        assertEquals(5, events("RatingEmpowerStoreOpen").single().param("rating"))
        val store = shadowOf(screen.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${screen.get().packageName}", store.dataString)
        assertFalse(screen.get().isFinishing)

        // Stopping and restarting the screen plays the return from the store: the return is
        // logged, the store time mark is cleared, and the screen finishes with a rated result.
        screen.pause().stop().restart().start().resume()
        assertEquals(5, events("RatingEmpowerReturnAfterStoreOpen").single().param("rating"))
        assertFalse(settings.hasStoreTimeMark())
        assertTrue(screen.get().isFinishing)
        assertTrue(screen.rated())
    }

    @Test
    fun `fewer stars lead to the issues, and back leaves unrated`() {
        val screen = openScreen()
        // Three stars store FEEDBACK and the rating, log the issue screen, and finish with a rated
        // result.
        screen.rate(3f)
        assertEquals(RatingChoice.FEEDBACK, RatingSettingsImpl().userChoice)
        assertEquals(3, RatingSettingsImpl().ratingValue)
        assertEquals(3, events("RatingEmpowerSelectIssueShow").single().param("rating"))
        assertTrue(screen.get().isFinishing)
        assertTrue(screen.rated())

        val left = openScreen()
        @Suppress("DEPRECATION")
        left.get().onBackPressed()
        // Going back sets RESULT_CANCELED, which the contract reads as not rated.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).resultCode)
        assertFalse(left.rated())
    }
}
