/*
 * NLS event listener passed with each Aliyun speech request; all three callbacks leave the event
 * unhandled.
 */
package com.obbedex.business.ttscenter.service.tts;

import com.alibaba.idst.nls.event.NlsEvent;
import com.alibaba.idst.nls.event.NlsListener;

public class TtsNlsListener implements NlsListener {

	public TtsNlsListener() {
	}

	@Override
	public void onOperationFailed(NlsEvent e) {
	}

	@Override
	public void onMessageReceived(NlsEvent e) {
	}


	@Override
	public void onChannelClosed(NlsEvent e) {
	}

}
