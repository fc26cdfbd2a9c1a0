package viewbinding

import androidx.recyclerview.widget.RecyclerView
import lazydelegate.lazyValue

/**
 * A view holder's view binding, made by bind on first use.
 */
fun <T> RecyclerView.ViewHolder.viewBinding(bind: RecyclerView.ViewHolder.() -> T): Lazy<T> = lazyValue { bind() }
