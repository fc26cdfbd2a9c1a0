package app.rating

import java.util.Date

/**
 * What is stored of the rating prompt's past showings and the user's answers.
 */
interface RatingSettings {
    val shownLaunchNumber: Int
    var attempt: Int
    val isScreenDisplayed: Boolean
    var ratingValue: Int
    val storeTime: Long
    val shownDate: Date

    fun recordStoreTime()
}
