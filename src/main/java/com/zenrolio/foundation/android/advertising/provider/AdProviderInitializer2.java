package com.zenrolio.foundation.android.advertising.provider;

import android.app.Activity;

import callbacks.ResultCallback;

/**
 * Initializes an ad provider from an activity and reports the outcome through the callback.
 */
public interface AdProviderInitializer2
{

    /**
     * Runs the ad provider's initialization code
     * @param app Hosting Android activity
     * @param resultCallback Callback for the initialization result
     * @return object returned by the initializer
     */
    public Object initialize(Activity app, ResultCallback resultCallback);
}
