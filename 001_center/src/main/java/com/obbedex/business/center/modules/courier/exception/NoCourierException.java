/*
 * Checked exception that carries only a message and adds nothing else.
 */
package com.obbedex.business.center.modules.courier.exception;

public class NoCourierException extends Exception {
    public NoCourierException(String msg) {
        super(msg);
    }
}
