/*
 * Cached data service for WeChat users and their session tokens. Users are cached by id and by a
 * secondary key of weixin id and open id, built identically in getSubKeys and getUser. A token is
 * a random id stored in Redis for seven days, holding the user id as text. getUserByToken resolves
 * a token back to a user, and updateUserByToken saves the user and rewrites the token so its
 * lifetime starts again.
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
import com.obbedex.walnut.basicservice.common.utils.IdGen;
import com.obbedex.walnut.basicservice.module.user.dao.IWeixinUserInfoDao;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class WeixinUserServiceImpl extends BaseEntityDataService<WeixinUserInfoEntity> implements IWeixinUserService {
    private static final String CACHE_KEY = "rel.v1.0_weixin_user_cache_%s";
    private static final String CACHE_OPENID_KEY = "rel.v1.0_weixin_user_openid_sub_cache_%s_%s";
    private static final String TOKEN_KEY = "rel.v1.0_weixin_user_token_%s";
    /**
     * Seven days in seconds, used as the setex expiry both when a token is made and when it is
     * renewed.
     */
    private static final int TOKEN_TIME = 7 * TimeUtils.DAY_SECONDS;

    @Inject
    private IWeixinUserInfoDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public WeixinUserServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, WeixinUserInfoEntity.class);
    }

    @Override
    protected IDao<WeixinUserInfoEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(WeixinUserInfoEntity entity) {
        return new String[]{CacheUtils.genCacheKey(CACHE_OPENID_KEY, entity.getWeixinId(), entity.getOpenid())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public WeixinUserInfoEntity getUser(String weixinId, String openId) {
        // Both ids are needed; a null one returns null.
        if (ObjectUtils.anyNull(weixinId, openId)) {
            return null;
        }
        WeixinUserInfoEntity param = new WeixinUserInfoEntity();
        param.setWeixinId(weixinId);
        param.setOpenid(openId);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_OPENID_KEY, weixinId, openId));
    }

    @Override
    public String generateToken(Long userId) {
        String token = IdGen.uuid();
        getCacheClient().setex(CacheUtils.genCacheKey(TOKEN_KEY, token), TOKEN_TIME, String.valueOf(userId));
        return token;
    }

    @Override
    public WeixinUserInfoEntity getUserByToken(String token) {
        // A null or empty token skips Redis; a missing or expired entry yields null.
        String id = StringUtils.isEmpty(token) ? null : getCacheClient().get(CacheUtils.genCacheKey(TOKEN_KEY, token));
        return id == null ? null : get(Long.parseLong(id));
    }

    @Override
    public void updateUserByToken(WeixinUserInfoEntity user, String token) {
        // The user row is updated first, then the token entry is rewritten with user.getId() and a
        // full seven-day expiry; for example, a token five days old gets seven more days from now.
        // An exception from update leaves the token unrenewed.
        update(user);
        getCacheClient().setex(CacheUtils.genCacheKey(TOKEN_KEY, token), TOKEN_TIME, String.valueOf(user.getId()));
    }
}
