package events

import analytics.Event
import analytics.EventParam
import analytics.NamedEvent

/**
 * Analytics events of the choices made on the feedback screen.
 */
object FeedbackSelectionEvent {
    fun openFeedbackActivity(): Event = NamedEvent("FeedbackOpen")

    fun openFeedbackActivityWithRating(rating: Int): Event = NamedEvent("FeedbackOpen", EventParam.of("rating", rating))

    fun goNextWithReasonId(rating: Int): Event = NamedEvent("FeedbackNext", EventParam.of("rating", rating))

    /**
     * reason is the chosen option's text, in English.
     */
    fun sendFeedback(reason: String): Event = NamedEvent("FeedbackSend", EventParam.of("reason", reason))

    fun openInappResult(success: Boolean): Event = NamedEvent("FeedbackInappResult", EventParam.of("success", success))
}
