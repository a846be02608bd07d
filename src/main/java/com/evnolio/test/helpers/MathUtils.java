package com.evnolio.test.helpers;

/**
 * Texture sizes must be powers of two for GL; fractions of a float size are dropped, as the
 * texture atlas does with its int sizes.
 */
public class MathUtils {

    /**
     * Values up to 1 give 1; 100 gives 128, and 128 stays 128.
     */
    public static int nextPowerOfTwo(int value) {
        int result = 1;
        while (result < value) {
            result <<= 1;
        }
        return result;
    }

    public static int nextPowerOfTwo(float value) {
        // 100.9 is cut to 100 and gives 128.
        return nextPowerOfTwo((int) value);
    }

}
