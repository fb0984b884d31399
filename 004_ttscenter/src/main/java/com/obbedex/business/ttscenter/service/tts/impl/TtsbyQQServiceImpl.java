/*
 * TTS backend whose init and stop do nothing and whose tts always returns null, the interface's
 * failure value.
 */
package com.obbedex.business.ttscenter.service.tts.impl;

import com.obbedex.business.ttscenter.service.tts.IttsService;

public class TtsbyQQServiceImpl implements IttsService {
	public void init() throws Exception {

	}

	public void stop() {
	}

	public String tts(String voice_text) {
		return null;
	}

}
