/*
 * Service contract for a caller's saved products per shop: list, single lookup by id, find, add,
 * update and delete.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserProduct4KFEntity;

import java.util.List;

public interface IUserProduct4KFDBService {
    public List<UserProduct4KFEntity> getUserProductList(String usertel, long shopId);

    /**
     * Returns one entity, where the DAO query of the same name returns a list.
     */
    public UserProduct4KFEntity getUserProducts(String usertel, long shopId, long id);

    public List<UserProduct4KFEntity> find(UserProduct4KFEntity query);

    public boolean delete(UserProduct4KFEntity product);

    public boolean update(UserProduct4KFEntity product);

    public UserProduct4KFEntity add(UserProduct4KFEntity entity);
}
