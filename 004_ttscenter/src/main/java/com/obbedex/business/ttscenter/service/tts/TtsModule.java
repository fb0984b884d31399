/*
 * Wires the text-to-speech backends into Guice. One module binds each IttsService implementation
 * under its name constant; the other binds IttsService itself to TTSServiceProvider as an eager
 * singleton and exposes it. The provider receives both named implementations and returns the
 * Aliyun one. getCacheService looks up an implementation by name through an INameResourceService.
 */
package com.obbedex.business.ttscenter.service.tts;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.obbedex.business.ttscenter.service.tts.impl.TtsbyAliyunServiceImpl;
import com.obbedex.business.ttscenter.service.tts.impl.TtsbyQQServiceImpl;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.BasicServiceModule;
import com.my.mycommon.service.ServiceModule;

public class TtsModule {

	public final static IttsService getCacheService(INameResourceService<IttsService> _service, String name) {
		// Both a null lookup result and any lookup exception end as a RuntimeException carrying
		// the name; the IllegalArgumentException thrown for null is caught and becomes its cause.
		try {
			IttsService _tmpService = _service.get(name);
			if (_tmpService == null) {
				throw new IllegalArgumentException(String.format("unkown cache service name like %s", name));
			} else
				return _tmpService;
		} catch (Exception e) {
			throw new RuntimeException("Cache Client get exception. name :" + name, e);
		}
	}

	public final static Module BASIC_MODULE_TTS_SERVICE = new ServiceModule() {
		@Override
		protected void configure() {
			bindService(IttsService.class, TtsbyQQServiceImpl.class, IttsService.TTS_QQ);
			bindService(IttsService.class, TtsbyAliyunServiceImpl.class, IttsService.TTS_ALIYUN);
		}
	};

	public final static BasicServiceModule BASIC_MODULE_TTS_PROVIDER = new BasicServiceModule() {
		@Override
		protected void configure() {
			// asEagerSingleton makes Guice call the provider when the injector is created, so both
			// named implementations must be bound by then.
			bind(IttsService.class).toProvider(TTSServiceProvider.class).asEagerSingleton();
			expose(IttsService.class);
		}
	};

	public static final class TTSServiceProvider implements Provider<IttsService> {

		@Inject(optional = true)
		@Named("APP.GLOBAL.CONF")
		private ImmutableMap<String, String> _conf;

		@Inject
		@Named(IttsService.TTS_QQ)
		IttsService _ttsByQQ;

		@Inject
		@Named(IttsService.TTS_ALIYUN)
		IttsService _ttsByAliyun;

		public IttsService get() {
			return _ttsByAliyun;
		}

	}
}
