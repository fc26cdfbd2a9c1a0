/*
 * Detects runs that ended without a normal close by storing a session-active flag and the app
 * version in preferences. Lifecycle callbacks keep a list of started activities. When the first
 * activity of a session starts, CrashDetected is logged if the flag is still set for the same
 * version, and then the flag and version are stored again. When the last activity stops, the flag
 * is cleared. startTracking has to run before activities start so that the first start is seen,
 * and endSession clears the flag directly.
 */
package logging.events

import analytics.NamedEvent
import services.ServiceLocator
import android.app.Activity
import com.zenrolio.foundation.android.ApplicationDelegateBase
import lifecycle.SimpleActivityLifecycleCallbacks
import preferences.PreferenceStore

object SessionTracker {

    private const val SessionActiveKey = "session_active"
    private const val VersionCodeKey = "version_code"
    private var registered = false

    @JvmStatic
    val preferences = PreferenceStore()

    @JvmStatic
    fun startTracking() {
        // Repeat calls return early so only one set of callbacks is registered.
        if (registered) {
            return
        }
        registered = true

        // Read once here; every later session start compares this value with the stored one, so a
        // crash on a different version is not reported.
        val versionCode = ApplicationDelegateBase.getInstance().getAppVersion()
        ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks {
            private val activities = mutableListOf<Activity>()

            override fun onActivityStarted(activity: Activity) {
                if (activities.isEmpty()) {
                    // a session still marked active for the same version means the previous run did not end normally
                    val sessionInProgress =
                        preferences.getBoolean(SessionActiveKey, false)
                    if (sessionInProgress &&
                        versionCode == preferences.getString(VersionCodeKey)) {
                        ServiceLocator.getInstance().logger.logEvent(NamedEvent("CrashDetected"))
                    }
                    preferences.setBoolean(SessionActiveKey, true)
                    preferences.setString(VersionCodeKey, versionCode)
                }
                // A list rather than a set, so an activity started twice stays counted until it is
                // stopped twice.
                activities.add(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                activities.remove(activity)
                if (activities.isEmpty()) {
                    preferences.setBooleanNow(SessionActiveKey, false)
                }
            }
        })
    }

    @JvmStatic
    fun endSession() {
        preferences.setBoolean(SessionActiveKey, false)
    }
}
