/*
 * Supplies one store policy constant whose integer value, 1, is returned through the StorePolicy
 * interface.
 */
package com.quavivik.journalbi.journal.policy;

import com.quavivik.basejournal.store.StorePolicy;

public enum BIStorePolicy implements StorePolicy {
    DEFAULT(1); // 默认

    int mValue;

    BIStorePolicy(int value) {
        mValue = value;
    }

    @Override
    public int getValue() {
        return mValue;
    }
}
