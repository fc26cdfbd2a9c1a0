/*
 * Builds a new ComponentLogger per call, tagged with the given name.
 */
package logging

object LoggerFactory {

    @JvmStatic
    fun getLogger(name: String) = ComponentLogger(name)
}
