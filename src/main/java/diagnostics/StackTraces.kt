package diagnostics

/**
 * True when a frame of this stack trace runs the given method of the given class.
 */
fun Array<StackTraceElement>.hasFrame(className: String, methodName: String) =
    any { it.className == className && it.methodName == methodName }
