/*
 * Base of full-screen ad units: loadAd and showAd log, then call the subclass's internal hooks,
 * and the subclass reports outcomes through the protected notify methods. Each notify goes through
 * dispatch to the single listener and is dropped while none is set. Events raised before
 * setListener or after destroy therefore reach no one.
 */
package com.zenrolio.foundation.advertising.provider.content;

import logging.ComponentLogger;

import java.util.function.Consumer;

/**
 * A full-screen ad unit. Callers load and show it; the provider's unit reports back through the
 * notify methods, which reach the listener.
 */
public abstract class ContentAdUnit {

    public interface Listener {

        void onAdLoaded();

        void onAdFailed(AdError error);

        void onAdDisplayed();

        void onAdDismissed();

        void onUserEarnedReward();
    }

    private final ComponentLogger log;
    /**
     * One listener at a time: setListener replaces the previous one, and null clears it.
     */
    private Listener listener;

    protected ContentAdUnit(ComponentLogger log) {
        this.log = log;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        log.info("Loading " + getName());
        internalLoadAd();
    }

    public void showAd() {
        log.info("Showing " + getName());
        internalShowAd();
    }

    /**
     * The listener hears nothing more after this.
     */
    public void destroy() {
        // Cleared before destroyAd, so any callback the subclass raises while tearing down is
        // dropped.
        listener = null;
        destroyAd();
    }

    public abstract String getName();

    public abstract boolean isAdLoaded();

    protected abstract void internalLoadAd();

    protected abstract void internalShowAd();

    protected abstract void destroyAd();

    protected void notifyLoaded() {
        dispatch(Listener::onAdLoaded);
    }

    /**
     * Failures are logged here as well as passed on; the other notify methods pass events on
     * without logging them.
     */
    protected void notifyFailed(AdError error) {
        log.info(getName() + " failed: " + error);
        dispatch(listener -> listener.onAdFailed(error));
    }

    protected void notifyDisplayed() {
        dispatch(Listener::onAdDisplayed);
    }

    protected void notifyDismissed() {
        dispatch(Listener::onAdDismissed);
    }

    protected void notifyUserEarnedReward() {
        dispatch(Listener::onUserEarnedReward);
    }

    private void dispatch(Consumer<Listener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
