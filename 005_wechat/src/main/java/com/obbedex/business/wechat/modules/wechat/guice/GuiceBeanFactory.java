/*
 * Adapts a Guice injector to the weixin4j BeanFactory interface so the dispatcher can get objects
 * by class. Only the class lookup uses the injector. The lookups by name, by name plus class, and
 * for several beans of a class log their arguments at debug level and return null.
 */
package com.obbedex.business.wechat.modules.wechat.guice;

import com.foxinmy.weixin4j.dispatcher.BeanFactory;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GuiceBeanFactory implements BeanFactory {

    private static final Logger logger = LoggerFactory.getLogger(GuiceBeanFactory.class);

    /**
     * Set once by the constructor; every class lookup goes through this injector.
     */
    Injector _injector;

    @Inject
    public GuiceBeanFactory(Injector injector) {
        this._injector = injector;
    }

    @Override
    public Object getBean(String name) {
        logger.debug(name);
        return null;
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        T t = null;
        try {
            // If the injector cannot build the class, the stack trace is printed and null is
            // returned instead of the exception propagating.
            t = _injector.getInstance(clazz);
        }catch(Exception e){
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public <T> T getBean(String name, Class<T> clazz) {
        logger.debug(name +" -> "+ clazz.getName());
        return null;
    }

    @Override
    public <T> Map<String, T> getBeans(Class<T> clazz) {
        logger.debug(clazz.getName());
        return null;
    }
}
