package localization

import java.util.Locale

/**
 * The locale the user runs the app in.
 */
class LocaleProvider private constructor() {

    fun getLocale(): Locale = Locale.getDefault()

    companion object {
        private val instance = LocaleProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
