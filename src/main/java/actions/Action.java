package actions;

/**
 * A piece of work handed to an execution context.
 */
public interface Action {

    void execute();
}
