package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

import java.util.function.Consumer;

/**
 * Forwards each banner event to its listener, if one is set. A provider's adapter calls these from
 * the provider's own callbacks.
 */
public abstract class BannerAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IBannerAdUnitListener>
        implements IBannerAdUnitListener {

    private void forward(Consumer<IBannerAdUnitListener> event) {
        IBannerAdUnitListener listener = getListener();
        if (listener != null) {
            event.accept(listener);
        }
    }

    @Override
    public void onAdClicked() {
        forward(IBannerAdUnitListener::onAdClicked);
    }

    @Override
    public void onAdCollapsed() {
        forward(IBannerAdUnitListener::onAdCollapsed);
    }

    @Override
    public void onAdExpanded(String link) {
        forward(listener -> listener.onAdExpanded(link));
    }

    @Override
    public void onAdFailure(String reason) {
        forward(listener -> listener.onAdFailure(reason));
    }

    @Override
    public void onLeaveApplication() {
        forward(IBannerAdUnitListener::onLeaveApplication);
    }

    @Override
    public void onReceivedAd() {
        forward(IBannerAdUnitListener::onReceivedAd);
    }

    @Override
    public void onUpdateMediatedProviderStatus(Class providerType, String providerStatus, AdStatus status) {
        forward(listener -> listener.onUpdateMediatedProviderStatus(providerType, providerStatus, status));
    }

    /**
     * Reports a failure as if the provider had reported it.
     */
    public void simulateAdFailure(String errorCode) {
        onAdFailure(errorCode);
    }

    /**
     * Reports which mediated provider the status is about.
     */
    public void setMediatedProviderStatus(Class providerType, String providerStatus, AdStatus status) {
        onUpdateMediatedProviderStatus(providerType, providerStatus, status);
    }
}
