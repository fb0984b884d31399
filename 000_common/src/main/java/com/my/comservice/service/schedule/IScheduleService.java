package com.my.comservice.service.schedule;

public interface IScheduleService {
    /** Runs the task after initialDelay ms, then again delay ms after each run ends. */
    void addFixedDelayTask(Runnable task, long initialDelay, long delay);
}
