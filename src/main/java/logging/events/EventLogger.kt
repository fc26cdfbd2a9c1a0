package logging.events

import analytics.Event
import analytics.Logger
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenrolio.foundation.android.debug.DebugSettings
import java.util.LinkedList

@Suppress("DEPRECATION")
internal class EventLogger(private val context: Context) : Logger {

    private val handler = Handler(Looper.getMainLooper())

    override fun logEvent(event: Event) {
        // recentEvents lives in the companion, so it is shared by every instance and by every
        // thread, which take turns on it. It is capped at 100 entries by dropping the oldest.
        synchronized(recentEvents) {
            recentEvents.add(event)
            if (recentEvents.size > 100) {
                recentEvents.removeFirst()
            }
        }

        if (DebugSettings.isEventToastEnabled()) {
            // Toasts are posted to the main looper, so logEvent can be called from any thread.
            handler.post { context.showToast(event) }
        }
    }

    companion object {

        private val recentEvents = LinkedList<Event>()

        @JvmStatic
        fun getEvents(): List<Event> = synchronized(recentEvents) { recentEvents.toList() }
    }
}

private fun Context.showToast(event: Event) {
    Toast.makeText(this, event.toString(), Toast.LENGTH_SHORT).show()
}
