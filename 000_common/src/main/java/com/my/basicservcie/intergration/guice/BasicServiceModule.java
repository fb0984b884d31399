package com.my.basicservcie.intergration.guice;

import com.google.inject.PrivateModule;

/**
 * A private module: only what it exposes is seen outside it.
 */
public abstract class BasicServiceModule extends PrivateModule {
}
