package execution;

import actions.Action;

/**
 * Runs actions on the UI thread for an owner, such as a screen, that outlives none of them.
 */
public interface ExecutionContext {

    void scheduleOnUiThread(Action action);

    void scheduleOnUiThread(Action action, int milliseconds);

    void cancelAction(Action action);
}
