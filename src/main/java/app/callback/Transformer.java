/*
 * Declares a callback that computes a result object from a value-supplying source.
 */
package app.callback;

public interface Transformer {

    interface Source {

        Object get();
    }

    Object apply(Source source);

}
