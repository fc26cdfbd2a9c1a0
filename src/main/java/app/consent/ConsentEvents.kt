/*
 * Builds the analytics events that the consent flow logs. Each function returns a NamedEvent with
 * a fixed name and string parameters, and has no state or side effects. ConsentManager fills the
 * "type" parameter from its repeat count, so events that carry it can be grouped by how many times
 * the form was shown.
 */
package app.consent

import analytics.EventParam
import analytics.NamedEvent
import analytics.TimeRangeFormatter
import kotlin.time.Duration

object ConsentEvents {
    /**
     * The flag only chooses between two event names, and type is sent as decimal text.
     */
    fun agreedEvent(agreed: Boolean, type: Int): NamedEvent {
        return NamedEvent(
            if (agreed) "GoogleConsentFormAgreed" else "GoogleConsentFormDisagreed",
            EventParam.of("type", type.toString())
        )
    }

    /**
     * inWholeMilliseconds drops fractions of a millisecond before TimeRangeFormatter buckets the
     * value into a range string.
     */
    fun loadEvent(time: Duration, type: Int): NamedEvent {
        return NamedEvent(
            "GoogleConsentFormLoad",
            EventParam.of("timeRange", TimeRangeFormatter.format(time.inWholeMilliseconds)),
            EventParam.of("type", type.toString())
        )
    }

    fun errorEvent(type: Int): NamedEvent {
        return NamedEvent("GoogleConsentFormError", EventParam.of("type", type.toString()))
    }

    fun requestEvent(type: Int): NamedEvent {
        return NamedEvent("GoogleConsentFormRequest", EventParam.of("type", type.toString()))
    }

    fun showEvent(placement: String, type: Int): NamedEvent {
        return NamedEvent(
            "GoogleConsentFormShow",
            EventParam.of("placement", placement),
            EventParam.of("type", type.toString())
        )
    }

    fun errorShowEvent(type: Int): NamedEvent {
        return NamedEvent("GoogleConsentFormErrorShow", EventParam.of("type", type.toString()))
    }

    /**
     * This is the only event that carries error text instead of a type.
     */
    fun privacyErrorShowEvent(error: String): NamedEvent {
        return NamedEvent("GooglePrivacyFormErrorShow", EventParam.of("error", error))
    }

    fun consentRequestEvent(type: Int): NamedEvent {
        return NamedEvent("GoogleConsentRequest", EventParam.of("type", type.toString()))
    }

    fun statusErrorEvent(type: Int): NamedEvent {
        return NamedEvent("GoogleConsentStatusError", EventParam.of("type", type.toString()))
    }

    /**
     * Has the same parameters as loadEvent under another name. ConsentManager times it from just
     * before the status request, while the load time runs from the start of the whole update.
     */
    fun statusUpdateEvent(time: Duration, type: Int): NamedEvent {
        return NamedEvent(
            "GoogleConsentStatusUpdate",
            EventParam.of("timeRange", TimeRangeFormatter.format(time.inWholeMilliseconds)),
            EventParam.of("type", type.toString())
        )
    }
}
