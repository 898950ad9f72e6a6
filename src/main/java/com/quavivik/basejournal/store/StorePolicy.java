package com.quavivik.basejournal.store;

/**
 * How a journal stores its records.
 */
public interface StorePolicy {
    int getValue();
}
