// Stand-in for Google's User Messaging Platform SDK (not served): an error of a consent request or form.
package com.google.android.ump;

public final class FormError {

    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
