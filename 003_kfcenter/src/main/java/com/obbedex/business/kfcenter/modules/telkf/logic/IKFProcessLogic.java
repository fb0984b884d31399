/*
 * Defines the steps for handling calls in the phone customer-service flow. It covers
 * initialization and finding corporate service settings by id or by the dialed number. It also has
 * handlers for ringing, connecting, hang-up, outbound connection, hastening an order, device
 * errors, transfer to a human agent and confirming a selection.
 */
package com.obbedex.business.kfcenter.modules.telkf.logic;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.CorpKfInfoEntity;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;

public interface IKFProcessLogic {

    /**
     * Declared to throw a checked Exception, so every caller must catch it or pass it on.
     */
    void init() throws Exception;


    CorpKfInfoEntity getCorpKFInfo(Long corpId);

    /**
     * 根据第三方电话找到客服
     */
    CorpKfInfoEntity getCorpByCallTel(String callTel);

    /**
     * 呼入中，返回电话的基本信息
     */
    KFTaskInfo callin_ring(String userTel, String callTel);

    /**
     * 呼叫连接
     * @param callOrder  任务Id
     */
    int callin_connected(long shopid, String userTel, String callTel,Long callOrder);

    /**
     * 电话挂机
     */
    int hangup(long shopid, String userTel, String callTel,Long callOrder);

    /**
     * 呼出成功
     */
    int callout_connected(long shopid, String userTel, String callTel,Long callOrder);

    /**
     * 督单
     */
    int hasten(Long callOrder, long shopid);

    /**
     * 呼叫机器错误返回
     */
    int callerror(long callOrder, long shopid,int code,String msg);

    /**
     * 选择人工客服
     */
    int select_HumanService(Long callOrder, long shopid);


    /***
     * 选择成功
     */
    int select4ok(long callOrder, long shopid,long brand4VoiceId, long address4VoiceId,int barrels);
}
