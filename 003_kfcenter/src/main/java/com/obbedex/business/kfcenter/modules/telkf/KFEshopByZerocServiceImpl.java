/*
 * Accepts e-shop orders and order state changes over ICE. eshopOrder cleans the caller's number,
 * wraps the order in a UserHabitsView and queues background tasks on the shared IO operation
 * service. It always queues an order TTS task, adds product and address updates only when their
 * views are valid, and adds a habits update only when the phone is non-empty and a shop id is
 * present. It returns 0 without waiting for any task, and eshopOrderState finds the stored order
 * by e-shop order id and rewrites its state.
 */
package com.obbedex.business.kfcenter.modules.telkf;

import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.async.KfOrderTtsAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.async.UserAddressUpdateAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.async.UserHabitsAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.async.UserProductUpdateAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.obbedex.business.kfcenter.modules.telkf.view.UserAddressView;
import com.obbedex.business.kfcenter.modules.telkf.view.UserHabitsView;
import com.obbedex.business.kfcenter.modules.telkf.view.UserProductView;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.data.kfcenter.zeroc.kfeshop.IKfeshopByICEService;
import com.obbedex.data.kfcenter.zeroc.kfeshop.eshopOrderInfo;
import com.my.mycommon.utils.JSONUtil;
import com.zeroc.Ice.Current;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KFEshopByZerocServiceImpl implements IKfeshopByICEService {
    private static final Logger logger = LoggerFactory.getLogger(KFEshopByZerocServiceImpl.class);

    @Inject
    IKFCenterServer _kfCenterService;

    public int eshopOrder(eshopOrderInfo info, Current __current) {
        // the incoming number may carry spaces (e.g. a leading one), strip them all
        info.userTel = StringUtils.remove(StringUtils.trim(info.userTel)," ");

        UserHabitsView view = new UserHabitsView(info);
        // The order is logged after cleaning, so the log shows the normalized number.
        logger.info("eshopOrder: "+JSONUtil.obj2Json(info));

        // The task's first argument joins the phone and the shop id with no separator.
        KfOrderTtsAsyncImpl orderTts = new KfOrderTtsAsyncImpl(info.userTel+info.shopId,view);
        GlobalServiceImpl.getIoOperationService().execute(orderTts);


        UserProductView brandView = view.getBrandView();
        if(brandView.isValid()){
            UserProductUpdateAsyncImpl productTask = new UserProductUpdateAsyncImpl(brandView);
            GlobalServiceImpl.getIoOperationService().execute(productTask);
        }

        UserAddressView userAddressView = view.getUserAddressView();
        if(userAddressView.isValid()){
            UserAddressUpdateAsyncImpl addressTask = new UserAddressUpdateAsyncImpl(userAddressView);
            GlobalServiceImpl.getIoOperationService().execute(addressTask);
        }

        UserHabitsEntity habits = view.toEntity();
        if(StringUtils.isNotEmpty(habits.getUserTel() ) && habits.getShopId() != null){
            UserHabitsAsyncImpl habitsTask = new UserHabitsAsyncImpl(habits);
            GlobalServiceImpl.getIoOperationService().execute(habitsTask);
        }

        return 0;
    }

    public int eshopOrderState(String eshopOrder, int nstate, Current __current) {

        KfOrderInfoEntity orderInfoEntity = _kfCenterService.getOrderDbService().getByEshopOrderId(eshopOrder);
        // An unknown e-shop order id skips the update but still logs and returns 0, so the caller
        // cannot tell that case apart from a successful update.
        if(orderInfoEntity!=null) {
            orderInfoEntity.setOrderState(nstate);
            _kfCenterService.getOrderDbService().update(orderInfoEntity);
        }
        logger.info("eshopOrderState\uff1aorder "+eshopOrder +" -> "+JSONUtil.obj2Json(orderInfoEntity));
        return 0;
    }
}
