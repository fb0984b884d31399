/*
 * One shared SLF4J logger, looked up by the name serverLogger.
 */
package com.obbedex.walnut.basicservice.common.constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CoreLoggers {
    private CoreLoggers() {
    }

    public static Logger serverLogger = LoggerFactory.getLogger("serverLogger");
}
