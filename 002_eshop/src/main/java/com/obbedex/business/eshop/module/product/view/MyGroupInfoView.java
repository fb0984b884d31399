/*
 * Copies a goods group entity's id, name and sort order into a view at construction. It has no
 * setters or getters.
 */
package com.obbedex.business.eshop.module.product.view;

import com.obbedex.walnut.eshopservice.module.product.entity.GroupInfoEntity;

/** A category (goods group) of an org's catalogue. */
public class MyGroupInfoView {
    private Long id;
    private String name;
    private Integer sort;

    public MyGroupInfoView(GroupInfoEntity group) {
        id = group.getId();
        name = group.getName();
        sort = group.getSort();
    }
}
