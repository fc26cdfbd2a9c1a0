package feedback

import java.text.Normalizer

/**
 * The text without accents: "Café" gives "Cafe".
 */
fun String.deAccent(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")

/**
 * The text fit for one bracketed part of a feedback message: brackets and line breaks become
 * spaces, and runs of spaces become one.
 */
fun String.sanitizeMessage(): String = replace("[\\[\\]\\r\\n]".toRegex(), " ").replace(" {2,}".toRegex(), " ").trim()
