/*
 * Generates random 2D points in polar form. A radius and an angle are each drawn uniformly between
 * a minimum and an optional maximum, then converted to x and y. Without a maximum, the minimum is
 * returned every time, and the radius setters clamp negative bounds to zero.
 */
package random.generators

import geometry.Point2D
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class PolarPointGenerator(private val random: Random) {

    private var minAngle = 0.0
    private var maxAngle: Double? = null
    private var minRadius = 0f
    private var maxRadius: Float? = null

    private val lowerBound = -1f
    private val upperBound = 1f
    private val jitter = 0.20f

    fun getLowerBound() = lowerBound

    fun nextAngle() =
        maxAngle?.let {
            val diff = it - minAngle
            // Angles are in radians, as cos and sin take them; min 0 and max 2π give any
            // direction, and a null max gives minAngle every time.
            random.nextDouble() * diff + minAngle
        } ?: minAngle

    fun nextJitteredValue(): Float {
        // random value in [-1, 1)
        val rand = random.nextFloat() * 2f - 1f
        // The result lies in [0.8, 1.2); for example, rand 0.5 gives 1 + 0.2·1·0.5 = 1.1.
        return upperBound + jitter * upperBound * rand
    }

    fun nextRadius() =
        maxRadius?.let {
            val diff = it - minRadius
            random.nextFloat() * diff + minRadius
        } ?: minRadius

    fun nextPoint(): Point2D {
        val radius = nextRadius()
        val angle = nextAngle()
        // With radius 2 and angle π/2, this gives roughly (0, 2).
        val x = cos(angle).toFloat() * radius
        val y = radius * sin(angle).toFloat()
        return Point2D(x, y)
    }

    fun setMaxAngle(maximum: Double?) {
        maxAngle = maximum
    }

    fun setMaxRadius(maximum: Float?) {
        // A negative maximum is clamped to 0, and null clears it.
        maxRadius = if (maximum != null && maximum < 0f) {
            0f
        } else {
            maximum
        }
    }

    fun setMinAngle(minimum: Double) {
        minAngle = minimum
    }

    fun setMinRadius(minimum: Float) {
        minRadius =
            if (minimum < 0f) {
                0f
            } else {
                minimum
            }
    }
}
