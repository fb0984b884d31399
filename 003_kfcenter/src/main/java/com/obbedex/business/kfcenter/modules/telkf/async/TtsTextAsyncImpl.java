/*
 * Ensures a stored TTS voice record exists for each text in a list. doIo trims each text and looks
 * it up by that text through the TTS voice DB service. Any text that is not found gets a new
 * record created through newTtsVoice.
 */
package com.obbedex.business.kfcenter.modules.telkf.async;

import com.google.common.collect.Lists;
import com.obbedex.business.kfcenter.service.common.GlobalServiceImpl;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtsTextAsyncImpl extends  AbstractBindTaskOper {
	
	
	private  static  final  Logger logger = LoggerFactory.getLogger(TtsTextAsyncImpl.class);
	
	List<String>  _textList;
	
	public   TtsTextAsyncImpl(String[] textList) {
		
		// Guava copies the array into a new list, so later writes to the caller's array do not
		// change what this task processes.
		_textList = Lists.newArrayList(textList);
		
	}

	@Override
	public String getBindTaskID() {
		// Every instance returns this same constant ID, whatever texts it holds.
		return "TtsItemAsyncImpl";
	}

	@Override
	public int doIo() {
		
		try{
			
			for(String  text:_textList){
				
				// StringUtils.trim returns null for a null entry, so a null text is looked up as
				// null.
				String trimmedText = StringUtils.trim(text);
				// The per-text try means a failure on one text is logged and the loop moves on to
				// the next.
				try{
				TtsVoiceEntity  ttsEntity =GlobalServiceImpl.getSelf().getKFCenterServer()
				.getTtsVoiceDbService().getByText(trimmedText);
				//判断不存在则添加进去

				if(ttsEntity==null){
					
					ttsEntity= new TtsVoiceEntity();
					ttsEntity.setText(trimmedText);
					
					// The new record is stored without audio, with its URL left null and state and
					// type both 0.
					ttsEntity.setVoiceURL(null);
					ttsEntity.setCreateTime(System.currentTimeMillis());
					ttsEntity.setNstate(0);
					ttsEntity.setVoiceType(0);
					GlobalServiceImpl.getSelf().getKFCenterServer().newTtsVoice(ttsEntity);
					
				}
				
				}catch(Exception ee){
					
					logger.error(ee.getMessage(),ee);
				}
				
			}
		}catch(Exception ee){
			
			logger.error(ee.getMessage(),ee);
		}
		return 0;
	}

}
