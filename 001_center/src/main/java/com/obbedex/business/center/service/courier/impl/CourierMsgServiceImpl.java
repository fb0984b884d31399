/*
 * Keeps an in-memory list per courier of the latest hasten log entries for the orders that courier
 * holds. userHastenEvent hands the work to the shared IO service from GlobalServiceImpl, so
 * GlobalServiceImpl.init must already have run. The worker pages through orders in the sure
 * progress state for the given order code and organisation. For each order it fetches hasten logs
 * from the KF service and appends the first one to the list cached under that order's courier.
 * getLastHastenlog only reads this cache, so it returns entries only after such an event has been
 * processed.
 */
package com.obbedex.business.center.service.courier.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.center.service.courier.ICourierMsgService;
import com.obbedex.business.center.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.kf.IKFService;
import com.obbedex.walnut.basicservice.module.kf.entity.KFHastenOrderLogEntity;
import com.obbedex.walnut.eshopservice.common.constants.Order4LogisticsProgressEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.my.mycommon.async.IIoOper;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CourierMsgServiceImpl implements ICourierMsgService{

    protected static final Logger logger = LoggerFactory.getLogger(CourierMsgServiceImpl.class);

    @Inject
    IKFService _kfService;
    @Inject
    ICourierOrderService _courierOrderService;

    /**
     * Holds up to 5000 couriers, and each entry is dropped a day after its last put. The loader
     * below returns null, so Guava's get throws for any courier that has not been put yet instead
     * of loading anything.
     */
    LoadingCache<Long,List<KFHastenOrderLogEntity>> _courierHastenLogCache = CacheBuilder.newBuilder().
            maximumSize(5000).
            expireAfterWrite(1, TimeUnit.DAYS).
            build(new CourierLastHastenLogCacheLoader());

    @Inject
    public CourierMsgServiceImpl() {

    }

    @Override
    public    List<KFHastenOrderLogEntity> getLastHastenlog(Long courierId){
        if(null == courierId){
            return null;
        }
        try{
            return _courierHastenLogCache.get(courierId);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void userHastenEvent(long orgId, int orgType, long userId, int userType, String orderCode, String type) {
        // The work runs through the IO service that only GlobalServiceImpl.init assigns, so this
        // call returns before the lookup is done.
        GlobalServiceImpl.getIoOperationService().execute(new IIoOper() {
            @Override
            public int doIo() {

                AnalysisHastenLog(orgId,orgType,orderCode);
                logger.info("getIoOperationService for userHastenEvent ");

                return 0;
            }
        });
    }

    private static class CourierLastHastenLogCacheLoader extends CacheLoader<Long,List<KFHastenOrderLogEntity>> {

        @Override
        public List<KFHastenOrderLogEntity> load(Long key) throws Exception {
            return null;
        }
    }

    /**
     * Rebuilds one courier's list from scratch, and exceptions from findOrders reach the caller
     * instead of being logged here.
     */
    void  AnalysisHastenLog(Long courierId) throws Exception {
        if(null == courierId){
            return;
        }
        // Invalidating first makes the appends below start a new empty list rather than add to the
        // old entries.
        _courierHastenLogCache.invalidate(courierId);
        CourierOrderEntity param = new CourierOrderEntity();
        param.setNstatus(Order4LogisticsProgressEnum.sure.getIndex());
        param.setCourierId(courierId);
        int pageIndex = 0;
        int pageSize = 10;
        List<CourierOrderEntity> courierOrderList;
        // Fetches pages of 10 with pageIndex 0, 1, 2 and so on until a page comes back short or
        // empty. For example, 23 orders give pages of 10, 10 and 3, while exactly 20 need a third,
        // empty fetch, which returns.
        do{
            courierOrderList = _courierOrderService.findOrders(param,pageIndex++,pageSize);
            if(null == courierOrderList || courierOrderList.size() < 1 ){
                return;
            }
            AnalysisHastenLog(courierOrderList);

        }while (courierOrderList.size() >= pageSize);

    }

    void AnalysisHastenLog(Long orgId,Integer orgType,String orderCode){
        if(StringUtils.isEmpty( orderCode)){
            return;
        }
        if( orgId == null || orgType == null){
            return;
        }
        try {
            // Matches only orders in the sure state with this order code and organisation, then
            // pages through them the same way as the courier overload.
            CourierOrderEntity param = new CourierOrderEntity();
            param.setNstatus(Order4LogisticsProgressEnum.sure.getIndex());
            param.setOrderCode(orderCode);
            param.setOrgId(orgId);
            param.setOrgType(orgType);
            int pageIndex = 0;
            int pageSize = 10;
            List<CourierOrderEntity> courierOrderList;
            do{
                courierOrderList = _courierOrderService.findOrders(param,pageIndex++,pageSize);
                if(null == courierOrderList || courierOrderList.size() < 1 ){
                    return;
                }
                AnalysisHastenLog(courierOrderList);

            }while (courierOrderList.size() >= pageSize);

        }catch (Exception e){
            // A failure is logged, stops the scan and is not reported to the IO service.
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Passes each order's own org, courier and order code on, so an order with any of these null
     * is skipped by the inner call.
     */
    void AnalysisHastenLog(List<CourierOrderEntity> courierOrderList){
        for(CourierOrderEntity courierOrder:courierOrderList){
            AnalysisHastenLog(courierOrder.getOrgId(),courierOrder.getOrgType(),courierOrder.getCourierId(),courierOrder.getOrderCode());
        }

    }

    void AnalysisHastenLog(Long orgId,Integer orgType,Long courierId,String orderCode){
        if(null == courierId){
            return;
        }
        if(StringUtils.isEmpty(orderCode)){
            return;
        }

        if( orgId == null || orgType == null){
            return;
        }

        try{
            // Only the first of the returned entries is kept for the courier.
            List<KFHastenOrderLogEntity> hastenLogList = _kfService.getHastenLog(orgId,orgType,orderCode,0,2);
            if(hastenLogList == null || hastenLogList.size() < 1){
                logger.info(" have no hastenlog {} {} {}",orgId,orgType,orderCode);
                return;
            }
            List<KFHastenOrderLogEntity> loglist = null;
            // For a courier with nothing cached, get throws; the exception is swallowed and a new
            // list is started.
            try{
                 loglist = _courierHastenLogCache.get(courierId);
            }
            catch (Exception e){}

            if(loglist == null){
                loglist =  Lists.newArrayList();
            }
            // Appends without checking for an existing entry for the same order, then puts the
            // list back, which also restarts its one-day expiry.
            loglist.add(hastenLogList.get(0));
            _courierHastenLogCache.put(courierId,loglist);
            logger.info("have hasenlog {}",JSONUtil.obj2Json( hastenLogList.get(0)));

        }catch (Exception e){

            logger.error(e.getMessage(),e);
        }
    }
}
