/*
 * Backs the phone customer-service module: it hands out the injected database services, manages
 * text-to-speech voice records, reads call and order records, and forwards orders and hasten
 * requests to the central order service over RPC. Voice records are looked up by trimmed text.
 * Unknown texts are either stored as pending records with no URL, or queued for asynchronous
 * synthesis. The app key read from the global configuration at construction goes into every
 * outgoing order request. bookOrder returns the remote result code at once, while a background
 * task writes the returned order reference back to the local order row.
 */
package com.obbedex.business.kfcenter.modules.telkf.impl;

import com.beust.jcommander.internal.Lists;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.kfcenter.app.KFCenterApp;
import com.obbedex.business.kfcenter.common.const2.AppConst;
import com.obbedex.business.kfcenter.modules.telkf.IKFCenterServer;
import com.obbedex.business.kfcenter.modules.telkf.async.TtsTextAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfCallInfoDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IKfOrderDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserAddress4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserHabitsDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.dbservice.IUserProduct4KFDBService;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.obbedex.business.kfcenter.service.center.ZerocCenterRPCClient;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.data.center.zeroc.core.centerCore.ETelOrderRequest;
import com.obbedex.data.center.zeroc.core.centerCore.Product4Order;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.JSONUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KFCenterServiceImpl implements IKFCenterServer {
    private static final Logger logger = LoggerFactory.getLogger(KFCenterServiceImpl.class);
    @Inject
    ZerocCenterRPCClient _centerRPCClient;

    @Inject
    ITtsVoiceDBService _ttsVoiceDbService;


    @Inject
    IUserProduct4KFDBService _userBrandDBService;

    @Inject
    IKfCallInfoDBService _callInfoDBService;


    @Inject
    IUserAddress4KFDBService _userAddressDbService;

    @Inject
    IKfOrderDBService _orderDbService;

    @Inject
    IUserHabitsDBService _userHabitsDbService;

    @Inject
    public KFCenterServiceImpl(@Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf, IScheduleService scheduleService) {
        // A missing "center.appkey" entry falls back to an empty string rather than failing
        // construction.
        _center_appKey = conf.getOrDefault("center.appkey", "");
    }

    /**
     * Java runs field initializers before the constructor body, so this default is always
     * overwritten by the value assigned in the constructor.
     */
    private String _center_appKey = "";

    @Override
    public IKfCallInfoDBService getCallInfoDbService() {
        return _callInfoDBService;
    }

    @Override
    public IKfOrderDBService getOrderDbService() {
        return _orderDbService;
    }

    @Override
    public IUserAddress4KFDBService getUserAddressDbService() {
        return _userAddressDbService;
    }

    @Override
    public IUserHabitsDBService getUserHabitsDBService() {
        return _userHabitsDbService;
    }

    @Override
    public IUserProduct4KFDBService getUserBrandDbService() {
        return _userBrandDBService;
    }

    @Override
    public ITtsVoiceDBService getTtsVoiceDbService() {
        return _ttsVoiceDbService;
    }

    /**
     * 获取语音链接地址
     */
    @Override
    public String getVoiceURL(long voiceId) {
        // Returns null in two cases, when no record exists and when the lookup throws; the
        // exception is logged, not rethrown.
        try {
            TtsVoiceEntity entity = _ttsVoiceDbService.get(voiceId);
            if (entity == null) {
                return null;
            }
            return entity.getVoiceURL();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取语音id列表
     */
    @Override
    public List<Long> getVoiceIdList(List<String> voiceList) {
        // Returns one id per input text, in input order; a null list fails with
        // NullPointerException in the loop.
        List<Long> voiceIdList = Lists.newArrayList();
        for (String voiceText : voiceList) {
            // Lookups and inserts both use the trimmed text, so "  hello " and "hello" resolve to
            // the same record.
            String trimmedText = StringUtils.trim(voiceText);
            TtsVoiceEntity voiceEntity = getTtsVoiceDbService().getByText(trimmedText);
            if (voiceEntity == null) {
                //新的TEXT,需要写入库中
                TtsVoiceEntity newTts = new TtsVoiceEntity();
                newTts.setText(trimmedText);
                newTts.setVoiceURL(null);
                newTts.setCreateTime(System.currentTimeMillis());
                newTts.setNstate(0);
                newTts.setVoiceType(0);
                // The id is read from the entity that add returns on the next step, so that
                // returned entity must carry the generated id.
                voiceEntity = getTtsVoiceDbService().add(newTts);
                // Logged at error level to flag a text that has no synthesized audio yet; the
                // record is still created and its id returned.
                logger.error(trimmedText + " 没有转换,请尽快");
            }
            voiceIdList.add(voiceEntity.getId());
        }
        return voiceIdList;
    }

    @Override
    public TtsVoiceEntity newVoiceText(String voiceText) {
        // Only builds the entity and does not store it; pass it to newTtsVoice to persist it and
        // obtain an id.
        TtsVoiceEntity ttsEntity = new TtsVoiceEntity();
        ttsEntity.setText(voiceText);
        ttsEntity.setVoiceType(0);
        ttsEntity.setNstate(0);
        ttsEntity.setCreateTime(System.currentTimeMillis());
        return ttsEntity;
    }


    @Override
    public Map<Long, String> getVoiceURL2(long[] voiceIdList) {
        // Null input, or more than 200 ids, gives null rather than an empty map; for example, 201
        // ids returns null and 200 ids is processed.
        if (voiceIdList == null || voiceIdList.length > 200) {
            return null;
        }
        Map<Long, String> voiceURLMap = Maps.newHashMap();
        for (long voiceId : voiceIdList) {
            // Ids below 1 are skipped without a lookup. Records that are missing or have no URL
            // are left out, so the map can hold fewer entries than the input had ids.
            if (voiceId >= 1) {
                TtsVoiceEntity entity = _ttsVoiceDbService.get(voiceId);
                if (entity != null && entity.getVoiceURL() != null) {
                    voiceURLMap.put(entity.getId(), entity.getVoiceURL());
                }
            }
        }
        return voiceURLMap;
    }


    /**
     * 获取商品品牌语音列表
     */
    @Override
    public long[] getProductBrandVoiceList() {
        // Always returns an empty array.
        return new long[0];
    }

    /**
     * 获取最后订单
     */
    @Override
    public KfOrderInfoEntity getLastOrder(String userTel) {
        // Calls the order lookup with 3 as its second argument and keeps only the first element;
        // an empty or null result gives null.
        List<KfOrderInfoEntity> lastlist = _orderDbService.getLastOrder(userTel, 3);
        if (lastlist != null && lastlist.size() >= 1) {
            return lastlist.get(0);
        }
        return null;
    }


    @Override
    public Long tts(String text) {
        try {
            Long voiceId = null;
            String trimmedText = StringUtils.trim(text);
            // The id reflects what is stored before synthesis runs, so a text seen for the first
            // time returns null.
            TtsVoiceEntity ttsEntity = _ttsVoiceDbService.getByText(trimmedText);
            if (ttsEntity != null) {
                voiceId = ttsEntity.getId();
            }
            // Synthesis is queued whether or not a record already exists, and it runs on the I/O
            // executor after this method returns.
            TtsTextAsyncImpl ttsAsync = new TtsTextAsyncImpl(new String[]{trimmedText});
            GlobalServiceImpl.getIoOperationService().execute(ttsAsync);
            return voiceId;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public TtsVoiceEntity newTtsVoice(TtsVoiceEntity entity) {
        return _ttsVoiceDbService.add(entity);
    }

    @Override
    public KfCallInfoEntity newCallInfo(int callType, String userTel, String callTel, long ringTime) {
        KfCallInfoEntity info = new KfCallInfoEntity();
        info.setCall_type(callType);
        info.setUserTel(userTel);
        info.setCalTel(callTel);
        info.setRingTime(ringTime);
        // Returns whatever the call-info service's add returns, not the entity built here.
        return _callInfoDBService.add(info);
    }

    @Override
    public KfCallInfoEntity getCallInfo(long id) {
        return _callInfoDBService.get(id);
    }

    @Override
    public int bookOrder(KfOrderInfoEntity orderInfoEntity) {
        ETelOrderRequest order = new ETelOrderRequest();
        order.appkey = _center_appKey;
        order.userTel = orderInfoEntity.getUserTel();
        // The request carries no caller name, and its sex field is set to -1.
        order.surname = "";
        order.sex = -1;

        order.shopId = orderInfoEntity.getShopId();
        order.districtId = orderInfoEntity.getDistrictId();
        order.province = orderInfoEntity.getProvince();
        order.city = orderInfoEntity.getCity();
        order.district = orderInfoEntity.getDistrict();

        order.title = orderInfoEntity.getTitle();
        order.sniper = orderInfoEntity.getSniper();
        order.address = orderInfoEntity.getAddress();
        order.lat = orderInfoEntity.getLat();
        order.lng = orderInfoEntity.getLng();

        // Each request carries exactly one product line, built from the local order's shop product
        // id and count.
        List<Product4Order> productList = Lists.newArrayList();
        Product4Order product4order = new Product4Order();
        product4order.shopProductId = orderInfoEntity.getShopProductId();
        product4order.count = orderInfoEntity.getCount();
        productList.add(product4order);

        // A zero-length array argument makes toArray allocate an array matching the list size,
        // here 1.
        order.shopProductList = productList.toArray(new Product4Order[0]);
        // The local order id is sent as the third-party order reference, together with the
        // phone-channel third-party id.
        order.thirdpartyOrder = orderInfoEntity.getOrderId();
        order.thirdpartyId = AppConst.THIRDPARTY_TEL_ID;
        // Synchronous RPC; its code is this method's return value.
        ZerocResponse response = _centerRPCClient.getCoreOrderPrx().bookOrderFromCallCenter(order);
        // The write-back runs on the app executor, so the caller can get the code before the order
        // row is updated.
        KFCenterApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh entity holding only the id and the remote order reference is passed
                    // to update, so that one record is targeted.
                    KfOrderInfoEntity info = new KfOrderInfoEntity();
                    info.setId(orderInfoEntity.getId());
                    info.setEshopOrder(response.order);
                    _orderDbService.update(info);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
        logger.info(JSONUtil.obj2Json(response));
        return response.code;
    }


    /**
     * 督单
     *
     * @param callOrder 电话呼叫ID
     */
    @Override
    public int hasten(Long callOrder, long shopid) {

        try {
            // The order is found by call id. The hasten request is sent without waiting for a
            // result, using the remote order reference that bookOrder stored.
            KfOrderInfoEntity orderInfoEntity = _orderDbService.getOrderByCallId(callOrder);
            if (orderInfoEntity != null) {
                _centerRPCClient.getCoreOrderPrx().callHastenCenterAsync(orderInfoEntity.getEshopOrder());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        // Returns 0 in every case, including when no order matches or an exception was logged.
        return 0;
    }
}
