/*
 * Routes each incoming journal record by its log type. Activity, error, client and event records
 * are inserted through the shared database helper. Upload-file records are passed to a file-upload
 * utility instead of being stored. The constructor keeps the context because that utility needs
 * it, and it looks up the database helper once through getInstance.
 */
package com.quavivik.journalbi.journal.store;

import android.content.Context;

import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.store.StorePolicy;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BIUploadFileUtils;

/**
 * BI 日志的存储类。
 */
public class BIJournalStoreHandler extends BaseJournalStoreHandler<BIJournalData> {

    private final BIDatabaseHelper mDatabaseHelper;
    private Context mContext;

    public BIJournalStoreHandler(Context context, TaskCounter taskCounter, StorePolicy storePolicy,
                                 OnJournalStoreListener onJournalStoreListener) {
        super(taskCounter, storePolicy, onJournalStoreListener);
        BILog.i("store init.");
        mContext = context;
        mDatabaseHelper = BIDatabaseHelper.getInstance(mContext);
    }

    /**
     * Null data is only logged and skipped, and so is data whose log type is null.
     */
    @Override
    protected boolean onHandleStoreEvent(BIJournalData biJournalData, StorePolicy storePolicy) {
        BILog.i("onHandleStoreEvent.");
        if (biJournalData == null) {
            BILog.e("onHandleStoreEvent: biJournalData is null.");
        }
        if (biJournalData != null) {
            BILogType type = biJournalData.getLogType();
            if (type != null) {
                switch (type) {
                    case ACTIVITY:
                    case ERROR:
                    case CLIENT:
                    case EVENT:
                        mDatabaseHelper.insert(biJournalData);
                        break;
                    case UPLOAD_FILE:
                        BIUploadFileUtils.uploadFile(mContext, biJournalData);
                        break;
                    // Any other log type is neither stored nor uploaded.
                    default:
                        break;
                }
                // Every path returns false, including the null cases, so the base class gets the
                // same answer whatever happened here.
                return false;
            }
        }
        return false;
    }
}
