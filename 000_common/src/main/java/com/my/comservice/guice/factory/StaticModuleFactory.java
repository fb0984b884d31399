/*
 * Provides Guice modules as static constants that load classpath config files into singleton
 * Properties and expose lookup services over them. Each service module takes its config by name,
 * so it needs the matching config module installed with it. The region service returns the address
 * string as stored. The Redis service turns a group's host:port into a client that is shared
 * across lookups.
 */
package com.my.comservice.guice.factory;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.basicservcie.redis.RedisImpl;
import com.my.mycommon.MapConfig;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Modules of the shared static resources.
 */
public final class StaticModuleFactory {
    /** Redis groups: redis/redis.conf.xml maps each group name to host:port. */
    public static final String REDIS_CONF_FILE = "redis/redis.conf.xml";

    private StaticModuleFactory() {
    }

    public static final Module BASIC_MODULE_REDIS_CONF = new AbstractModule() {
        @Provides
        @Singleton
        @Named("REDIS.CONF")
        Properties redisConf() {
            return MapConfig.requireProperties(REDIS_CONF_FILE);
        }
    };

    /** Regions: region/region.conf.xml maps each region name to the addresses (comma list) serving it. */
    public static final String REGION_CONF_FILE = "region/region.conf.xml";

    public static final Module BASIC_MODULE_REGION_CONF = new AbstractModule() {
        @Provides
        @Singleton
        @Named("REGION.CONF")
        Properties regionConf() {
            return MapConfig.requireProperties(REGION_CONF_FILE);
        }
    };

    /** The addresses serving a region, by the region's name. */
    public static final Module BASIC_MODULE_REGION_SERVICE = new AbstractModule() {
        @Provides
        @Singleton
        @Named("REGION.SERVICE")
        INameResourceService<String> regionService(@Named("REGION.CONF") final Properties conf) {
            // An unknown region gives null here, while the Redis service throws for an unknown
            // group.
            return conf::getProperty;
        }
    };

    public static final Module BASIC_MODULE_REDIS_SERVICE = new AbstractModule() {
        @Provides
        @Singleton
        @ServiceRedis
        INameResourceService<IRedis> redisService(@Named("REDIS.CONF") final Properties conf) {
            // Holds one client per distinct address, shared by every group name that maps to that
            // address, for the life of the singleton service.
            final Map<String, IRedis> byAddress = new ConcurrentHashMap<>();
            return name -> {
                String address = conf.getProperty(name);
                if (address == null) {
                    throw new IllegalArgumentException("no redis group " + name + " in " + REDIS_CONF_FILE);
                }
                // The address is trimmed, so " host:6379" and "host:6379" reuse one client.
                // computeIfAbsent builds a client at most once per address, even under concurrent
                // lookups.
                return byAddress.computeIfAbsent(address.trim(), RedisImpl::new);
            };
        }
    };
}
