package analytics

/**
 * An analytics event: a name and its parameters, kept in the order given.
 */
open class Event(val name: String, vararg params: EventParam) {
    val params: List<EventParam> = params.toList()

    override fun toString() = params.joinToString(", ", "$name{", "}")
}
