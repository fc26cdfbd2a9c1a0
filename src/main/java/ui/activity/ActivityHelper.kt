/*
 * Defers an optional action until AdProviderHelper reports that the activity is ready; a null
 * action waits and then does nothing.
 */
package ui.activity

import android.app.Activity
import com.zenrolio.foundation.android.advertising.provider.AdProviderHelper

object ActivityHelper {

    fun runWhenReady(activity: Activity, action: (() -> Unit)? = null) {
        AdProviderHelper.runWhenReady(activity) { invokeAction(action) }
    }

    private fun invokeAction(action: (() -> Unit)?) {
        action?.invoke()
    }
}
