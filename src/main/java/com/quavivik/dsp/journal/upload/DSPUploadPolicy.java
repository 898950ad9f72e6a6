package com.quavivik.dsp.journal.upload;

import com.quavivik.basejournal.upload.UploadPolicy;

/**
 * When the DSP journal uploads: DEFAULT decides by the network (DSPJournalUploadHandler).
 */
public enum DSPUploadPolicy implements UploadPolicy {
    DEFAULT(1), REAL_TIME(0), PER_30_SECONDS(30);

    private final int mValue;

    DSPUploadPolicy(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }
}
