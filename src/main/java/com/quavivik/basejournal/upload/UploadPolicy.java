package com.quavivik.basejournal.upload;

/**
 * When a journal uploads its stored records.
 */
public interface UploadPolicy {
    int getValue();
}
