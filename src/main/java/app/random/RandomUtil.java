package app.random;

public final class RandomUtil {

    private RandomUtil() {
    }

    /**
     * Keeps the bitCount highest bits of value, the best mixed ones of most generators, as a
     * non-negative number; bitCount runs from 0 to 32.
     */
    public static int takeBits(int value, int bitCount) {
        return bitCount == 0 ? 0 : value >>> (32 - bitCount);
    }
}
