package com.obbedex.business.ttscenter.app;

import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);
	private com.zeroc.Ice.Object objectprox = null;
	private volatile boolean zerocIsRun=false;
	private String locator;

	public ZerocIceService(com.zeroc.Ice.Object objectprox, String locator) {
		this.objectprox = objectprox;
		this.locator = locator;
	}
	
	public int run(String[] args) {
		ObjectAdapter adapter = communicator().createObjectAdapterWithEndpoints("TtsCenterAdapter", locator);
		Identity entityId = communicator().stringToIdentity("TtsCenterServie");
		com.zeroc.Ice.Object object = objectprox;
		adapter.add(object, entityId);
		adapter.activate();
		zerocIsRun=true;
		logger.info("Zeroc ice Serivce Starting");
		communicator().waitForShutdown();
		return 0;
	}
	
	/**
	 * 
	 * @return 如果Zeroc ice服务启动成功返回true
	 */
	public boolean isZerocRun(){
		return zerocIsRun;
	}
}
