/*
 * Holds an AppLovin ad unit id and a timeout that defaults to 60 seconds. Each createAdUnit call
 * builds a new app open ad unit for that id, and @JvmOverloads gives Java callers a constructor
 * that takes only the id.
 */
package com.zenrolio.foundation.advertising.applovin.appopen

import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdConfiguration
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdProvider

public class AppLovinAppOpenAdConfiguration @JvmOverloads constructor(
    public val adUnitId: String,
    timeoutSeconds: Int = 60
) : AppOpenAdConfiguration(timeoutSeconds) {
    override fun createAdUnit(): AppOpenAdProvider = AppLovinAppOpenAdUnit(adUnitId)
}
