package com.zenrolio.foundation.android.userinteraction.rating

import java.io.Serializable

/**
 * How the rating screen is offered. settingsName keeps the rating's settings apart from other
 * ratings' (null shares the app's); forceShow shows the screen whatever the rating policy says.
 */
data class RatingConfig(
    val settingsName: String? = null,
    val forceShow: Boolean = false,
) : Serializable
