package analytics

/**
 * An event identified by its name alone; its parameters only describe it.
 */
open class NamedEvent(name: String, vararg params: EventParam) : Event(name, *params)
