/*
 * Serves TTS voice records from the voice database service and hands synthesis work to an I/O
 * executor. init() schedules a task on the schedule service with initial delay TimeUtils.MIN / 2
 * and delay TimeUtils.MIN; each run submits a TtsVoiceUpdateImpl to GlobalServiceImpl's I/O
 * service. tts() looks up the trimmed text and inserts a new record when none exists. It then
 * submits a TtsAsyncImpl for the text and returns the record id at once. The lookups return null
 * or 0 when nothing is found.
 */
package com.obbedex.business.ttscenter.modules.tts.impl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.ttscenter.common.async.TtsAsyncImpl;
import com.obbedex.business.ttscenter.common.async.TtsVoiceUpdateImpl;
import com.obbedex.business.ttscenter.modules.tts.ITtsCenterServer;
import com.obbedex.business.ttscenter.service.common.GlobalServiceImpl;
import com.obbedex.business.ttscenter.service.tts.IttsService;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.utils.TimeUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TTS中心服务实现类
 */
public class TtsCenterServiceImpl implements ITtsCenterServer {
	private static final Logger logger = LoggerFactory.getLogger(TtsCenterServiceImpl.class);
	
	@Inject
	ITtsVoiceDBService _ttsVoiceDbService;	
	
	@Inject
	protected IttsService _ttsService;
	
	@Inject
	private IScheduleService _scheduleService;	
	
	@Inject
	@Named("APP.GLOBAL.CONF")
	ImmutableMap<String, String> _conf;
	
	/**
	 * Guice calls this constructor first and only then injects the annotated fields, so the fields
	 * are still unset while it runs; _conf and _scheduleService get their values from field
	 * injection.
	 */
	@Inject
    public TtsCenterServiceImpl(
            @Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf,
            IScheduleService scheduleService) {
    }	
	
	/**
	 * 获取语音数据库服务
	 */
	private ITtsVoiceDBService getTtsVoiceDB() {
		return this._ttsVoiceDbService;
	}
	
	/**
	 * 获取语音合成服务
	 */
	private IttsService getTtsService() {
		return this._ttsService;
	}
	
	/**
	 * 服务初始化
	 */
	public void init() {		
		//30秒启动后台线程，之后每间隔1分钟运行一次
		this._scheduleService.addFixedDelayTask(new MyScheduleThread(this), TimeUtils.MIN / 2, TimeUtils.MIN);
	}
	
	/**
	 * Keeps the service reference to reach its private getters. Each run builds a fresh
	 * TtsVoiceUpdateImpl and queues it on the I/O service instead of doing the update on the
	 * scheduler thread.
	 */
	private static class MyScheduleThread implements Runnable {
		TtsCenterServiceImpl _selfService;
		
		public MyScheduleThread(TtsCenterServiceImpl service) {
			this._selfService = service;
		}
		
		@Override
		public void run() {
			try {		
					TtsVoiceUpdateImpl ttsAsync = new TtsVoiceUpdateImpl(_selfService.getTtsVoiceDB(), _selfService.getTtsService());
					GlobalServiceImpl.getIoOperationService().execute(ttsAsync);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			logger.info("302 load: run");
        }
    }
	
	@Override
	public String getVoiceURL(long voiceId) {
		// Returns null when no record exists for the id; otherwise it returns the stored URL,
		// which may itself be null.
		TtsVoiceEntity entity = this._ttsVoiceDbService.get(voiceId);
		if (entity == null) {
			return null;
		}
		return entity.getVoiceURL();
	}
	
	@Override
	public long getVoiceId(String text) {
		// Surrounding whitespace is trimmed, so " hello " and "hello" find the same record, and
		// StringUtils.trim maps null to null. A result of 0 means either not found or a failed
		// lookup.
		try {
			String trimmedText = StringUtils.trim(text);
			//从数据库获取
			TtsVoiceEntity ttsEntity = this._ttsVoiceDbService.getByText(trimmedText);
			if (ttsEntity == null) {
				return 0L;
			}
			return ttsEntity.getId();
		} catch (Exception e) {
			logger.error(text, e);
			return 0L;
		}
	}
	
	@Override
	public Map<Long, String> getVoiceURL2(long[] voiceIdList) {
		// Null input or more than 100 ids returns null rather than a map. For example, 101 ids
		// yield null, while 100 ids are looked up one by one. Ids with no record or no URL are
		// left out, and duplicate ids collapse to one key.
		if (voiceIdList == null || voiceIdList.length > 100) {
			return null;
		}
		
		Map<Long, String> voiceURLMap = Maps.newHashMap();
		
		for (long voiceId : voiceIdList) {
			TtsVoiceEntity entity = this._ttsVoiceDbService.get(voiceId);
			if (entity != null && entity.getVoiceURL() != null) {
				voiceURLMap.put(entity.getId(), entity.getVoiceURL());
			}
		}
		
		return voiceURLMap;
	}
	
	@Override
	public Long tts(String text) {
		try {
			String trimmedText = StringUtils.trim(text);
			//从数据库获取
			TtsVoiceEntity ttsEntity = this._ttsVoiceDbService.getByText(trimmedText);
			// A new record starts with nstate 0 and voiceType 0. The entity returned by add()
			// replaces the local one, and its id is what the method returns.
			if (ttsEntity == null) {
				ttsEntity = new TtsVoiceEntity();
				ttsEntity.setText(trimmedText);
				ttsEntity.setCreateTime(System.currentTimeMillis());
				ttsEntity.setNstate(0);
				ttsEntity.setVoiceType(0);
				//添加到数据库
				ttsEntity = this._ttsVoiceDbService.add(ttsEntity);
			}
			
			// The async task is submitted on every call, even when the record already existed. The
			// id is returned without waiting for synthesis to finish.
			TtsAsyncImpl ttsAsync = new TtsAsyncImpl(this._ttsVoiceDbService, this._ttsService, trimmedText);
			GlobalServiceImpl.getIoOperationService().execute(ttsAsync);
			
			return ttsEntity.getId();
		} catch (Exception e) {
			// Any failure yields 0, the same value getVoiceId uses for "not found".
			logger.error(e.getMessage(), e);
			return 0L;
		}		
	}

	@Override
	public TtsVoiceEntity getByText(String text) {
		// Unlike tts() and getVoiceId(), this passes the text through without trimming it.
		return this._ttsVoiceDbService.getByText(text);
	}
}
