package com.quavivik.basejournal.models;

import java.io.Serializable;

/**
 * Marks a journal record; records travel between the capture, store and upload stages as
 * Intent extras, hence Serializable.
 */
public interface BaseJournalData extends Serializable {
}
