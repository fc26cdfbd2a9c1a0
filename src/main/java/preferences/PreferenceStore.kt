package preferences

import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import prefs.AppPreferences
import settings.Settings

/**
 * The app's default shared preferences as Settings.
 */
class PreferenceStore : AppPreferences({
    PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())
}), Settings {

    fun getString(key: String): String? = getString(key, null)

    fun setString(key: String, value: String) = putString(key, value)

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    /**
     * Writes at once, for values that must be stored before the process may end.
     */
    fun setBooleanNow(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).commit()
    }
}
