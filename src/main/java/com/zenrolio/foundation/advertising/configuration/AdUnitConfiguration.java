package com.zenrolio.foundation.advertising.configuration;

import sizing.AdSize;

/**
 * Base of each ad provider's ad unit configuration; the configuration's class stands for its
 * provider.
 */
public abstract class AdUnitConfiguration {

    public static final AdSize ADSIZE_728x90 = new AdSize(728, 90);

    /**
     * How long an ad stays before it may be replaced, for providers that ask for nothing else.
     */
    public static final int DEFAULT_DISPLAY_TIME_SECONDS = 30;

    private static final String SUFFIX = "AdUnitConfiguration";

    /**
     * The provider's name: its configuration class's name without the suffix, e.g.
     * AppLovinBannerAdUnitConfiguration gives AppLovinBanner.
     */
    public static String getProviderName(Class<? extends AdUnitConfiguration> configurationType) {
        String name = configurationType.getSimpleName();
        return name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
    }

    public static int getProviderRequiredDisplayTimeSeconds(Class<?> configurationType) {
        return DEFAULT_DISPLAY_TIME_SECONDS;
    }
}
