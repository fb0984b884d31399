/*
 * Picks a courier for a shop order by testing whether the customer's location falls inside any
 * delivery polygon stored on each of the shop's couriers. selectCourier loads the shop's couriers,
 * turns the order's scaled coordinates into a point and hands both to areaDistributeChoose.
 * areaDistributeChoose parses each courier's polygon text with validatePolygons and picks one
 * matching courier at random. A null pick is the no-courier outcome, and selectCourier_failed
 * reports that case with code 100 so the order can be dispatched by hand.
 */
package com.obbedex.business.center.modules.dispatch.logic.impl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.obbedex.business.center.app.SilasCenterApp;
import com.obbedex.business.center.common.response.CenterResponse;
import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.obbedex.business.center.modules.dispatch.IOrderDispatchService;
import com.obbedex.business.center.modules.dispatch.logic.DispatchAbstractLogic;
import com.obbedex.business.center.modules.dispatch.logic.IDispatchLogic;
import com.obbedex.walnut.basicservice.common.utils.GeoUtils;
import com.obbedex.walnut.basicservice.common.utils.RandomUtils;
import com.obbedex.walnut.basicservice.module.user.entity.CourierUserEntity;
import com.obbedex.walnut.basicservice.module.user.service.ICourierUserService;
import com.obbedex.walnut.eshopservice.module.order.entity.CourierOrderEntity;
import com.obbedex.walnut.eshopservice.module.order.entity.ShopOrderEntity;

import java.awt.geom.Point2D;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegionalLogicImpl extends DispatchAbstractLogic implements IDispatchLogic {
	protected static final Logger logger = LoggerFactory.getLogger( RegionalLogicImpl.class );
	
    @Inject
    private ICourierUserService _courierService;
    
    @Inject
	ICourierLogic _courierLogic;
    
    @Inject
	public RegionalLogicImpl( IOrderDispatchService orderDispatchService ) {
	}

	/**
	 * Order coordinates are stored as integers scaled by one million, so 116397128 becomes
	 * 116.397128. Longitude is passed first, which matches the order of the two values in each
	 * polygon vertex.
	 */
	@Override
	public CourierUserEntity selectCourier( ShopOrderEntity order ) throws Exception {
		// 获取区域的所有快递员，然后根据订单地址获取快递员
		// 1.获取快递员 
		 List<CourierUserEntity> courierList = _courierLogic.getShopCouriers(order.getOrgId());
		 //根据经度纬度求区域
		 Point2D.Double point= GeoUtils.buildPoint(order.getCustomerLng()/1e6, order.getCustomerLat()/1e6);
		return areaDistributeChoose(courierList, point);
	}

	@Override
	public void dispatch_after( ShopOrderEntity order, CourierOrderEntity courierOrder, CourierUserEntity courier ) {
	}

	@Override
	public CenterResponse selectCourier_failed( ShopOrderEntity order ) {
		SilasCenterApp.errorLogger.info( "该区域没有快递员，请手动派单. order:" + order.getCode() + " lng:" + order.getCustomerLng() + " lat:" + order.getCustomerLat() );
		return new CenterResponse( 100, "该区域没有快递员，请手动派单. order:" + order.getCode() );
	}
	
	/**
	 * Returns null when the list is null or empty, or when no courier's area contains the point.
	 * Couriers with no area text are skipped.
	 */
	public static CourierUserEntity   areaDistributeChoose( List<CourierUserEntity> couriers, Point2D.Double point ) {
		if (couriers==null || couriers.isEmpty()) {
			return null;
		}
		 List<CourierUserEntity>  result=Lists.newArrayList();
		 for (CourierUserEntity courier : couriers) {
			 String geographical= courier.getGeographical();
			 if (StringUtils.isEmpty(geographical)) {
				 continue;
			 }
			 List<List<Point2D.Double>> polygons = validatePolygons(geographical);
			 for (List<Point2D.Double> poly : polygons) {
				 boolean isarea=  GeoUtils.isPointInPolygon(point, poly);
				 if (!isarea) {
					 continue;
				 }
				 result.add(courier);
				 // The break adds a courier only once, even when several of its polygons contain
				 // the point.
				 break;
			 }
			
		}
		 if (result.isEmpty()) {
			return null;
		}
		 // Every matching courier has an equal chance of being picked; the index comes from
		 // RandomUtils.nextInt over the number of matches.
		 int row= RandomUtils.nextInt(result.size());
		 return result.get(row);
	}
	
	/**
	 * Polygons in the area text are separated by ";", vertices by "," and the two coordinates of a
	 * vertex by "|". For example "1|1,1|2,2|2;" gives one three-vertex polygon, because the empty
	 * piece after the last ";" is skipped. Vertices without exactly two parts are dropped, and
	 * non-numeric values make Double.valueOf throw NumberFormatException.
	 */
	private static List<List<Point2D.Double>> validatePolygons(String geographical) {
		List<List<Point2D.Double>> polygons= Lists.newArrayList();	
		 String[] geokeys = geographical.split(";");
		 for (String key: geokeys) {
			 if (!StringUtils.isEmpty(key)) {
			 List<Point2D.Double> row=   Lists.newArrayList();
			 String[] latlngs = key.split(",");
			 for (String latlng : latlngs) {
					String[] lls = latlng.split("\\|");
					if (lls.length==2) {
					 Point2D.Double item= GeoUtils.buildPoint(Double.valueOf(lls[0]),Double.valueOf(lls[1]));
					 row.add(item);
					}
				}
					if (!row.isEmpty()) {
						polygons.add(row);
					}
			 }
		 }
		return polygons;
	 }
}
