/*
 * Holds one row of the journal table in memory and turns it into an upload payload.
 * getArrayFromCursor reads every row of a query result into instances, decrypts the stored content
 * with AES, and closes the cursor itself. toData parses that decrypted JSON into the model that
 * matches the row's action type. It then fills in current device details from BICommonDataHelper
 * and serializes the model back to JSON for posting. UploadStatus gives the two upload states
 * integer values.
 */
package com.quavivik.journalbi.journal.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journal.center.internal.EncryptionTools;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.model.upload.BIActivityLogData;
import com.quavivik.journalbi.journal.model.upload.BIClientData;
import com.quavivik.journalbi.journal.model.upload.BIErrorLogData;
import com.quavivik.journalbi.journal.model.upload.BIEventData;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.restvolley.GsonUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

public class BIJournalDBData implements Serializable {

    /**
     * Gives the two upload states the integers 0 and 1, the same int form that getUploadStatus and
     * setUploadStatus use.
     */
    public enum UploadStatus {
        NO_UPLOAD(0), UPLOADED(1);

        private int mValue = 0;

        UploadStatus(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Row fields as read from the columns _id, _create_time, _lastModified, action_type and
     * status; mContent holds the decrypted JSON text, not the stored ciphertext.
     */
    private long mId;
    private String mContent;
    private long mCreateTime;
    private long mModifiedTime;
    private int mActionType;
    private int mUploadStatus;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.mModifiedTime = modifiedTime;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.mUploadStatus = uploadStatus;
    }

    /**
     * Returns null only when the cursor is null. Otherwise it returns a list, which is empty when
     * there are no rows, and it closes the cursor in both cases, so callers must not touch the
     * cursor afterwards.
     */
    public static CopyOnWriteArrayList<BIJournalDBData> getArrayFromCursor(Cursor cursor) {
        if (cursor != null) {
            CopyOnWriteArrayList<BIJournalDBData> dataArrayList = new CopyOnWriteArrayList<BIJournalDBData>();
            // moveToFirst returns false on an empty result, so the loop is skipped and the empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    // Each row is built inside its own try, so a bad row is dropped without
                    // stopping the rest, for example a missing column or content that fails to
                    // decrypt.
                    try {
                        BIJournalDBData journalDBData = new BIJournalDBData();
                        journalDBData.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        journalDBData.setCreateTime(cursor.getLong(cursor
                                .getColumnIndex("_create_time")));
                        journalDBData.setModifiedTime(cursor.getLong(cursor
                                .getColumnIndex("_lastModified")));
                        journalDBData.setUploadStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        journalDBData.setActionType(cursor.getInt(cursor.getColumnIndex("action_type")));
                        // Content is stored encrypted; decrypting here means toData and every
                        // other consumer sees plain JSON.
                        journalDBData.setContent(EncryptionTools.AES.decrypt(cursor.getString(cursor
                                .getColumnIndex("content"))));
                        dataArrayList.add(journalDBData);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Column names are logged to help spot a schema mismatch; a failure while
                        // logging them is ignored.
                        try {
                            Log.i("BIData", "columnNames:" + Arrays.toString(cursor.getColumnNames()));
                        } catch (Exception ex) {
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            return dataArrayList;
        }

        return null;

    }

    /**
     * Builds the JSON upload body for this row. Action types outside the five handled cases leave
     * the result as the empty string. If the content does not parse, the null model is passed to
     * optToJsonString, and whatever it returns for null is returned.
     */
    public String toData(Context context) {
        String postData = "";
        switch (BILogType.to(getActionType())) {
            case CLIENT:
                BIClientData clientData = GsonUtils.optFromJsonString(this.getContent(), BIClientData.class);
                if (clientData != null) {
                    // The app key is filled in only when the stored record has none. Device ID,
                    // device name and resolution are always overwritten with the current values,
                    // and the other four cases follow the same pattern.
                    if (TextUtils.isEmpty(clientData.getAppKey())) {
                        clientData.setAppKey(BICommonDataHelper.getAppKey(context));
                    }
                    clientData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    clientData.setDeviceName(DeviceUtils.getDeviceName());
                    clientData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                postData = GsonUtils.optToJsonString(clientData);
                break;
            case ACTIVITY:
                BIActivityLogData activityJournalData = GsonUtils.optFromJsonString(this.getContent(), BIActivityLogData.class);
                if (activityJournalData != null) {
                    if (TextUtils.isEmpty(activityJournalData.getAppKey())) {
                        activityJournalData.setAppKey(BICommonDataHelper.getAppKey(context));
                    }
                    activityJournalData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    activityJournalData.setDeviceName(DeviceUtils.getDeviceName());
                    activityJournalData.setResolution(BICommonDataHelper.getResolution().toString());
                }
                postData = GsonUtils.optToJsonString(activityJournalData);
                break;
            case EVENT:
                BIEventData biEventData = GsonUtils.optFromJsonString(this.getContent(), BIEventData.class);
                if (biEventData != null) {
                    if (TextUtils.isEmpty(biEventData.getAppKey())) {
                        biEventData.setAppKey(BICommonDataHelper.getAppKey(context));
                    }
                    biEventData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    biEventData.setDeviceName(DeviceUtils.getDeviceName());
                    biEventData.setResolution(BICommonDataHelper.getResolution().toString());
                }

                postData = GsonUtils.optToJsonString(biEventData);
                break;
            case ERROR:
                BIErrorLogData biErrorLogData = GsonUtils.optFromJsonString(this.getContent(), BIErrorLogData.class);
                if (biErrorLogData != null) {
                    if (TextUtils.isEmpty(biErrorLogData.getAppKey())) {
                        biErrorLogData.setAppKey(BICommonDataHelper.getAppKey(context));
                    }
                    biErrorLogData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    biErrorLogData.setDeviceName(DeviceUtils.getDeviceName());
                    biErrorLogData.setResolution(BICommonDataHelper.getResolution().toString());
                }

                postData = GsonUtils.optToJsonString(biErrorLogData);
                break;
            case UPLOAD_FILE:
                BIUploadFileData biUploadFileData = GsonUtils.optFromJsonString(this.getContent(), BIUploadFileData.class);
                if (biUploadFileData != null) {
                    if (TextUtils.isEmpty(biUploadFileData.getAppKey())) {
                        biUploadFileData.setAppKey(BICommonDataHelper.getAppKey(context));
                    }
                    biUploadFileData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                    biUploadFileData.setDeviceName(DeviceUtils.getDeviceName());
                    biUploadFileData.setResolution(BICommonDataHelper.getResolution().toString());
                    // The local file path is cleared before serializing, so it is not sent with
                    // the upload body.
                    biUploadFileData.setFilePath(null);
                }

                postData = GsonUtils.optToJsonString(biUploadFileData);
                break;
        }
        return postData;
    }
}
