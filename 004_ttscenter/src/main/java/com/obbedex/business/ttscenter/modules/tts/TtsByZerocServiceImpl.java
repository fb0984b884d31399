/*
 * Ice servant that forwards each remote call to the injected ITtsCenterServer and drops the Ice
 * Current argument. Only test() answers locally, with a fixed string.
 */
package com.obbedex.business.ttscenter.modules.tts;

import com.google.inject.Inject;
import com.obbedex.business.ttscenter.zeroc.ttscenter.ITtsCenterByICEService;
import com.zeroc.Ice.Current;

import java.util.Map;

public class TtsByZerocServiceImpl implements ITtsCenterByICEService {
	@Inject
	ITtsCenterServer _ttsCenterService;
	
	@Override
	public String test(Current __current) {
		return "test";
	}
	
	@Override
	public String getVoiceURL(long voiceId, Current __current) {
		return _ttsCenterService.getVoiceURL(voiceId);
	}
	
	@Override
	public Map<Long, String> getVoiceURL2(long[] voiceIdList, Current __current) {
		return _ttsCenterService.getVoiceURL2(voiceIdList);
	}
	
	@Override
	public long getVoiceId(String text, Current __current) {
		return _ttsCenterService.getVoiceId(text);
	}
	
	@Override
	public long tts(String text, Current __current) {
		// The Long returned by tts() is auto-unboxed to this primitive return type.
		return _ttsCenterService.tts(text);
	}
}
