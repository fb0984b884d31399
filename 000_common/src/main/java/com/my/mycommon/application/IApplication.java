package com.my.mycommon.application;

import com.google.common.util.concurrent.Service;

/**
 * An application started by {@link AppLauncher}: a Guava service made of Guice modules.
 */
public interface IApplication extends Service {
}
