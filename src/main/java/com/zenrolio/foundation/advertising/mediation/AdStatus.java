/*
 * Fixed status of a mediated ad request, one of three types. received() is shorthand for RECEIVED.
 */
package com.zenrolio.foundation.advertising.mediation;

/**
 * Where a mediated ad request stands.
 */
public class AdStatus {

    public enum Type {
        REQUESTING,
        RECEIVED,
        FAILED
    }

    private final Type type;

    public AdStatus(Type type) {
        this.type = type;
    }

    public static AdStatus received() {
        return new AdStatus(Type.RECEIVED);
    }

    public Type getType() {
        return type;
    }
}
