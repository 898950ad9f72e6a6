/*
 * Saves each incoming journal entry to the shared database, pruning the table first by the policy
 * passed with the event. Because pruning comes before the insert, the count cap is checked against
 * the table before this entry is added.
 */
package com.quavivik.dsp.journal.store;

import android.content.Context;

import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.store.StorePolicy;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.dsp.journal.models.DSPJournalInfo;

public class DSPJournalStoreHandler extends BaseJournalStoreHandler<DSPJournalInfo> {
    /**
     * 24*60*60*1000 = 86,400,000, computed in int, where it fits, then widened to long.
     */
    public static final long MILLS_IN_DAY = 24 * 60 * 60 * 1000;
    private DSPDataBaseHelper mDSPDataBaseHelper;
    public DSPJournalStoreHandler(Context ctx, TaskCounter taskCounter, StorePolicy storePolicy, OnJournalStoreListener<DSPJournalInfo> listener) {
        super(taskCounter, storePolicy, listener);
        mDSPDataBaseHelper = DSPDataBaseHelper.instance(ctx);
    }

    /**
     * Null data still triggers pruning; true is returned whether or not a row was inserted.
     */
    @Override
    protected boolean onHandleStoreEvent(DSPJournalInfo data, StorePolicy storePolicy) {
        processStorePolicy(storePolicy);
        if (data != null) {
            mDSPDataBaseHelper.insert(data);
        }
        return true;
    }

    private void processStorePolicy(StorePolicy storePolicy) {
        if (storePolicy != null) {
            // Any StorePolicy that is not a DSPStorePolicy makes this cast throw
            // ClassCastException.
            DSPStorePolicy policy = (DSPStorePolicy) storePolicy;
            switch (policy) {
                case TIME_EXPIRE_LIMIT_3D:
                    long currentTime = System.currentTimeMillis();
                    int expireDays = DSPStorePolicy.TIME_EXPIRE_LIMIT_3D.getLimitValue();
                    // Three days gives a cutoff 259,200,000 ms before now; rows created before it
                    // are deleted.
                    long expireTimeMills = currentTime - expireDays * MILLS_IN_DAY;
                    if (currentTime - expireTimeMills > 0) {
                        mDSPDataBaseHelper.deleteWithTimeExpireLimit(expireTimeMills);
                    }
                    break;
                case COUNT_UPPER_LIMIT_10000:
                    int limitCount = DSPStorePolicy.COUNT_UPPER_LIMIT_10000.getLimitValue();
                    long currentCount = mDSPDataBaseHelper.queryCount();
                    // E.g. 10,250 rows against 10,000 deletes the 250 oldest; at or under the cap
                    // the difference is not positive and nothing is deleted.
                    int needDeleteCount = (int) (currentCount - limitCount);
                    if (needDeleteCount > 0) {
                        mDSPDataBaseHelper.deleteWithFirstLimitCount(needDeleteCount);
                    }
                    break;
            }
        }
    }
}
