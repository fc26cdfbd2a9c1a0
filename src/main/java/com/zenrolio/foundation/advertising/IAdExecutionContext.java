package com.zenrolio.foundation.advertising;

import actions.Action;

/**
 * The execution context that ad units schedule their UI work on.
 */
public interface IAdExecutionContext {

    void scheduleOnUiThread(Action action);

    void scheduleOnUiThread(Action action, int milliSeconds);

    void cancelAction(Action action);
}
