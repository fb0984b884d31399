/*
 * Bound async task that converts one text to speech and records the voice URL. The TTS call is
 * retried, and the result is then inserted or updated in the voice store, keyed by the trimmed
 * text.
 */
package com.obbedex.business.ttscenter.common.async;

import com.obbedex.business.ttscenter.service.tts.IttsService;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtsAsyncImpl extends AbstractBindTaskOper {
	private static final Logger logger = LoggerFactory.getLogger(TtsAsyncImpl.class);
	ITtsVoiceDBService _ttsDBService;
	IttsService _ttsprocess;
	String _text;

	public TtsAsyncImpl(ITtsVoiceDBService service,IttsService tts,String text){
		this._ttsDBService = service;
		this._ttsprocess = tts;
		this._text=text;
	}

	@Override
	public String getBindTaskID() {
		return "TtsAsyncImpl";
	}

	@Override
	public int doIo() {
		try {
			    // Attempt counter. An empty URL on attempts 1 to 4 sleeps one second, and an empty
			    // fifth result returns 0 with nothing stored. That makes at most 5 calls and about
			    // 4 seconds of waiting.
			    int i=0;
			    String voiceURL;
				while(true){
					i++;
					voiceURL = _ttsprocess.tts(_text);
					if (StringUtils.isEmpty(voiceURL)) {
						if(i>4){
                           return 0;
						}else {
							Thread.sleep(1000);
						}

					} else {
                         break;
					}
				}
			   // The lookup and the stored text use the trimmed text, while the TTS call used the
			   // original.
			   String trimmedText= StringUtils.trim(_text);
				TtsVoiceEntity ttsEntity = _ttsDBService.getByText(trimmedText);
				// A new row is marked finished (state 1, type 0) with equal create and finish
				// times. An existing row keeps its create time.
				if(ttsEntity==null){
					 ttsEntity=new TtsVoiceEntity();
					ttsEntity.setText(trimmedText);
					ttsEntity.setVoiceURL(voiceURL);
					ttsEntity.setCreateTime(System.currentTimeMillis());
					ttsEntity.setNstate(1);
					ttsEntity.setFinishTime(System.currentTimeMillis());
					ttsEntity.setVoiceType(0);
					_ttsDBService.add(ttsEntity);
				}else {
					ttsEntity.setVoiceURL(voiceURL);
					ttsEntity.setNstate(1);
					ttsEntity.setFinishTime(System.currentTimeMillis());
					ttsEntity.setVoiceType(0);
					_ttsDBService.update(ttsEntity);

				}
		} catch (Exception e) {
			// Any failure, including an interrupt during the sleep, is logged with the text and
			// reported as -1.
			logger.error(_text, e);
			return -1;
		}

		return 0;
	}

}
