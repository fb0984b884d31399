/*
 * Stores and trims courier location tracks. A track that already names its courier is inserted
 * once. A track that only carries a mobile number is copied to each courier found by that mobile
 * through ICourierUserService. Reading and deleting go straight to the DAO, which returns the
 * latest tracks or the tracks up to a given track id.
 */
package com.obbedex.walnut.basicservice.module.user.service.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.user.dao.ICourierTracksDao;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierTracksService;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;

import java.util.List;

public class CourierTracksServiceImpl extends BaseEntityDataService<CourierTracksEntity> implements ICourierTracksService {
    private static final String CACHE_KEY = "rel.v1.0_courier_tracks_cache_%s";

    @Inject
    private ICourierTracksDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    @Inject
    private ICourierUserService _courierUserService;

    public CourierTracksServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, CourierTracksEntity.class);
    }

    @Override
    protected IDao<CourierTracksEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(CourierTracksEntity entity) {
        // Tracks have no secondary lookup key, so they are reached by id or through the DAO
        // queries.
        return new String[0];
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public void addTracks(CourierTracksEntity track) {
        if (track.getUserId() != null) {
            add(track);
            return;
        }
        // With no user id, couriers are matched by mobile. For example, a mobile shared by two
        // couriers yields two rows, and the passed track ends up holding the second courier's user
        // id. With no match, nothing is stored.
        CourierUserEntity param = new CourierUserEntity();
        param.setMobile(track.getMobile());
        for (CourierUserEntity courier : _courierUserService.findCourier(param)) {
            // The id is cleared before each insert so a copy never reuses an id that a previous
            // add may have set on this same object.
            track.setId(null);
            track.setUserId(courier.getId());
            add(track);
        }
    }

    @Override
    public List<CourierTracksEntity> getTracks(Long courierId, int count) {
        return _dao.getLastTracks(courierId, count);
    }

    @Override
    public void deleteTracks(Long courierId, Long trackId) {
        for (CourierTracksEntity track : _dao.getTracksUpTo(courierId, trackId)) {
            _dao.delete(track);
        }
    }
}
