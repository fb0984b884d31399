/*
 * Starts shared infrastructure and routes generic entity requests and WeChat actions. init builds
 * a static message dispatcher and an asynchronous IO service on top of it. It then registers each
 * entry from ServiceEnrty.getAllServices that has no annotated name by its class name, and each
 * IEntityDataService among them also under its entity's class name. Last it initialises corp info
 * and message templates and starts the dispatcher. The entity methods find a data service in that
 * registry by class name, parse JSON into that class and return JSON, a boolean or null, logging
 * exceptions instead of throwing them. init must run before any of these methods or before another
 * class asks for the static IO service.
 */
package com.obbedex.business.center.service.global.impl;

import com.foxinmy.weixin4j.http.weixin.ApiResult;
import com.foxinmy.weixin4j.payment.mch.Redpacket;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.obbedex.business.center.common.constant.CenterConst;
import com.obbedex.business.center.modules.msg.service.IMsgTemplateLogic;
import com.obbedex.business.center.service.global.IGlobalService;
import com.obbedex.data.center.zeroc.core.centerCore.ZerocResponse;
import com.obbedex.walnut.basicservice.common.utils.IdWorkerUtil;
import com.obbedex.walnut.basicservice.module.activity.common.entity.ActivityRewardLogEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.SilasActivityInfoEntity;
import com.obbedex.walnut.basicservice.module.activity.common.entity.item.WechatRedMoneyItemEntity;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityRewardLogService;
import com.obbedex.walnut.basicservice.module.activity.common.service.IActivityService;
import com.obbedex.walnut.basicservice.module.org.corp.service.ICorpInfoService;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.user.entity.WeixinUserInfoEntity;
import com.obbedex.walnut.basicservice.module.user.service.IWeixinUserService;
import com.obbedex.walnut.basicservice.module.wechat.config.WechatResponse;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatPayService;
import com.obbedex.walnut.basicservice.module.wechat.service.WechatProxyService;
import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.my.mycommon.async.AsyncIoOperServImpl;
import com.my.mycommon.async.IIoOperServ;
import com.my.mycommon.msg.GameMsgDispatcher;
import com.my.mycommon.msg.IMsgProcessor;
import com.my.mycommon.msg.IoOperMsg;
import com.my.mycommon.msg.MainMsgProcessor;
import com.my.mycommon.msg.QueueMsgProcessor;
import com.my.mycommon.orm.IEntity;
import com.my.mycommon.service.ServiceEnrty;
import com.my.mycommon.utils.JSONUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public  class GlobalServiceImpl implements IGlobalService {

    protected static final Logger logger = LoggerFactory.getLogger(GlobalServiceImpl.class);
    @Inject
    private WechatProxyService _wechatProxyService;
    @Inject
        IActivityService _activityService ;
    @Inject
        IActivityRewardLogService _activityRewardLogService;
    @Inject
        IWeixinUserService _weixinUserService;
    @Inject
        IMsgTemplateLogic _msgTemplate;
    /**
     * Both fields are static so other classes can reach them through the static getters. They stay
     * null until init assigns them, and a second init replaces them.
     */
    private  static GameMsgDispatcher<MainMsgProcessor> msgDispatcher ;
    private static IIoOperServ _ioOperationServ;
    @Inject
    protected WechatPayService _wechatPayService;
    @Inject
    ICorpInfoService _corpInfoService;

    @Inject
    Injector _injector;
    /**
     * Configuration map that genOrderCode reads for the worker and datacenter ids.
     */
    @Inject
    @Named("APP.GLOBAL.CONF")
    private ImmutableMap<String, String> _conf ;

    GlobalServiceImpl(){

    }

    /**
     * Spring's Assert.notNull throws IllegalArgumentException for a null category before any
     * logger is looked up.
     */
    private static Logger getLogger(String category) {

        Assert.notNull(category);
        return LoggerFactory.getLogger(category);

    }


    /**
     * Service instances keyed by the class name from each ServiceEnrty, filled only during init.
     */
    private final Map<String, Object> _serviceMap = new ConcurrentHashMap<String, Object>(256);
    /**
     * Entity data services keyed by Class.getName() of their entity class. This is the same text
     * the entity methods receive, and all of them except getEntity pass it to Class.forName.
     */
    private final Map<String, IEntityDataService> _entityServiceMap = new ConcurrentHashMap<String, IEntityDataService>(256);

    /**
     * A later service for the same entity class replaces the earlier one.
     */
    public void registerSingleton(Class<?> entityClass, IEntityDataService service) throws IllegalStateException {
        _entityServiceMap.put(entityClass.getName(),service);
    }

    /**
     * ConcurrentHashMap rejects a null name or service with NullPointerException, which is
     * swallowed here, so such an entry is silently left out.
     */
    public void registerService(String className, Object service) throws IllegalStateException {

        try {
            _serviceMap.put(className, service);
        }
        catch (Exception e){
        }

    }

    @Override
    public void init() throws Exception {

        // The dispatcher is built first because the IO service wraps it; the dispatcher itself is
        // started only at the end of init.
        msgDispatcher = buildMessageProcessor();
        _ioOperationServ =  new AsyncIoOperServImpl(msgDispatcher);

        initServicehandle();
        Set<ServiceEnrty> allServices = ServiceEnrty.getAllServices(_injector);
        for(ServiceEnrty entry:allServices){

            // Named bindings are still fetched from the injector but then skipped, so only unnamed
            // services are registered.
            Object instance = _injector.getInstance(entry.getGuiceKey());
            if(entry.getAnnotatedName() != null){
                continue;
            }
            registerService(entry.getClassName(), instance);
            // A data service whose entity class is null is registered only by its own name, so the
            // entity methods cannot reach it.
            if(instance instanceof IEntityDataService){

                IEntityDataService service = (IEntityDataService)instance;
                Class<?> enttiyClass = service.getEntityClass();
                if(enttiyClass != null){
                    registerSingleton(enttiyClass,service);
                }

            }

        }

        IEntityDataService service =  _entityServiceMap.get(ShopInfoEntity.class.getName());

        // An exception from corp info or template setup ends init after the IO service exists but
        // before the dispatcher is started.
        _corpInfoService.init();
        logger.info("service init");

        _msgTemplate.init("wechat/weixinmsg.xml");

        start();
    }


    private void start() throws Exception {
        msgDispatcher.start();
    }


    void initServicehandle(){



    }

    /**
     * Returns null until init has run; CourierMsgServiceImpl submits its work through this getter.
     */
    public static IIoOperServ getIoOperationService(){

        return _ioOperationServ;
    }

    public static IMsgProcessor getMsgDispatcher(){

        return msgDispatcher;
    }
    /**
     * IoOperMsg messages get their own queue processor, and the MainMsgProcessor singleton is
     * handed to the dispatcher as its main processor.
     */
    private static GameMsgDispatcher<MainMsgProcessor> buildMessageProcessor() {
        GameMsgDispatcher<MainMsgProcessor> msgDispatcher = new GameMsgDispatcher<MainMsgProcessor>(MainMsgProcessor.theInstance());
        msgDispatcher.registerMessageProcessor(IoOperMsg.class,new QueueMsgProcessor("Game-IotMsgProcessor"));
        return msgDispatcher;
    }




    /**
     * Returns null with an info log when nothing is registered under the name. A null name makes
     * ConcurrentHashMap.get throw, which is logged and also gives null.
     */
    private IEntityDataService getEntityService(String className){

        try {
            IEntityDataService service = _entityServiceMap.get(className);
            if(service == null){
                logger.info( className + " service is null");

            }
            return service;
        }
        catch (Exception e){
            logger.error(e.getMessage(),e);

            return null;
        }

    }


    /**
     * Missing config keys default to "1", and the numeric id from IdWorkerUtil is returned as its
     * decimal text.
     */
    @Override
    public String genOrderCode() {

        String worker= _conf.getOrDefault("global.workid.worker","1");
        String datacenter = _conf.getOrDefault("global.workid.datacenter","1");
        return IdWorkerUtil.getInstance(worker,datacenter).nextId()+"";
    }




    /**
     * Returns false when no service is registered, when delete reports false, or when it throws.
     */
    @Override
    public boolean delEntity(String className, long id) {

        try {
            IEntityDataService service =   getEntityService(className);
            if(service == null ){
                return false;
            }
            return service.delete(id);

        }
        catch (Exception e){
            logger.error(e.getMessage(),e);
        }

        return false;
    }

    /**
     * A class name that cannot be loaded, or JSON that does not parse, fails before the registry
     * is checked. Every failure, including a null from add, returns null; on success the entity
     * that add returned comes back as JSON.
     */
    @Override
    public String addEntity(String className, String entityJson) {

        try {
            Class<?> entityClass =Class.forName(className);
            Object entityObj = JSONUtil.json2Obj(entityJson ,entityClass);
            Object newEntity= null;
            IEntityDataService service = getEntityService(className);
            if(service == null ){
                return null;
            }
            newEntity = service.add((IEntity)entityObj);
            if(newEntity == null){
                return null;
            }
            return JSONUtil.obj2Json(newEntity);
        }
        catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return null;
    }

    /**
     * Uses the same parsing and lookup as addEntity; the result is the service's update flag, or
     * false on any failure.
     */
    @Override
    public boolean updateEntity(String className, String entityJson) {

        try {

            Class<?> entityClass =Class.forName(className);
            Object entityObj =  JSONUtil.json2Obj(entityJson ,entityClass);
            IEntityDataService service = getEntityService(className);
            if(service == null ){
                return false;
            }
            return service.update((IEntity) entityObj);

        }
        catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return false;
    }


    /**
     * Unlike the other entity methods, this one never loads the class name, so the name only has
     * to match a registry key; a missing service or entity gives null.
     */
    @Override
    public  String getEntity(long id, String className) {
      try {

          Object entity = null ;
          IEntityDataService service = getEntityService(className);
          if(service != null ){
              entity =    service.get(id);
          }
          if(entity == null ){
              return null;
          }
          return  JSONUtil.obj2Json(entity);

      }
      catch (Exception e){
          logger.error(e.getMessage(),e);
      }
      return null;
    }

    /**
     * The parsed entity is passed with subkey to the service's getByIndex, and the match comes
     * back as JSON; no service, no match or any exception gives null.
     */
    @Override
    public String getEntityByIndex(  String subkey ,String className,    String entityJson) {
        try {

            Class<?> entityClass =Class.forName(className);
            Object entityObj =  JSONUtil.json2Obj(entityJson ,entityClass);

            Object entity = null ;
            IEntityDataService service = getEntityService(className);
            if(service == null ){
                return null;
            }
            if(service != null ){
                entity = service.getByIndex((IEntity) entityObj,subkey);
            }
            if (entity == null ){
                return null;
            }
            return JSONUtil.obj2Json(entity);

        }
        catch (Exception e){
            logger.error(e.getMessage(),e);
        }
        return null;
    }

    /**
     * Returns code 0 with an empty message on success, and -1 when the parsed entity's id is null
     * or below 1 (an id of 0 stops here) or when no service is registered. Any exception gives
     * -100, with the exception text appended to a fixed message.
     */
    @Override
    public ZerocResponse cleanCache(String className, String entityJson) {

        ZerocResponse response = new ZerocResponse(0,"success","");
        try {
            Class<?> entityClass =Class.forName(className);
            IEntity entityObj = (IEntity)JSONUtil.json2Obj(entityJson ,entityClass);
            if(entityObj.getId() == null || entityObj.getId() <1 ){
                response.code=-1;
                response.msg="contentId is null ";
                return response;
            }


            IEntityDataService service = getEntityService(className);
            if (service == null ){
                response.code=-1;
                response.msg="not support";
                return response;
            }
            service.delFromCache(entityObj);
            response.code=0;
            response.msg="";
            return response;

        }
        catch (Exception e){
            logger.error(e.getMessage(),e);
            response.msg="系统错误,请查看日志 :"+e.getMessage();
            response.code=-100;
            return response;
        }
    }

    /**
     * Returns -2 when there is no reward log, -10 when there is no activity, -100 when already
     * received and -200 when there is no WeChat user. Otherwise it returns 0 or -1 from the WeChat
     * send, or CenterConst.RESPONSE_CODE_SYS_ERROR with the exception message on any exception.
     */
    @Override
    public ZerocResponse sendRedPacket(String weixinid, String openId, long rewardlogId, String redpacketJson) {
        ZerocResponse resp = new ZerocResponse();
        resp.code=0;

        try {

            ActivityRewardLogEntity rewardLog = _activityRewardLogService.get(rewardlogId);
            if(rewardLog == null){
                resp.code = -2;
                resp.msg = "不存在";
                return resp;
            }

            SilasActivityInfoEntity activityInfo = _activityService.get(rewardLog.getActivityId());
            if(activityInfo == null){

                resp.code = -10;
                resp.msg = "活动不存在";
                return resp;
            }

            // one lock per log id, and the log read again under it: a send that waited sees the receive time set
            synchronized (("reward_log_" + rewardLog.getId()).intern()){
                rewardLog = _activityRewardLogService.get(rewardLog.getId());
                // Any receive time above 1 counts as already received; a null receive time fails
                // on unboxing, and the catch answers it with the system error code.
                Long receiveTime = rewardLog.getReceiveTime();
               if(receiveTime > 1) {
                   resp.code=-100;
                   resp.msg="已经领取";
                   return resp;
               }
                // The recipient openid comes from the WeChat user stored on the reward log.
                WeixinUserInfoEntity weixinUser = _weixinUserService.get(rewardLog.getWeixinUserId());

                if(weixinUser == null){
                    resp.code = -200;
                    resp.msg = "不存在该微信用户";
                    return resp;
                }

                // The paying WeChat account is taken from the weixinId in the item JSON.
                WechatRedMoneyItemEntity item = JSONUtil.json2Obj(redpacketJson,WechatRedMoneyItemEntity.class);
                // The item's money is divided by 100, so 150 becomes 1.5.
                double money  = item.getMoney().intValue()*1.0f/100;
                // The reward log id as text is the packet's first argument; the log's stored user
                // IP and the activity name are passed as well.
                Redpacket rp  = new  Redpacket(rewardLog.getId()+"",weixinUser.getOpenid(),item.getSenderName(),money,1,
                        item.getWishing(),rewardLog.getUserIp(),activityInfo.getName(),"");

                WechatResponse wechatResp = _wechatPayService.sendRedpack(item.getWeixinId(),rp);

                resp.code=wechatResp.isOK()?0:-1;
                resp.msg=wechatResp.getMessage();
                // Only a successful send stores the receive time, so after a failed send the same
                // log can be sent again.
                if(wechatResp.isOK()){
                    rewardLog.setReceiveTime(System.currentTimeMillis());
                    _activityRewardLogService.update(rewardLog);
                }

            }


            return resp;


        }catch (Exception e) {
            logger.error(e.getMessage(),e);
            resp.code = CenterConst.RESPONSE_CODE_SYS_ERROR;
            resp.msg=e.getMessage();
            return resp;
        }

    }

    /**
     * Returns code 0 when the proxy reports OK and -2 with its message otherwise; any exception
     * gives the system error code with the exception message.
     */
    @Override
    public ZerocResponse  sendWechatTemplateMsg(String weixinid, String openid, String msgJson){

        ZerocResponse resp = new ZerocResponse();
        try {
            WechatResponse response = _wechatProxyService.sendWechatTemplateMsg( weixinid,  openid, msgJson);
            if(response.isOK()){
                resp.code=0;
                return resp;

            }
            resp.code=-2;
            resp.msg=response.getMessage();
            return resp;


        }catch (Exception e) {
            logger.error(e.getMessage(),e);
            resp.code = CenterConst.RESPONSE_CODE_SYS_ERROR;
            resp.msg=e.getMessage();
            return resp;
        }


    }

    /**
     * Success means a return code equal to "0", ignoring case; otherwise it returns -2 with the
     * returned message, and a null return code ends in the catch with the system error code.
     */
    @Override
    public ZerocResponse createWechatMenu(String weixinid) {
        ZerocResponse resp = new ZerocResponse();
        try {
            ApiResult response = _wechatProxyService.createWechatMenu( weixinid);
            if(response.getReturnCode().equalsIgnoreCase("0") ){
                resp.code=0;
                return resp;

            }
            resp.code=-2;
            resp.msg=response.getReturnMsg();
            return resp;


        }catch (Exception e) {
            logger.error(e.getMessage(),e);
            resp.code = CenterConst.RESPONSE_CODE_SYS_ERROR;
            resp.msg=e.getMessage();
            return resp;
        }
    }
}
