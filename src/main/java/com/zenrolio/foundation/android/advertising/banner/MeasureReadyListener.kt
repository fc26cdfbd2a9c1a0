/*
 * One-shot layout listener: after the next global layout it unregisters itself, then has the
 * container create its ad.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.view.ViewTreeObserver

class MeasureReadyListener(
    private val view: BannerAdContainer,
    private val container: BannerAdContainer
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        container.createAdView()
    }
}
