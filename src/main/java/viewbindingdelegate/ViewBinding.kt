package viewbindingdelegate

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An activity's view binding, made by bind on first use, once the views exist.
 */
fun <T : Any> viewBinding(bind: (Activity) -> T): ReadOnlyProperty<Activity, T> =
    object : ReadOnlyProperty<Activity, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Activity, property: KProperty<*>): T =
            binding ?: bind(thisRef).also { binding = it }
    }
