/*
 * Supplies AppLovin banner views to the banner framework. Each created view wraps the configured
 * ad unit id, and the slot height is a fixed 50 dp in pixels.
 */
package com.zenrolio.foundation.advertising.applovin.banner2

import android.app.Activity
import android.content.Context
import android.content.res.Resources

import androidx.core.util.TypedValueCompat

import banner.BannerAdView
import banner.BannerConfiguration

import kotlin.math.roundToInt

class AppLovinBannerAdConfiguration(private val adUnitId: String) : BannerConfiguration {
 
        override fun createBannerAdView(
            activity: Activity,
            context: Context,
            adWidth: Int
        ): BannerAdView {
            return AppLovinBannerAdView(context, adUnitId)
        }
 
        override fun getAdHeight(context: Context, adWidth: Int): Int {
            // Ignores context and adWidth and converts with system display metrics; for example,
            // at density 2.0, 50 dp gives 100 px.
            return TypedValueCompat.dpToPx(50f, Resources.getSystem().displayMetrics).roundToInt()
        }
}
