/*
 * Maps operation codes to message handler classes and hands out handler instances for incoming
 * requests. init scans the handler package and fills the map, and find then reads it. Calling find
 * before init returns null for every code.
 */
package com.obbedex.business.wechat.service.chat.netty;

import static com.obbedex.business.wechat.service.chat.constants.Constants.CHAT_SCAN_PACKAGE;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.obbedex.business.wechat.service.chat.netty.msghandle.IMsgHandler;
import com.obbedex.walnut.basicservice.common.utils.PackageUtil;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;

@Singleton
public class ChatMsgOperation {

    @Inject
    Injector _injector;

    /**
     * Keyed by the code that each handler's op returns, so a later class with the same code
     * replaces an earlier one.
     */
    private Map<Integer, Class<IMsgHandler>> ops = Maps.newConcurrentMap();

    public IMsgHandler find(Integer op) {
        Class<IMsgHandler> handlerClass = ops.get(op);
        if (handlerClass == null)
            return null;
        // The map holds classes, not instances, so each call asks the Guice injector for a
        // handler, and its injected fields are filled.
        return _injector.getInstance(handlerClass);
    }

    public void init() throws Exception {
        Set<Class<?>> classSet = PackageUtil.getPackageClasses(CHAT_SCAN_PACKAGE, null);
        for (Class<?> clazz : classSet) {
            if (Modifier.isAbstract(clazz.getModifiers()) || clazz.isInterface())
                continue;
            if (Modifier.isAbstract(clazz.getModifiers()) || !IMsgHandler.class.isAssignableFrom(clazz))
                continue;
            Class<IMsgHandler> msgclass = (Class<IMsgHandler>) clazz;
            // This instance comes from the no-arg constructor and gets no injection; it is used
            // only to read its op code.
            IMsgHandler msgInstance = msgclass.newInstance();
            ops.put(msgInstance.op(), msgclass);
        }
    }
}
