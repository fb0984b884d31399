/*
 * Persists changes to one call-info record as a deferred task: the constructor captures the DB
 * service and the entity, getBindTaskID derives the task ID from the entity's id, and doIo
 * performs the update.
 */
package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallInfoUpdateAsyncImpl extends AbstractBindTaskOper {
	private static final Logger logger = LoggerFactory.getLogger(CallInfoUpdateAsyncImpl.class);

	KfCallInfoEntity    _callInfoEntity;
	IKfCallInfoDBService _callinfoDbService;
	public  CallInfoUpdateAsyncImpl(IKfCallInfoDBService callinfoDbService,KfCallInfoEntity callInfoEntity){
		this._callInfoEntity = callInfoEntity;
		this._callinfoDbService =callinfoDbService;
	}
	
	@Override
	public String getBindTaskID() {
		
		// The id is turned into text by string concatenation.
		return _callInfoEntity.getId()+"";
	}
	@Override
	public int doIo() {
		
		try {
			
			_callinfoDbService.update(_callInfoEntity);
		}
		catch(Exception ee)
		{
			logger.error(ee.getMessage(), ee);
			// Any exception from the update is logged and reported as -1; a successful update
			// returns 0.
			return -1;
		}
		return 0;
	}

}
