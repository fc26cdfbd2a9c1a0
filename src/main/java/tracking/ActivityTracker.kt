package tracking

import android.app.Activity
import logging.LoggerFactory

object ActivityTracker {
    private val log = LoggerFactory.getLogger("ActivityTracker")

    /**
     * Notes that activity has set itself up and handles the user's input from now on.
     */
    fun onStartedProcessing(activity: Activity) {
        log.info("Started processing: ${activity.javaClass.simpleName}")
    }
}
