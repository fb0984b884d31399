/*
 * Declares start-up, order code generation, entity create, read, update and delete by class name
 * with JSON payloads, cache clearing, and WeChat red packet, template message and menu actions,
 * answered with JSON strings, booleans or ZerocResponse codes.
 */
package com.obbedex.business.center.service.global;

import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;

public interface IGlobalService {

    void init() throws Exception;

    String genOrderCode();

    boolean updateEntity(String className, String entityJson);

    boolean delEntity(String entityClassName, long id);

    String addEntity(String entityClassName, String entityJson);


    String getEntity(long id, String entityClassName);

    String getEntityByIndex(String subKey ,String className, String entityInfoJson);

    ZerocResponse cleanCache(String className, String entityJson);

    ZerocResponse sendRedPacket(String weixinId, String openId,long rewardLogId,String redpacketJson);

    ZerocResponse sendWechatTemplateMsg(String weixinId, String openId, String msgJson);

    ZerocResponse createWechatMenu(String weixinId);
}
