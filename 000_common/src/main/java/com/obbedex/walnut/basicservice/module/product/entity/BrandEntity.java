/*
 * Maps a t_brand row: a name and a headImg string on top of the id from AutoIdEntity;
 * BrandServiceImpl caches it by id only.
 */
package com.obbedex.walnut.basicservice.module.product.entity;

import com.my.mycommon.orm.AutoIdEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "t_brand")
public class BrandEntity extends AutoIdEntity {
    private String name;
    private String headImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
