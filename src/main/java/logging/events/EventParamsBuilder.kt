/*
 * Receiver for the event parameter DSL; the infix helpers only build and return an EventParam,
 * which is recorded only when it is passed to addParam.
 */
package logging.events

import analytics.EventParam

interface EventParamsBuilder {

    infix fun String.stringParam(
        value: String
    ): EventParam {
        return EventParam.of(this, value)
    }

    infix fun String.boolParam(
        value: Boolean
    ): EventParam {
        return EventParam.of(this, value)
    }

    fun addParam(param: EventParam)
}
