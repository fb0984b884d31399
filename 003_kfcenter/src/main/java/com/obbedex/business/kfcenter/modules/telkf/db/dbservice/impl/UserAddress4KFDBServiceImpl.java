/*
 * Passes each call from the service interface to IUserAddress4KFDao for per-customer addresses,
 * with no caching. Only getUserAddress adds logic: it collapses the DAO's list for a phone, shop
 * and voice id into one entity or null.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserAddress4KFDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserAddress4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserAddress4KFEntity;

import java.util.List;

public class UserAddress4KFDBServiceImpl implements IUserAddress4KFDBService {

    @Inject
    private IUserAddress4KFDao _dao;

    @Override
    public UserAddress4KFEntity getUserAddress(String userTel, long shopid, long voiceid) {

        List<UserAddress4KFEntity> entityList = _dao.getUserAddress(userTel, shopid, voiceid);

        if (null == entityList || entityList.size() < 1) {
            return null;
        } else {
            // More than one row for the same phone, shop and voice id counts as bad data:
            // checkArgument throws IllegalArgumentException rather than picking one.
            Preconditions.checkArgument(entityList.size() < 2);
            return entityList.get(0);
        }

    }

    @Override
    public List<UserAddress4KFEntity> getUserAddressList(String userTel, long shopid) {

        return _dao.getUserAddressList(userTel, shopid);

    }

    @Override
    public List<UserAddress4KFEntity> find(UserAddress4KFEntity entity) {

        // Results come newest lastused_time first, with the paging arguments 0 and 3 passed to
        // find2.
        return _dao.find2(entity, "lastused_time desc", 0, 3);


    }

    @Override
    public boolean delete(UserAddress4KFEntity entity) {
        return _dao.delete(entity);
    }

    @Override
    public boolean update(UserAddress4KFEntity entity) {
        return _dao.update(entity);
    }

    @Override
    public UserAddress4KFEntity add(UserAddress4KFEntity entity) {
        return _dao.save(entity);


    }


}
