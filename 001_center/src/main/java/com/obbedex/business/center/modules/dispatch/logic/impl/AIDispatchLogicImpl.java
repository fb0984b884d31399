/*
 * Chooses a delivery courier for a shop order by scoring every on-duty courier of the shop, and
 * keeps a Redis list of order codes that could not be dispatched so they can be retried.
 * selectCourier builds one CouriesDistance per candidate; its constructor computes a weight from
 * distances, unfinished items and item counts. The comparator sorts candidates by that weight, and
 * the highest is chosen unless it scores below 1. selectCourier_failed pushes the order code onto
 * the list, dispatch_after removes it, and a fixed-delay task started in the constructor
 * re-dispatches or discards whatever is listed. test2 and main exercise the scoring without any
 * services.
 */
package com.obbedex.business.center.modules.dispatch.logic.impl;

import com.beust.jcommander.internal.Lists;
import com.google.inject.Inject;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.obbedex.business.center.modules.courier.exception.NoCourierException;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.dispatch.logic.DispatchAbstractLogic;
import com.obbedex.business.center.modules.dispatch.logic.IDispatchLogic;
import com.obbedex.walnut.basicservice.common.constants.OrderProgressEnum;
import com.obbedex.walnut.basicservice.common.constants.OrgTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.workStateTypeEnum;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierTracksService;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.service.IShopOrderService;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.comservice.utils.CacheUtils;
import com.my.mycommon.utils.JSONUtil;
import com.my.mycommon.utils.TimeUtils;

import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//  派送策略：按距离、未完成商品数等综合打分选择快递员
public class AIDispatchLogicImpl extends DispatchAbstractLogic implements   IDispatchLogic{
	
	/**
	 * Static so that the static nested MyScheduleThread can log through it as well.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(AIDispatchLogicImpl.class);
    @Inject
    private IShopOrderService _orderService;

    @Inject
    ICourierTracksService _courierTacksService;
    @Inject
    ICourierLogic _courierLogic;
    @Inject
    ICourierUserService _courierService;
    
    @Inject
    private IShopService _shopService;

    @Inject
    IOrderDispatchService _orderDispatchService;

    
    @Inject
    @ServiceRedis
    protected INameResourceService<IRedis> _cacheService;
    private static final String _cacheServiceName= "core_cache_group_entity_0";

    /**
     * Looks up the client for the named cache group on each call rather than holding one, so every
     * list operation goes through this lookup.
     */
    protected IRedis getCacheClient(){
        return CacheUtils.getRedisCacheClient(_cacheService, _cacheServiceName);
    }
    
    
    /**
     * Prefix of the list key, so changing it makes codes stored under the old key invisible to
     * this class.
     */
    private final static String VERSION="rel.v1.1_";
    // 未分配订单，放入缓存
    private final static String ORDER_UNDISPATCH_CACHE_KEY = VERSION+"dispatch_unfinish_order_cache_group" ;
    
    /**
     * Registers the retry task: first run after one minute, then three minutes after each run
     * ends, because the delay is fixed rather than a fixed rate.
     */
    @Inject
    public  AIDispatchLogicImpl(IScheduleService scheduleService){
    	scheduleService.addFixedDelayTask(new MyScheduleThread(this), 1*TimeUtils.MIN, 3*TimeUtils.MIN);
    }
    
    // 未分配的订单放入缓存，由定时任务重新派单
    public void addUnDispatchOrder(ShopOrderEntity order){
    	try{
	    	String key= ORDER_UNDISPATCH_CACHE_KEY;
	    	IRedis cacheClient= getCacheClient();
	    	cacheClient.lpush(key,order.getCode());
    	}catch(Exception e){
    		logger.error(e.getMessage(),e);
    	}
    }
    // 定时检查缓存中的未分配订单：可派的重新派单，不可派的清除
    private void checkUnDispatchOrder(){
    	try{
	    	// Start of the current day in milliseconds; orders created before it are dropped
	    	// further down instead of retried.
	    	long daybegin= TimeUtils.getBeginOfDay(System.currentTimeMillis());
	    	String key= ORDER_UNDISPATCH_CACHE_KEY;
	    	IRedis redisClient= getCacheClient();
	    	// Range 0 to -1 reads the whole list once; codes pushed during this pass are handled
	    	// on the next run.
	    	List<String> orderCodeList= redisClient.lrange(key,0,-1);
	    	for(String orderCode: orderCodeList){
	    		// Per-order try, so one failing order does not stop the rest of the list from
	    		// being processed.
	    		try{
		    		ShopOrderEntity orderEntity= _orderService.getOrderByCode(orderCode);
		    		if(orderEntity==null){
		    			redisClient.lrem(key,0,orderCode);
		    			SilasCenterApp.errorLogger.info("订单:"+orderCode+" 没有实体");
		    			continue;
		    		}
		    		// Cancelled or cancel-requested orders are removed without logging.
		    		if(orderEntity.getProgressStatus().intValue()==OrderProgressEnum.CANCLE.getCode() ||
		    				orderEntity.getProgressStatus().intValue()==OrderProgressEnum.ReqCANCLE.getCode()){
		    			redisClient.lrem(key,0,orderCode);
		    			// 此订单取消了，清除
		    			continue;
		    		}
		    		// Any state other than NONE_SHIPPED is removed; only NONE_PAY is logged.
		    		if(orderEntity.getProgressStatus().intValue()!=OrderProgressEnum.NONE_SHIPPED.getCode()){
		    			redisClient.lrem(key,0,orderCode);
		    			// 此订单不能派单，清除
		    			if(orderEntity.getProgressStatus().intValue()==OrderProgressEnum.NONE_PAY.getCode()){
			    			SilasCenterApp.errorLogger.info("订单:"+orderCode+" 不能派单，状态:"+orderEntity.getProgressStatus());
		    			}
		    			continue;
		    		}
		    		if(orderEntity.getCreateTime()< daybegin){
		    			redisClient.lrem(key,0,orderCode);
		    			// 此订单不是当天创建的，清除
		    			SilasCenterApp.errorLogger.info("订单:"+orderCode+" 不能派单，时间不是当天的"+
		    				TimeUtils.formatYMDHMSTime(orderEntity.getCreateTime()));
		    			continue;
		    		}
		    		
		    		// The order's orgId is used as the shop id; without a shop the order cannot be
		    		// dispatched, so it is removed.
		    		ShopInfoEntity shop= _shopService.getShop(orderEntity.getOrgId());
		    		if(shop==null){
		    			redisClient.lrem(key,0,orderCode);
		    			SilasCenterApp.errorLogger.info("订单:"+orderCode+" 没有所属的门店");
		    			continue;
		    		}
		    		// The code is not removed here; it stays listed until dispatch_after removes
		    		// it, so an order that fails again is retried on a later run.
		    		_orderDispatchService.dispatchAsyn(orderEntity,shop);
	    		}catch(Exception e){
	    			logger.error(e.getMessage(),e);
	    		}
	    	}
    	}catch(Exception e){
    		logger.error(e.getMessage(),e);
    	}
    	// Logged after every pass, including passes that ended in an exception.
    	logger.info("checkUnDispatchOrder");
    }
    
	@Override
	public CenterResponse selectCourier_failed(ShopOrderEntity order) {
		try{
		// 放入未分配订单，缓存中
			addUnDispatchOrder(order);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		return null;
	}

	@Override
	public CourierUserEntity selectCourier(ShopOrderEntity order)  throws Exception{
        // A null list falls to the final else and an empty list throws here, so both report that
        // the shop has no couriers.
        List<CourierUserEntity> courierList= _courierLogic.getShopCouriers(order.getOrgId());
        if(courierList!=null){
        	
	        if(courierList.size()< 1)
	        	throw new NoCourierException("门店没有快递员");
	        
	        // First pass: average item count over couriers whose isWork is 0 and whose count is
	        // not null. Example: counts 4, 6 and null give total 10 over 2 couriers, average 5;
	        // integer division makes 7 over 2 equal 3.
	        int courierCount= 0;
	        long productTotalCount= 0;
	        for(CourierUserEntity courierEntity:courierList){
	        	if(courierEntity.getIsWork()==null || courierEntity.getIsWork().intValue()!=0){
	        		continue;
	        	}
        		Long courierProductCount= _courierLogic.getCourierProductCount(courierEntity.getId());
        		if(courierProductCount==null){
                	continue;
                }
        		productTotalCount+= courierProductCount.longValue();
        		courierCount++;
        	}
	        if(courierCount< 1){
	        	throw new NoCourierException("门店没有快递员上班");
	        }
	        
	        // Stored coordinates are integers scaled by GeoUtils.SCALE; dividing gives degrees.
	        double lng= order.getCustomerLng()*1.0/ GeoUtils.SCALE;
	        double lat= order.getCustomerLat()*1.0/ GeoUtils.SCALE;
	        List<CouriesDistance> nearyCourierList= Lists.newArrayList();
	        for(CourierUserEntity courier:courierList){
	        	
	        	// Couriers whose organisation type is not shop are never candidates.
	        	if(courier.getOrgType().intValue()!= OrgTypeEnum.shop.getIndex()){
	        		continue;
	        	}
	        	
	        	// The courier is fetched again by id, and isWork is checked on this copy rather
	        	// than on the list entry.
	        	CourierUserEntity courierEntity= _courierService.get(courier.getId());
	        	
	        	if(courierEntity.getIsWork()==null || courierEntity.getIsWork().intValue()!=0){
	        		continue;
	        	}
	        	ShopInfoEntity shop= _shopService.getShop(courierEntity.getOrgId());
	        	// A missing shop is only logged; the courier stays a candidate with shopDistance
	        	// left null.
	        	if(shop==null){
	        		logger.error("快递员找不到门店!!"+courierEntity.getMobile());
	        	}
	        	
	        	
	        	
	        	
	        	Point2D.Double  lastCustomerPoint= null;
	        	// Position of the customer of the courier's last order; customerDistance stays
	        	// null when there is no such order or it lacks coordinates.
	        	CourierOrderEntity lastOrder= _courierLogic.getLastCourierOrder(courierEntity.getOrgId(),courierEntity.getOrgType(),courierEntity.getId());
    			if(lastOrder!=null && lastOrder.getCustomerLat()!=null && lastOrder.getCustomerLng()!=null){
		        	double customer2_lng= lastOrder.getCustomerLng()*1.0/ GeoUtils.SCALE;
		        	double customer2_lat= lastOrder.getCustomerLat()*1.0/ GeoUtils.SCALE;
		        	lastCustomerPoint= GeoUtils.buildPoint(customer2_lng, customer2_lat);
    			}
    			Double customerDistance= null;
    			if(lastCustomerPoint!=null)
    				customerDistance= GeoUtils.GetDistance(lastCustomerPoint.getY(), lastCustomerPoint.getX(), lat, lng);
    			
    			
    			Long unfinisedProductCount=  _courierLogic.getUnfinishedCourierOrderProductCount(courierEntity.getId());
	        	Long courierProductCount=  _courierLogic.getCourierProductCount(courierEntity.getId());
	        	
	        	// Only the first of up to 10 tracks is used, as the courier's current position.
	        	List<CourierTracksEntity> tracksList= _courierTacksService.getTracks(courierEntity.getId(),10);
	        	// Without tracks the candidate gets a null distance and null shopDistance, so it
	        	// earns no distance points and cannot take the in-shop branch.
	        	if(tracksList.size()<1){
	        		nearyCourierList.add(new CouriesDistance(courierEntity,null,unfinisedProductCount.longValue(),
	        				courierProductCount.longValue(),productTotalCount/courierCount,customerDistance, null));
	        		continue;
	        	}
	        	
	        	CourierTracksEntity tracksPoint= tracksList.get(0);
	        	double track_lng= tracksPoint.getLng()*1.0/ GeoUtils.SCALE;
	        	double track_lat= tracksPoint.getLat()*1.0/ GeoUtils.SCALE;
	        	
	        	
	        	Double shopDistance=null;
	        	if(shop!=null && shop.getLat()!=null && shop.getLng()!=null){
		        	double shop_lng= shop.getLng()*1.0/ GeoUtils.SCALE;
		        	double shop_lat= shop.getLat()*1.0/ GeoUtils.SCALE;
		        	shopDistance= GeoUtils.GetDistance(track_lat, track_lng, shop_lat, shop_lng);
	        	}
	        	
				// Distance from the courier's track point to this order's customer.
				double distance= GeoUtils.getDistance(track_lat,track_lng,lat,lng);
				CouriesDistance couriesDistance= new CouriesDistance(courierEntity,distance,unfinisedProductCount,courierProductCount ,
						productTotalCount/courierCount,customerDistance,shopDistance );
				nearyCourierList.add(couriesDistance);
				SilasCenterApp.profileLogger.info(JSONUtil.obj2Json(couriesDistance));
	        }
	        
	        // A single candidate is returned without checking its weight.
	        if(nearyCourierList.size()<1){
	        	return null;
	        }
	        if(nearyCourierList.size()<2)
	        	return nearyCourierList.get(0)._courierEntity;
	        
	        // After sorting, the first entry has the highest weight; a best weight below 1 means
	        // no courier is chosen and null is returned.
	        Collections.sort(nearyCourierList, new CouriesDistanceSortByDistance());
	        CouriesDistance couriesDistance= nearyCourierList.get(0);
	        if(couriesDistance._weightTotal < 1){
	        	SilasCenterApp.errorLogger.info("无法决策哪个快递员更适合派送: "+JSONUtil.obj2Json(couriesDistance));
	        	return null;
	        }
	        return couriesDistance._courierEntity;
        }else{
        	throw new NoCourierException("门店没有快递员");
        }
	}
	
    /**
     * Removes every copy of the order code from the retry list once the order has a courier.
     */
    @Override
    public void dispatch_after(ShopOrderEntity order,
			CourierOrderEntity courierOrder, CourierUserEntity courier){
    	try{
	    	String key= ORDER_UNDISPATCH_CACHE_KEY;
	    	IRedis cacheClient= getCacheClient();
	    	cacheClient.lrem(key,0,order.getCode());
    	}catch(Exception e){
    		logger.error(e.getMessage(),e);
    	}
    }
	
	// 候选快递员及其派单权重
	public class CouriesDistance{
		public CourierUserEntity _courierEntity;
		private long _distance;
		private Double _customerDistance;
		private Double _shopDistance;
		
		private long _unfinisedProductCount;
		private long _courierProductCount;
		private long _averageProductCount;
		public long _weightTotal;
		public CouriesDistance(CourierUserEntity entity,Double distance,long unfinisedProductCount,long courierProductCount,long averageProductCount,Double customerDistance,Double shopDistance){
			this._courierEntity= entity;
			this._customerDistance= customerDistance;
			this._shopDistance= shopDistance;
			
			// A missing distance becomes 10000 metres, level 100, which earns no distance points.
			if(distance!=null){
				this._distance= Math.round(distance.doubleValue());
			}else{
				this._distance= 10000;
			}
			this._averageProductCount= averageProductCount;
			this._unfinisedProductCount= unfinisedProductCount;
			this._courierProductCount= courierProductCount;
			computeWeight();
		}
		/**
		 * Adds distance, unfinished-item and item-count scores by work state. Example for work4in
		 * within 200 m of the shop: distance 1250 m gives 30 minus 12 = 18; last customer 420 m
		 * away (level 4) with 3 unfinished adds 30 and 3*3/2 = 4; average 5 with 8 items gives -3;
		 * plus base 10, total 59.
		 */
		private void computeWeight(){
			long totalWeight=0;
			long weight_distance=0; // 距离越近分值越高，3000米以内每近100米加1分
			long weight_unfinised=0;			//  基于未完成商品数的分值
			long weight_products=0;	//  基于已派商品数与平均数之差的分值
			long dis_level= (this._distance/100);
			// With no last-order distance the level defaults to 30, which is at least 10, so no
			// nearby bonus applies and unfinished items are subtracted.
			long customerDis_level= 30;
			if(this._customerDistance!=null){
				long customerDistance= Math.round(this._customerDistance);//最后一单客户到本单客户的距离
				customerDis_level= customerDistance/100;
			}
			long shopDis= 0;
			if(this._shopDistance!=null)
				shopDis= Math.round(this._shopDistance);//最新轨迹点到所属门店的距离
			
			// Only couriers closer than 3000 metres get distance points, one per 100 metres under
			// that.
			if(dis_level < 30){
				weight_distance= (30-dis_level)*1;
				
			}
			
			// Null or 0 work state zeroes everything, and the later +2 needs work4in, so such a
			// courier always totals 0.
			if(_courierEntity.getWorkState()==null || _courierEntity.getWorkState().intValue()==0){// 没有工作状态
				weight_distance= 0;
				weight_unfinised= 0;
				weight_products=0;
			}else if(_courierEntity.getWorkState().intValue()== workStateTypeEnum.work4in.getIndex() && 
					_shopDistance!=null && shopDis<=200){
				
				if(customerDis_level< 10 && (_unfinisedProductCount>0))
				{	// 上一单客户离本单客户较近
					weight_distance+= (10-customerDis_level)*5;
					
					if(_unfinisedProductCount < 10 && (_unfinisedProductCount>0)){ // 未完成不多
						weight_unfinised+= (_unfinisedProductCount*3)/2;
					}
					
				}
				// Far from the last customer with unfinished items: subtract one point per
				// unfinished item.
				if(customerDis_level >= 10 && (_unfinisedProductCount>0)){ // 上一单客户离本单客户较远，扣分
					weight_unfinised -= _unfinisedProductCount;
				}
				
					// Negative when the courier already has more items than average.
					weight_products= (_averageProductCount-_courierProductCount)*1 ;
				weight_distance+= 10;//基础分
				if(_unfinisedProductCount > 10){ // 未完成过多
					
				}
			}else if(_courierEntity.getWorkState().intValue()== workStateTypeEnum.work4out.getIndex()){
				// Out-of-shop couriers ignore distance; only with no unfinished items do they
				// score (average minus count) times 5 plus 5, e.g. average 5, count 3 gives 15.
				weight_distance= 0;
				weight_unfinised= 0;
				weight_products=0;
				if(_unfinisedProductCount < 1){ // 没有未完成商品
					
					weight_products= (_averageProductCount-_courierProductCount)*5 ;
					
					weight_products+=5;//基础分
				}
			}
			
			// Applies to any work4in courier with no items, even one that skipped the in-shop
			// branch; a work4in courier far from the shop otherwise keeps only its distance
			// points.
			if(_courierEntity.getWorkState()!=null && _courierEntity.getWorkState().intValue()== workStateTypeEnum.work4in.getIndex() && _courierProductCount < 1){ // 尚无派送商品
				weight_products+=2;
			}
			
			// Logs a courier marked in the shop whose latest track is more than 200 m from it.
			if(_courierEntity.getWorkState()!=null &&  _courierEntity.getWorkState().intValue()== workStateTypeEnum.work4in.getIndex() &&
					_shopDistance!=null && shopDis>200){
				SilasCenterApp.errorLogger.info("状态在门店内，但与门店的距离超过 200 米: "+JSONUtil.obj2Json(this));
			}
			// The total can be negative when penalties outweigh points.
			_weightTotal= weight_distance+weight_unfinised+weight_products;
		}
		
		public CourierUserEntity get_courierEntity() {
			return _courierEntity;
		}
		public long get_distance() {
			return _distance;
		}
		public Double get_customerDistance() {
			return _customerDistance;
		}
		public Double get_shopDistance() {
			return _shopDistance;
		}
		public long get_unfinisedProductCount() {
			return _unfinisedProductCount;
		}
		public long get_courierProductCount() {
			return _courierProductCount;
		}
		public long get_averageProductCount() {
			return _averageProductCount;
		}
		public long get_weightTotal() {
			return _weightTotal;
		}
		
		
	}
	
    // 按权重从高到低排序
    class CouriesDistanceSortByDistance implements Comparator {
        /**
         * Returns s2 minus s1, so higher weights sort first: s1 at 12 and s2 at 20 give 8, placing
         * s2 ahead.
         */
        @Override
        public int compare(Object o1, Object o2) {
        	CouriesDistance s1 = (CouriesDistance) o1;
        	CouriesDistance s2 = (CouriesDistance) o2;
            long weight= s2._weightTotal-s1._weightTotal;
            return (int)weight;
        }
    }

    /**
     * Builds candidates from fixed coordinates, sorts them and prints each as JSON, without
     * touching any injected service.
     */
    public void test2() {
        CourierUserEntity courier1 = new CourierUserEntity();
        courier1.setId(11L);
        courier1.setIsWork(0);

        CourierUserEntity courier2 = new CourierUserEntity();
        courier2.setId(222L);
        courier2.setIsWork(1);

        double lng1 = 104.004914;
        double lat1 = 30.665743;

        double lng2 = 105.107952;
        double lat2 = 30.665268;
        Point2D.Double[] courierPos = {GeoUtils.buildPoint(lng1, lat1), GeoUtils.buildPoint(lng2, lat2)};

        double customer1_lng = 105.007952;
        double customer1_lat = 30.665268;
        double customer2_lng = 105.107952;
        double customer2_lat = 30.675268;


        double will_lng = 105.117952;
        double will_lat = 30.678268;
        Point2D.Double willCustomer = GeoUtils.buildPoint(will_lng, will_lat);
        Point2D.Double[] customerPos = {GeoUtils.buildPoint(customer1_lng, customer1_lat), GeoUtils.buildPoint(customer2_lng, customer2_lat)};

        List<CourierUserEntity> courierList = Lists.newArrayList();
        courierList.add(courier1);
        courierList.add(courier2);

        long[] unfinisedOrderCount = {0, 2};
        long[] courierProductCount = {0, 0};

        // Passed as the average item count of every candidate.
        long perCount = 10;
        double distance = 0.1;

        Double customerDistance = null;
        Double shopDistance = 45d;
        shopDistance = 12d;
        List<CouriesDistance> nearyCourierList = Lists.newArrayList();

        int index = 0;
        for (CourierUserEntity courierEntity : courierList) {
            // The same courier-to-customer distance is passed as both track distance and
            // last-customer distance, with no shop distance, so the in-shop branch is never taken.
            CouriesDistance couriesDistance = new CouriesDistance(courier1, GeoUtils.GetDistance(courierPos[index], willCustomer), unfinisedOrderCount[index], courierProductCount[index], perCount, GeoUtils.GetDistance(courierPos[index], willCustomer),null);
            nearyCourierList.add(couriesDistance);
            System.out.println(JSONUtil.obj2Json(couriesDistance));
            index++;
        }
        Collections.sort(nearyCourierList, new CouriesDistanceSortByDistance());
        System.out.println();
    }

    /**
     * Static nested class, so it holds only the explicit reference and can still call the private
     * checkUnDispatchOrder.
     */
    private static class MyScheduleThread implements Runnable {
    	AIDispatchLogicImpl _selfService;
        public MyScheduleThread(AIDispatchLogicImpl service ){
        	this._selfService= service;
        }


        @Override
        public void run() {
            try {
        		// Catching here keeps any exception from escaping run.
        		_selfService.checkUnDispatchOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            logger.info("checkUnDispatchOrder run");
        }
       
    }
    public static void main(String[] args) {
        try {
        	// The lambda stands in for the schedule service, so no task is registered; injected
        	// fields stay null, which test2 does not touch.
        	AIDispatchLogicImpl imp= new AIDispatchLogicImpl((task, initialDelay, delay) -> { });
            imp.test2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
