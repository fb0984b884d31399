/*
 * Upserts the single habits record for a user at a shop from a freshly filled entity. doIo loads
 * the existing record by phone and shop id. It builds the "old user, no order" prompt segments
 * from the new product name and address, and the KF center server resolves those segments to voice
 * ids. It then copies every profile, address and product field, plus the joined voice ids, onto
 * the loaded record, or onto a new one when none exists. The isnew flag then chooses between add
 * and update.
 */
package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.constant.KfVoiceTips;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserHabitsDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserHabitsAsyncImpl extends AbstractBindTaskOper {
	
	private  static  final  Logger logger = LoggerFactory.getLogger(UserHabitsAsyncImpl.class);
	
	private final UserHabitsEntity _newUserHabits;
	public UserHabitsAsyncImpl(UserHabitsEntity newUserHabits){
		
		this._newUserHabits  = newUserHabits;
	}

	@Override
	public String getBindTaskID() {
		// The empty string forces string concatenation even if both parts are numeric: tel 138 and
		// shop 5 give "1385", not a sum.
		return _newUserHabits.getUserTel()+""+_newUserHabits.getShopId();
	}

	@Override
	public int doIo() {
		try{
			IUserHabitsDBService userHabitsDBService = GlobalServiceImpl.getSelf().getKFCenterServer().getUserHabitsDBService();
			
			UserHabitsEntity oldUserHabitsEntity = userHabitsDBService.getUserHabits(_newUserHabits.getUserTel(), _newUserHabits.getShopId());
			
			 // The product name fills this prompt, whereas KfOrderTtsAsyncImpl passes the brand
			 // name for the same prompt.
			 List<String> voiceSegment=KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_NO_ORDER, _newUserHabits.getProductName(),_newUserHabits.getAddress());
			 // The ids are resolved before the existence check, so the insert and update paths
			 // store the same list.
			 List<Long> voiceIdList = GlobalServiceImpl.getSelf().getKFCenterServer().getVoiceIdList(voiceSegment);
			 boolean isnew = false;
			 if(oldUserHabitsEntity ==  null)
			 {
				  // A new record gets only phone, shop and create time here; every other field
				  // comes from the shared copy below, so create time is never overwritten for
				  // existing rows.
				  oldUserHabitsEntity = new UserHabitsEntity();
				  oldUserHabitsEntity.setUserTel(_newUserHabits.getUserTel());
				  oldUserHabitsEntity.setShopId(_newUserHabits.getShopId());
				  oldUserHabitsEntity.setCreateTime(System.currentTimeMillis());
				  isnew = true;
			 }
			 
			 
			
			 oldUserHabitsEntity.setSurname(_newUserHabits.getSurname());
			 oldUserHabitsEntity.setSex(_newUserHabits.getSex());
			 oldUserHabitsEntity.setDistrictId(_newUserHabits.getDistrictId());
			 oldUserHabitsEntity.setProvince(_newUserHabits.getProvince());
			 oldUserHabitsEntity.setCity(_newUserHabits.getCity());
			 oldUserHabitsEntity.setDistrict(_newUserHabits.getDistrict());
			 oldUserHabitsEntity.setSniper(_newUserHabits.getSniper());
			 oldUserHabitsEntity.setTitle(_newUserHabits.getTitle());
			 oldUserHabitsEntity.setAddress(_newUserHabits.getAddress());
			 oldUserHabitsEntity.setLat(_newUserHabits.getLat());
			
			 oldUserHabitsEntity.setLng(_newUserHabits.getLng());
			 oldUserHabitsEntity.setShopProductId(_newUserHabits.getShopProductId());
			 oldUserHabitsEntity.setProductName(_newUserHabits.getProductName());
			 oldUserHabitsEntity.setBrandId(_newUserHabits.getBrandId());
			 oldUserHabitsEntity.setBrandName(_newUserHabits.getBrandName());
			 oldUserHabitsEntity.setSpecification(_newUserHabits.getSpecification());
			 oldUserHabitsEntity.setCount(_newUserHabits.getCount());
			 // The ids are stored as one string joined by ";"; for example, ids 11, 12 and 13
			 // become "11;12;13".
			 oldUserHabitsEntity.setVoiceids(StringUtils.join(voiceIdList, ";"));
			 oldUserHabitsEntity.setUpdateTime(System.currentTimeMillis());
			 if(isnew)
			 {
				 //新的数据存入
				userHabitsDBService.add(oldUserHabitsEntity);
			 }else{
				  
				  oldUserHabitsEntity.setVoiceids(StringUtils.join(voiceIdList, ";"));
				  
				  userHabitsDBService.update(oldUserHabitsEntity);
			 }
			 
			 
			
		}catch(Exception ee)
		{
			// A failure anywhere, including the voice-id lookup, is logged, and doIo returns 0.
			logger.error(ee.getMessage(),ee);
		}
		
		return 0;
	}

}
