package core;

import com.quavivik.bisdk.analytics.report.OldBatchReport;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.ReportInfo;

/**
 * Runs a report request on the analytics channel. Type 12 sends the records stored in the
 * analytics table, one batch after another until the table is empty, a batch fails or deletes
 * nothing, or the request's limit of batches (-1: none) is reached.
 */
public class ReportTask implements Feature {
    public static final int TYPE_OLD_DATA_UPLOAD = 12;

    private final CallWrapper call;

    public ReportTask(CallWrapper call) {
        this.call = call;
    }

    @Override
    public boolean execute() {
        ReportRequest request = call.getRequest();
        if (request.getType() != TYPE_OLD_DATA_UPLOAD) {
            return true;
        }
        ReportState.current.set(ReportState.REPORTING);
        try {
            int stored = storedCount();
            for (int sent = 0; stored > 0 && (request.getLimit() < 0 || sent < request.getLimit()); sent++) {
                if (!new OldBatchReport().excute(call.getContext(), "POST", new ReportInfo())) {
                    break;
                }
                int left = storedCount();
                // An answer that deleted nothing (HTTP 200 without flag 1) ends the run too.
                if (left >= stored) {
                    break;
                }
                stored = left;
            }
        } finally {
            ReportState.current.set(ReportState.IDLE);
        }
        // A failed batch keeps its records in the table for the next alarm.
        return true;
    }

    private static int storedCount() {
        return BISdkTable.getsInstance().query(null, DataBase.getSQLiteDatabase()).size();
    }

    @Override
    public FeatureType getType() {
        return FeatureType.REPORT;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }
}
