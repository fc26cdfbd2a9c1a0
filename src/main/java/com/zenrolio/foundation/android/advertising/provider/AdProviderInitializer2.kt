package com.zenrolio.foundation.android.advertising.provider

import android.app.Activity

/**
 * Initializes an ad provider from an activity.
 */
interface AdProviderInitializer2 {

    /**
     * Runs the ad provider's initialization code and returns once it is done.
     * @param activity Hosting Android activity
     */
    suspend fun initialize(activity: Activity)
}
