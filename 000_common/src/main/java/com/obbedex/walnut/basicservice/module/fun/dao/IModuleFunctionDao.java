/*
 * Data access for module functions, inheriting every operation from IDao and tied by @Dao to
 * ModuleFunctionEntity.
 */
package com.obbedex.walnut.basicservice.module.fun.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;

@Dao(entityClass = ModuleFunctionEntity.class)
public interface IModuleFunctionDao extends IDao<ModuleFunctionEntity> {}
