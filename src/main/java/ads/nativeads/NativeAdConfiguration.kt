/*
 * Adds a native ad layout resource ID to the ad unit ID that is passed up to BaseAdConfiguration.
 */
package ads.nativeads

import ads.common.BaseAdConfiguration

abstract class NativeAdConfiguration(adUnitId: String, val layoutId: Int) :
    BaseAdConfiguration(adUnitId) {
    companion object
}
