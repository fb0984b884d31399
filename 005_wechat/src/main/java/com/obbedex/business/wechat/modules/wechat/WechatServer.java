/*
 * Hosts the weixin4j message server for the public accounts on a background thread, resolving
 * handlers from a fixed package through the Guice bean factory. start() loads AES tokens for
 * accounts with status 0 and a non-empty AES key, then builds and starts the bootstrap on an
 * executor thread. resetWechatAesToken adds one account's token to the running bootstrap, and
 * stop() shuts both the bootstrap and the executor down. _wexinBootstrap is assigned only inside
 * the started task, so reset and stop rely on start having run first.
 */
package com.obbedex.business.wechat.modules.wechat;

import com.beust.jcommander.internal.Lists;
import com.foxinmy.weixin4j.startup.WeixinServerBootstrap;
import com.foxinmy.weixin4j.util.AesToken;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.obbedex.business.wechat.modules.wechat.guice.GuiceBeanFactory;
import com.obbedex.walnut.basicservice.module.wechat.entity.WeixinAccountEntity;
import com.obbedex.walnut.basicservice.module.wechat.service.IWeixinAccountService;
import com.my.comservice.service.schedule.IScheduleService;
import com.my.mycommon.MapConfig;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class WechatServer {
	private final Logger logger = LoggerFactory.getLogger(WechatServer.class);
	private final String _ip;
	private final int _port;
	private String _name = "wechatServer";
	@Inject
	GuiceBeanFactory _guiceFactory;
	@Inject
	private IScheduleService _scheduleService;
	@Inject
	IWeixinAccountService _weixinAccountService;
	private ExecutorService executor;
    private WeixinServerBootstrap _wexinBootstrap;
	/**
	 * Thread counts scale with the processor count. For example, 4 processors give 8 boss threads
	 * and 16 worker threads.
	 */
	public static final int DEFAULT_BOSSTHREADS = Runtime
			.getRuntime().availableProcessors() * 2;

	public static final int DEFAULT_WORKERTHREADS = DEFAULT_BOSSTHREADS * 2;

	@Inject
	public WechatServer(
			@Named("APP.GLOBAL.CONF") ImmutableMap<String, String> conf) {
		_ip = conf.getOrDefault("wechat.ip", "127.0.0.1");
		_port = MapConfig.getInt("wechat.port", conf, 9020);

	}

	public void resetWechatAesToken(String weixinId) {
		try {
			WeixinAccountEntity weixinAccount = _weixinAccountService
					.getAccountByAppid(weixinId);
			// An unknown appid returns quietly and skips the closing log line. Other failures,
			// such as a bootstrap not yet built, are only logged.
			if (weixinAccount==null) {
				return;
			}
			AesToken token = new AesToken(weixinAccount.getWeixinId(),
					weixinAccount.getToken(), weixinAccount.getAesKey());

			_wexinBootstrap.addAesToken(token);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.info("resetWechatAesToken");
	}

	private List<AesToken> getWeixinAccountList(){
		List<AesToken> AesTokenList = Lists.newArrayList();

		WeixinAccountEntity find = new WeixinAccountEntity();
		// Only accounts with status 0 are loaded.
		find.setNstatus(0);
		List<WeixinAccountEntity> accountList = _weixinAccountService
				.findlist(find, null, null);
		for (WeixinAccountEntity entity : accountList) {
			// Accounts without an AES key get no token and are left out of the server's token
			// list.
			if (StringUtils.isEmpty(entity.getAesKey())) {
				continue;
			}

			AesToken token = new AesToken(entity.getWeixinId(),
					entity.getToken(), entity.getAesKey());
			AesTokenList.add(token);
		}
		return AesTokenList;
	}

	public void start() {

		// The bootstrap starts on a pooled thread, so start() returns at once and startup errors
		// appear only in the log.
		executor = Executors.newCachedThreadPool();
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// 从数据库获取accountlist
					List<AesToken> AesTokenList = getWeixinAccountList();
						String packageToScan = "com.obbedex.business.wechat.modules.wechat.handler";

					_wexinBootstrap = new WeixinServerBootstrap(
							AesTokenList.toArray(new AesToken[] {}));
					_wexinBootstrap.handlerPackagesToScan(packageToScan)
							.resolveBeanFactory( _guiceFactory).openAlwaysResponse()
							.startup(DEFAULT_BOSSTHREADS, DEFAULT_WORKERTHREADS,
									_port);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	public void stop() {
		_wexinBootstrap.shutdown(true);
		executor.shutdown();
	}


}
