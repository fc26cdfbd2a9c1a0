/*
 * Application subclass that starts session tracking and traffic monitoring once the base class has
 * set up its singletons and logger, then configures the ad provider initializers with this
 * application. It also supplies the composite event logger and the default rating configuration.
 */
package com.dalnolin.block.puzzle.cube.games.free

import analytics.Logger
import analytics.firebase.FirebaseAnalyticsLogger
import com.zenrolio.foundation.advertising.applovin.AppLovinProviderInitializer
import com.zenrolio.foundation.advertising.applovin.adapter.admob.AdMobProviderInitializer
import com.zenrolio.foundation.advertising.applovin.adapter.facebook.FacebookProviderInitializer
import com.zenrolio.foundation.advertising.applovin.adapter.fyber.FyberProviderInitializer
import com.zenrolio.foundation.advertising.applovin.adapter.inmobi.InMobiProviderInitializer
import com.zenrolio.foundation.advertising.applovin.adapter.unity.UnityProviderInitializer
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.diagnostics.TrafficMonitor
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfigProvider
import logging.events.CompositeLogger
import logging.events.EventLogger
import logging.events.SessionTracker

/**
 * The game's Application: starts the foundation's services before Unity's activity runs.
 */
class GameApplication : ApplicationDelegateBase(), RatingConfigProvider {

    override fun onCreate() {
        // This runs first because it sets the singleton and builds the logger through
        // createLogger, so both exist before the trackers and initializers below start.
        super.onCreate()
        SessionTracker.startTracking()
        // Traffic is watched against the lifecycle of the whole process rather than of a single
        // activity.
        TrafficMonitor.start(processLifecycle)
        // Each initializer gets configure(this), in list order.
        listOf(
            AppLovinProviderInitializer(),
            AdMobProviderInitializer(),
            FacebookProviderInitializer(),
            FyberProviderInitializer(),
            InMobiProviderInitializer(),
            UnityProviderInitializer(),
        ).forEach { it.configure(this) }
    }

    /**
     * Events go to the in-app event log first, then to Firebase Analytics.
     */
    override fun createLogger(): Logger = CompositeLogger(listOf(EventLogger(this), FirebaseAnalyticsLogger()))

    /**
     * A RatingConfig with its default settings.
     */
    override fun getRatingConfig() = RatingConfig()
}
