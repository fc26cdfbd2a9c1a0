package com.zenrolio.foundation.android.debug

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.provider.Settings
import com.zenrolio.foundation.android.ApplicationDelegateBase
import java.security.MessageDigest
import java.util.Locale

object DebugMode {

    /**
     * Debug mode is on in debuggable builds of the app.
     */
    @JvmStatic
    val isEnabled: Boolean
        get() = ApplicationDelegateBase.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * This device's id as ad and consent SDKs name test devices: the MD5 of its Android id, in
     * upper-case hex.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getTestDeviceHashedId(): String {
        val androidId = Settings.Secure.getString(
            ApplicationDelegateBase.getInstance().contentResolver,
            Settings.Secure.ANDROID_ID
        ).orEmpty()
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
            .joinToString("") { "%02x".format(it) }
            .uppercase(Locale.ROOT)
    }
}
