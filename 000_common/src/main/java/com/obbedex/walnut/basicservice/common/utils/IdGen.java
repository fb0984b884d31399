package com.obbedex.walnut.basicservice.common.utils;

import java.util.UUID;

public final class IdGen {
    private IdGen() {
    }

    /** A random id of 32 hex characters. */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
