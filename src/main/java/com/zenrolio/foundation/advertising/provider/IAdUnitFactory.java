/*
 * Builds an ad unit from one provider's configuration type.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnitFactory<T extends AdUnitConfiguration> {

    IAdUnit create(T configuration);
}
