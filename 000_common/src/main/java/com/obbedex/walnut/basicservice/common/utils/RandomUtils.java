/*
 * Random ints from the calling thread's ThreadLocalRandom.
 */
package com.obbedex.walnut.basicservice.common.utils;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {
    private RandomUtils() {
    }

    /** A random int in [0, bound). */
    public static int nextInt(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(bound);
    }
}
