/*
 * Guice module that binds the schedule service to a singleton which runs fixed-delay tasks on a
 * shared pool of two daemon threads. equals and hashCode make every instance equal, so Guice's
 * module deduplication installs it once however many modules include it.
 */
package com.my.comservice.service.schedule.intergration.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.my.comservice.service.schedule.IScheduleService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds {@link IScheduleService}; installing it more than once binds it once.
 */
public class ScheduleServiceModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(IScheduleService.class).to(ScheduleServiceImpl.class);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScheduleServiceModule;
    }

    @Override
    public int hashCode() {
        return ScheduleServiceModule.class.hashCode();
    }

    @Singleton
    static class ScheduleServiceImpl implements IScheduleService {
        private static final Logger logger = LoggerFactory.getLogger(ScheduleServiceImpl.class);
        /**
         * Daemon threads keep pending schedules from holding the JVM open. With two threads, two
         * tasks can run at the same time.
         */
        private final ScheduledExecutorService _executor = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "schedule");
            t.setDaemon(true);
            return t;
        });

        @Override
        public void addFixedDelayTask(final Runnable task, long initialDelay, long delay) {
            _executor.scheduleWithFixedDelay(() -> {
                // Every Throwable is caught because an exception escaping a scheduleWithFixedDelay
                // run cancels all later runs of that task.
                try {
                    task.run();
                } catch (Throwable e) {
                    logger.error("scheduled task failed", e);
                }
            }, initialDelay, delay, TimeUnit.MILLISECONDS);
        }
    }
}
