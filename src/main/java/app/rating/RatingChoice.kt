/*
 * Maps stored integer codes to rating choices; unknown codes become NONE.
 */
package app.rating

internal enum class RatingChoice(val value: Int) {
    NONE(0),
    RATE_APP(1),
    FEEDBACK(2);

    companion object {
        fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: NONE
    }
}
