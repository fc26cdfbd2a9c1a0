/*
 * Checks the permission request contract under Robolectric. getSynchronousResult answers at once
 * only when the app already holds every requested permission. parseResult turns the returned
 * intent's permission names and grant codes into a map from name to granted. The first test grants
 * permissions one at a time on the application's shadow, so the same context gets a different
 * answer between calls. The second test builds the result intent by hand with the extras the
 * contract reads.
 */
package activity.permissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestPermissionsContractTest {
    private val contract = RequestPermissionsContract()
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    @Test
    fun `the result is immediate only when every permission is granted`() {
        val context = ApplicationDelegateBase.getInstance()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // CAMERA is granted but RECORD_AUDIO is not, so there is no immediate answer and the
        // request would have to be launched.
        assertNull(contract.getSynchronousResult(context, permissions))

        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertEquals(
            mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to true),
            contract.getSynchronousResult(context, permissions)?.value
        )
        // An empty request has nothing left to grant, so it answers at once with an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(context, emptyArray())?.value)
    }

    @Test
    fun `the result intent maps each permission to its grant, and a cancel gives nothing`() {
        val request = contract.createIntent(ApplicationDelegateBase.getInstance(), permissions)
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.action)

        val result = Intent()
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
            .putExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
            )
        assertEquals(
            mapOf(Manifest.permission.CAMERA to true, Manifest.permission.RECORD_AUDIO to false),
            contract.parseResult(Activity.RESULT_OK, result)
        )
        // A cancel or a missing intent gives an empty map, not null, so callers need no null
        // check.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, result))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, null))
    }
}
