package analytics

/**
 * Receives the app's analytics. Only logEvent must be implemented: the other calls are turned into
 * events unless a logger has a better place for them.
 */
interface Logger {
    fun logEvent(event: Event)

    fun setKeyValue(key: String, value: String) {
        logEvent(NamedEvent("KeyValue", EventParam.of("key", key), EventParam.of("value", value)))
    }

    fun setState(key: String, state: Any) {
        setKeyValue(key, state.toString())
    }

    fun logMessage(message: String) {
        logEvent(NamedEvent("Message", EventParam.of("message", message)))
    }

    fun logException(throwable: Throwable) {
        logEvent(NamedEvent("Exception", *throwable.toParams()))
    }

    fun logErrorId(errorId: String, throwable: Throwable) {
        logEvent(NamedEvent("Error", EventParam.of("errorId", errorId), *throwable.toParams()))
    }
}

private fun Throwable.toParams() = arrayOf(
    EventParam.of("message", toString()),
    EventParam.of("stackTrace", stackTrace.joinToString("\n")),
)
