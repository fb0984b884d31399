package com.obbedex.walnut.basicservice.common.utils;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class MyMathUtils {
    private MyMathUtils() {
    }

    /**
     * A key drawn with the probability of its frequency among all (null or negative counts as 0);
     * -1 when no frequency is positive. random null: a thread-local one.
     */
    public static int randomSelectByFrequency(Map<Integer, Integer> frequencies, Random random) {
        long total = 0;
        for (Integer f : frequencies.values()) {
            total += f == null || f < 0 ? 0 : f;
        }
        if (total <= 0) {
            return -1;
        }
        long pick = (random == null ? ThreadLocalRandom.current() : random).nextLong(total);
        for (Map.Entry<Integer, Integer> e : frequencies.entrySet()) {
            Integer f = e.getValue();
            pick -= f == null || f < 0 ? 0 : f;
            if (pick < 0) {
                return e.getKey();
            }
        }
        return -1;
    }
}
