/*
 * Assembles the header of a feedback message, then a separator line and the user's text. The
 * header holds app package and version, OS release, device maker and model, installer, creation
 * time, locale, the diagnostics report, theme, quiz marker, title and attachments, each in square
 * brackets. Every field except the diagnostics report is captured at construction, so the
 * timestamp marks when the object was made, not when buildMessage runs.
 */
package feedback

import appinfo.AppInfo
import localization.LocaleProvider
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackMessage(
    context: Context,
    private val messageResId: Int = -1,
    private val messageBody: String = "",
    private val attachments: List<String>? = null,
    private val quizIndex: Int = -1,
    private val themeName: String = ""
) {
    /**
     * A messageResId of -1 means no title. Otherwise the string is resolved through an English
     * copy of the configuration, so the title reads the same whatever the device language. Copying
     * leaves the context's own configuration unchanged.
     */
    private val messageTitle: String =
        if (messageResId == -1) {
            ""
        } else {
            val englishConfiguration = Configuration(context.resources.configuration).apply {
                setLocale(Locale.ENGLISH)
            }
            context.createConfigurationContext(englishConfiguration)
                .getString(messageResId)
                .deAccent()
                .sanitizeMessage()
        }

    private val packageName: String = AppInfo.getPackageName(context)
    private val versionCode: Int = AppInfo.getVersionCode(context)
    private val versionName: String = AppInfo.getVersionName(context)
    private val locale: Locale = LocaleProvider.getInstance().getLocale()
    private val androidVersion = Build.VERSION.RELEASE
    private val deviceModel = Build.MODEL
    private val manufacturer = Build.MANUFACTURER
    private val installerPackage: String = AppInfo.getInstallingPackageName(context)
    /**
     * A fixed US locale keeps the digits and format the same on every device; the month has no
     * leading zero.
     */
    private val timestamp = SimpleDateFormat("dd.M.yyyy, HH:mm:ss", Locale.US)
        .format(Date())

    fun buildMessage(): String {
        // Each attachment is trimmed and bracketed, so " a " and "b" give [a][b].
        val attachmentsString = if (attachments.isNullOrEmpty())
            ""
        else
            attachments.joinToString("][", "[", "]") {
                it.trim()
            }
        val installerMark = if (installerPackage.isNotEmpty())
            "[$installerPackage]" else ""

        val labelString = DiagnosticsReport.buildReport()
        // The braces are literal text, so theme Dark gives [T:{Dark}].
        val themeString = if (themeName.isNotEmpty()) "[T:{$themeName}]" else ""
        // Gives [RF] when a quiz option index was passed, and [F] when quizIndex is left at -1.
        val quizPerformedMark = if (quizIndex != -1) "[RF]" else "[F]"

        val title = if (messageTitle.isNotEmpty())
            "[$messageTitle]" else ""
        return "PLEASE DON’T REMOVE - [$packageName, $versionCode]" +
                "[Android $androidVersion]" +
                "[$manufacturer $deviceModel]" +
                installerMark +
                "[$timestamp]" +
                "[$locale]" +
                labelString +
                themeString +
                quizPerformedMark +
                title +
                attachmentsString +
                " \n ------------------------------ \n" +
                "\n $messageBody"
    }

    /**
     * For example, version 2.1 of package a.b gives 2.1-a.b.
     */
    fun getVersionTag() = "$versionName-$packageName"

}
