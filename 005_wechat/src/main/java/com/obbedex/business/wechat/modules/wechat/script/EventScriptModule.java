/*
 * Holds one Guice module, built as a ServiceModule, whose configure passes IWechatUserHandle and
 * WechatUserHandleImpl to bindService; the private constructor blocks instantiation, so the module
 * is reached only through the static field.
 */
package com.obbedex.business.wechat.modules.wechat.script;

import com.google.inject.Module;
import com.my.mycommon.service.ServiceModule;
import com.obbedex.business.wechat.modules.wechatuser.IWechatUserHandle;
import com.obbedex.business.wechat.modules.wechatuser.impl.WechatUserHandleImpl;

/**
 * 事件脚本: the IWechatHandle scripts, each registering itself with IWechatLogic.
 */
public final class EventScriptModule {
    private EventScriptModule() {
    }

    public static final Module _MODULE_MENU_SCRIPTS = new ServiceModule() {
        @Override
        protected void configure() {
            bindService(IWechatUserHandle.class, WechatUserHandleImpl.class);
        }
    };
}
