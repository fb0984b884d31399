/*
 * Backs the tip message service with the DAO and a Redis cache through the base class hooks. It
 * adds push, which stamps a creation time if one is missing and then stores the message through
 * the inherited add.
 */
package com.obbedex.walnut.basicservice.module.msg.tipmsg.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.dao.ITipMsgDao;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.entity.TipMsgEntity;
import com.obbedex.walnut.basicservice.module.msg.tipmsg.service.ITipMsgService;

public class TipMsgServiceImpl extends BaseEntityDataService<TipMsgEntity> implements ITipMsgService {
    /**
     * Pattern handed to the base class for this entity's cache keys.
     */
    private static final String CACHE_KEY = "rel.v1.0_tip_msg_cache_%s";

    @Inject
    private ITipMsgDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public TipMsgServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, TipMsgEntity.class);
    }

    @Override
    protected IDao<TipMsgEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(TipMsgEntity entity) {
        // An empty array, so no extra cache keys are derived from a message's fields.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        // Resolves the Redis client on each call from the injected name service, using the shared
        // entity cache group.
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public TipMsgEntity push(TipMsgEntity msg) {
        // A time the caller already set is kept. Only a null one is stamped with the current epoch
        // milliseconds before the insert.
        if (msg.getCreateTime() == null) {
            msg.setCreateTime(System.currentTimeMillis());
        }
        return add(msg);
    }
}
