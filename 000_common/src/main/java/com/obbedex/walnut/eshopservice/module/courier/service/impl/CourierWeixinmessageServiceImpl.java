/*
 * Stores courier Weixin message records through the shared EshopDataService base. The base is
 * built with the table name and entity class and reaches storage through the injected DAO that
 * getDao hands back. addMessage passes its argument straight to the base add and returns what add
 * returns.
 */
package com.obbedex.walnut.eshopservice.module.courier.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.courier.dao.ICourierWeixinmessageDao;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierWeixinmessageEntity;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierWeixinmessageService;

public class CourierWeixinmessageServiceImpl extends EshopDataService<CourierWeixinmessageEntity>
        implements ICourierWeixinmessageService {
    @Inject
    private ICourierWeixinmessageDao _dao;

    public CourierWeixinmessageServiceImpl() {
        super("courier_weixinmessage", CourierWeixinmessageEntity.class);
    }

    @Override
    protected IDao<CourierWeixinmessageEntity> getDao() {
        return _dao;
    }

    @Override
    public CourierWeixinmessageEntity addMessage(CourierWeixinmessageEntity message) {
        return add(message);
    }
}
