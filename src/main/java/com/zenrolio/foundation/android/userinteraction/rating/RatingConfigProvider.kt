package com.zenrolio.foundation.android.userinteraction.rating

/**
 * Implemented by the application: the rating config that the app's screens offer the rating with.
 */
interface RatingConfigProvider {
    fun getRatingConfig(): RatingConfig
}
