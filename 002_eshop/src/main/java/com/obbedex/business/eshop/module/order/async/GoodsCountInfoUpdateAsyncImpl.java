/*
 * Runs as a background task that recomputes how many units of one goods item have been bought and
 * stores that as its sales figure. The constructor reads the goods and org identifiers from a
 * Param, plus the services stored there under their simple class names. doIo counts bought units
 * via IOrderProductService. It then writes the count to a product, ticket or coupon record, chosen
 * by goods type, setting only the ID and the count on a fresh entity.
 */
package com.obbedex.business.eshop.module.order.async;

import com.obbedex.walnut.basicservice.common.constants.GoodsTypeEnum;
import com.obbedex.walnut.basicservice.common.constants.UserWealthDoTypeEnum;
import com.obbedex.walnut.basicservice.common.support.Param;
import com.obbedex.walnut.basicservice.module.product.entity.OrgProductEntity;
import com.obbedex.walnut.basicservice.module.product.service.IOrgProductService;
import com.obbedex.walnut.eshopservice.module.order.service.IOrderProductService;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.entity.OrgCouponEntity;
import com.obbedex.walnut.eshopservice.module.wealth.coupon.service.IOrgCouponService;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.entity.OrgTicketEntity;
import com.obbedex.walnut.eshopservice.module.wealth.ticket.service.IOrgTicketService;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统计商家商品的销量，包括产品、云票、优惠劵
 */
public class GoodsCountInfoUpdateAsyncImpl extends  AbstractBindTaskOper{
protected static final Logger logger =LoggerFactory.getLogger(GoodsCountInfoUpdateAsyncImpl.class); 
	
	private final Long _goodsId;
	private final Integer _goodsType;
	private final Long _orgId;
	private final Integer _orgType;
	private final Param _param;
	IOrderProductService _orderProductService;
	
	public GoodsCountInfoUpdateAsyncImpl(Param param) {
		// The keys must match the caller's exactly, mixed case included ("GoodsId" beside
		// "orgId"); a value of another type makes the cast throw here in the constructor.
		_goodsId=(Long)param.get("GoodsId");
		_goodsType=(Integer)param.get("GoodsType");
		_orgId=(Long)param.get("orgId");
		_orgType=(Integer)param.get("orgType");
		_param=param;
		// Services are looked up by simple class name, here the key "IOrderProductService".
		_orderProductService=(IOrderProductService)param.get(IOrderProductService.class.getSimpleName());
	}

	@Override
	public String getBindTaskID() {
		// ID and type are concatenated as text, so goods ID 15 with type 2 gives "152".
		return _goodsId+""+_goodsType;
	}

	@Override
	public int doIo() {
		// orgId and orgType are not used afterwards, but all four values are required before
		// anything runs.
		if(_goodsId==null || _goodsType==null || _orgId==null || _orgType==null){
			return 0;
		}
		try{
			// If no IOrderProductService was in the Param, this throws NullPointerException, which
			// the catch turns into -1.
			long count=_orderProductService.getProductCount(_goodsId,_goodsType,UserWealthDoTypeEnum.buy.getIndex());
			
			// A goods type matching none of the three branches still has its count computed and
			// logged, but nothing is written.
			if(_goodsType==GoodsTypeEnum.orgProduct.getIndex()){
				IOrgProductService orgProductService=(IOrgProductService)_param.get(IOrgProductService.class.getSimpleName());
				// A missing service ends the task with 0 rather than -1, so it is not reported as
				// an error.
				if(orgProductService==null){
					return 0;
				}
				OrgProductEntity productEntity = new OrgProductEntity();
				productEntity.setId(_goodsId);
				productEntity.setSalesVolume(count);
				orgProductService.update(productEntity);
			}else if(_goodsType==GoodsTypeEnum.ticket.getIndex()){
				IOrgTicketService productService=(IOrgTicketService)_param.get(IOrgTicketService.class.getSimpleName());
				if(productService==null){
					return 0;
				}
				OrgTicketEntity productEntity = new OrgTicketEntity();
				productEntity.setId(_goodsId);
				productEntity.setSalesCount(count);
				productService.update(productEntity);
			}else if(_goodsType==GoodsTypeEnum.coupon.getIndex()){
				IOrgCouponService productService=(IOrgCouponService)_param.get(IOrgCouponService.class.getSimpleName());
				if(productService==null){
					return 0;
				}
				OrgCouponEntity productEntity = new OrgCouponEntity();
				productEntity.setId(_goodsId);
				productEntity.setSalesCount(count);
				productService.update(productEntity);
			}
			
			logger.info("用户购买商品统计完成 {} {} {}",_goodsId,_goodsType,count);
		}catch(Exception e){
			logger.error(e.getMessage(), e);
			// Only an exception yields -1; every skip path above returns 0.
			return -1;
		}
		return 0;
	}

}
