package appinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * Facts about the installed app, read from the package manager.
 */
object AppInfo {

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    @JvmStatic
    fun getVersionCode(context: Context): Int = PackageInfoCompat.getLongVersionCode(packageInfo(context)).toInt()

    @JvmStatic
    fun getVersionName(context: Context): String = packageInfo(context).versionName.orEmpty()

    /**
     * The store that installed the app; empty when it was installed otherwise, or when the system
     * keeps no install source for it.
     */
    @JvmStatic
    fun getInstallingPackageName(context: Context): String {
        val packageManager = context.packageManager
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(context.packageName)
        }
        return installer.orEmpty()
    }

    private fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)
}
