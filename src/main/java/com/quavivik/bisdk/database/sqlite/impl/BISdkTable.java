/*
 * Describes the SQLite table that stores analytics report rows and turns its rows back into
 * ReportInfo objects. One shared instance registers two columns when the database is created and
 * lists the columns that readCursor expects to find.
 */
package com.quavivik.bisdk.database.sqlite.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.bisdk.database.sqlite.Column;
import com.quavivik.bisdk.database.sqlite.Table;
import com.quavivik.bisdk.model.ReportInfo;

public class BISdkTable extends Table<ReportInfo> {

    public static final String COLUMN_TYPE = "action_type";
    public static final String COLUMN_CONTENT = "content";
    /**
     * Created eagerly, so every caller of getsInstance shares this one table description.
     */
    private static BISdkTable sInstance = new BISdkTable();

    private BISdkTable() {}

    public static BISdkTable getsInstance() { return sInstance; }

    @Override protected void onCreate(SQLiteDatabase db) {
        addColumn(new Column.Builder(COLUMN_TYPE, Column.DataType.INTEGER).build());
        addColumn(new Column.Builder(COLUMN_CONTENT, Column.DataType.TEXT).build());
        super.onCreate(db);
    }

    @Override protected Table<ReportInfo> alterColumn(Column... columns) {
        return null;
    }

    @Override
    protected String[] getColumns() {
        // readCursor looks up each of these names, so a query cursor must include all three.
        return new String[] { "_id", COLUMN_TYPE, COLUMN_CONTENT };
    }

    @Override
    protected ReportInfo readCursor(Cursor cursor) {
        int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        // The action code is stored as INTEGER but read back as a short; the codes
        // AnalyticsFeature writes are small, for example 3 for an event.
        short action = cursor.getShort(cursor.getColumnIndex(COLUMN_TYPE));
        String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));

        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setRowId(rowId);
        reportInfo.setAction(action);
        reportInfo.setReportInfo(content);
        return reportInfo;
    }

    @Override protected String getName() {
        return "table_analytics";
    }
}
