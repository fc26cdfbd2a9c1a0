package analytics

/**
 * One event parameter. The value keeps its type (text, flag or number) so each logger can store it
 * in the form it supports.
 */
class EventParam private constructor(val key: String, val value: Any?) {

    override fun toString() = "$key=$value"

    companion object {
        @JvmStatic
        fun of(key: String, value: String?) = EventParam(key, value)

        @JvmStatic
        fun of(key: String, value: Boolean) = EventParam(key, value)

        @JvmStatic
        fun of(key: String, value: Int) = EventParam(key, value)

        @JvmStatic
        fun of(key: String, value: Long) = EventParam(key, value)

        @JvmStatic
        fun of(key: String, value: Double) = EventParam(key, value)
    }
}
