package com.zenrolio.foundation.advertising.provider.content;

/**
 * Delivers native ads to their slots; paused while its screen is in the background.
 */
public interface NativeAdsDispatcher {

    void pause();

    void resume();
}
