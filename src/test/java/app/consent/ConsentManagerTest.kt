/*
 * Drives the consent flow in the EEA, once through ConsentPlugin and once through a ConsentManager
 * built directly. Each test checks the reported results, the stored consent and the logged events.
 * Before each test the app starts, debug mode is turned on and DEBUG_CONSENT_FOR_EEA is set, ahead
 * of any flow being started. The listener collects every ConsentResult it is given, so a test can
 * check both the order and the number of reports.
 */
package app.consent

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dalnolin.block.puzzle.cube.games.free.consent.ConsentPlugin
import com.dalnolin.block.puzzle.cube.games.free.enableDebugMode
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import preferences.PreferenceStore

/**
 * The consent flow in the EEA, as the debug geography puts this device there.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private lateinit var activity: UnityPlayerActivity
    private val results = mutableListOf<ConsentResult>()
    /**
     * Appends each reported result, which lets the second test show that only the first outcome of
     * a manager is reported.
     */
    private val listener = object : ConsentFlowListener {
        override fun onResult(reason: ConsentResult) {
            results += reason
        }
    }

    @Before
    fun startInTheEea() {
        activity = startUnity().get()
        enableDebugMode()
        PreferenceStore().setBoolean("DEBUG_CONSENT_FOR_EEA", true)
    }

    @Test
    fun `through the plugin the form shows, and consenting grants personalized ads and puts the privacy options on offer`() {
        ConsentPlugin.requestConsent()
        idleMain()
        // While the form is up and unanswered, shouldShowOnUi stays false.
        assertFalse(ConsentPlugin.shouldShowOnUi())

        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(form.isShowing)
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()

        assertTrue(ConsentPlugin.shouldShowOnUi())
        assertTrue(ConsentManager.hasPersonalizedConsent())
        assertEquals(1, events("GoogleConsentFormAgreed").size)
    }

    @Test
    fun `without a network the request fails, it is made again once the network is back, and a second start is refused`() {
        val connectivityManager = activity.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(connectivityManager)
        // With no active network, the manager's first start ends in FAILED_TO_LOAD. The manager is
        // built only after this line.
        connectivity.setActiveNetworkInfo(null)
        val manager = ConsentManager(activity, listener)
        manager.start()
        idleMain()

        assertEquals(listOf(ConsentResult.FAILED_TO_LOAD), results)
        assertEquals(1, events("GoogleConsentStatusError").size)

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )
        // Tells each registered network callback that the network is available. The loop runs over
        // a copy, so callbacks added or removed during the loop do not affect it.
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(connectivityManager.activeNetwork!!) }
        idleMain()

        // Two requests: the failed first one and the retry made once the network came back.
        assertEquals(2, events("GoogleConsentRequest").size)
        assertEquals("the retry loads the form", 1, events("GoogleConsentFormLoad").size)
        assertEquals("results after the first are not reported", listOf(ConsentResult.FAILED_TO_LOAD), results)

        // The same manager refuses a second start and reports ALREADY_REQUESTED, even though it
        // kept the retry's outcome to itself.
        manager.start()
        assertEquals(ConsentResult.ALREADY_REQUESTED, results.last())
    }
}
