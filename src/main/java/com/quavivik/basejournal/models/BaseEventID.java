package com.quavivik.basejournal.models;

/**
 * Marks a class that holds the event id constants of one journal.
 */
public interface BaseEventID {
}
