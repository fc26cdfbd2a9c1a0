package com.zenrolio.foundation.advertising.applovin

import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.dalnolin.block.puzzle.cube.games.free.startAppLovin
import com.unity3d.player.UnityPlayerActivity
import com.zenrolio.foundation.advertising.applovin.rewarded.AppLovinRewardedAdUnit
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * AppLovin's SDK is the real one; with no network here every load fails through its listeners.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedAdUnitTest {
    private lateinit var activity: UnityPlayerActivity
    private val events = mutableListOf<String>()

    private val contentListener = object : ContentAdUnit.Listener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed(error: AdError) { events += "failed $error" }
        override fun onAdDisplayed() { events += "displayed" }
        override fun onAdDismissed() { events += "dismissed" }
        override fun onUserEarnedReward() { events += "reward" }
    }

    @Before
    fun start() {
        activity = startAppLovin()
    }

    @Test
    fun `a rewarded ad fails to load with no fill, and showing it unloaded is an internal error`() {
        val unit = AppLovinRewardedAdUnit(activity, "rewarded-unit")
        unit.setListener(contentListener)
        unit.loadAd()

        assertTrue(idleUntil { events.isNotEmpty() })
        assertEquals(listOf("failed NO_FILL"), events)
        unit.showAd()
        assertEquals(listOf("failed NO_FILL", "failed INTERNAL_ERROR"), events)
        assertEquals(0, events("RewardedAdsLoadTime").size)
    }
}
