package com.my.basicservcie;

/**
 * Resources of one kind found by name (Redis groups, SMS channels, storage processors ...).
 */
public interface INameResourceService<T> {
    T get(String name) throws Exception;
}
