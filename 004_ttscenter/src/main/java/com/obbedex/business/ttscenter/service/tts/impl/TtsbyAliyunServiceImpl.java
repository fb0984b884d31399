/*
 * Converts text to speech through the Aliyun NLS client and stores the audio in cloud storage.
 * init reads the app id and key from the global configuration and creates the client, and it must
 * run before tts. tts builds a request, reads the audio into memory, uploads it under a new
 * IdGen.uuid() name ending in .wav to the storage processor named "upyun", and returns the
 * upload's result. Any exception is logged and yields null; stop closes the client.
 */
package com.obbedex.business.ttscenter.service.tts.impl;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsFuture;
import com.alibaba.idst.nls.protocol.NlsRequest;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.obbedex.business.ttscenter.service.tts.IttsService;
import com.obbedex.business.ttscenter.service.tts.TtsNlsListener;
import com.obbedex.walnut.basicservice.common.annotation.CloudStorage;
import com.obbedex.walnut.basicservice.common.utils.IdGen;
import com.obbedex.walnut.basicservice.module.cloudstorage.CloudStorageModule;
import com.obbedex.walnut.basicservice.module.cloudstorage.IStorageProcesser;
import com.my.basicservcie.INameResourceService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtsbyAliyunServiceImpl implements IttsService {
	protected static final Logger logger = LoggerFactory.getLogger(TtsbyAliyunServiceImpl.class);

	private NlsClient _client;

	private TtsNlsListener _ttsListener;

	@Inject
	@CloudStorage
	protected INameResourceService<IStorageProcesser> _fileStorageProcess;

	@Inject(optional = true)
	@Named("APP.GLOBAL.CONF")
	private ImmutableMap<String, String> _conf;

	String _appId;
	String _appKey;

	@Inject
	public TtsbyAliyunServiceImpl() {

	}

	public void init() throws Exception {

		// Missing keys fall back to empty strings, so init does not fail on them.
		this._appId = _conf.getOrDefault("aliyun.tts.appId", "");
		this._appKey = _conf.getOrDefault("aliyun.tts.appKey", "");

		this._client = new NlsClient();
		this._client.init();

		this._ttsListener = new TtsNlsListener();

	}

	public void stop() {
		_client.close();
	}

	public String tts(String tts_text) {
		logger.debug(_appId + " -> " + tts_text);

		NlsRequest req = new NlsRequest();
		// 注意：需要替换成自己的AppKey
		String appkey = "nls-service";
		req.setAppKey(appkey);

		// 正式 电话8KHZ
		req.setTtsRequest(tts_text, "8000");

		req.setTtsEncodeType("wav");
		req.setTtsVolume(30);
		req.setTtsSpeechRate(0);
		req.setTtsBackgroundMusic(1, 0);
		req.authorize(_appId, _appKey);

		ByteArrayOutputStream fileOutputStream = null;

		try {
			fileOutputStream = new ByteArrayOutputStream(1024);
			// future.read returns audio chunks until it returns null; each chunk is appended in
			// full to the in-memory buffer.
			NlsFuture future = _client.createNlsFuture(req, _ttsListener);
			byte[] data;
			while ((data = future.read()) != null) {
				fileOutputStream.write(data, 0, data.length);
			}
			logger.info(tts_text + " finished wav size:" + fileOutputStream.size());

			// Empty audio returns null without uploading, which is the interface's failure value.
			if (fileOutputStream.size() < 1)
				return null;

			IStorageProcesser _upyun = CloudStorageModule.getCacheService(_fileStorageProcess, "upyun");

			// toByteArray copies the buffered audio, and that copy becomes the input stream passed
			// to the upload.
			return _upyun.uploadFile(IdGen.uuid() + ".wav", new ByteArrayInputStream(fileOutputStream.toByteArray()));

		} catch (Exception e) {
			// Exceptions from the request, the storage lookup or the upload are logged here, and
			// the method then falls through to return null.
			logger.error(e.getMessage(), e);
		} finally {
			// Closing a ByteArrayOutputStream has no effect; any exception from it is ignored.
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

}
