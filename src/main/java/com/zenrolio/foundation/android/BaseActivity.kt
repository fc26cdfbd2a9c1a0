package com.zenrolio.foundation.android

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the project's activities: each activity start they make is first checked by
 * UnwantedStartActivityDetector, and a blocked start is dropped.
 */
open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (UnwantedStartActivityDetector.getInstance().isAllowed(intent)) {
            @Suppress("DEPRECATION")
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    override fun startActivities(intents: Array<out Intent>, options: Bundle?) {
        if (UnwantedStartActivityDetector.getInstance().areAllAllowed(intents)) {
            super.startActivities(intents, options)
        }
    }
}
