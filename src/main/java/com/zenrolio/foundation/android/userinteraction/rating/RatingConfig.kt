package com.zenrolio.foundation.android.userinteraction.rating

import java.io.Serializable

/**
 * How the rating screen is offered. settingsName keeps the rating's settings apart from other
 * ratings' (null shares the app's); with enabled false the rating policy never offers the screen.
 */
data class RatingConfig(
    val settingsName: String? = null,
    val enabled: Boolean = true,
) : Serializable
