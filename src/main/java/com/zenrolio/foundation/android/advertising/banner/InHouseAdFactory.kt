/*
 * Lets the banner container get an optional in-house ad view for a given parent and theme.
 * noOpFactory always returns null and is the container's default.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import inhouse.InHouseAdView

interface InHouseAdFactory {

    fun createAdView(activity: Activity, context: Context, parent: ViewGroup, darkTheme: Boolean): InHouseAdView?

    companion object {
        val noOpFactory = object : InHouseAdFactory {
            override fun createAdView(
                activity: Activity,
                context: Context,
                parent: ViewGroup,
                darkTheme: Boolean,
            ): InHouseAdView? {
                return null
            }
        }
    }
}
