package app.consent

/**
 * How a consent request ended, as ConsentManager reports it.
 */
enum class ConsentResult {
    CONSENT_GRANTED,
    CONSENT_DENIED,
    ALREADY_OBTAINED,
    NOT_REQUIRED,
    ALREADY_REQUESTED,
    TIMEOUT,
    FAILED_TO_LOAD,
    FAILED_TO_SHOW,
}
