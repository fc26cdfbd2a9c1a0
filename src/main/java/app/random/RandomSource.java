/*
 * Adapts a subclass-provided java.util.Random to the BaseRandom operations it overrides,
 * forwarding each draw to that instance.
 */
package app.random;

import java.util.Random;

/**
 * Random values drawn from a java.util.Random supplied by the subclass.
 */
public abstract class RandomSource extends BaseRandom {
    @Override
    public int nextIntMixed(int bitCount) {
        // Draws a full 32-bit int, then hands it with bitCount to RandomUtil.takeBits for the
        // result.
        return RandomUtil.takeBits(this.getRandom().nextInt(), bitCount);
    }

    @Override
    public float nextFloat() {
        return this.getRandom().nextFloat();
    }

    @Override
    public int nextInt() {
        return this.getRandom().nextInt();
    }

    @Override
    public int nextIntBelow(int bound) {
        // java.util.Random returns a value in [0, bound) and throws IllegalArgumentException when
        // bound is zero or negative.
        return this.getRandom().nextInt(bound);
    }

    @Override
    public long nextLong() {
        return this.getRandom().nextLong();
    }

    /**
     * Called again on every draw, so each method uses whatever instance this returns at that
     * moment.
     */
    public abstract Random getRandom();
}
