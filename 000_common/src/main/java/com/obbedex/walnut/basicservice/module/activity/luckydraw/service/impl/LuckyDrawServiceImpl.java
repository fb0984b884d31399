/*
 * Serves lucky-draw prize rows through BaseEntityDataService, backed by ILuckDrawItemDao and a
 * Redis client from group core_cache_group_entity_0. It also handles the draw log directly through
 * IUserLuckyDrawLogDao. Only the base-class operations on prize rows go through the cache. The
 * prize list and every draw-log call read or write the DAOs directly.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.dao.ILuckDrawItemDao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.dao.IUserLuckyDrawLogDao;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.service.ILuckyDrawService;

import java.util.List;

public class LuckyDrawServiceImpl extends BaseEntityDataService<LuckDrawItemEntity> implements ILuckyDrawService {
    @Inject
    private ILuckDrawItemDao _dao;

    @Inject
    private IUserLuckyDrawLogDao _logDao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public LuckyDrawServiceImpl() {
        super("rel.v1.0_luck_draw_item_cache_%s", TimeUtils.DAY_SECONDS, LuckDrawItemEntity.class);
    }

    @Override
    protected IDao<LuckDrawItemEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(LuckDrawItemEntity e) {
        // No secondary index: prize rows are cached by id only, and lists by activity come from
        // the DAO.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public List<LuckDrawItemEntity> getLuckyDrawItemListByActivity(Long activityId) {
        LuckDrawItemEntity param = new LuckDrawItemEntity();
        param.setActivityId(activityId);
        // Queries the DAO on every call, ordered by id, with no offset or limit. An activity with
        // no prizes gives whatever find2 returns for no rows.
        return _dao.find2(param, "id", null, null);
    }

    @Override
    public UserLuckyDrawLogEntity getLastLuckyDrawLog(Long activityId, Long weixinUserId) {
        UserLuckyDrawLogEntity param = new UserLuckyDrawLogEntity();
        param.setActivityId(activityId);
        param.setWeixinUserId(weixinUserId);
        // Sorts newest first with id as tie-break and takes one row from offset 0. Two draws with
        // the same luckyTime therefore return the one with the higher id.
        List<UserLuckyDrawLogEntity> logs = _logDao.find2(param, "lucky_time desc, id desc", 0, 1);
        // An empty result means the user has never drawn in this activity, so null is returned
        // rather than an exception.
        return logs.isEmpty() ? null : logs.get(0);
    }

    @Override
    public UserLuckyDrawLogEntity addLuckDrawLog(UserLuckyDrawLogEntity log) {
        // The row goes straight to the table. Nothing is written to the cache for draw logs.
        return _logDao.save(log);
    }

    @Override
    public UserLuckyDrawLogEntity getLuckDrawLog(Long id) {
        // Reads by primary key straight from the DAO, without the cache.
        return _logDao.get(id, UserLuckyDrawLogEntity.class);
    }
}
