/*
 * Adapts an ExecutionContext to the ad execution context interface while holding the owner only
 * weakly, so ads do not keep it alive. Every call looks the owner up again; once it has been
 * collected, the call goes to a do-nothing context and is dropped after a warning.
 */
package com.zenrolio.foundation.android.advertising.provider;

import logging.ComponentLogger;
import logging.LoggerFactory;

import execution.ExecutionContext;

import actions.Action;

import com.zenrolio.foundation.advertising.IAdExecutionContext;

import java.lang.ref.WeakReference;

public class AdExecutionContext implements IAdExecutionContext {

    private static final ComponentLogger log = LoggerFactory.getLogger("AdExecutionContext");

    private final WeakReference<ExecutionContext> targetRef;

    public AdExecutionContext(ExecutionContext owner) {
        this.targetRef = new WeakReference<>(owner);
    }

    /**
     * A fresh no-op context is built and a warning logged on each call after collection, so cancel
     * and schedule requests vanish silently for the caller.
     */
    private ExecutionContext getTarget() {
        ExecutionContext target = this.targetRef.get();
        if (target == null) {
            log.warn("Got request for execution context for expired object!  Will ignore action.");
            return new ExecutionContext() {
                @Override
                public void scheduleOnUiThread(Action action, int milliseconds) {

                }

                @Override
                public void scheduleOnUiThread(Action action) {

                }

                @Override
                public void cancelAction(Action action) {

                }
            };
        }
        return target;
    }

    @Override
    public void cancelAction(Action action) {
        getTarget().cancelAction(action);
    }

    @Override
    public void scheduleOnUiThread(Action action) {
        getTarget().scheduleOnUiThread(action);
    }

    @Override
    public void scheduleOnUiThread(Action action, int milliSeconds) {
        getTarget().scheduleOnUiThread(action, milliSeconds);
    }
}
