/*
 * Serves the Ice remote call that resets a WeChat account by passing the account id on to the
 * injected WeChat server.
 */
package com.obbedex.business.wechat.zeroc.service;

import com.google.inject.Inject;
import com.obbedex.business.wechat.modules.wechat.WechatServer;
import com.obbedex.data.wechat.zeroc.wechat.Wechat4ServiceProxy;
import com.zeroc.Ice.Current;

public class WechatIceServiceImpl implements Wechat4ServiceProxy {

    @Inject
    WechatServer _wechatService;

    @Override
    public void resetWechatAccount(String weixinid, Current __current) {
        // The Ice call context in __current is not used.
        _wechatService.resetWechatAesToken(weixinid);
    }
}
