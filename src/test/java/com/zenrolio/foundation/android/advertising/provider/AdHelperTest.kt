/*
 * Tests AdHelper's view and size helpers and AdUnitIdUtils. Disabling focus walks a whole view
 * tree and also makes web views swallow long clicks without haptic feedback. The size class
 * depends on both the screen-size qualifier and the ad's size. Unit ids are cut to their last five
 * characters.
 */
package com.zenrolio.foundation.android.advertising.provider

import ads.common.AdUnitIdUtils
import android.widget.Button
import android.widget.FrameLayout
import android.webkit.WebView
import com.dalnolin.block.puzzle.cube.games.free.startUnity
import com.zenrolio.foundation.advertising.configuration.AdSizeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sizing.AdSize

@RunWith(RobolectricTestRunner::class)
class AdHelperTest {

    @Test
    fun `an ad view and all it holds lose focus, and its web views ignore long clicks`() {
        val activity = startUnity().get()
        val adView = FrameLayout(activity)
        val inner = FrameLayout(activity)
        val button = Button(activity)
        val webView = WebView(activity)
        inner.addView(button)
        adView.addView(inner)
        // The tree nests a button one level down and puts a web view at the top level, so the
        // check covers both the recursion and the web-view handling.
        adView.addView(webView)

        AdHelper.disableFocusRecursively(adView)

        listOf(adView, inner, button, webView).forEach {
            assertFalse(it.isFocusable)
            assertFalse(it.isFocusableInTouchMode)
        }
        // Robolectric's shadow exposes the installed long-click listener; a return of true means
        // the long click is consumed.
        assertTrue("the long click is consumed", shadowOf(webView).onLongClickListener.onLongClick(webView))
        assertFalse(webView.isHapticFeedbackEnabled)
    }

    @Test
    @Config(qualifiers = "large")
    fun `a large screen takes a leaderboard for ads of leaderboard height`() {
        assertEquals(AdSizeClass.LEADERBOARD, AdHelper.getAdSizeClass(AdSize(728, 90)))
        assertEquals(AdSizeClass.BANNER, AdHelper.getAdSizeClass(AdSize(320, 50)))
    }

    @Test
    fun `a normal screen takes a banner whatever the ad's size`() {
        // Without qualifiers the screen is normal, so even a leaderboard-sized ad gets BANNER.
        assertEquals(AdSizeClass.BANNER, AdHelper.getAdSizeClass(AdSize(728, 90)))
    }

    @Test
    fun `ad unit ids are shortened to their last five characters`() {
        assertEquals("defgh", AdUnitIdUtils.shortenAdUnitId("abcdefgh"))
        // An id of exactly five characters comes back whole.
        assertEquals("abcde", AdUnitIdUtils.shortenAdUnitId("abcde"))
    }
}
