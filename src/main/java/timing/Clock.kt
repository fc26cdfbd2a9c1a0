package timing

/**
 * Wall-clock time for code that measures intervals across calls.
 */
object Clock {

    @JvmStatic
    fun currentTimeMillis() = System.currentTimeMillis()
}
