package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.constant.KfVoiceTips;
import com.obbedex.business.kfcenter.modules.telkf.view.UserHabitsView;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KfOrderTtsAsyncImpl extends AbstractBindTaskOper {
	
	
	private  static  final  Logger logger = LoggerFactory.getLogger(KfOrderTtsAsyncImpl.class);
	
	
	private String  _callId;
	private UserHabitsView _orderView;
	public KfOrderTtsAsyncImpl(String callId, UserHabitsView orderView){
		this._callId        = callId;
		
		this._orderView     = orderView;
		
	}

	@Override
	public String getBindTaskID() {
		return _callId;
	}

	@Override
	public int doIo() {
		
		try{
			//产生老用户提示
			String  brandName = _orderView.getBrandName();
			String  orderDesc = _orderView.getTitle();
			String addressDetail  = _orderView.getAddress();
			List<String> voiceSegment=KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_ORDER, brandName);
			TtsTextAsyncImpl  textAsync = new TtsTextAsyncImpl(voiceSegment.toArray(new String[0]));
			GlobalServiceImpl.getIoOperationService().execute(textAsync);
			
			List<String> voiceSegment2=KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_NO_ORDER, brandName,addressDetail);
			TtsTextAsyncImpl  textAsync2 = new TtsTextAsyncImpl(voiceSegment2.toArray(new String[0]));
			GlobalServiceImpl.getIoOperationService().execute(textAsync2);
		
		}catch(Exception ee)
		{
			logger.error(ee.getMessage(),ee);
		}
		
		return 0;
	}

}
