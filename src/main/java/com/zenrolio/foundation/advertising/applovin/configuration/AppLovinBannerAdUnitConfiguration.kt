package com.zenrolio.foundation.advertising.applovin.configuration

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration

/**
 * A banner ad unit served through AppLovin MAX.
 */
class AppLovinBannerAdUnitConfiguration(val adUnitId: String) : AdUnitConfiguration()
