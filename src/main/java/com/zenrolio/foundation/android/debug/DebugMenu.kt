package com.zenrolio.foundation.android.debug

/**
 * The switches that the debug menu offers, by category. Each switch turns the Boolean preference
 * under its key on or off.
 */
object DebugMenu {
    const val ADS_CATEGORY = "Ads"

    private val switches = linkedMapOf<String, MutableList<Pair<String, String>>>()

    @JvmStatic
    fun addSwitch(category: String, title: String, key: String) {
        switches.getOrPut(category) { mutableListOf() }.add(title to key)
    }
}
