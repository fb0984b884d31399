/*
 * Stores and reads customer product entries in the same phone-and-shop scope as the address
 * service, passing each call to IUserProduct4KFDao. getUserProducts narrows a list to one entity
 * or null. add is the one method that catches failures instead of letting them reach the caller.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.LoadingCache;
import com.google.inject.Inject;
import com.obbedex.business.kfcenter.app.KFCenterApp;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserProduct4KFDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserProduct4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserProduct4KFEntity;

import java.util.List;

public class UserBrand4KFDBServiceImpl implements IUserProduct4KFDBService {

    @Inject
    private IUserProduct4KFDao _dao;

    LoadingCache<String, List<UserProduct4KFEntity>> _userBrandCache;


    @Override
    public List<UserProduct4KFEntity> find(UserProduct4KFEntity find) {
        // Null paging arguments are passed here, unlike the address service's 0 and 3, with rows
        // ordered by lastused_time descending.
        return _dao.find2(find, "lastused_time desc", null, null);
    }

    @Override
    public List<UserProduct4KFEntity> getUserProductList(String userTel, long shopid) {

        return _dao.getUserProductList(userTel, shopid);

    }


    @Override
    public UserProduct4KFEntity getUserProducts(String userTel, long shopid, long voiceid) {
        List<UserProduct4KFEntity> entityList = _dao.getUserProducts(userTel, shopid, voiceid);

        if (null == entityList || entityList.size() < 1) {
            return null;
        } else {
            // Two or more matching rows make checkArgument throw IllegalArgumentException.
            Preconditions.checkArgument(entityList.size() < 2);
            return entityList.get(0);
        }

    }

    @Override
    public boolean delete(UserProduct4KFEntity entity) {
        return _dao.delete(entity);
    }

    @Override
    public boolean update(UserProduct4KFEntity entity) {
        return _dao.update(entity);
    }

    @Override
    public UserProduct4KFEntity add(UserProduct4KFEntity entity) {
        // Any exception from save is logged to the error logger and turned into a null return, so
        // callers must treat null as a failed insert.
        try {
            return _dao.save(entity);

        } catch (Exception e) {
            KFCenterApp.ErrorLogger.error(e.getMessage(), e);
            return null;
        }
    }


}
