/*
 * Queues text-to-speech preparation for two returning-customer prompts built from a user-habits
 * view. doIo builds segment lists for the "has order" prompt from the brand name and for the "no
 * order" prompt from the brand name and address. It wraps each list in a TtsTextAsyncImpl and
 * hands both to the shared IO operation service, so those tasks create the voice records rather
 * than this one.
 */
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
	
	
	private String  _bindTaskId;
	private UserHabitsView _orderView;
	public KfOrderTtsAsyncImpl(String bindTaskId, UserHabitsView orderView){
		this._bindTaskId    = bindTaskId;
		
		this._orderView     = orderView;
		
	}

	@Override
	public String getBindTaskID() {
		// The ID is whatever the caller supplied and is not derived from the view.
		return _bindTaskId;
	}

	@Override
	public int doIo() {
		
		try{
			//产生老用户提示
			String  brandName = _orderView.getBrandName();
			String addressDetail  = _orderView.getAddress();
			List<String> orderSegment=KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_ORDER, brandName);
			TtsTextAsyncImpl  orderTextAsync = new TtsTextAsyncImpl(orderSegment.toArray(new String[0]));
			GlobalServiceImpl.getIoOperationService().execute(orderTextAsync);
			
			// This runs only if the first prompt was built and handed off without an exception.
			List<String> noOrderSegment=KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_NO_ORDER, brandName,addressDetail);
			TtsTextAsyncImpl  noOrderTextAsync = new TtsTextAsyncImpl(noOrderSegment.toArray(new String[0]));
			GlobalServiceImpl.getIoOperationService().execute(noOrderTextAsync);
		
		}catch(Exception ee)
		{
			// Failures in either prompt are only logged, so doIo returns 0 whether or not both
			// tasks were queued.
			logger.error(ee.getMessage(),ee);
		}
		
		return 0;
	}

}
