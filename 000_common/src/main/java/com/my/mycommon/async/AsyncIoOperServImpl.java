package com.my.mycommon.async;

import com.my.mycommon.msg.IMsgProcessor;
import com.my.mycommon.msg.IoOperMsg;

/**
 * Hands each IO task to the dispatcher as an {@link IoOperMsg}.
 */
public class AsyncIoOperServImpl implements IIoOperServ {
    private final IMsgProcessor _dispatcher;

    public AsyncIoOperServImpl(IMsgProcessor dispatcher) {
        _dispatcher = dispatcher;
    }

    @Override
    public void execute(IIoOper oper) {
        _dispatcher.put(new IoOperMsg(oper));
    }
}
