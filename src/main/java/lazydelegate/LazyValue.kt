package lazydelegate

/**
 * A value made on first use, for objects used from one thread only, such as screens.
 */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
