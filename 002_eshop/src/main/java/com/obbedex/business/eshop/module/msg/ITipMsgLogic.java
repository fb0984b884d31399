package com.obbedex.business.eshop.module.msg;

/** 
 * 推送信息逻辑接口定义
 */
public interface ITipMsgLogic {

}
