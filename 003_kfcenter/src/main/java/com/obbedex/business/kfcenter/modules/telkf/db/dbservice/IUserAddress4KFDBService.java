/*
 * Service contract for a caller's saved delivery addresses per shop: find, list, single lookup,
 * add, update and delete.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserAddress4KFEntity;

import java.util.List;

public interface IUserAddress4KFDBService {
    public List<UserAddress4KFEntity> find(UserAddress4KFEntity query);

    public List<UserAddress4KFEntity> getUserAddressList(String usertel, long shopid);

    /**
     * Unlike the DAO query of the same name, this returns one entity rather than a list.
     */
    public UserAddress4KFEntity getUserAddress(String usertel, long shopid, long voiceid);

    public boolean delete(UserAddress4KFEntity address);

    public boolean update(UserAddress4KFEntity address);

    public UserAddress4KFEntity add(UserAddress4KFEntity entity);
}
