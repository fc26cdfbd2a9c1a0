/*
 * Fans each logging call out to every logger in the list, in list order, so one Logger reference
 * can feed several backends.
 */
package logging.events

import analytics.Event
import analytics.Logger

internal class CompositeLogger(private val loggers: List<Logger>) : Logger {
    /**
     * If one logger throws, the loop stops and later loggers miss that call; an empty list makes
     * every call a no-op.
     */
    override fun setKeyValue(key: String, value: String) {
        loggers.forEach { it.setKeyValue(key, value) }
    }

    override fun setState(key: String, state: Any) {
        loggers.forEach { it.setState(key, state) }
    }

    override fun logEvent(event: Event) {
        loggers.forEach { it.logEvent(event) }
    }

    override fun logMessage(message: String) {
        loggers.forEach { it.logMessage(message) }
    }

    override fun logException(throwable: Throwable) {
        loggers.forEach { it.logException(throwable) }
    }

    override fun logErrorId(errorId: String, throwable: Throwable) {
        loggers.forEach { it.logErrorId(errorId, throwable) }
    }
}
