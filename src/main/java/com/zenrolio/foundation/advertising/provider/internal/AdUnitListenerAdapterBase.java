package com.zenrolio.foundation.advertising.provider.internal;

/**
 * Holds the listener that an ad unit's events are forwarded to.
 */
public abstract class AdUnitListenerAdapterBase<T> {

    private T listener;

    public void addListener(T listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * The listener, or null while none is set.
     */
    protected T getListener() {
        return listener;
    }
}
