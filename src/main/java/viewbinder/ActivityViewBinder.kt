package viewbinder

import android.app.Activity
import android.view.View

/**
 * Binds an activity's views with a view binding class, from the root view that rootView finds.
 */
class ActivityViewBinder<T>(
    private val bindingClass: Class<T>,
    private val rootView: (Activity) -> View
) {
    fun bind(activity: Activity): T = bindingClass.cast(
        bindingClass.getMethod("bind", View::class.java).invoke(null, rootView(activity))
    )!!
}
