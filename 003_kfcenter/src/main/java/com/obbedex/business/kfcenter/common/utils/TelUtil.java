/*
 * Parses a numeric string into a long, mapping null to 0.
 */
package com.obbedex.business.kfcenter.common.utils;

public class TelUtil {



    public static long hashCode(String cs) {
        if (cs == null) {
            return 0;
        }

        // Parses decimal text, so "123" gives 123. Non-numeric or out-of-range text throws
        // NumberFormatException.
        return Long.parseLong(cs);
    }

}
