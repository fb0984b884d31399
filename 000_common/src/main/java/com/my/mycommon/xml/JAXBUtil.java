package com.my.mycommon.xml;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;

public final class JAXBUtil {
    private JAXBUtil() {
    }

    /** Reads the classpath XML file into an object of the JAXB-annotated class. */
    public static Object unmarshal(Class<?> cls, String path) throws Exception {
        try (InputStream in = JAXBUtil.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("not found on the classpath: " + path);
            }
            return JAXBContext.newInstance(cls).createUnmarshaller().unmarshal(in);
        }
    }
}
