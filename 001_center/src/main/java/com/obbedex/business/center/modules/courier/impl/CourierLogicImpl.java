/*
 * Caches working couriers in memory, refreshes the cache on scheduled tasks and answers courier
 * queries through the injected order, product and track services. init registers three recurring
 * tasks. The loader rebuilds _couriersMap and _shopCouriersMap, and getShopCouriers reads the shop
 * map. The cleanup task passes every cached courier id to a CourierGeoAsynImpl, which calls back
 * into delCouriersTrack. The daily counts cover the span from the start of today up to the moment
 * of the call.
 */
package com.obbedex.business.center.modules.courier.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.obbedex.business.center.modules.courier.async.CourierGeoAsynImpl;
import com.obbedex.business.center.service.global.impl.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierTracksService;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.eshopservice.common.constants.Order4LogisticsProgressEnum;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.OrderProductEntity;
import com.obbedex.walnut.eshopservice.module.order.service.ICourierOrderService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.TimeUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CourierLogicImpl implements ICourierLogic {
    protected static final Logger logger = LoggerFactory.getLogger(CourierLogicImpl.class);
    /**
     * Maps courier id to entity and is written only by LoadCouriers. Entries are added or
     * overwritten but never removed here, so a courier that stops matching the query stays cached
     * and still gets track cleanup.
     */
    Map<Long, CourierUserEntity> _couriersMap = Maps.newConcurrentMap();
    /**
     * Maps shop org id to that shop's couriers. It is written from a scheduled task and read by
     * getShopCouriers, hence the concurrent map.
     */
    Map<Long, List<CourierUserEntity>> _shopCouriersMap = Maps.newConcurrentMap();

    @Inject
    IOrderProductService _eshopOrderProductService;

    @Inject
    ICourierOrderService _courierOrderService;

    @Inject
    ICourierUserService _courierService;

    @Inject
    ICourierTracksService _courierTacksService;

    @Inject
    private IScheduleService _scheduleService;

    @Inject
    public CourierLogicImpl() {
    }

    @Override
    public void init() throws Exception {
        // The three tasks receive first arguments of 10, 10 and 20 seconds and repeat every 20
        // minutes, 10 minutes and 1 hour. The cleanup reads _couriersMap, which stays empty until
        // the loader has run at least once.
        _scheduleService.addFixedDelayTask(new CourierStatisticsThread(this), TimeUtils.SECOND * 10, 20 * TimeUtils.MIN);
        _scheduleService.addFixedDelayTask(new LoadDataThread(this), TimeUtils.SECOND * 10, 10 * TimeUtils.MIN);
        _scheduleService.addFixedDelayTask(new CleanCouriersDataThread(this), TimeUtils.SECOND * 20, 1 * TimeUtils.HOUR);
    }

    @Override
    public final List<CourierUserEntity> getShopCouriers(Long shopId) {
        try {
            // The guard is needed because the concurrent map from Maps.newConcurrentMap throws on
            // a null key.
            if (shopId == null) {
                return Lists.newArrayList();
            }
            // A shop with no cached couriers yields null rather than an empty list. Callers get
            // the shared cached list itself.
            return _shopCouriersMap.get(shopId);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void delCouriersTrack(Long courierId, int count) {
        // With count 0 the lookup below would call lists.get(-1), so values below 1 return early.
        if (count < 1) {
            return;
        }
        try {
            CourierTracksEntity param = new CourierTracksEntity();
            param.setUserId(courierId);
            // Fetches the courier's oldest tracks first. Example: count 10 asks for at most 12
            // rows.
            List<CourierTracksEntity> lists = _courierTacksService.find(param, "id asc", 0, count + 2);
            if (lists != null && lists.size() > count) {
                // The delete fires only when more than count rows came back. With count 10 and 11
                // rows, it passes the id of the 10th row (index 9) to deleteTracks.
                _courierTacksService.deleteTracks(courierId, lists.get(count - 1).getId());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void courierStatistics() {

    }

    @Override
    public Long getCourierProductCount(Long courierId) {
        try {
            long timeNow = System.currentTimeMillis();
            long beginDay = TimeUtils.getBeginOfDay(timeNow);

            // The service result passes through intValue before it is widened to long.
            long productCount = _eshopOrderProductService.getCourierProductCount(courierId, beginDay, timeNow).intValue();

            return productCount;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public Long getUnfinishedCourierOrderProductCount(Long courierId) {
        try {
            long timeNow = System.currentTimeMillis();
            long beginDay = TimeUtils.getBeginOfDay(timeNow);
            // Each product line is checked against its own courier order. Example: lines with
            // counts 2 and 3 whose orders are in sure and some other state give 2.
            List<OrderProductEntity> productList = _eshopOrderProductService.getCourierProductList(courierId, beginDay, timeNow);
            if (productList == null || productList.size() < 1) {
                return 0L;
            }
            long ncount = 0;
            for (OrderProductEntity productEntity : productList) {
                CourierOrderEntity courierOrderEntity = _courierOrderService.get(productEntity.getCourierOrderId());
                if (courierOrderEntity != null && courierOrderEntity.getNstatus() == Order4LogisticsProgressEnum.sure.getIndex()) {
                    ncount += productEntity.getCount();
                }
            }
            return ncount;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public CourierOrderEntity getLastCourierOrder(Long orgId, Integer orgType, Long courierId) {
        return _courierOrderService.getLastCourierOrder(orgId, orgType, courierId);
    }

    /**
     * Loads couriers whose isWork equals 0. Only couriers whose orgType equals the shop index are
     * grouped, keyed by their orgId.
     */
    private void LoadCouriers() {
        try {
            CourierUserEntity find = new CourierUserEntity();
            find.setIsWork(0);
            List<CourierUserEntity> couriersList = _courierService.findCourier(find);
            //每次重新构建站点配送员列表，避免重复累加
            Map<Long, List<CourierUserEntity>> shopCouriersMap = Maps.newConcurrentMap();
            for (CourierUserEntity courier : couriersList) {
                _couriersMap.put(courier.getId(), courier);
                if (courier.getOrgType() == OrgTypeEnum.shop.getIndex()) {
                    List<CourierUserEntity> courierEntityList = shopCouriersMap.get(courier.getOrgId());
                    if (courierEntityList == null) {
                        courierEntityList = Lists.newArrayList();
                        shopCouriersMap.put(courier.getOrgId(), courierEntityList);
                    }
                    courierEntityList.add(courier);
                }
            }
            // retainAll first drops shops that no longer have couriers, then putAll swaps in the
            // fresh lists. Readers therefore see either a shop's old list or its new one, never
            // one that is half built.
            _shopCouriersMap.keySet().retainAll(shopCouriersMap.keySet());
            _shopCouriersMap.putAll(shopCouriersMap);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void CleanCouriersData() {
        try {
            // The ids are snapshotted before the task is handed to the IO service, which runs the
            // actual deletes.
            List<Long> courierIdList = Lists.newArrayList();
            for (Map.Entry<Long, CourierUserEntity> entryData : _couriersMap.entrySet()) {
                courierIdList.add(entryData.getValue().getId());
            }
            CourierGeoAsynImpl imp = new CourierGeoAsynImpl(this, 0, courierIdList);
            GlobalServiceImpl.getIoOperationService().execute(imp);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The three Runnables let the scheduler call private methods of the logic instance they wrap.
     */
    private static class LoadDataThread implements Runnable {
        CourierLogicImpl _logic;

        public LoadDataThread(CourierLogicImpl logic) {
            _logic = logic;
        }

        @Override
        public void run() {
            _logic.LoadCouriers();
        }
    }

    private static class CourierStatisticsThread implements Runnable {
        CourierLogicImpl _logic;

        public CourierStatisticsThread(CourierLogicImpl logic) {
            _logic = logic;
        }

        @Override
        public void run() {
            _logic.courierStatistics();
        }
    }

    private static class CleanCouriersDataThread implements Runnable {
        CourierLogicImpl _logic;

        public CleanCouriersDataThread(CourierLogicImpl logic) {
            _logic = logic;
        }

        @Override
        public void run() {
            _logic.CleanCouriersData();
        }
    }
}
