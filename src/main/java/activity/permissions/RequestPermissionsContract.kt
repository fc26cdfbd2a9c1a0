/*
 * Requests runtime permissions through the activity result API: the input array goes into an
 * intent that carries a request action, and the reply is read back as a map from each permission
 * name to whether it was granted. Before any intent is launched, the synchronous check returns an
 * all-true map when every permission is already held, so no request is shown then. Otherwise it
 * returns null, and the launcher falls back to createIntent. Both createIntent and buildIntent end
 * in the companion's createRequestIntent.
 */
package activity.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] to request permissions.
 *
 * An application can use [buildIntent] to create an intent
 * to request system permissions from its activity.
 */
class RequestPermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return buildIntent(context, input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        return checkPermissions(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)

        return if (grantResults == null || permissions == null) {
            emptyMap()
        } else {
            // zip pairs names with results by position and stops at the shorter array, so
            // unmatched trailing entries are dropped, and a duplicated name keeps its last result.
            // Example: [A, B] with [0, -1] gives {A=true, B=false}.
            permissions.toList().zip(grantResults.map { it == PERMISSION_GRANTED }).toMap()
        }
    }

    /**
     * Builds an intent to request system permissions from an activity.
     *
     * @param context The context
     * @param input An array of requested permissions
     * @return Intent
     */
    fun buildIntent(context: Context, input: Array<String>): Intent {
        return createRequestIntent(input)
    }

    private fun checkPermissions(context: Context, input: Array<String>): SynchronousResult<Map<String, Boolean>>? {
        // An empty request succeeds at once with an empty map, so no intent is built.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        for (permission in input) {
            // One missing permission returns null, which sends the whole array through the request
            // intent, including permissions already granted.
            val isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            if (!isGranted) {
                return null
            }
        }

        val output = input.associateWithTo(mutableMapOf()) { true }
        return SynchronousResult(output)
    }

    companion object {

        private const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

        private const val EXTRA_PERMISSIONS =
            "androidx.activity.result.contract.extra.PERMISSIONS"

        private const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        private const val PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED

        fun createRequestIntent(input: Array<String>): Intent {
            return Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, input)
        }
    }
}
