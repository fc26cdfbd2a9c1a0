/*
 * Base banner ad unit that wraps one native ad view and relays ad events to listeners added
 * through addListener. Events from the supplied event handler pass through an inner forwarder that
 * lets only the first receive-or-failure outcome through per request. requestAd resets that gate,
 * stamps the heartbeat and then calls the subclass's internalRequestAd. A static map from ad view
 * class to configuration class, filled by registerAdViewMapping, is searched through the view tree
 * to identify the mediated provider. destroy detaches the listener, lets the subclass tear down
 * and removes the view from its parent.
 */
package com.zenrolio.foundation.android.advertising.provider;

import logging.ComponentLogger;

import timing.Clock;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdUnit implements IAdUnit {
    /**
     * Shared by all units; keys are exact view classes, since lookups use getClass and do not
     * match subclasses.
     */
    private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViewMap;
    private final AdUnitListenerForwarder adUnitListenerForwarder;
    private final ComponentLogger log;
    /**
     * Clock time of the last heartbeat; zero until the first requestAd or updateHeartbeat.
     */
    private long lastHeartbeatTimeMillis;
    private final View nativeAdView;

    private class AdUnitListenerForwarder extends BannerAdUnitListenerAdapterBase {
        /**
         * Set by the first onReceivedAd or onAdFailure after a reset; later outcomes of either
         * kind are logged and dropped.
         */
        private boolean completed;

        public AdUnitListenerForwarder(AdUnitListenerAdapterBase<IBannerAdUnitListener> adUnitEventHandler) {
            super();
            // Each event from the handler is re-dispatched through this forwarder's own methods,
            // which reach the listeners added via addListener.
            adUnitEventHandler.addListener(new IBannerAdUnitListener() {
                @Override
                public void onAdClicked() {
                    AdUnitListenerForwarder.this.onAdClicked();
                }

                @Override
                public void onAdCollapsed() {
                    AdUnitListenerForwarder.this.onAdCollapsed();
                }

                @Override
                public void onAdExpanded(String link) {
                    AdUnitListenerForwarder.this.onAdExpanded(link);
                }

                @Override
                public void onAdFailure(String reason) {
                    // Example: a failure followed by a late success reports only the failure, and
                    // the success is logged as ignored.
                    if (!AdUnitListenerForwarder.this.completed) {
                        AdUnitListenerForwarder.this.onAdFailure(reason);
                        AdUnitListenerForwarder.this.completed = true;
                        return;
                    }
                    BaseAdUnit.this.log.info("Ignoring onAdFailure for '" + BaseAdUnit.this.getMediatedProviderName() + "' because it is already completed.");
                }

                @Override
                public void onLeaveApplication() {
                    AdUnitListenerForwarder.this.onLeaveApplication();
                }

                @Override
                public void onReceivedAd() {
                    if (!AdUnitListenerForwarder.this.completed) {
                        AdUnitListenerForwarder.this.onReceivedAd();
                        AdUnitListenerForwarder.this.completed = true;
                        return;
                    }
                    BaseAdUnit.this.log.info("Ignoring onReceivedAd for '" + BaseAdUnit.this.getMediatedProviderName() + "' because it is already completed.");
                }

                @Override
                public void onUpdateMediatedProviderStatus(Class providerType, String providerStatus, AdStatus status) {
                    AdUnitListenerForwarder.this.onUpdateMediatedProviderStatus(providerType, providerStatus, status);
                }
            });
        }

        /**
         * Called from requestAd so each new request gets one outcome.
         */
        public void reset() {
            this.completed = false;
        }
    }

    /**
     * The forwarder registers itself on the handler immediately, so events start flowing from
     * construction.
     */
    protected BaseAdUnit(View adView, AdUnitListenerAdapterBase<IBannerAdUnitListener> adUnitEventHandler, ComponentLogger log) {
        this.log = log;
        this.nativeAdView = adView;
        this.adUnitListenerForwarder = new AdUnitListenerForwarder(adUnitEventHandler);
    }

    private static Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> getAdViewMap() {
        if (adViewMap == null) {
            adViewMap = new HashMap<>();
        }
        return adViewMap;
    }

    /**
     * Tries the view's own class first and only descends when that misses and the view is a group;
     * a non-group miss returns null.
     */
    private static Class<? extends AdUnitConfiguration> findAdViewType(View view, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViews) {
        Class<? extends AdUnitConfiguration> adSubtype = adViews.get(view.getClass());
        if (adSubtype == null && (view instanceof ViewGroup)) {
            return findAdViewTypeInGroup((ViewGroup) view, adViews);
        }
        return adSubtype;
    }

    /**
     * Depth-first search in child order where the first match wins, so an earlier sibling subtree
     * hides matches further on.
     */
    private static Class<? extends AdUnitConfiguration> findAdViewTypeInGroup(ViewGroup viewGroup, Map<Class<? extends View>, Class<? extends AdUnitConfiguration>> adViews) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Class<? extends AdUnitConfiguration> adType = findAdViewType(child, adViews);
            if (adType != null) {
                return adType;
            }
        }
        return null;
    }

    /**
     * Because the base getMediatedAdType returns null, this yields Unknown unless a subclass
     * overrides it.
     */
    private String getMediatedProviderName() {
        Class<? extends AdUnitConfiguration> mediatedAdType = getMediatedAdType();
        return mediatedAdType != null ? AdUnitConfiguration.getProviderName(mediatedAdType) : "Unknown";
    }

    /**
     * Registering the same view class again replaces its earlier configuration class.
     */
    public static void registerAdViewMapping(Class<? extends AdUnitConfiguration> configType, Class<? extends View> adType) {
        getAdViewMap().put(adType, configType);
    }

    @Override
    public void abortAdRequest() {
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        this.adUnitListenerForwarder.addListener(listener);
    }

    protected abstract void destroyAdView();

    /**
     * Listener removal comes first, then the subclass teardown, then the view is detached if its
     * parent is a ViewGroup; a null view skips the detach.
     */
    @Override
    public final void destroy() {
        this.adUnitListenerForwarder.removeListener();
        destroyAdView();
        View view = this.nativeAdView;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.nativeAdView);
            }
        }
    }

    /**
     * Only the root's children are searched, never the root view itself; a non-group root yields
     * null.
     */
    protected Class<? extends AdUnitConfiguration> findMediatedAdType() {
        View view = this.nativeAdView;
        if (view instanceof ViewGroup) {
            return findAdViewTypeInGroup((ViewGroup) view, getAdViewMap());
        }
        return null;
    }

    @Override
    public int getDisplayTimeSeconds() {
        // Falls back to the unit's own configuration class when no mediated type is known, which
        // is always the case without a getMediatedAdType override.
        Class<? extends AdUnitConfiguration> cType = getMediatedAdType();
        return cType != null ? AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(cType) : AdUnitConfiguration.getProviderRequiredDisplayTimeSeconds(getConfigurationClassType());
    }

    protected abstract Class getConfigurationClassType();

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return null;
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        // Milliseconds since the last heartbeat, narrowed to int.
        return (int) (Clock.currentTimeMillis() - this.lastHeartbeatTimeMillis);
    }

    @Override
    public Object getView() {
        return this.nativeAdView;
    }

    @Override
    public void hideAd(boolean startScroll) {
        // The view keeps its layout space.
        this.nativeAdView.setVisibility(View.INVISIBLE);
    }

    protected abstract void internalRequestAd();

    @Override
    public boolean isVisible() {
        // INVISIBLE and GONE both count as hidden.
        return this.nativeAdView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void pause() {
        this.log.debug("pause %s", getClass().getSimpleName());
    }

    /**
     * Final so subclasses cannot skip the reset and heartbeat; they implement internalRequestAd
     * instead.
     */
    @Override
    public final void requestAd() {
        this.adUnitListenerForwarder.reset();
        updateHeartbeat();
        internalRequestAd();
    }

    @Override
    public void resume() {
        this.log.debug("resume %s", getClass().getSimpleName());
    }

    @Override
    public void showAd() {
        // Focus is removed from the whole view tree, and web views are configured, before the view
        // becomes visible.
        AdHelper.disableFocusRecursively(this.nativeAdView);
        this.nativeAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean showDuringStartup() {
        return false;
    }

    @Override
    public void simulateAdFailure(String errorCode) {
        this.adUnitListenerForwarder.simulateAdFailure(errorCode);
    }

    protected void updateHeartbeat() {
        this.lastHeartbeatTimeMillis = Clock.currentTimeMillis();
    }

    /**
     * Unlike the no-argument version, this matches the given view itself before its children and
     * accepts null, returning null.
     */
    protected Class<? extends AdUnitConfiguration> findMediatedAdType(View adView) {
        if (adView == null) {
            return null;
        }
        return findAdViewType(adView, getAdViewMap());
    }
}
