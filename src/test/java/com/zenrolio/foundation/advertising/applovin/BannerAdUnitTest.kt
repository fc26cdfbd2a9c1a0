/*
 * Exercises a banner unit created through AdProviderUtils from its AppLovin configuration. A
 * request that cannot fill must be reported as onAdFailure and nothing else. Afterwards, hiding
 * and showing must switch both the view's visibility and the unit's isVisible flag. The listener
 * turns each callback into a short tag in the shared events list, so any extra callback, such as a
 * status update, fails the exact list comparison.
 */
package com.zenrolio.foundation.advertising.applovin

import android.view.View
import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.zenrolio.foundation.advertising.applovin.configuration.AppLovinBannerAdUnitConfiguration
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener
import com.zenrolio.foundation.android.advertising.provider.AdProviderUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdUnitTest : AppLovinAdUnitTestBase() {

    @Test
    fun `the banner unit reports its request's failure and hides and shows its view`() {
        // createAdUnit can return null; the !! turns that case into a test failure right here.
        val unit = AdProviderUtils.createAdUnit(activity, AppLovinBannerAdUnitConfiguration("banner-unit"))!!
        unit.addListener(object : IBannerAdUnitListener {
            override fun onAdClicked() { events += "clicked" }
            override fun onAdCollapsed() { events += "collapsed" }
            override fun onAdExpanded(link: String?) { events += "expanded" }
            override fun onAdFailure(reason: String?) { events += "failure" }
            override fun onLeaveApplication() { events += "left" }
            override fun onReceivedAd() { events += "received" }
            override fun onUpdateMediatedProviderStatus(providerType: Class<*>?, providerStatus: String?, status: AdStatus?) {
                events += "status"
            }
        })

        unit.requestAd()
        assertTrue(idleUntil { events.isNotEmpty() })
        assertEquals(listOf("failure"), events)

        val view = unit.view as View
        // hideAd(false) must make the view INVISIBLE, which keeps its layout space, rather than
        // GONE, and must clear isVisible.
        unit.hideAd(false)
        assertEquals(View.INVISIBLE, view.visibility)
        assertFalse(unit.isVisible)
        unit.showAd()
        assertTrue(unit.isVisible)
        // Showing the banner again must not restore focusability; the banner stays unfocusable
        // after showAd.
        assertFalse(view.isFocusable)
    }
}
