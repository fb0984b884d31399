/*
 * Serves the JAX-RS resources held in a Guice injector on a RESTEasy Netty server that runs as a
 * Guava idle service. The constructor builds the whole deployment, while startUp and shutDown only
 * start and stop the server. Because the mapper reads private fields directly, view classes
 * without getters, such as UserCouponView, still serialize to JSON.
 */
package com.obbedex.business.eshop.resteasy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.my.mycommon.annotation.NettyController;

import javax.ws.rs.ext.ContextResolver;

import org.jboss.resteasy.plugins.server.netty.NettyJaxrsServer;
import org.jboss.resteasy.spi.ResteasyDeployment;

/**
 * The REST server: RESTEasy on Netty at ip:port, serving every @NettyController binding of the injector;
 * JSON in and out through Jackson, which reads and writes the beans' fields.
 */
public class RestfulServer extends AbstractIdleService {
    private final NettyJaxrsServer _server = new NettyJaxrsServer();

    public RestfulServer(String ip, int port, Injector injector) {
        ResteasyDeployment deployment = new ResteasyDeployment();
        for (Key<?> key : injector.getAllBindings().keySet()) {
            // Only keys bound with the NettyController annotation are picked up; each instance
            // comes from injector.getInstance, so its Guice scope decides whether requests share
            // it.
            if (key.getAnnotationType() == NettyController.class) {
                deployment.getResources().add(injector.getInstance(key));
            }
        }
        // Field visibility ANY lets Jackson use private fields; unknown JSON properties are
        // ignored on input, and a bean with no visible properties is written as {} instead of
        // failing.
        final ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // the mapper of RESTEasy's Jackson provider
        deployment.getProviders().add(new ContextResolver<ObjectMapper>() {
            @Override
            public ObjectMapper getContext(Class<?> type) {
                return mapper;
            }
        });
        _server.setDeployment(deployment);
        _server.setHostname(ip);
        _server.setPort(port);
        // An empty root path mounts each resource at its own @Path, with no common prefix.
        _server.setRootResourcePath("");
    }

    @Override
    protected void startUp() {
        _server.start();
    }

    @Override
    protected void shutDown() {
        _server.stop();
    }
}
