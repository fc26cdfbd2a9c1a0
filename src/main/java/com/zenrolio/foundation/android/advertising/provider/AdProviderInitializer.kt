package com.zenrolio.foundation.android.advertising.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Hooks one ad provider into AdProviderUtils when the application starts.
 */
abstract class AdProviderInitializer {

    abstract fun configure(context: Context)

    /**
     * The meta-data of the application's manifest entry; empty when it has none.
     */
    fun getManifestMetadata(context: Context): Bundle =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            ?: Bundle()
}
