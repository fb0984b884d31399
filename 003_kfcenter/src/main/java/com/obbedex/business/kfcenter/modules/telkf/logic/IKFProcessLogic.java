package com.obbedex.business.kfcenter.modules.telkf.logic;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.CorpKfInfoEntity;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;

public interface IKFProcessLogic {

    void init() throws Exception;


    CorpKfInfoEntity getCorpKFInfo(Long corpId);

    /**
     * 根据第三方电话找到客服
     */
    CorpKfInfoEntity getCorpByCallTel(String callTel);

    /**
     * 呼入中，返回电话的基本信息
     */
    KFTaskInfo callin_ring(String callTel, String userTel);

    /**
     * 呼叫连接
     * @param taskId  任务Id
     */
    int callin_connected(long callId, String callTel, String userTel,Long taskId);

    /**
     * 电话挂机
     */
    int hangup(long callId, String callTel, String userTel,Long taskId);

    /**
     * 呼出成功
     */
    int callout_connected(long callId, String callTel, String userTel,Long taskId);

    /**
     * 督单
     */
    int hasten(Long callOrder, long shopid);

    /**
     * 呼叫机器错误返回
     */
    int callerror(long callOrder, long taskId,int code,String msg);

    /**
     * 选择人工客服
     */
    int select_HumanService(Long callOrder, long shopid);


    /***
     * 选择成功
     */
    int select4ok(long callOrder, long shopid,long orderId, long productId,int count);
}
