/*
 * Defines the call-center core that the ICE endpoints depend on. Accessors hand out the DB
 * services for calls, orders, addresses, user products, TTS voices and habits, and the other
 * methods cover voice URLs, speech entries, call records and order actions. KFByZerocServiceImpl
 * passes its voice URL and brand voice list calls straight to this interface, and
 * KFEshopByZerocServiceImpl reaches order storage through getOrderDbService.
 */
package com.obbedex.business.kfcenter.modules.telkf;

import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfOrderDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserAddress4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserHabitsDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserProduct4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;

import java.util.List;
import java.util.Map;

public interface IKFCenterServer {
    IKfCallInfoDBService getCallInfoDbService();
    IKfOrderDBService getOrderDbService();
    IUserAddress4KFDBService getUserAddressDbService();
    /**
     * Returns the user product service type, which KFModule binds to UserBrand4KFDBServiceImpl.
     */
    IUserProduct4KFDBService getUserBrandDbService();
    ITtsVoiceDBService getTtsVoiceDbService();
    IUserHabitsDBService getUserHabitsDBService();

    String getVoiceURL(long voiceid);
    TtsVoiceEntity newVoiceText(String voiceText);
    List<Long> getVoiceIdList(List<String> voiceList);
    KfCallInfoEntity newCallInfo(int callType, String userTel, String callTel, long ringTime);
    TtsVoiceEntity newTtsVoice(TtsVoiceEntity newItem);
    Long tts(String text);
    /**
     * Takes an array of ids and returns a map from Long to String; the ICE layer passes the result
     * back unchanged.
     */
    Map<Long,String> getVoiceURL2(long[] voiceIdList);
    long[] getProductBrandVoiceList();
    public KfOrderInfoEntity getLastOrder(String userTel);
    public KfCallInfoEntity getCallInfo(long callOrder);
    public int bookOrder(KfOrderInfoEntity orderInfo);
    public int hasten(Long callOrder, long shopid);
}
