package bindingfactory

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds a view holder's item view with a view binding class.
 */
class ViewHolderBindingFactory<T>(private val bindingClass: Class<T>) {

    fun bind(viewHolder: RecyclerView.ViewHolder): T = bindingClass.cast(
        bindingClass.getMethod("bind", View::class.java).invoke(null, viewHolder.itemView)
    )!!
}
