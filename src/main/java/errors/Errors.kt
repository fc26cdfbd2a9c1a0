package errors

/**
 * Fails because the application doesn't implement type, which the calling feature needs.
 */
fun throwMissingImplementation(type: Class<*>): Nothing =
    throw IllegalStateException("Missing implementation: the application must implement ${type.name}")
