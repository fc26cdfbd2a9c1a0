package analytics.firebase

import analytics.Event
import analytics.Logger
import android.os.Bundle
import com.google.firebase.Firebase

/**
 * Sends the app's events to Firebase Analytics. Whole numbers go as Long and fractions as Double,
 * the numeric types Firebase keeps; other values go as text.
 */
internal class FirebaseAnalyticsLogger : Logger {

    override fun logEvent(event: Event) {
        val params = Bundle()
        event.params.forEach { param ->
            when (val value = param.value) {
                is Int -> params.putLong(param.key, value.toLong())
                is Long -> params.putLong(param.key, value)
                is Double -> params.putDouble(param.key, value)
                else -> params.putString(param.key, value?.toString())
            }
        }
        Firebase.getAnalytics().logEvent(event.name, params)
    }

    override fun setKeyValue(key: String, value: String) {
        Firebase.getAnalytics().setUserProperty(key, value)
    }
}
