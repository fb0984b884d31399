/*
 * Service contract for per-caller habit records: one record per phone and shop, the latest across
 * shops, plus add and update.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;

import java.util.List;

public interface IUserHabitsDBService {
    public UserHabitsEntity getUserHabits(String usertel, long shopid);


    public List<UserHabitsEntity> getLastUserhabits(String usertel);

    public boolean update(UserHabitsEntity habits);

    public UserHabitsEntity add(UserHabitsEntity habitsEntity);
}
