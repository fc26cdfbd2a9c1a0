// Stand-in for Google's User Messaging Platform SDK (not served): the parameters of a consent
// information request.
package com.google.android.ump;

public final class ConsentRequestParameters {

    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
        this.debugSettings = debugSettings;
    }

    int getDebugGeography() {
        return debugSettings == null ? 0 : debugSettings.getDebugGeography();
    }

    public static final class Builder {
        private ConsentDebugSettings debugSettings;

        /**
         * The stand-in decides by geography alone, so the tag doesn't change its answer.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}
