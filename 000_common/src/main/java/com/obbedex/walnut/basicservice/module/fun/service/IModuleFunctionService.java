/*
 * Entity data service for module functions, adding a call that lists them.
 */
package com.obbedex.walnut.basicservice.module.fun.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.fun.entity.ModuleFunctionEntity;

import java.util.List;

public interface IModuleFunctionService extends IEntityDataService<ModuleFunctionEntity> {
    List<ModuleFunctionEntity> getModuleList();
}
