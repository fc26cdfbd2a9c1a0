/*
 * Named analytics events for the feedback screen being opened, its send button clicked, cancelled
 * and closed.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import analytics.NamedEvent

object FeedbackOpenedEvent : NamedEvent("FeedbackScreenOpened")

object FeedbackSendClickedEvent : NamedEvent("FeedbackScreenSendClicked")

object FeedbackCancelledEvent : NamedEvent("FeedbackScreenCancelled")

object FeedbackClosedEvent : NamedEvent("FeedbackScreenClosed")
