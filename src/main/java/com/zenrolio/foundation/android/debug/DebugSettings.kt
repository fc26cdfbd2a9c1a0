package com.zenrolio.foundation.android.debug

import preferences.PreferenceStore

/**
 * Switches that only take effect in debug mode.
 */
object DebugSettings {
    const val KEY_IN_HOUSE_AD_TEST = "DEBUG_IN_HOUSE_AD_TEST"
    const val KEY_EVENT_TOAST = "DEBUG_EVENT_TOAST"

    @JvmStatic
    fun isEnabled() = DebugMode.isEnabled

    @JvmStatic
    fun isInHouseAdTestEnabled() = isEnabled() && PreferenceStore().getBoolean(KEY_IN_HOUSE_AD_TEST, false)

    /**
     * Shows each logged event as a toast.
     */
    @JvmStatic
    fun isEventToastEnabled() = isEnabled() && PreferenceStore().getBoolean(KEY_EVENT_TOAST, false)
}
