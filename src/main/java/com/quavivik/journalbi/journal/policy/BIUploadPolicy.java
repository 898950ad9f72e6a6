/*
 * Defines the three upload policies that the upload handler switches on, and exposes each one's
 * integer value through the UploadPolicy interface.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.upload.UploadPolicy;

public enum BIUploadPolicy implements UploadPolicy {
    DEFAULT(1), REAL_TIME(0), PER_30_SECONDS(90);

    int mValue;

    BIUploadPolicy(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }
}
