/*
 * Wraps an IO task as a message. Executing the message runs the task and logs any exception, and a
 * bind-task operation exposes its bind id as the key that serializes it.
 */
package com.my.mycommon.msg;

import com.my.mycommon.async.AbstractBindTaskOper;
import com.my.mycommon.async.IIoOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IoOperMsg implements IMsg {
    private static final Logger logger = LoggerFactory.getLogger(IoOperMsg.class);
    private final IIoOper _oper;

    public IoOperMsg(IIoOper oper) {
        _oper = oper;
    }

    @Override
    public void execute() {
        try {
            // The task's int result is not used.
            _oper.doIo();
        } catch (Exception e) {
            logger.error("io task failed", e);
        }
    }

    @Override
    public String getBindKey() {
        return _oper instanceof AbstractBindTaskOper ? ((AbstractBindTaskOper) _oper).getBindTaskID() : null;
    }
}
