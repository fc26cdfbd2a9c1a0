/*
 * Size classes of ad slots: a standard banner or a leaderboard.
 */
package com.zenrolio.foundation.advertising.configuration;

public enum AdSizeClass {
    BANNER,
    LEADERBOARD
}
