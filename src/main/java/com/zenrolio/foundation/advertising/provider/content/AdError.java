/*
 * Two causes an ad request can fail with: no fill or an internal error.
 */
package com.zenrolio.foundation.advertising.provider.content;

public enum AdError {
    NO_FILL,
    INTERNAL_ERROR
}
