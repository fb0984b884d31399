package com.obbedex.walnut.basicservice.common.utils;

import com.my.mycommon.utils.TimeUtils;

public final class DateUtils {
    private DateUtils() {
    }

    /** yyyy-MM-dd HH:mm:ss of a time in ms. */
    public static String formatDateTime(long millis) {
        return TimeUtils.formatYMDHMSTime(millis);
    }
}
