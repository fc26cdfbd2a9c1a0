/*
 * Builds events from a parameter DSL and sends them, or errors, to the application's logger.
 */
package logging.events

import analytics.Event
import analytics.Logger
import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * The logger is fetched from ApplicationDelegateBase on first use rather than at load time, then
 * reused.
 */
private val loggerLazy = lazy { ApplicationDelegateBase.getLogger() }

fun createEvent(name: String, paramsConfig: EventParamsBuilder.() -> Unit): Event =
    EventParamsCollector().run {
        paramsConfig()
        // Parameters are passed in the order addParam was called during paramsConfig.
        Event(name, *getParams().toTypedArray())
    }

private val logger: Logger get() = loggerLazy.value

fun logError(error: Throwable) {
    logger.logException(error)
}

fun logEvent(event: Event) {
    logger.logEvent(event)
}

fun logNamedEvent(name: String, paramsConfig: EventParamsBuilder.() -> Unit = {}) {
    logEvent(createEvent(name, paramsConfig))
}
