/*
 * Builds a compact bracketed summary from named sections of key/value pairs held in this
 * singleton's shared map, shortening section names and values to initials. A section appears only
 * if at least one of its values is non-empty.
 */
package feedback

import java.util.Locale

object DiagnosticsReport {

    private var debugEnabled: Boolean = false
    private val sections = mutableMapOf<String, MutableMap<String, String?>>()

    fun buildReport(): String {
        val builder = StringBuilder()
        sections.forEach {
            val debugEnabledMark = if (debugEnabled) "N" else "O"
            // Drops null and empty values, then joins the shortened values (not their keys) with
            // |; for example "Dark Mode" becomes DM.
            val entries = it.value.entries.filter { it.value.orEmpty().isNotEmpty() }
                .joinToString("|") { entry ->
                    entry.value?.let { value -> toKey(value) } ?: ""
                }
            if (entries.isNotEmpty()) {
                builder.append("[Ab:$debugEnabledMark|${toKey(it.key)}|$entries]")
            }
        }

        return builder.toString()
    }

    // Shortens a key to the upper-case initials of its words
    private fun toKey(key: String) = key.split("(?=[\\p{Lu} _])".toRegex())
        .filter { it.isNotBlank() }
        .map { it.trim(' ', '_') }
        .joinToString("") { string -> string.first().titlecase(Locale.ROOT) }
}
