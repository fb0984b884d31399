package com.my.mycommon;

import com.google.common.collect.ImmutableMap;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Config files are classpath XML files in the java.util.Properties XML form:
 * {@code <properties><entry key="k">v</entry></properties>}.
 */
public final class MapConfig {
    private static final Logger logger = LoggerFactory.getLogger(MapConfig.class);

    private MapConfig() {
    }

    /** Loads the files in order (a later file overrides an earlier one); a file not on the classpath is skipped. */
    public static ImmutableMap<String, String> load(String... files) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String file : files) {
            if (StringUtils.isBlank(file)) {
                continue;
            }
            Properties properties = loadProperties(file.trim());
            if (properties == null) {
                logger.warn("config {} not found, skipped", file);
                continue;
            }
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key).trim());
            }
        }
        return ImmutableMap.copyOf(map);
    }

    public static Properties loadProperties(String file) {
        try (InputStream in = MapConfig.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return null;
            }
            Properties properties = new Properties();
            properties.loadFromXML(in);
            return properties;
        } catch (Exception e) {
            throw new IllegalStateException("bad config " + file, e);
        }
    }

    /** The properties of a config file that must be on the classpath. */
    public static Properties requireProperties(String file) {
        Properties properties = loadProperties(file);
        if (properties == null) {
            throw new IllegalStateException(file + " not on the classpath");
        }
        return properties;
    }

    public static int getInt(String key, Map<String, String> conf, int defaultValue) {
        String value = conf.get(key);
        return StringUtils.isBlank(value) ? defaultValue : Integer.parseInt(value.trim());
    }
}
