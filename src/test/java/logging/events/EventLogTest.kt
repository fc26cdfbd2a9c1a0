/*
 * Tests the in-memory event log and the loggers around it. EventLogger keeps a bounded history of
 * the latest events and hands out a snapshot. An event reaches a toast only when debug mode and
 * the toast setting are both on. CompositeLogger calls its loggers in list order and does not
 * shield them from each other. startProviders runs before each test.
 */
package logging.events

import analytics.Event
import analytics.Logger
import analytics.NamedEvent
import com.dalnolin.block.puzzle.cube.games.free.enableDebugMode
import com.dalnolin.block.puzzle.cube.games.free.idleMain
import com.dalnolin.block.puzzle.cube.games.free.startProviders
import com.zenrolio.foundation.android.debug.DebugSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import preferences.PreferenceStore
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class EventLogTest {

    @Before
    fun startApp() = startProviders()

    @Test
    fun `the event log keeps the last 100 events`() {
        // 105 events go into a log of 100, so the first five (Event0 to Event4) drop out and the
        // oldest one kept is Event5.
        repeat(105) { logNamedEvent("Event$it") }

        val events = EventLogger.getEvents()
        assertEquals(100, events.size)
        assertEquals("Event5", events.first().name)
        assertEquals("Event104", events.last().name)
    }

    @Test
    fun `the event log takes events from two threads at once and hands out a copy`() {
        // Two threads each log Event0 to Event4999, 10000 events in all, and the log must still
        // end at exactly 100. Both threads finish with Event4999, so the last entry has that name
        // whichever thread ends last.
        val writers = List(2) { thread { repeat(5_000) { logNamedEvent("Event$it") } } }
        writers.forEach { it.join() }
        val events = EventLogger.getEvents()
        assertEquals(100, events.size)

        // The list taken before this call must not change, so getEvents hands out a copy rather
        // than a live view.
        logNamedEvent("Later")
        assertEquals("Event4999", events.last().name)
    }

    @Test
    fun `events show as toasts only in debug mode with the toast switch on`() {
        // The toast switch alone is not enough: with debug mode off, no toast appears.
        PreferenceStore().setBoolean(DebugSettings.KEY_EVENT_TOAST, true)
        logNamedEvent("Quiet") { addParam("level" stringParam "1") }
        idleMain()
        assertNull(ShadowToast.getTextOfLatestToast())

        enableDebugMode()
        logNamedEvent("Loud") { addParam("level" stringParam "2") }
        idleMain()
        // The toast text is the event name followed by its params in braces.
        assertEquals("Loud{level=2}", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `the composite logger calls its loggers in order, and a throwing one stops the rest`() {
        val calls = mutableListOf<String>()
        fun recorder(name: String) = object : Logger {
            override fun logEvent(event: Event) {
                calls += "$name:${event.name}"
            }
        }
        val failing = object : Logger {
            override fun logEvent(event: Event) = throw IllegalStateException("down")
        }

        // logMessage reaches each logger as an event named Message.
        CompositeLogger(listOf(recorder("a"), recorder("b"))).logMessage("hello")
        assertEquals(listOf("a:Message", "b:Message"), calls)

        calls.clear()
        // The throwing logger stops the loop: c is never called, and the exception reaches the
        // caller.
        try {
            CompositeLogger(listOf(recorder("a"), failing, recorder("c"))).logEvent(NamedEvent("E"))
            fail("the failing logger's exception goes to the caller")
        } catch (expected: IllegalStateException) {
            assertEquals(listOf("a:E"), calls)
        }
    }
}
