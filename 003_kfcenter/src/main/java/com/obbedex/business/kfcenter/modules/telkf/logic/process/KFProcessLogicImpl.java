/*
 * Runs the phone customer-service call flow. On an incoming ring it builds a KFTaskInfo with the
 * extensions to ring, the assigned shop and a voice prompt. On later call events it stamps times
 * on the stored call record and queues the save on an IO executor. On confirmation it creates and
 * books an order from the caller's saved habits. A scheduled task fills a concurrent map from
 * service number to corp id, and a loading cache keyed by corp id reads corp settings from the
 * DAO. Both the cache and the task are set up only in init.
 */
package com.obbedex.business.kfcenter.modules.telkf.logic.process;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.obbedex.business.kfcenter.app.KFCenterApp;
import com.obbedex.business.kfcenter.common.const2.AppConst;
import com.obbedex.business.kfcenter.common.const2.TipsConst;
import com.obbedex.business.kfcenter.common.utils.DataUtils;
import com.obbedex.business.kfcenter.modules.telkf.IKFCenterServer;
import com.obbedex.business.kfcenter.modules.telkf.async.CallInfoUpdateAsyncImpl;
import com.obbedex.business.kfcenter.modules.telkf.constant.KFOrderState;
import com.obbedex.business.kfcenter.modules.telkf.constant.KfVoiceTips;
import com.obbedex.business.kfcenter.modules.telkf.db.dao.ICorpKfInfoDao;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.CorpKfInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfOrderInfoEntity;
import com.obbedex.business.kfcenter.modules.telkf.db.entity.UserHabitsEntity;
import com.obbedex.business.kfcenter.modules.telkf.logic.IKFProcessLogic;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;
import com.obbedex.walnut.basicservice.module.org.shop.entity.ShopInfoEntity;
import com.obbedex.walnut.basicservice.module.org.shop.service.IShopService;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.JSONUtil;
import com.my.mycommon.utils.TimeUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KFProcessLogicImpl implements IKFProcessLogic{
	private final static Logger logger = LoggerFactory.getLogger(KFProcessLogicImpl.class);
	
	@Inject
	IKFCenterServer _kfCenterService;
	@Inject
	IShopService	_shopService;
	@Inject
	ICorpKfInfoDao _corpKfDao;
	
	
	/**
	 * Service phone number to corp id, shared between the scheduler thread and call threads. It is
	 * written only by LoadCorpKfInfo and entries are never removed or overwritten.
	 */
	Map<String, Long> _kf2corpMap = Maps.newConcurrentMap();
	/**
	 * Corp settings by corp id; an entry is dropped 4 hours after its last access and reloaded
	 * from the database on the next get.
	 */
	LoadingCache<Long, CorpKfInfoEntity>	_CorpKfInfoCache;
	@Inject
	public KFProcessLogicImpl(){
		
	}
	
	@Inject
	IScheduleService _scheduleService;
	
	@Override
	public void init() throws Exception {
		// The number map is filled only by this scheduled task, so until it first runs
		// getCorpByCallTel returns null for every number and callin_ring falls back to extension
		// 1001.
		_CorpKfInfoCache = CacheBuilder.newBuilder().expireAfterAccess(4, TimeUnit.HOURS).build(new CorpKFInfoCacheLoader(this));
		
		_scheduleService.addFixedDelayTask(new MyScheduleThread(this), 5*TimeUtils.SECOND, 2*TimeUtils.HOUR);
	}
	
	/**
	 * Cache loader source. A Guava LoadingCache refuses a null load by throwing, so a missing corp
	 * reaches getCorpKFInfo as an exception and comes back as null.
	 */
	CorpKfInfoEntity getCorpKFInfoFromDB(Long corpId){
		return _corpKfDao.get(corpId, CorpKfInfoEntity.class);
	}
	
	/**
	 * Scheduled job that holds the logic instance so it can reach the private reload method.
	 */
	private static class MyScheduleThread implements Runnable{
		KFProcessLogicImpl _logic;
		public MyScheduleThread(KFProcessLogicImpl logic) {
			_logic = logic;
		}
		@Override
		public void run() {
			_logic.LoadCorpKfInfo();
			logger.info("MyScheduleThread run");
		}
	}

	
	/**
	 * Reads every corp with state 1 and maps each of its KF numbers to the corp's id. An exception
	 * stops the pass midway but keeps the entries already added.
	 */
	private void LoadCorpKfInfo(){
		try{
			CorpKfInfoEntity find = new CorpKfInfoEntity();
			find.setState(1);
			List<CorpKfInfoEntity> corpList = _corpKfDao.find(find, null, null);
			for(CorpKfInfoEntity corp : corpList){
				List<String> kflist = corp.getKFTelList();
				if(kflist != null){
					for(String kf : kflist){
						// putIfAbsent means that when two corps list the same number, the first
						// one read keeps it. A number moved to another corp keeps its old id until
						// restart.
						_kf2corpMap.putIfAbsent(kf, corp.getId());
					}
				}
			}
		} catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Bridges the Guava cache to getCorpKFInfoFromDB; it is created in init with this instance.
	 */
	private static class CorpKFInfoCacheLoader extends CacheLoader<Long,  CorpKfInfoEntity>  {
		KFProcessLogicImpl _service;
		public CorpKFInfoCacheLoader(KFProcessLogicImpl s) {
			_service = s;
		}

		@Override
		public CorpKfInfoEntity load(Long key) throws Exception {
			return _service.getCorpKFInfoFromDB(key);
		}

	}
	
	/**
	 * 获取商户人工座机
	 * @param shopId
	 * @return
	 */
	protected String getshopHumanServiceTel(Long shopId) {
		// Stays null when the shop is not found; callin_ring checks the result with isNotEmpty
		// before using it.
		String kfTel = null;
		ShopInfoEntity shop = _shopService.getShop(shopId);
		if(shop != null){
			kfTel = shop.getTelephone();
		}
		return kfTel;
	}
	
	/**
	 * 获取商户所有营业时间，KEY是开始时间，VALUE是结束时间
	 * @param shopId
	 * @return
	 */
	protected Map<Long,Long> getShopServiceTime(Long shopId) {
		// Offsets from midnight: 7*60 minutes is 7:00 and 21*60 minutes is 21:00.
		Long work_begin  = 7*60*TimeUtils.MIN;
		Long work_end = 21*60*TimeUtils.MIN;
		Map<Long,Long> workTime = Maps.newHashMap();
		ShopInfoEntity shop = _shopService.getShop(shopId);
		// The default window is added only when the shop is missing; for a found shop the map
		// stays empty, which isAtWorkTime reads as open all day.
		if(shop == null){
			workTime.put(work_begin, work_end);
		}
		return workTime;
	}
	
	/**
	 * 看当前的时间是否营业时间内
	 * @param time
	 * @param shopid
	 * @return
	 */
	private boolean isAtWorkTime(long time,Long shopid){
		Map<Long,Long> workTimeMap = getShopServiceTime(shopid);
		// An empty window map means no time restriction.
		if(workTimeMap.size() < 1){
			return true;
		}
		
		for(Map.Entry<Long,Long> timeEntry : workTimeMap.entrySet()){
			// Both bounds are inclusive, so a call exactly at the end offset still counts as
			// inside the window.
			if(timeEntry.getKey() <= time
					&& timeEntry.getValue() >= time){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public CorpKfInfoEntity getCorpKFInfo(Long corpId) {
		try{
			// Any loader failure, including a corp missing from the database, is logged and
			// returned as null.
			return _CorpKfInfoCache.get(corpId);
		} catch(Exception e){
			logger.error(corpId + ": " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public CorpKfInfoEntity getCorpByCallTel(String calltel) {
		try{
			// Null when the number is unknown or the scheduled load has not run yet.
			Long corpId =_kf2corpMap.get(calltel);
			if(corpId == null){
				return null;
			}
			return getCorpKFInfo(corpId);
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return null;
		}
	}
	
	
	/**
	 * 电话打进的时候获得基本信息
	 *
	 */
	@Override
	public KFTaskInfo callin_ring(String userTel, String callTel) {
		KFTaskInfo taskInfo = new KFTaskInfo();
		Long timeNow = System.currentTimeMillis();
		try {
			taskInfo.callTel = callTel;
			taskInfo.userTel = userTel;
			// The call record is created first, so every ring gets a call id even if a later step
			// throws. In that case the catch returns the task filled so far.
			KfCallInfoEntity callinfo = _kfCenterService.newCallInfo(KfCallInfoEntity.call_type_callin, userTel, callTel, System.currentTimeMillis());
			taskInfo.callOrder = callinfo.getId();
			List<String> innerKfTelList = Lists.newArrayList();
			List<String> loadTelList = Lists.newArrayList();
			
			CorpKfInfoEntity corpkfInfo = getCorpByCallTel(callTel);
			if(corpkfInfo != null){
				
				// SIP and human extensions come first, then the load list is filled separately. A
				// null list from the corp throws and ends the method with a partial task.
				innerKfTelList.addAll(corpkfInfo.getSipTelList());
				innerKfTelList.addAll(corpkfInfo.getHumanTelList());
				loadTelList.addAll(corpkfInfo.getLoadTelList());
				
				taskInfo.corpid = corpkfInfo.getCorpId();
				
			} else {
				// With no corp matching the dialed number, only this one extension is offered.
				innerKfTelList.add("1001");
			}
			
			if(logger.isDebugEnabled()){
				logger.debug(JSONUtil.obj2Json(corpkfInfo));
			}
			// Arrays are set now so the early returns below carry them. innerKfTelList is
			// converted again later after the shop's own phone is added.
			taskInfo.innerKfTelList = innerKfTelList.toArray(new String[0]);
			taskInfo.loadTelList = loadTelList.toArray(new String[0]);
			
			//ring之前的分别 1.营业时间  2.新老用户
			
			//看当前是否营业时间
			if(!isAtWorkTime(timeNow-TimeUtils.getBeginOfDay(timeNow),1L)){
				List<String> voiceSegment = Lists.newArrayList();
				voiceSegment.add(KfVoiceTips.Business_Water_TIPS.SERVICE_TIME_OUT.getTipText());
				List<Long> voiceIdList = _kfCenterService.getVoiceIdList(voiceSegment);
				taskInfo.tipVoiceList = DataUtils.convert(voiceIdList.toArray(new Long[0]));
				taskInfo.voiceTipId = KfVoiceTips.Business_Water_TIPS.SERVICE_TIME_OUT.getTip();
				taskInfo.shopid = 0L;
				return taskInfo;
			}
			
			
			//新老用户
			List<UserHabitsEntity> userHabitList = _kfCenterService.getUserHabitsDBService().getLastUserhabits(userTel);
			// A caller with no saved habits gets the new-user prompt and no shop (0).
			if(userHabitList == null || userHabitList.size() < 1){
				//新用户
				List<String> voiceSegment = KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.NEW_USER, TipsConst.TIP_WO);
				List<Long> voiceIdList = _kfCenterService.getVoiceIdList(voiceSegment);
				taskInfo.tipVoiceList = DataUtils.convert(voiceIdList.toArray(new Long[0]));
				taskInfo.voiceTipId = KfVoiceTips.Business_Water_TIPS.NEW_USER.getTip();
				taskInfo.shopid = 0L;
				return taskInfo;
			}
			//老用户,看最近的习惯是否是营业时间
			UserHabitsEntity lastUserHabit = userHabitList.get(0);
			if(!isAtWorkTime(timeNow-TimeUtils.getBeginOfDay(timeNow),lastUserHabit.getShopId())){
				List<String> voiceSegment = Lists.newArrayList();
				voiceSegment.add(KfVoiceTips.Business_Water_TIPS.SERVICE_TIME_OUT.getTipText());
				List<Long> voiceIdList = _kfCenterService.getVoiceIdList(voiceSegment);
				taskInfo.tipVoiceList = DataUtils.convert(voiceIdList.toArray(new Long[0]));
				taskInfo.voiceTipId = KfVoiceTips.Business_Water_TIPS.SERVICE_TIME_OUT.getTip();
				taskInfo.shopid = lastUserHabit.getShopId();
				return taskInfo;
			}
			//给人工提前分配好商户  振起来 然后提示
			taskInfo.shopid = lastUserHabit.getShopId();
			//获取人工电话
			String humanTel = getshopHumanServiceTel(lastUserHabit.getShopId());
			if(StringUtils.isNotEmpty(humanTel)){
				innerKfTelList.add(humanTel);
			}
			
			taskInfo.innerKfTelList = innerKfTelList.toArray(new String[0]);
			
			KfOrderInfoEntity lastOrderEntity = _kfCenterService.getLastOrder(userTel);
			//老用户,有可能未完成订单提醒
			if(lastOrderEntity != null
					&& lastOrderEntity.getOrderState() < KFOrderState.FINISHED.getIndex()
					&& StringUtils.isNotEmpty(lastOrderEntity.getEshopOrder())
					){
				
				List<String> voiceSegment = KfVoiceTips.buildVoiceSegment(KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_ORDER, lastOrderEntity.getBrandName());
				List<Long> voiceIdList = _kfCenterService.getVoiceIdList(voiceSegment);
				taskInfo.tipVoiceList = DataUtils.convert(voiceIdList.toArray(new Long[0]));
				taskInfo.voiceTipId = KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_ORDER.getTip();
				//有老的用户提醒，商家提前分配了
				return taskInfo;
			}
			// Otherwise the prompt is the voice id list stored on the habit itself.
			taskInfo.curUserAddressId = 0L; 
			taskInfo.curUserBrandId = 0L; 
			List<Long> voiceIdList = lastUserHabit.getVoiceList();
			taskInfo.tipVoiceList = DataUtils.convert(voiceIdList.toArray(new Long[0]));
			taskInfo.voiceTipId = KfVoiceTips.Business_Water_TIPS.OLDUSER_HAVE_NO_ORDER.getTip();
		} catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		
		// Reached after a normal run or after a logged exception, in which case only the fields
		// set before the failure are filled.
		return taskInfo;
	}

	/**
	 * ring结束
	 */
	@Override
	public int callin_connected(long shopid, String userTel, String callTel, Long callOrder) {
		try {
			// -1 means no call record for this id. 0 only means the update was queued; the
			// database write runs later on the IO executor.
			KfCallInfoEntity callinfo = _kfCenterService.getCallInfo(callOrder);
			if(callinfo == null){
				return -1;
			}
			// The time is set on the fetched entity, and the async task then saves that entity.
			callinfo.setConnectedTime(System.currentTimeMillis());
			
			CallInfoUpdateAsyncImpl callInfoUpdate = new CallInfoUpdateAsyncImpl(_kfCenterService.getCallInfoDbService(), callinfo);
			GlobalServiceImpl.getIoOperationService().execute(callInfoUpdate);
			return 0;
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}
	
	
	@Override
	public int hangup(long shopid, String userTel, String callTel, Long callOrder) {
		try {
			KfCallInfoEntity callinfo = _kfCenterService.getCallInfo(callOrder);
			if(callinfo == null){
				return -1;
			}
			// Same flow as callin_connected but records the hang-up time.
			callinfo.setHangup_time(System.currentTimeMillis());
			
			CallInfoUpdateAsyncImpl callInfoUpdate = new CallInfoUpdateAsyncImpl(_kfCenterService.getCallInfoDbService(), callinfo);
			GlobalServiceImpl.getIoOperationService().execute(callInfoUpdate);
			return 0;
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}
	
	@Override
	public int callerror(long callOrder, long shopid,int reseaon,String msg){
		try{
			// Only logs to the error log; logging failures are swallowed and the result is always
			// 0.
			KFCenterApp.ErrorLogger.error("{} shopid: {} error reason id: {} msg:{}",callOrder, shopid,reseaon,msg);
		} catch(Exception e){
		}
		return 0;
	}
	

	/**
	 * 人工 callout_connected
	 */
	@Override
	public int callout_connected(long shopid, String userTel, String callTel, Long callOrder) {
		try {
			KfCallInfoEntity callinfo = _kfCenterService.getCallInfo(callOrder);
			if(callinfo == null){
				return -1;
			}
			// Marks the record as an outgoing call as well as stamping the connect time, since the
			// record was created as an incoming call on ring.
			callinfo.setCall_type(KfCallInfoEntity.call_type_callout);
			callinfo.setConnectedTime(System.currentTimeMillis());
			
			CallInfoUpdateAsyncImpl callInfoUpdate = new CallInfoUpdateAsyncImpl(_kfCenterService.getCallInfoDbService(), callinfo);
			GlobalServiceImpl.getIoOperationService().execute(callInfoUpdate);
			return 0;
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}

	@Override
	public int hasten(Long callOrder, long shopid) {
		try {
			// Delegates to the center service; 0 after it returns, the system error code if it
			// throws.
			_kfCenterService.hasten(callOrder, shopid);
			logger.info("hasten");
			return 0;
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}

	/**
	  选择人工服务
	 */
	@Override
	public int select_HumanService(Long callOrder, long shopid) {
		try {
			KfCallInfoEntity callinfo = _kfCenterService.getCallInfo(callOrder);
			if(callinfo == null){
				return -1;
			}
			// Stamps when the caller chose a human agent, saved asynchronously like the other call
			// events.
			callinfo.setHuman_service_time(System.currentTimeMillis());
			
			CallInfoUpdateAsyncImpl callInfoUpdate = new CallInfoUpdateAsyncImpl(_kfCenterService.getCallInfoDbService(), callinfo);
			GlobalServiceImpl.getIoOperationService().execute(callInfoUpdate);
			return 0;
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}

	/**
		没问题，选定 （确认送这单）
	 */
	@Override
	public int select4ok(long callOrder, long shopid, long brand4VoiceId, long address4VoiceId,int barrels) {
		try{
			KfCallInfoEntity callinfo = _kfCenterService.getCallInfo(callOrder);
			if(callinfo == null){
				return -1;
			}
			// The order is built entirely from the habit saved for this caller and shop; without
			// one the method returns -100 and logs the call id.
			UserHabitsEntity userHabits =  _kfCenterService.getUserHabitsDBService().getUserHabits(callinfo.getUserTel(), shopid);
			if(userHabits == null){
				//异常，不应该进入
				KFCenterApp.ErrorLogger.error(callinfo.getUserTel()+" shopid:"+shopid+" 订单无法完成,没有用户习惯, callid:"+callinfo.getId());
				return -100;
			}
			
			// The call id and current milliseconds are joined as text, e.g. call 57 at millis
			// 123456 gives "57123456".
			String orderId = callinfo.getId()+""+System.currentTimeMillis();
			KfOrderInfoEntity orderEntity = new KfOrderInfoEntity();
			orderEntity.setUserTel(callinfo.getUserTel());
			orderEntity.setCallId(callinfo.getId());
			orderEntity.setOrderId(orderId);
			

			//商品信息
			orderEntity.setShopProductId(userHabits.getShopProductId());
			orderEntity.setProductName(userHabits.getProductName());
			orderEntity.setBrand(userHabits.getBrandId());
			orderEntity.setBrandName(userHabits.getBrandName());
			orderEntity.setSpecification(userHabits.getSpecification());

			orderEntity.setShopId(userHabits.getShopId());
			//地址信息
			orderEntity.setDistrictId(userHabits.getDistrictId());
			orderEntity.setProvince(userHabits.getProvince());
			orderEntity.setCity(userHabits.getCity());
			orderEntity.setDistrict(userHabits.getDistrict());
			orderEntity.setSniper(userHabits.getSniper());
			orderEntity.setTitle(userHabits.getTitle());
			orderEntity.setAddress(userHabits.getAddress());
			orderEntity.setLat(userHabits.getLat());
			orderEntity.setLng(userHabits.getLng());
			orderEntity.setCount(barrels);
			
			orderEntity.setCreateTime(System.currentTimeMillis());
			// New orders start in state 0; callin_ring treats states below FINISHED as unfinished.
			orderEntity.setOrderState(0);
			KfOrderInfoEntity newOrderEntity = _kfCenterService.getOrderDbService().add(orderEntity);
			// -40 when the insert returns null; booking happens only after a successful insert and
			// is given the entity built here, not the returned one.
			if(newOrderEntity == null){
				return -40;
			}
			//预定订单
			_kfCenterService.bookOrder(orderEntity);
			
			return 0;
			
		} catch(Exception e){
			logger.error(e.getMessage(), e);
			return AppConst.RESPONSE_CODE_SYS_ERROR2;
		}
	}
	
	
	
	
}
