package com.obbedex.business.kfcenter.modules.telkf.async;

import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

public class CallInfoUpdateAsyncImpl extends AbstractBindTaskOper {

	KfCallInfoEntity    _callInfoEntity;
	IKfCallInfoDBService _callinfoDbService;
	public  CallInfoUpdateAsyncImpl(IKfCallInfoDBService callinfoDbService,KfCallInfoEntity callInfoEntity){
		this._callInfoEntity = callInfoEntity;
		this._callinfoDbService =callinfoDbService;
	}
	
	@Override
	public String getBindTaskID() {
		
		return _callInfoEntity.getId()+"";
	}
	@Override
	public int doIo() {
		
		try {
			
			_callinfoDbService.update(_callInfoEntity);
		}
		catch(Exception ee)
		{
			
		}
		return 0;
	}

}
