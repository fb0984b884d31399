/*
 * Batch async task that fetches up to 50 entries still needing speech from the voice store and
 * converts each one. Each successful conversion marks its entry finished with the URL and saves
 * it. Entries with an empty result are skipped and left unchanged, and an exception on one entry
 * is logged without stopping the rest. Every path returns 0.
 */
package com.obbedex.business.ttscenter.common.async;

import com.obbedex.business.ttscenter.service.tts.IttsService;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  TtsVoiceUpdateImpl extends AbstractBindTaskOper {
	private static final Logger logger = LoggerFactory.getLogger(TtsVoiceUpdateImpl.class);
    ITtsVoiceDBService _ttsDBService;
	IttsService _ttsprocess;
	/**
	 * Batch limit, passed with 0 as the first argument to getNeedTTSVoice.
	 */
	private static final int MAX=50;
	public TtsVoiceUpdateImpl(ITtsVoiceDBService service,IttsService tts){
		this._ttsDBService=service;
		this._ttsprocess=tts;
	}
	@Override
	public String getBindTaskID() {
		return "TtsVoiceUpdateImpl";
	}

	@Override
	public int doIo() {
		try {
			List<TtsVoiceEntity> voiceList = _ttsDBService.getNeedTTSVoice(0, MAX);
			if(voiceList==null){
				return 0;
			}
			if(voiceList.size()<1){
				return 0;
			}
			logger.info("tts start: "+voiceList.size());
			for(TtsVoiceEntity entity:voiceList){
				// The per-entity try keeps one failed conversion or update from aborting the whole
				// batch.
				try {
					logger.debug("text: "+entity.getText());
					String voiceURL = _ttsprocess.tts(entity.getText());
					if (StringUtils.isEmpty(voiceURL)) {
						continue;
					} else {
						logger.debug("text: "+entity.getText()+" voiceURL:"+voiceURL);
						entity.setVoiceType(0);
						entity.setNstate(1);
						entity.setVoiceURL(voiceURL);
						entity.setFinishTime(System.currentTimeMillis());
						_ttsDBService.update(entity);

					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}

			}
			// Logs the batch size, which also counts entries that were skipped.
			logger.info("tts num: "+voiceList.size());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return 0;
	}

}
