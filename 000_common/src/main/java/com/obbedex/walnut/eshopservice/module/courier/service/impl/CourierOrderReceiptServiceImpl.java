/*
 * Gives courier order receipt records a thin service layer over the shared EshopDataService base.
 * The constructor hands the base the table name and entity class, and the base reaches storage
 * through the injected DAO that getDao returns. Each public method delegates to the base's add,
 * get, update or find. Only two add logic of their own: lookup by id guards against null, and the
 * code search builds an example entity.
 */
package com.obbedex.walnut.eshopservice.module.courier.service.impl;

import com.google.inject.Inject;
import com.my.dal.db.IDao;
import com.obbedex.walnut.eshopservice.common.service.EshopDataService;
import com.obbedex.walnut.eshopservice.module.courier.dao.ICourierOrderReceiptDao;
import com.obbedex.walnut.eshopservice.module.courier.entity.CourierOrderReceiptEntity;
import com.obbedex.walnut.eshopservice.module.courier.service.ICourierOrderReceiptService;

import java.util.List;

public class CourierOrderReceiptServiceImpl extends EshopDataService<CourierOrderReceiptEntity>
        implements ICourierOrderReceiptService {
    @Inject
    private ICourierOrderReceiptDao _dao;

    public CourierOrderReceiptServiceImpl() {
        super("courier_order_receipt", CourierOrderReceiptEntity.class);
    }

    @Override
    protected IDao<CourierOrderReceiptEntity> getDao() {
        return _dao;
    }

    @Override
    public CourierOrderReceiptEntity addReceipts(CourierOrderReceiptEntity receipt) {
        return add(receipt);
    }

    @Override
    public CourierOrderReceiptEntity getReceiptById(Long id) {
        // A null id returns null at once, so get is never called with a null key.
        return id == null ? null : get(id);
    }

    @Override
    public boolean updateReceipt(CourierOrderReceiptEntity receipt) {
        return update(receipt);
    }

    @Override
    public List<CourierOrderReceiptEntity> findReceiptByCode(Long orgId, Integer orgType, String courierCode) {
        // Builds a query by example on a fresh entity with only org id, org type and courier code
        // set; every other field stays null. The matches come back ordered by the id column.
        CourierOrderReceiptEntity param = new CourierOrderReceiptEntity();
        param.setOrgId(orgId);
        param.setOrgType(orgType);
        param.setCourierCode(courierCode);
        return find(param, "id", null, null);
    }
}
