/*
 * Runs the Google UMP consent flow for one activity. start asks for a consent info update, loads a
 * form when consent is required or due for a repeat, shows it, and reports ConsentResults to the
 * listener. A 3-second timer posted on the shared handler races the first request, and the losing
 * side is cancelled by removeCallbacksAndMessages or silenced by timedOut. A failed request arms a
 * network callback that retries up to three times without reporting to the listener. Lifecycle
 * hooks show a late form on the next resume and clean up on destroy, while the companion holds
 * process-wide state.
 */
package app.consent

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceManager
import com.zenrolio.androidx.lifecycle.doOnDestroy
import com.zenrolio.androidx.lifecycle.doOnResume
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.StartFilter
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdvertisingProviders
import com.zenrolio.foundation.android.debug.DebugMode
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.events.logEvent
import preferences.PreferenceStore
import threading.LooperHolder
import kotlin.time.TimeSource

open class ConsentManager(
    private val activity: Activity,
    lifecycle: Lifecycle,
    private val flowListener: ConsentFlowListener
) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(ApplicationDelegateBase.getInstance())
    /**
     * Set once a form has loaded and cleared when it is dismissed; a non-null value on resume
     * means a form is still waiting to be shown.
     */
    private var consentForm: ConsentForm? = null
    /**
     * Reset on every update request, and the form-load event measures from this mark, so its time
     * includes the status request.
     */
    private var startTime: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Once true, later outcomes of the current request stop calling the listener. Retries set it
     * up front, so they never report.
     */
    private var timedOut: Boolean = false
    /**
     * Tracks whether networkCallback is registered, so it is unregistered at most once and stray
     * network events are ignored.
     */
    private var receiverRegistered: Boolean = false
    /**
     * Counts network-available events over the manager's life and is never reset.
     */
    private var retryCount: Int = 0
    private var privacyOptionsRequired: Boolean = false
    private val handler: Handler = Handler(LooperHolder.looper)
    private val repeatPolicy: ConsentRepeatPolicy = ConsentRepeatPolicy()
    /**
     * Makes a second call to start report ALREADY_REQUESTED instead of sending another request.
     */
    private var requested: Boolean = false

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                handler.post {
                    // Unregistering first means each registration produces at most one retry: a
                    // second network event queued before then finds it unregistered and does nothing.
                    if (!receiverRegistered) return@post
                    unregisterNetworkCallback()
                    retryCount++
                    if (retryCount <= 3) {
                        // Past three, no request runs, so nothing re-registers the callback and
                        // retries stop for good.
                        requestConsentUpdate(false)
                    }
                }
            }
        }

    init {
        lifecycle.doOnResume {
            // A form loaded after the timeout, or during a retry, is stored but not shown; this
            // shows it when the user comes back, unless consent was already given.
            if (!consentGiven && consentForm != null) {
                if (!isPrivacyOptionsRequired()) {
                    showConsentFormPlacement("after")
                }
                // The flag is cleared whether or not it was set, so it suppresses just one resume.
                setPrivacyOptionsRequired(false)
            }
        }
        lifecycle.doOnDestroy {
            // Drops the pending timeout and any queued retry, so neither runs against the
            // destroyed activity.
            handler.removeCallbacksAndMessages(null)
            unregisterNetworkCallback()
        }
    }

    constructor(activity: ComponentActivity, listener: ConsentFlowListener) : this(
        activity, activity.lifecycle, listener
    )

    fun start() {
        if (requested) {
            flowListener.onResult(ConsentResult.ALREADY_REQUESTED)
            return
        }
        requested = true
        requestConsentUpdate(true)
    }

    /**
     * withTimeout is true only for the first request made by start; network retries pass false.
     */
    private fun requestConsentUpdate(withTimeout: Boolean) {
        startTime = TimeSource.Monotonic.markNow()
        if (!withTimeout) {
            // Marking a retry as timed out stops the listener from getting a second result for a
            // flow that already reported one, yet a form can still load and be shown on resume.
            timedOut = true
        } else {
            // Unless an outcome cancels this first, the listener gets TIMEOUT after 3000 ms and
            // later outcomes only update state.
            handler.postDelayed({
                timedOut = true
                flowListener.onResult(ConsentResult.TIMEOUT)
            }, 3000L)
        }
        logEvent(
            ConsentEvents.consentRequestEvent(
                repeatPolicy.getRepeatCount()
            )
        )
        val requestStart = TimeSource.Monotonic.markNow()
        requestConsentInfoUpdate(consentInformation, activity, createRequestParameters(), {
            logEvent(
                ConsentEvents.statusUpdateEvent(
                    requestStart.elapsedNow(),
                    repeatPolicy.getRepeatCount()
                )
            )
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                if (!timedOut) {
                    // Consent that is already obtained leads to a repeat form only when
                    // personalized consent is lacking, the subclass allows repeats and the policy
                    // says a repeat is due. Otherwise the timer is cancelled and ALREADY_OBTAINED
                    // is reported.
                    if (hasPersonalizedConsent() || !isFormRepeatable() || !repeatPolicy.shouldShowAgain()) {
                        handler.removeCallbacksAndMessages(null)
                        flowListener.onResult(ConsentResult.ALREADY_OBTAINED)
                    } else {
                        loadAndShowConsentForm()
                    }
                }
            } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                // Required consent loads the form even after a timeout, so it can still be shown
                // on the next resume.
                loadAndShowConsentForm()
            } else {
                if (!timedOut) {
                    handler.removeCallbacksAndMessages(null)
                    flowListener.onResult(ConsentResult.NOT_REQUIRED)
                }
                // Providers are told of the update even when the listener no longer is.
                AdvertisingProviders.onConsentUpdated()
            }
        }, { _ ->
            logEvent(ConsentEvents.statusErrorEvent(repeatPolicy.getRepeatCount()))
            if (!timedOut) {
                handler.removeCallbacksAndMessages(null)
                flowListener.onResult(ConsentResult.FAILED_TO_LOAD)
            }
            // Each failure, including the failure of a retry, arms another network retry until the
            // cap is reached.
            tryRegisterNetworkCallback()
        })
    }

    private fun loadAndShowConsentForm() {
        logEvent(ConsentEvents.requestEvent(repeatPolicy.getRepeatCount()))
        loadConsentForm(activity, { form ->
            logEvent(
                ConsentEvents.loadEvent(
                    startTime!!.elapsedNow(),
                    repeatPolicy.getRepeatCount()
                )
            )
            // Stored before the timeout check, so a late form is still there for the resume
            // handler.
            consentForm = form
            if (!timedOut) {
                handler.removeCallbacksAndMessages(null)
                showConsentFormPlacement("before")
            }
        }, { _ ->
            logEvent(ConsentEvents.errorEvent(repeatPolicy.getRepeatCount()))
            if (!timedOut) {
                handler.removeCallbacksAndMessages(null)
                flowListener.onResult(ConsentResult.FAILED_TO_LOAD)
            }
            tryRegisterNetworkCallback()
        })
    }

    private fun loadConsentForm(
        activity: Activity,
        onSuccess: (ConsentForm) -> Unit,
        onFailure: (FormError) -> Unit
    ) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form -> onSuccess(form) },
            { error -> onFailure(error) }
        )
    }

    /**
     * The default NetworkRequest means that any network becoming available fires the callback.
     */
    private fun tryRegisterNetworkCallback() {
        // A destroyed activity is not retried for, as nothing would unregister the callback.
        if (activity.isDestroyed) return
        val connectivityManager = ContextCompat.getSystemService(activity, ConnectivityManager::class.java)
            ?: throw IllegalStateException(
                "The service " + ConnectivityManager::class.java.simpleName + " could not be retrieved."
            )
        try {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
            // Set only after registration succeeds. A swallowed exception leaves it false, so no
            // retry is armed and unregistering does nothing.
            receiverRegistered = true
        } catch (e: Exception) {
        }
    }

    private fun requestConsentInfoUpdate(
        information: ConsentInformation,
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: () -> Unit,
        onFailure: (FormError) -> Unit
    ) {
        information.requestConsentInfoUpdate(
            activity,
            parameters,
            { onSuccess() },
            { error -> onFailure(error) }
        )
    }

    private fun unregisterNetworkCallback() {
        if (!receiverRegistered) {
            return
        }
        // Cleared before the system call, so calls from both destroy and the callback unregister
        // only once.
        receiverRegistered = false
        val connectivityManager = ContextCompat.getSystemService(activity, ConnectivityManager::class.java)
            ?: throw IllegalStateException(
                "The service " + ConnectivityManager::class.java.simpleName + " could not be retrieved."
            )
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
        }
    }

    /**
     * placement is only logged: "before" marks a show straight after loading, and "after" marks a
     * show on resume.
     */
    private fun showConsentFormPlacement(placement: String) {
        val currentForm = consentForm
        if (currentForm == null) {
            flowListener.onResult(ConsentResult.FAILED_TO_SHOW)
            return
        }
        logEvent(
            ConsentEvents.showEvent(
                placement,
                repeatPolicy.getRepeatCount()
            )
        )
        // When consent was given and every purpose is granted, the form is skipped and
        // CONSENT_GRANTED is reported directly.
        if (consentGiven && hasPersonalizedConsent()) {
            flowListener.onResult(ConsentResult.CONSENT_GRANTED)
            return
        }
        // The dismiss callback goes through the companion, which clears this manager's form and
        // updates the shared consentGiven.
        currentForm.show(activity) { error -> onFormDismissed(this@ConsentManager, error) }
    }

    fun setPrivacyOptionsRequired(value: Boolean) {
        privacyOptionsRequired = value
    }

    /**
     * Subclasses return true to allow already-obtained consent to be asked for again and to have
     * each show recorded by the repeat policy.
     */
    open fun isFormRepeatable(): Boolean {
        return false
    }

    fun showPrivacyOptionsForm(callback: ConsentCallback?) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            handlePrivacyFormError(callback, error)
        }
    }

    fun isPrivacyOptionsRequired(): Boolean {
        return privacyOptionsRequired
    }

    /**
     * EEA debug geography is added only when debug mode is on and the DEBUG_CONSENT_FOR_EEA
     * preference is set; otherwise only the under-age tag, set to false, is sent.
     */
    private fun createRequestParameters(): ConsentRequestParameters {
        val shouldForceEeaAsConsentGeography =
            DebugMode.isEnabled && PreferenceStore().getBoolean("DEBUG_CONSENT_FOR_EEA", false)
        val builder: ConsentRequestParameters.Builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
        if (shouldForceEeaAsConsentGeography) {
            builder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .addTestDeviceHashedId(DebugMode.getTestDeviceHashedId())
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build()
            )
        }
        return builder.build()
    }

    companion object {
        /**
         * Prefixes for the intent filter below; each entry includes its scheme, so http and https
         * entries do not match each other.
         */
        private val trustedUrls: List<String> = listOf(
                "https://policies.google.com",
                "https://www.facebook.com",
                "https://advertising.amazon.com",
                "https://amazon.co.uk",
                "https://www.amazon.co.uk",
                "https://www.applovin.com",
                "https://developers.is.com/ironsource-mobile",
                "https://unity.com",
                "https://www.inmobi.com",
                "https://www.digitalturbine.com",
                "https://www.smaato.com",
                "https://vungle.com",
                "https://www.pangleglobal.com",
                "https://www.magnite.com",
                "https://www.mobfox.com",
                "https://www.mintegral.com",
                "https://triplelift.com",
                "https://pubnative.net",
                "https://pubmatic.com",
                "https://www.openx.com",
                "https://www.criteo.com",
                "https://business.safety.google",
                "https://www.verizon.com",
                "https://www.mopub.com",
                "https://gdpr.eu",
                "https://unity3d.com",
                "https://liftoff.io",
                "https://partner.oceanengine.com",
                "https://developers.ironsrc.com",
                "https://www.appmaker.example",
                "http://privacy.app-one.example",
                "http://privacy.app-two.example",
                "https://publisher.example",
                "https://app.box.com",
                "https://www.publisher.example",
        )
        /**
         * Shared by every manager in the process and set only when a form is dismissed without
         * error. It stops shows on resume and lets showConsentFormPlacement skip the form.
         */
        private var consentGiven: Boolean = false

        /**
         * Runs once, when the ConsentManager class is initialized, so the filter is added once
         * however many managers are created.
         */
        init {
            // Lets VIEW intents through only when their data matches a trusted URL
            UnwantedStartActivityDetector.getInstance().addFilter(object : StartFilter {
                override fun shouldAllow(intent: Intent): Boolean {
                    // Non-VIEW intents are refused. So are VIEW intents that have no data or whose
                    // data matches no entry. An entry matches only up to a path, query or fragment,
                    // so a foreign host that merely begins with a trusted one is refused.
                    if (intent.action == Intent.ACTION_VIEW) {
                        if (intent.data != null) {
                            val url = intent.data.toString()
                            for (trustedUrl in trustedUrls) {
                                if (url.startsWith(trustedUrl) && (url.length == trustedUrl.length || url[trustedUrl.length] in "/?#")) {
                                    return true
                                }
                            }
                            return false
                        } else {
                            return false
                        }
                    }
                    return false
                }
            })
        }

        /**
         * Clearing the form first keeps the resume handler from showing it again.
         */
        private fun onFormDismissed(manager: ConsentManager, error: FormError?) {
            manager.consentForm = null
            if (error != null) {
                logEvent(ConsentEvents.errorShowEvent(manager.repeatPolicy.getRepeatCount()))
                manager.flowListener.onResult(ConsentResult.FAILED_TO_SHOW)
            } else {
                // Only repeatable forms bump the repeat count and record the launch and the time
                // of the show.
                if (manager.isFormRepeatable()) {
                    manager.repeatPolicy.recordShown()
                }
                consentGiven = true
                val granted = hasPersonalizedConsent()
                // After recordShown the stored count is one higher, so subtracting one reports the
                // count the form was shown under: stored 1 becomes 2, and the event carries 1.
                logEvent(
                    ConsentEvents.agreedEvent(granted, manager.repeatPolicy.getRepeatCount() - 1)
                )
                manager.flowListener.onResult(
                    if (granted) ConsentResult.CONSENT_GRANTED
                    else ConsentResult.CONSENT_DENIED
                )
                // Providers are notified only after a dismissal without error.
                AdvertisingProviders.onConsentUpdated()
            }
        }

        /**
         * Reads the IAB TCF purpose consents string, which holds one '0' or '1' per purpose.
         * "1111" gives true, while "1101" gives false because one purpose was refused, and null
         * gives false.
         */
        fun hasPersonalizedConsent(): Boolean {
            val readString = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance()).getString(
                "IABTCF_PurposeConsents", "empty"
            )
            return readString != null && !readString.contains('0')
        }

        /**
         * A null FormError means the privacy options form closed normally.
         */
        private fun handlePrivacyFormError(callback: ConsentCallback?, e: FormError?) {
            if (e != null) {
                logEvent(ConsentEvents.privacyErrorShowEvent(e.message))
                callback?.onFailure()
            } else {
                callback?.onSuccess(hasPersonalizedConsent())
                AdvertisingProviders.onConsentUpdated()
            }
        }
    }
}
