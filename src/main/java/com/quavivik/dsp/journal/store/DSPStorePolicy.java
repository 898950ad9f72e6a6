/*
 * Store policies, each carrying one number (a row-count cap or an age limit in days, as
 * DSPJournalStoreHandler reads them), returned alike by getValue and getLimitValue.
 */
package com.quavivik.dsp.journal.store;

import com.quavivik.basejournal.store.StorePolicy;

public enum DSPStorePolicy implements StorePolicy{
    COUNT_UPPER_LIMIT_10000(10000),
    TIME_EXPIRE_LIMIT_3D(3);
    private int mLimitValue;
    private DSPStorePolicy(int value) {
        this.mLimitValue = value;
    }

    @Override
    public int getValue() {
        return mLimitValue;
    }

    public int getLimitValue() {
        return mLimitValue;
    }
}
