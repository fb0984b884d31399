/*
 * Declares the service contract for courier Weixin message records: the generic entity data
 * operations plus one call that adds a message.
 */
package com.obbedex.walnut.eshopservice.module.courier.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierWeixinmessageEntity;

public interface ICourierWeixinmessageService extends IEntityDataService<CourierWeixinmessageEntity> {
    CourierWeixinmessageEntity addMessage(CourierWeixinmessageEntity message);
}
