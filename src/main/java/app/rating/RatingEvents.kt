/*
 * Builds the named analytics events for the rating prompt. Each function pairs a fixed event name
 * with parameters taken from its arguments. Nothing is sent or stored here; callers supply the
 * rating values and the iteration label.
 */
package app.rating

import analytics.EventParam
import analytics.NamedEvent
import analytics.TimeRangeFormatter

object RatingEvents {

    fun selectIssueShowEvent(rating: Int) =
        NamedEvent("RatingEmpowerSelectIssueShow", EventParam.of("rating", rating))

    fun ratingShowEvent(prevRating: Int, iteration: String) =
        NamedEvent(
            "RatingEmpowerShow",
            EventParam.of("iteration", iteration),
            EventParam.of("prev_rating", prevRating)
        )

    fun storeOpenEvent(rating: Int, iteration: String, prevRating: Int) =
        NamedEvent(
            "RatingEmpowerStoreOpen",
            EventParam.of("rating", rating),
            EventParam.of("iteration", iteration),
            EventParam.of("prev_rating", prevRating)
        )

    /**
     * The same elapsed time is sent twice, once as the raw number and once as a range string from
     * TimeRangeFormatter.
     */
    fun returnAfterStoreOpenEvent(time: Long, rating: Int) =
        NamedEvent(
            "RatingEmpowerReturnAfterStoreOpen",
            EventParam.of("rating", rating),
            EventParam.of("time", time),
            EventParam.of("timeRange", TimeRangeFormatter.format(time))
        )
}
