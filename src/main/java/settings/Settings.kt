/*
 * Declares typed int and long reads with defaults, and matching writes, by key.
 */
package settings

/**
 * Persistent values by key.
 */
interface Settings {
    fun getInt(key: String, defaultValue: Int): Int

    fun putInt(key: String, value: Int)

    fun getLong(key: String, defaultValue: Long): Long

    fun putLong(key: String, value: Long)
}
