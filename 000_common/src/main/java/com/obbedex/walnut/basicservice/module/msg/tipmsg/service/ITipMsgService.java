package com.obbedex.walnut.basicservice.module.msg.tipmsg.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;

public interface ITipMsgService extends IEntityDataService<TipMsgEntity> {
    /** Stores the message for the org's back office. */
    TipMsgEntity push(TipMsgEntity msg);
}
