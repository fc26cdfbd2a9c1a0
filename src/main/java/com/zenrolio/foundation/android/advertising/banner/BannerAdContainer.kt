/*
 * Hosts a banner ad inside a fixed-height frame, with an optional divider strip and, in debug
 * mode, a status overlay. Loading starts from loadAdWhenReady, which waits for window attachment,
 * a lifecycle owner and a non-zero measured width before createAdView builds the ad through the
 * banner configuration. The ad's listener routes request, load and failure callbacks into event
 * logging and status updates, and the ad becomes visible only after a load succeeds. The view-tree
 * lifecycle pauses and resumes the ad, and detaching tears down the ad, the observer and any
 * pending refresh posts.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import banner.BannerAdEvents
import banner.BannerAdListener
import banner.BannerAdView
import banner.BannerConfiguration
import banner.ContainerConfiguration
import banner.DividerPosition
import com.zenrolio.androidx.lifecycle.Lifecycle
import com.zenrolio.foundation.android.debug.DebugSettings
import inhouse.InHouseAdView
import logging.events.logEvent
import services.ServiceLocator
import state.AppState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class BannerAdContainer @JvmOverloads constructor(
    private val activity: Activity,
    context: Context = activity,
    private val bannerConfiguration: BannerConfiguration,
    private val inHouseConfiguration: InHouseAdFactory = InHouseAdFactory.noOpFactory,
    private val containerConfiguration: ContainerConfiguration = ContainerConfiguration()
) : FrameLayout(context) {
    private val timeout: Duration = 4.seconds
    /**
     * Only created by scheduleRefresh when the in-house test setting is on; otherwise it stays
     * null and the safe calls on it do nothing.
     */
    private var handler: Handler? = null

    private var darkTheme: Boolean
    private var dividerView: View? = null
    private var lifecycle: androidx.lifecycle.Lifecycle? = null
    private var adView: BannerAdView? = null
    private var statusView: AdStatusView? = null

    /**
     * Asks the factory for a new in-house ad view with the current theme, then reposts itself, so
     * it runs every 3000 ms until detach clears the handler.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            getInHouseAdView()
            clearInHouseAdView(null)
            inHouseConfiguration.createAdView(activity, context, this@BannerAdContainer, darkTheme)
            clearInHouseAdView(null)
            handler?.postDelayed(this, 3000)
        }
    }

    /**
     * Ties playback to the view-tree lifecycle: onStart resumes the ad and onStop pauses it, if an
     * ad exists.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            resumeAd()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            pauseAd()
        }
    }
    /**
     * Set on the ad in createAdView and cleared before destroy, so callbacks reach this container
     * only while its ad is alive.
     */
    private val listener = object : BannerAdListener {
        override fun onAdFailedToLoad() = onAdFailed()

        override fun onAdProviderFailed(adProviderTag: String) = logProviderFailure(adProviderTag)

        override fun onAdLoading() = onAdRequested()

        override fun onAdLoaded(adProviderTag: String) = showAd(adProviderTag)
    }

    init {
        val currentNightMode: Int = context.resources.configuration.uiMode
        darkTheme = (currentNightMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        setBackgroundColor(containerConfiguration.backgroundColor)

        val dividerHeight = containerConfiguration.dividerHeight
        // A zero or negative height adds no divider, so dividerView stays null and applyTheme
        // has nothing to recolour.
        if (dividerHeight > 0) {
            val view = View(context).apply {
                setBackgroundColor(containerConfiguration.dividerColor)
            }
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dividerHeight
            ).apply {
                gravity = when (containerConfiguration.dividerPosition) {
                    DividerPosition.TOP -> Gravity.TOP
                    DividerPosition.BOTTOM -> Gravity.BOTTOM
                }
            }

            addView(view, params)
            dividerView = view
        }

        // The overlay fills the whole container; createAdView brings it back above the ad once the
        // ad is added.
        if (ServiceLocator.getInstance().isDebugMode()) {
            statusView = AdStatusView(context).apply {
                this@BannerAdContainer.addView(
                    this,
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        inHouseConfiguration.createAdView(activity, context, this, darkTheme)

        scheduleRefresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Null when the view tree has no lifecycle owner, in which case loadAdWhenReady returns
        // without loading.
        lifecycle = findViewTreeLifecycleOwner()?.lifecycle
        lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
        // The listener is cleared before destroy, so no callback can reach this container
        // afterwards. Nulling adView lets a later loadAdWhenReady create a fresh ad.
        adView?.apply {
            setListener(null)
            destroy()
            adView = null
        }
        // Removes every pending post on the handler, which stops the refresh loop.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is forced to the ad height plus the divider height, whatever the parent
        // allows. For example, an ad height of 150 px and a 2 px divider measure as exactly 152
        // px.
        val height = bannerConfiguration.getAdHeight(context, width)
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                height + containerConfiguration.dividerHeight,
                MeasureSpec.EXACTLY
            )
        )
    }

    fun setInHouseViewDarkTheme(value: Boolean) = applyTheme(value)

    /**
     * Always records the theme for later in-house views, but recolours the divider only when a
     * divider exists and a colour is given.
     */
    fun applyTheme(dark: Boolean, containerBackgroundColor: Int? = null) {
        darkTheme = dark
        if (containerConfiguration.dividerHeight <= 0 || containerBackgroundColor == null) {
            return
        }
        dividerView?.setBackgroundColor(containerBackgroundColor)
    }

    fun loadAdWhenReady() {
        // Before attachment, it waits for attach, drops the one-shot listener and retries on a
        // later main-thread pass; a detach callback just drops the listener.
        if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    post { loadAdWhenReady() }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                }
            })
            return
        }

        // Without a lifecycle owner the call returns and no ad is loaded.
        val lifecycle = this.lifecycle ?: return
        Lifecycle.runWhenReady(lifecycle) {
            if (adView != null) {
                return@runWhenReady
            }

            // A width of zero means layout has not run yet; MeasureReadyListener calls
            // createAdView after the next layout pass.
            if (measuredWidth == 0) {
                viewTreeObserver.addOnGlobalLayoutListener(MeasureReadyListener(this, this))
                return@runWhenReady
            }

            createAdView()
        }
    }

    internal fun createAdView() {
        // The ad is built for the container's measured width, so this needs a completed measure
        // pass.
        adView = bannerConfiguration.createBannerAdView(activity, context, measuredWidth)
        adView?.apply {
            setListener(listener)
            view.apply {
                visibility = View.INVISIBLE
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    bannerConfiguration.getAdHeight(
                        this@BannerAdContainer.context,
                        this@BannerAdContainer.measuredWidth
                    )
                )

                params.gravity = Gravity.TOP
                when (containerConfiguration.dividerPosition) {
                    // The margin keeps the top-aligned ad clear of the divider strip, matching the
                    // extra height that onMeasure adds.
                    DividerPosition.TOP -> params.topMargin = containerConfiguration.dividerHeight
                    DividerPosition.BOTTOM -> params.bottomMargin = containerConfiguration.dividerHeight
                }

                this@BannerAdContainer.addView(this, params)
            }
            start()
            // ensure status view is always on top of the ad
            statusView?.bringToFront()
        }
    }

    private fun logProviderFailure(adProviderTag: String) {
        logEvent(BannerAdEvents.providerFailed(adProviderTag))
    }

    private fun onAdShown(adProviderTag: String) {
        logEvent(BannerAdEvents.adShown(adProviderTag))

        // firstAdShown lives in the companion and is shared by every container in the process, so
        // first-ad latency is logged at most once per process.
        if (!firstAdShown){
            val requestLatency = System.currentTimeMillis() - requestStartTime
            logEvent(BannerAdEvents.firstAdLatency(requestLatency, firstLaunch))
            firstAdShown = true
        }

        statusView?.setStatus(AdStatusView.AdState.SHOWING, adProviderTag)
    }

    private fun onAdFailed() {
        logEvent(BannerAdEvents.adFailed())
        statusView?.setStatus(AdStatusView.AdState.FAILED)
    }

    private fun showAd(adProviderTag: String) {
        adView?.view?.visibility = View.VISIBLE
        logEvent(BannerAdEvents.adLoaded(adProviderTag))
        onAdShown(adProviderTag)
    }

    private fun onAdRequested() {
        logEvent(BannerAdEvents.adRequested())

        // Only requests made before the first shown ad reset the start time, so the latency counts
        // from the latest such request.
        if (!firstAdShown) {
            requestStartTime = System.currentTimeMillis()
            firstLaunch = AppState.isFirstLaunch()
        }

        statusView?.setStatus(AdStatusView.AdState.REQUESTING)
    }

    private fun pauseAd() {
        adView?.pause()
        // A stop before any ad has shown marks the first ad as shown, so no latency is logged
        // after a pause.
        firstAdShown = true
    }

    private fun resumeAd() {
        adView?.resume()
    }

    private fun getInHouseAdView(): InHouseAdView? {
        return null
    }

    private fun clearInHouseAdView(inHouseAdView: InHouseAdView?) {
        // No in-house ad view is kept
    }

    private fun scheduleRefresh() {
        // The refresh loop starts only when debug settings and the in-house ad test are both
        // enabled.
        if (DebugSettings.isEnabled() && DebugSettings.isInHouseAdTestEnabled()) {
            handler = Handler(Looper.getMainLooper()).apply {
                postDelayed(refreshRunnable, 3000)
            }
        }
    }

    companion object {

        private var firstAdShown = false
        private var requestStartTime = 0L
        private var firstLaunch = false
    }
}
