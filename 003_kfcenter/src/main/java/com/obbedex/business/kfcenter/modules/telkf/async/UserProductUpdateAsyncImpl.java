/*
 * Records that a user at a shop has a product, linked to a TTS voice record for the product name.
 * doIo finds or creates the voice record for that name. It then looks up the user's product row by
 * phone, shop and voice id. A missing row is inserted from the view's product and brand fields,
 * while an existing row only gets a new update time.
 */
package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserProduct4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserProduct4KFEntity;
import com.obbedex.business.kfcenter.modules.telkf.view.UserProductView;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserProductUpdateAsyncImpl extends AbstractBindTaskOper {
	
	private  static  final  Logger logger = LoggerFactory.getLogger(UserProductUpdateAsyncImpl.class);
	
	private final UserProductView _view;
	
	public UserProductUpdateAsyncImpl(UserProductView  view){
		
		
		_view = view;
	}

	@Override
	public String getBindTaskID() {
		
		// Phone and shop id are joined with no separator; a tel of "138" and a shop id of 5 give
		// "1385".
		return _view.getUserTel()+_view.getShopId();
	}

	@Override
	public int doIo() {
		
		try{
			
			
			
			IUserProduct4KFDBService userBrandDb= 	GlobalServiceImpl.getSelf().getKFCenterServer().getUserBrandDbService();
			
			ITtsVoiceDBService ttsVoiceDBService = GlobalServiceImpl.getSelf().getKFCenterServer().getTtsVoiceDbService();
			
			String voiceText = _view.getProductName();
			TtsVoiceEntity ttsEntity =ttsVoiceDBService.getByText(voiceText);
			if(ttsEntity == null)
			{
				//新建TtsVoice
				ttsEntity = GlobalServiceImpl.getSelf().getKFCenterServer().newVoiceText(voiceText);
				// The entity returned by add is kept, and its id is what the product lookup and
				// any new row use below.
				ttsEntity=ttsVoiceDBService.add(ttsEntity);
			}
			
			// Matching uses the voice id of the product name together with phone and shop; the
			// shop product id and brand are only written when a row is inserted.
			UserProduct4KFEntity  userProduct =  userBrandDb.getUserProducts(_view.getUserTel(),_view.getShopId(), ttsEntity.getId())	;
			if(userProduct == null)
			{
				//新建用户品牌数据
				UserProduct4KFEntity  entity = new UserProduct4KFEntity();
				entity.setUserTel(_view.getUserTel());
				entity.setShopId(_view.getShopId());
				entity.setShopProductId(_view.getShopProductId());
				entity.setProductName(_view.getProductName());
				entity.setBrandId(_view.getBrandId());
				entity.setBrandName(_view.getBrandName());
				entity.setSpecification(_view.getSpecification());
				entity.setCreateTime(System.currentTimeMillis());
				entity.setUpdateTime(System.currentTimeMillis());
				entity.setVoiceId(ttsEntity.getId());
				userBrandDb.add(entity);
			}else{
				userProduct.setUpdateTime(System.currentTimeMillis());
				// The stored product and brand fields stay as they were; only the update time
				// changes.
				userBrandDb.update(userProduct);
			}
			
		}catch(Exception ee)
		{
			// Any failure is logged, and doIo returns 0 either way.
			logger.error(ee.getMessage(),ee);
		}
		
		return 0;
	}

}
