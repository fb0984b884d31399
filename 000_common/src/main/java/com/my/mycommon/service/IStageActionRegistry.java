package com.my.mycommon.service;

/**
 * Actions that run once, in the order added, after the injector is built and before the application starts.
 */
public interface IStageActionRegistry {
    void addAction(Runnable action);
}
