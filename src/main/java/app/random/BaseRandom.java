package app.random;

/**
 * A source of random values.
 */
public abstract class BaseRandom {

    /**
     * A value of bitCount random bits, from 0 up to 2^bitCount - 1.
     */
    public abstract int nextIntMixed(int bitCount);

    public abstract float nextFloat();

    public abstract int nextInt();

    /**
     * A value from 0 up to bound - 1.
     */
    public abstract int nextIntBelow(int bound);

    public abstract long nextLong();
}
