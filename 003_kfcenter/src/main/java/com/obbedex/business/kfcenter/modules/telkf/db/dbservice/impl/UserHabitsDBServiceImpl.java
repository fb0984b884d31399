/*
 * Reads and writes one habits record per phone and shop through IUserHabitsDao. getUserHabits
 * reduces the DAO's list to one entity or null; the other methods delegate directly.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.IUserHabitsDao;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserHabitsDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;

import java.util.List;

public class UserHabitsDBServiceImpl implements IUserHabitsDBService {

    @Inject
    IUserHabitsDao _dao;

    /**
     * Guice builds the object through this constructor and only afterwards fills the _dao field,
     * so the constructor body cannot use the DAO.
     */
    @Inject
    public UserHabitsDBServiceImpl() {

    }

    @Override
    public UserHabitsEntity getUserHabits(String userTel, long shopId) {
        List<UserHabitsEntity> entityList = _dao.getUserHabits(userTel, shopId);

        if (null == entityList || entityList.size() < 1) {
            return null;
        } else {
            // Duplicate rows for one phone and shop throw IllegalArgumentException.
            Preconditions.checkArgument(entityList.size() < 2);
            return entityList.get(0);
        }
    }

    @Override
    public List<UserHabitsEntity> getLastUserhabits(String userTel) {

        return _dao.getLastUserHabits(userTel);

    }

    @Override
    public boolean update(UserHabitsEntity entity) {

        return _dao.update(entity);

    }

    @Override
    public UserHabitsEntity add(UserHabitsEntity entity) {
        return _dao.save(entity);
    }
}
