/*
 * Contract for the TTS center, implemented by TtsCenterServiceImpl and forwarded to by
 * TtsByZerocServiceImpl. The lookups work by voice id or by text.
 */
package com.obbedex.business.ttscenter.modules.tts;

import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;

import java.util.Map;

/**
 * TTS中心服务
 */
public interface ITtsCenterServer {

	/**
	 * 服务初始化
	 */
	void init();	
	
	String getVoiceURL(long voiceId);
	
	long getVoiceId(String text);
	
	Long tts(String text);
	
	Map<Long, String> getVoiceURL2(long[] voiceIdList);
	
	TtsVoiceEntity getByText(String text);
}
