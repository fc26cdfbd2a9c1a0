/*
 * Tests crash detection from a stored session flag. A session still marked active with the current
 * version code when the app starts counts as a crash and logs one CrashDetected event. A normal
 * stop and restart logs none, and neither does an active flag stored under another version.
 */
package logging.events

import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class SessionTrackerTest {

    @Test
    fun `a session left active by the same version is a crash, one from before an update is not`() {
        val preferences = PreferenceStore()
        preferences.setBoolean("session_active", true)
        // Recreates what a run of this same version leaves behind when it does not end normally.
        preferences.setString("version_code", ApplicationDelegateBase.getInstance().getAppVersion())

        val unity = startUnity()
        assertEquals(1, events("CrashDetected").size)

        unity.pause().stop()
        unity.start()
        // The stop ended the session, so the restart finds nothing to report.
        assertEquals("a session that ended normally", 1, events("CrashDetected").size)

        unity.pause().stop()
        preferences.setBoolean("session_active", true)
        // A different stored version code stands for a run from before an update, and its active
        // flag does not count as a crash.
        preferences.setString("version_code", "0")
        unity.start()
        assertEquals("a session of the version before an update", 1, events("CrashDetected").size)
    }
}
