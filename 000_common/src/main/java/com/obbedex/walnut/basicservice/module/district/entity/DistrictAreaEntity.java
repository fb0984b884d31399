/*
 * Maps the table t_district_area to a JPA entity with one name column, taking its id handling from
 * AutoIdEntity.
 */
package com.obbedex.walnut.basicservice.module.district.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_district_area")
public class DistrictAreaEntity extends AutoIdEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
