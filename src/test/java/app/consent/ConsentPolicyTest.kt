/*
 * Checks ConsentRepeatPolicy's rules for showing the consent form again, and which view intents
 * the consent flow lets the form start. The first test moves the launch count with recordLaunch
 * and backdates consent_last_show_time, so the session threshold and the day threshold can each be
 * crossed on its own. The second test only builds a ConsentManager, which is enough to have the
 * detector's allowed pages in place.
 */
package app.consent

import android.content.Intent
import android.net.Uri
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class ConsentPolicyTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    @Test
    fun `a repeatable form returns after enough sessions and days, and never after 90 days`() {
        startUnity()
        val settings = PreferenceStore()
        val userSettings = ApplicationDelegateBase.getInstance().userExperienceSettings
        val policy = ConsentRepeatPolicy(settings, userSettings)
        assertEquals(1, policy.getRepeatCount())
        assertFalse("no new session since install", policy.shouldShowAgain())

        userSettings.recordLaunch()
        assertTrue("a count of 1 needs one new session", policy.shouldShowAgain())

        policy.recordShown()
        policy.recordShown()
        assertEquals(3, policy.getRepeatCount())
        // With the count at 3, twenty more launches still fall short; the next launch below
        // crosses the threshold.
        repeat(20) { userSettings.recordLaunch() }
        // Backdated 11 days, past the 10-day minimum, so only the session count holds the form
        // back.
        settings.putLong("consent_last_show_time", System.currentTimeMillis() - 11 * day)
        assertFalse("a count of 3 needs more than 20 new sessions", policy.shouldShowAgain())

        userSettings.recordLaunch()
        assertTrue(policy.shouldShowAgain())
        // 9 days is under the 10-day minimum, and 91 days is past the 90-day cut-off.
        settings.putLong("consent_last_show_time", System.currentTimeMillis() - 9 * day)
        assertFalse("and more than 10 days", policy.shouldShowAgain())
        settings.putLong("consent_last_show_time", System.currentTimeMillis() - 91 * day)
        assertFalse("never after 90 days", policy.shouldShowAgain())
    }

    @Test
    fun `the consent flow lets the consent form open only trusted pages`() {
        val activity = startUnity().get()
        ConsentManager(activity, object : ConsentFlowListener {
            override fun onResult(reason: ConsentResult) = Unit
        })
        val detector = UnwantedStartActivityDetector.getInstance()
        fun view(url: String?) = Intent(Intent.ACTION_VIEW, url?.let(Uri::parse))

        assertTrue(detector.isAllowed(view("https://policies.google.com/privacy")))
        // The allowed address appears only inside the query, not at the start of the URL, so the
        // intent is refused.
        assertFalse("only prefixes match", detector.isAllowed(view("https://example.com/?https://policies.google.com")))
        // The allowed host is only the start of a longer, different host.
        assertFalse("a foreign host", detector.isAllowed(view("https://policies.google.com.example.net/privacy")))
        assertTrue(detector.isAllowed(view("https://unity.com")))
        assertFalse("no page", detector.isAllowed(view(null)))
        // A send intent is refused even when its page would be allowed.
        assertFalse("not a page view", detector.isAllowed(Intent(Intent.ACTION_SEND, Uri.parse("https://unity.com"))))
    }
}
