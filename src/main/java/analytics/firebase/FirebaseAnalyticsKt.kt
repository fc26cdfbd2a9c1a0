/*
 * Gives lazy, single-instance access to FirebaseAnalytics through an extension on Firebase,
 * creating it once from the default app's application context.
 */
package analytics.firebase

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.app

internal fun Firebase.getAnalytics(): FirebaseAnalytics {
    // Double-checked locking: once the volatile field is set, the lock is skipped, and the second
    // check inside the lock stops two racing threads from both creating it.
    if (analytics == null) {
        synchronized(lock) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
            }
        }
    }
    return analytics!!
}

@Volatile
private var analytics: FirebaseAnalytics? = null

private val lock = Object()
