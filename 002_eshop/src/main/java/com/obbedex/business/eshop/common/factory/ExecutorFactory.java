/*
 * Lazily builds one shared fixed-size thread pool on the first getExecutor() call and returns the
 * same pool to every later caller. Double-checked locking makes only one thread create it, and the
 * pool size is twice the processor count.
 */
package com.obbedex.business.eshop.common.factory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description: exceutor 流程
 */
public class ExecutorFactory {

    /**
     * volatile makes the assignment inside the lock visible to threads doing the unsynchronized
     * first null check.
     */
    public static volatile ExecutorService exService = null;

    public static Executor getExecutor() {

        if(exService == null){
            synchronized (ExecutorFactory.class){
                if(exService == null){
                    Runtime runTime = Runtime.getRuntime();
                    int nrOfProcessors = runTime.availableProcessors();
                    // For example, 4 available processors give a pool of 8 threads.
                    exService = Executors.newFixedThreadPool(nrOfProcessors * 2);
                }
            }
        }
        return exService;
    }
}
