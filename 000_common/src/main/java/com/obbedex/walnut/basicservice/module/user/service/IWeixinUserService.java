package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;

public interface IWeixinUserService extends IEntityDataService<WeixinUserInfoEntity> {
    WeixinUserInfoEntity getUser(String weixinId, String openId);

    /** A new session token of the user, kept in Redis. */
    String generateToken(Long userId);

    WeixinUserInfoEntity getUserByToken(String token);

    /** Updates the user and keeps its token alive. */
    void updateUserByToken(WeixinUserInfoEntity user, String token);
}
