/*
 * Tests three random helpers against a seeded java.util.Random. PolarPointGenerator is checked for
 * its radius, angle, point and jitter ranges, RangeRandomizer for its per-axis ranges, and
 * RandomSource for its bounded draws. The generators fall back to the minimum when no maximum is
 * set, and a negative radius counts as zero.
 */
package random.generators

import app.random.RandomSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import kotlin.math.hypot

class RandomGeneratorsTest {
    /**
     * Seed 42 makes every run draw the same numbers; JUnit creates a new instance for each test,
     * so each test starts from the same sequence.
     */
    private val seeded = Random(42)

    @Test
    fun `polar points lie within the radius range and stay fixed without maxima`() {
        val generator = PolarPointGenerator(seeded)
        // The negative minimum radius is clamped to 0. With no maxima set, radius and angle both
        // return their minimums.
        generator.setMinRadius(-3f)
        generator.setMinAngle(0.5)
        assertEquals(0f, generator.nextRadius())
        assertEquals(0.5, generator.nextAngle(), 0.0)

        generator.setMinRadius(2f)
        generator.setMaxRadius(5f)
        generator.setMaxAngle(Math.PI)
        repeat(500) {
            val point = generator.nextPoint()
            val radius = hypot(point.x, point.y)
            // A point's distance from the origin must lie in [2, 5); the 1e-4 slack covers float
            // rounding.
            assertTrue("radius $radius", radius >= 2f - 1e-4f && radius < 5f + 1e-4f)
            // Angles from 0.5 up to pi have a sine of at least 0, so y is never negative beyond
            // rounding.
            assertTrue("upper half for angles up to pi", point.y >= -1e-4f)
            val jitter = generator.nextJitteredValue()
            // Jitter stays within 20% of 1, in [0.8, 1.2).
            assertTrue("jitter $jitter", jitter >= 0.8f && jitter < 1.2f)
        }

        generator.setMaxRadius(-1f)
        // A maximum of -1 is taken as 0, which is below the minimum of 2, so the result only has
        // to lie between 0 and 2.
        assertTrue("a negative maximum counts as 0", generator.nextRadius() in 0f..2f)
        generator.setMaxRadius(null)
        // Clearing the maximum with null brings back the fixed minimum.
        assertEquals("no maximum again", 2f, generator.nextRadius())
    }

    @Test
    fun `range randomizer draws within its ranges and gives the minimum without a maximum`() {
        val randomizer = RangeRandomizer(seeded)
        randomizer.setXRange(2f, 6f)
        // With a null maximum, nextY returns the minimum -1 every time.
        randomizer.setYRange(-1f, null)
        repeat(500) {
            val x = randomizer.nextX()
            assertTrue("x $x", x >= 2f && x < 6f)
            assertEquals(-1f, randomizer.nextY())
        }
    }

    @Test
    fun `random source draws from its Random within the asked bounds`() {
        val source = object : RandomSource() {
            override fun getRandom(): Random = seeded
        }
        repeat(500) {
            val mixed = source.nextIntMixed(8)
            // nextIntMixed(8) stays within the 256 values of 8 bits, 0..255; with 0 bits it always
            // gives 0.
            assertTrue("mixed $mixed", mixed in 0..255)
            assertTrue(source.nextIntBelow(3) in 0..2)
            val float = source.nextFloat()
            assertTrue(float >= 0f && float < 1f)
        }
        assertEquals(0, source.nextIntMixed(0))
        // nextLong draws from the Random that getRandom returns, so a fresh Random(7) gives the
        // same first long.
        assertEquals(Random(7).nextLong(), object : RandomSource() {
            override fun getRandom(): Random = Random(7)
        }.nextLong())
    }
}
