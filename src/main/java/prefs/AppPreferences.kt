package prefs

import android.content.SharedPreferences

/**
 * Typed access to shared preferences. The preferences are looked up on each call, so an instance
 * always works on the current store.
 */
open class AppPreferences(private val source: () -> SharedPreferences) {

    val sharedPreferences: SharedPreferences
        get() = source()

    /**
     * The key under which a value is stored.
     */
    protected open fun storedKey(key: String) = key

    fun getInt(key: String, defaultValue: Int) = sharedPreferences.getInt(storedKey(key), defaultValue)

    fun putInt(key: String, value: Int) = edit { putInt(storedKey(key), value) }

    fun getLong(key: String, defaultValue: Long) = sharedPreferences.getLong(storedKey(key), defaultValue)

    fun putLong(key: String, value: Long) = edit { putLong(storedKey(key), value) }

    fun getBoolean(key: String, defaultValue: Boolean) = sharedPreferences.getBoolean(storedKey(key), defaultValue)

    fun putBoolean(key: String, value: Boolean) = edit { putBoolean(storedKey(key), value) }

    fun getString(key: String, defaultValue: String?): String? = sharedPreferences.getString(storedKey(key), defaultValue)

    fun putString(key: String, value: String?) = edit { putString(storedKey(key), value) }

    fun remove(key: String) = edit { remove(storedKey(key)) }

    operator fun contains(key: String) = sharedPreferences.contains(storedKey(key))

    private fun edit(change: SharedPreferences.Editor.() -> Unit) {
        sharedPreferences.edit().apply(change).apply()
    }
}
