/*
 * Checks consent outside and inside the EEA through the logged events, the stored consent and
 * AppLovin's privacy settings. Outside the EEA the request completes without a form, yet AppLovin
 * still receives the consent. showConsent then opens a form, and refusing on it clears both
 * personalized consent and AppLovin's consent. In the EEA, a ConsentManager started directly
 * reports CONSENT_DENIED once the form's negative button is pressed.
 */
package app.consent

import android.app.AlertDialog
import android.content.DialogInterface
import com.applovin.sdk.AppLovinPrivacySettings
import com.dalnolin.block.puzzle.cube.games.free.consent.ConsentPlugin
import com.dalnolin.block.puzzle.cube.games.free.enableDebugMode
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class ConsentPluginTest {

    @Test
    fun `outside the EEA consent is not required, and showConsent offers the privacy options`() {
        val activity = startUnity().get()
        ConsentPlugin.requestConsent()
        // The request runs through the main looper, so it counts as made only after idleMain.
        assertFalse(ConsentPlugin.wasRequested())
        idleMain()

        assertTrue(ConsentPlugin.wasRequested())
        assertEquals(1, events("GoogleConsentStatusUpdate").size)
        assertEquals("no form outside the EEA", 0, events("GoogleConsentFormRequest").size)
        // AppLovin receives the consent state even though no form was shown.
        assertTrue("the consent reached AppLovin", AppLovinPrivacySettings.isUserConsentSet(activity))

        ConsentPlugin.showConsent()
        idleMain()
        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button refuses personalized ads.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()

        assertFalse(ConsentManager.hasPersonalizedConsent())
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity))
    }

    @Test
    fun `in the EEA refusing on the form denies personalized ads`() {
        val activity = startUnity().get()
        enableDebugMode()
        PreferenceStore().setBoolean("DEBUG_CONSENT_FOR_EEA", true)
        val results = mutableListOf<ConsentResult>()
        ConsentManager(activity, object : ConsentFlowListener {
            override fun onResult(reason: ConsentResult) {
                results += reason
            }
        }).start()
        idleMain()

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()

        // Exactly one result is reported: the refusal.
        assertEquals(listOf(ConsentResult.CONSENT_DENIED), results)
        assertFalse(ConsentManager.hasPersonalizedConsent())
        assertEquals(1, events("GoogleConsentFormDisagreed").size)
    }
}
