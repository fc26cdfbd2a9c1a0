package com.zenrolio.foundation.advertising.applovin

import com.dalnolin.block.puzzle.cube.games.free.startAppLovin
import com.unity3d.player.UnityPlayerActivity
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit
import org.junit.Before

/**
 * AppLovin's SDK is the real one; with no network here every load fails through its listeners.
 * The SDK keeps to the app it first started with, so each ad unit's test class holds one test and
 * runs in a JVM of its own.
 */
abstract class AppLovinAdUnitTestBase {
    protected lateinit var activity: UnityPlayerActivity
    protected val events = mutableListOf<String>()

    protected val contentListener = object : ContentAdUnit.Listener {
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
}
