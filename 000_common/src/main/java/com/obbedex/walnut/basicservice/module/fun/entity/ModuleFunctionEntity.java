package com.obbedex.walnut.basicservice.module.fun.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A function module and the H5 page it opens.
 */
@Entity
@Table(name = "t_module_function")
public class ModuleFunctionEntity extends AutoIdEntity {
    private String moduleName;
    /**
     * Stored and returned as given; nothing here checks its form.
     */
    private String url;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
