/*
 * Guice module with an empty configure; installing it adds no bindings.
 */
package com.obbedex.business.kfcenter.guice;

import com.google.inject.AbstractModule;

/** 
 * Web 服务绑定 

 */
public class WebServiceModule extends AbstractModule{

	@Override
	protected void configure() {
		
	}

}
