package email

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenrolio.foundation.android.ActivityLaunchTracker
import java.io.Serializable

/**
 * Where feedback mail goes and the subject it starts with.
 */
data class EmailParams(val address: String, val subject: String) : Serializable

/**
 * Opens the user's mail app with a message to params.address: the version tag goes in the subject,
 * the message is the body.
 */
fun sendEmail(context: Context, params: EmailParams, versionTag: String, message: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(params.address))
        .putExtra(Intent.EXTRA_SUBJECT, "${params.subject} ($versionTag)")
        .putExtra(Intent.EXTRA_TEXT, message)
    ActivityLaunchTracker.getInstance().registerLaunch(intent)
    context.startActivity(intent)
}
