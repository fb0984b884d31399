/*
 * Ice application that serves one servant. run creates the "TtsCenterAdapter" adapter on the
 * endpoints in locator, registers the servant under a fixed identity and activates it. It then
 * sets the running flag and blocks until the communicator shuts down.
 */
package com.obbedex.business.ttscenter.app;

import com.zeroc.Ice.Application;
import com.zeroc.Ice.Identity;
import com.zeroc.Ice.ObjectAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZerocIceService extends Application {
	private static final Logger logger = LoggerFactory.getLogger(ZerocIceService.class);
	private com.zeroc.Ice.Object servant = null;
	/**
	 * Volatile because it is set on the thread inside run and read from other threads through
	 * isZerocRun.
	 */
	private volatile boolean zerocIsRun=false;
	private String locator;

	public ZerocIceService(com.zeroc.Ice.Object servant, String locator) {
		this.servant = servant;
		this.locator = locator;
	}
	
	public int run(String[] args) {
		ObjectAdapter adapter = communicator().createObjectAdapterWithEndpoints("TtsCenterAdapter", locator);
		Identity entityId = communicator().stringToIdentity("TtsCenterServie");
		adapter.add(servant, entityId);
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
