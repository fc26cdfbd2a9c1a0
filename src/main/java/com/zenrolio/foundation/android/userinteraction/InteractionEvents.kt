package com.zenrolio.foundation.android.userinteraction

import analytics.Event
import logging.events.logEvent

object InteractionEvents {

    /**
     * Hands an event of the user's interaction with a screen on to the app's event log.
     */
    fun send(event: Event) = logEvent(event)
}
