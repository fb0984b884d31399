/*
 * Serves the telephone call-center ICE interface by delegating each call. Call events (ring,
 * connect, hangup, hasten, errors and menu choices) go to IKFProcessLogic, and voice URL queries
 * go to IKFCenterServer. No method keeps state or reads the ICE Current argument, and every result
 * goes back to the caller exactly as the delegate returned it.
 */
package com.obbedex.business.kfcenter.modules.telkf;

import com.google.inject.Inject;
import com.obbedex.business.kfcenter.modules.telkf.logic.IKFProcessLogic;
import com.obbedex.data.kfcenter.zeroc.kfcenter.IKfCenterByICEService;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;
import com.my.mycommon.utils.JSONUtil;
import com.zeroc.Ice.Current;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KFByZerocServiceImpl implements IKfCenterByICEService {
    private static final Logger logger = LoggerFactory.getLogger(KFByZerocServiceImpl.class);

    @Inject
    IKFProcessLogic _kfProcessLogic;
    @Inject
    IKFCenterServer _kfCenterService;


    /**
     * Returns a constant and touches no delegate.
     */
    public String test(Current __current) {
        return "hello world";
    }
    public KFTaskInfo callin4ring(String userTel, String callTel, Current __current) {
        KFTaskInfo taskInfo = _kfProcessLogic.callin_ring(userTel, callTel);
        // The task is only serialized to JSON when debug logging is on, so ring events do no JSON
        // work otherwise.
        if(logger.isDebugEnabled()){
            logger.debug("callin4ring:"+userTel+" callTel:"+callTel+" task: "+ JSONUtil.obj2Json(taskInfo));
        }
        return taskInfo;
    }
    public int callin4connect(long callOrder, long shopid, String userTel, String callTel, Current __current) {
        logger.info("callin4connect:"+userTel+" callTel:"+callTel);
        // The logic layer takes shopid first and callOrder last, so the ICE argument order is
        // rearranged here; hangup and callout4connect rearrange theirs the same way.
        return _kfProcessLogic.callin_connected(shopid, userTel, callTel,callOrder);
    }

    public int hangup(long callOrder, long shopid, String userTel, String callTel, Current __current) {
        logger.info("hangup:"+userTel+" callTel:"+callTel);
        return _kfProcessLogic.hangup(shopid,userTel,callTel,callOrder);
    }

    public int callout4connect(long callOrder, long shopid, String userTel, String callTel, Current __current) {
        logger.info("callout4connect:"+userTel+" callTel:"+callTel);
        return _kfProcessLogic.callout_connected(shopid, userTel, callTel,callOrder);
    }

    /**
     * Unlike the connect and hangup events, hasten and callerror are not logged here.
     */
    public int hasten(long callOrder, long shopid, Current __current) {
        return _kfProcessLogic.hasten(callOrder, shopid);
    }

    public int callerror(long callOrder,long shopid,int reseaon,String msg,Current __current){
        return _kfProcessLogic.callerror(callOrder, shopid,reseaon,msg);
    }
    public int select4HumanService(long callOrder, long shopid,Current __current) {
        logger.info("select4HumanService:"+callOrder);
        return _kfProcessLogic.select_HumanService(callOrder, shopid);
    }
    /**
     * The brand voice id, address voice id and barrel count reach the logic layer in the order
     * received, after callOrder and shopid.
     */
    public int select4ok(long callOrder, long shopid, long brandid4voice, long addressid4voice, int barrels, Current __current) {
        logger.info("select4ok:"+callOrder+" brandid4voice:"+brandid4voice+" addressid4voice:"+addressid4voice+" barrels:"+barrels);
        return _kfProcessLogic.select4ok(callOrder, shopid,brandid4voice,addressid4voice,barrels);
    }

    public String getVoiceURL(long voiceId,Current __current) {
        return _kfCenterService.getVoiceURL(voiceId);
    }

    public Map<Long, String> getVoiceURL2(long[] voiceIdList,Current __Current) {
        return _kfCenterService.getVoiceURL2(voiceIdList);
    }
    public long[] getProductBrandVoiceList(long shopid,Current __Current) {
        return _kfCenterService.getProductBrandVoiceList();
    }
}
