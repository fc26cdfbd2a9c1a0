/*
 * Checks that an app open ad unit, built from its configuration, reports a failed load through its
 * load callback and then, still unloaded, reports a failed show through its show listener. Both
 * callbacks write into the base class's shared events list, so the final comparison also fixes the
 * order of the two failures.
 */
package com.zenrolio.foundation.advertising.applovin

import com.dalnolin.block.puzzle.cube.games.free.events
import com.dalnolin.block.puzzle.cube.games.free.idleUntil
import com.zenrolio.foundation.advertising.applovin.appopen.AppLovinAppOpenAdConfiguration
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdLoadCallback
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdProvider
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdShowListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppOpenAdUnitTest : AppLovinAdUnitTestBase() {

    @Test
    fun `an app open ad fails to load, and showing it fails at once`() {
        val unit = AppLovinAppOpenAdConfiguration("app-open-unit").createAdUnit()
        unit.loadAd(object : AppOpenAdLoadCallback {
            override fun onAdLoaded(appOpenAd: AppOpenAdProvider) { events += "loaded" }
            override fun onAdFailedToLoad() { events += "failed to load" }
        })
        // Loading finishes asynchronously, so the test idles until the first callback arrives;
        // assertTrue fails if idleUntil gives up before that.
        assertTrue(idleUntil { events.isNotEmpty() })

        unit.show(activity, object : AppOpenAdShowListener {
            override fun onAdShown() { events += "shown" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdFailedToShow() { events += "failed to show" }
            override fun onAdDismissed() { events += "dismissed" }
        })
        // No idling happens between show and this check, so the show failure is delivered
        // synchronously inside show; a shown, clicked or dismissed entry would break the exact
        // list.
        assertEquals(listOf("failed to load", "failed to show"), events)
    }
}
