/*
 * Collects parameters in call order for createEvent; getParams returns the live backing list, not
 * a copy.
 */
package logging.events

import analytics.EventParam

class EventParamsCollector : EventParamsBuilder {
    private val params = mutableListOf<EventParam>()

    override fun addParam(param: EventParam) {
        params.add(param)
    }

    fun getParams(): List<EventParam> = params
}
