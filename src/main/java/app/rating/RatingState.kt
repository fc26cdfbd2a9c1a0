/*
 * Result of a rating check: show or not, plus attempt (-1 when none).
 */
package app.rating

data class RatingState(
    val shouldShow: Boolean,
    val attempt: Int,
)
