package logging

import android.util.Log

/**
 * Writes a component's diagnostic messages to the system log under the component's tag.
 */
class ComponentLogger(private val tag: String) {

    fun debug(format: String, vararg args: Any?) {
        Log.d(tag, format.format(*args))
    }

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun warn(message: String) {
        Log.w(tag, message)
    }

    fun warnFormat(format: String, vararg args: Any?) {
        Log.w(tag, format.format(*args))
    }

    fun error(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
