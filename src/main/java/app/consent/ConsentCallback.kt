package app.consent

/**
 * Hears how the privacy options form ended.
 */
interface ConsentCallback {
    /**
     * The form closed; personalized tells whether the user now consents to personalized ads.
     */
    fun onSuccess(personalized: Boolean)

    fun onFailure()
}
