/*
 * Contract for text-to-speech backends, which TtsModule binds under the TTS_QQ and TTS_ALIYUN
 * names.
 */
package com.obbedex.business.ttscenter.service.tts;

public interface IttsService {
	static final String TTS_QQ = "qq";
	static final String TTS_ALIYUN = "aliyun";

	public void init() throws Exception;

	public void stop();

	/**
	 * 
	 * @param tts_text
	 * @return 语音文件URL，失败时为null
	 */
	public String tts(String tts_text);
}
