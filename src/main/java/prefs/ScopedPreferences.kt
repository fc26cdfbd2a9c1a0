package prefs

/**
 * The preferences of base under a name of their own: each key is stored as "name.key", so values of
 * one scope never meet those of another.
 */
class ScopedPreferences(base: AppPreferences, private val name: String) :
    AppPreferences({ base.sharedPreferences }) {

    override fun storedKey(key: String) = "$name.$key"
}
