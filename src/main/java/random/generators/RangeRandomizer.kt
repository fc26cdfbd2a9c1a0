/*
 * Draws random x and y values, each uniform in [min, max) of its own range, or fixed at the
 * minimum while the maximum is null.
 */
package random.generators

import java.util.Random

class RangeRandomizer(private val random: Random) {

    private var minX = 0f
    private var maxX: Float? = null
    private var minY = 0f
    private var maxY: Float? = null

    fun setXRange(minimum: Float, maximum: Float?) {
        minX = minimum
        maxX = maximum
    }

    fun setYRange(minimum: Float, maximum: Float?) {
        minY = minimum
        maxY = maximum
    }

    fun nextX(): Float =
        maxX?.let {
            val diff = it - minX
            // Example: range 2 to 6 with nextFloat 0.25 gives 0.25·4 + 2 = 3; a max below the min
            // flips the interval.
            random.nextFloat() * diff + minX
        } ?: minX

    fun nextY(): Float =
        maxY?.let {
            val diff = it - minY
            random.nextFloat() * diff + minY
        } ?: minY
}
