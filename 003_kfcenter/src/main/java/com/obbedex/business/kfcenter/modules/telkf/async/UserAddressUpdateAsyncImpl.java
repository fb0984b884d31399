/*
 * Records a user's address for a shop, linked to a TTS voice record for the address text. doIo
 * first finds or creates the voice record for the address string. It then looks up the user's
 * address by phone, shop and voice id. A missing row is inserted with every view field copied,
 * while an existing row only has its update time refreshed. The voice record's id is therefore
 * part of what decides whether an address counts as already stored.
 */
package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserAddress4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserAddress4KFEntity;
import com.obbedex.business.kfcenter.modules.telkf.view.UserAddressView;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAddressUpdateAsyncImpl extends AbstractBindTaskOper {
	
	private  static  final  Logger logger = LoggerFactory.getLogger(UserAddressUpdateAsyncImpl.class);
	
	private final UserAddressView _view;
	
	public UserAddressUpdateAsyncImpl(UserAddressView addrView) {
		
		this._view = addrView;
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

			IUserAddress4KFDBService userAddressDbService = GlobalServiceImpl.getSelf().getKFCenterServer().getUserAddressDbService();
			ITtsVoiceDBService ttsVoiceDBService = GlobalServiceImpl.getSelf().getKFCenterServer().getTtsVoiceDbService();

			String userTel = _view.getUserTel();
			String voiceText = _view.getAddress();
			// The address text is looked up as given, without the trimming that TtsTextAsyncImpl
			// applies.
			TtsVoiceEntity ttsEntity = ttsVoiceDBService.getByText(voiceText);
			if (ttsEntity == null) {
				// 新建TtsVoice
				ttsEntity = GlobalServiceImpl.getSelf().getKFCenterServer().newVoiceText(voiceText);
				// The entity returned by add is kept, and its id is what the address lookup and
				// any new row use below.
				ttsEntity = ttsVoiceDBService.add(ttsEntity);
			}

			// 查找用户的地址数据

			UserAddress4KFEntity userAddress = userAddressDbService.getUserAddress(_view.getUserTel(),
					_view.getShopId(), ttsEntity.getId());
			if (userAddress == null) {
				// 新建用户的地址
				UserAddress4KFEntity entity = new UserAddress4KFEntity();
				entity.setUserTel(userTel);
				entity.setShopId(_view.getShopId());
				entity.setVoiceid(ttsEntity.getId());
				entity.setDistrictId(_view.getDistrictId());
				entity.setProvince(_view.getProvince());
				entity.setCity(_view.getCity());
				entity.setDistrict(_view.getDistrict());
				entity.setTitle(_view.getTitle());
				entity.setSniper(_view.getSniper());
				entity.setAddress(_view.getAddress());
				entity.setLng(_view.getLng());
				entity.setLat(_view.getLat());
				
				entity.setCreateTime(System.currentTimeMillis());
				entity.setUpdateTime(System.currentTimeMillis());
				userAddressDbService.add(entity);
			} else {
				// An existing row keeps its stored fields; only the update time changes, so newer
				// coordinates or titles in the view are not written.
				userAddress.setUpdateTime(System.currentTimeMillis());
				userAddressDbService.update(userAddress);

			}
			userAddressDbService.getUserAddressList(_view.getUserTel(),
					_view.getShopId());
		}catch (Exception ee){

			// Any failure, including one while creating the voice record, is logged and doIo still
			// returns 0.
			logger.error(ee.getMessage(), ee);
		}

		
		return 0;
	}

}
