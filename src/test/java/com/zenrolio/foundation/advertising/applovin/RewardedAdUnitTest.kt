/*
 * Checks that a rewarded unit, built directly from an activity and a unit id, reports a NO_FILL
 * load failure. Shown while unloaded, it reports INTERNAL_ERROR at once, and the failed load logs
 * no RewardedAdsLoadTime event.
 */
package com.zenrolio.foundation.advertising.applovin

import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.zenrolio.foundation.advertising.applovin.rewarded.AppLovinRewardedAdUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedAdUnitTest : AppLovinAdUnitTestBase() {

    @Test
    fun `a rewarded ad fails to load with no fill, and showing it unloaded is an internal error`() {
        val unit = AppLovinRewardedAdUnit(activity, "rewarded-unit")
        unit.setListener(contentListener)
        unit.loadAd()

        assertTrue(idleUntil { events.isNotEmpty() })
        assertEquals(listOf("failed NO_FILL"), events)
        unit.showAd()
        // Nothing idles between showAd and this check, so the INTERNAL_ERROR failure is delivered
        // synchronously.
        assertEquals(listOf("failed NO_FILL", "failed INTERNAL_ERROR"), events)
        // The imported events function looks up logged analytics events by name; it is separate
        // from the listener's string list.
        assertEquals(0, events("RewardedAdsLoadTime").size)
    }
}
