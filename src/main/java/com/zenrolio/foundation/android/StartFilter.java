package com.zenrolio.foundation.android;

import android.content.Intent;

/**
 * Tells UnwantedStartActivityDetector that an activity start is wanted.
 */
public interface StartFilter {

    boolean shouldAllow(Intent intent);
}
