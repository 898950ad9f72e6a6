/*
 * Sends files to the journal upload API. uploadCommonFile passes the API result straight to a
 * callback supplied by the caller. uploadFile works on a TaskScheduler background task: it builds
 * request metadata from a BIJournalData and sends its JSON form together with the file. The local
 * file is deleted once the upload reports success; failures are only logged, so the file stays on
 * disk.
 */
package com.quavivik.journalbi.journal.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.model.upload.BIUploadFileData;
import com.quavivik.journalbi.journal.upload.BIJournalAPI;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.Map;

public class BIUploadFileUtils {

    public static void uploadCommonFile(Context context, String appKey, File uploadFile, UploadFileCallback<BIResponseData> uploadFileCallback) {
        BIJournalAPI.uploadCommonFile(context, appKey, uploadFile, new RestVolleyCallback<BIResponseData>() {
            @Override
            public void onFail(int httpStatusCode, BIResponseData biResponseData, Map<String, String> headerMap, boolean isNetworkError, long timeCost, String jsonString) {
                // A null callback is allowed, and the result is then dropped. Only the status
                // code, raw JSON and parsed data are forwarded; headers, the network-error flag
                // and timing are discarded.
                if (null != uploadFileCallback) {
                    uploadFileCallback.onFail(httpStatusCode, jsonString, biResponseData);
                }
            }

            @Override
            public void onSuccess(int httpStatusCode, BIResponseData biResponseData, Map<String, String> headerMap, boolean isNetworkError, long timeCost, String jsonString) {
                if (null != uploadFileCallback) {
                    uploadFileCallback.onSuccess(httpStatusCode, jsonString, biResponseData);
                }
            }
        });
    }

    public static void uploadFile(Context context, BIJournalData journalData) {
        // A null journal is ignored without scheduling any work.
        if (journalData == null) {
            return;
        }
        TaskScheduler.execute(new Task<BIJournalData, Boolean>(journalData) {

            @Override
            protected Boolean onDoInBackground(BIJournalData biJournalData) {
                // The conversion must yield a BIUploadFileData, otherwise the cast throws inside
                // the background task.
                BIUploadFileData uploadRequestData = (BIUploadFileData) BICovertDataUtils.covertJournalData(context, journalData);
                // A null or empty app key on the journal falls back to the shared app key from
                // BICommonDataHelper.
                uploadRequestData.setAppKey(TextUtils.isEmpty(journalData.getAppKey()) ? BICommonDataHelper.getAppKey(context) : journalData.getAppKey());
                uploadRequestData.setDeviceID(BICommonDataHelper.getDeviceId(context));
                uploadRequestData.setDeviceName(DeviceUtils.getDeviceName());
                uploadRequestData.setResolution(BICommonDataHelper.getResolution().toString());
                // The path is cleared before serialising so the JSON metadata carries no local
                // path; the file itself travels as a separate argument.
                uploadRequestData.setFilePath(null);
                BIJournalAPI.uploadFile(context, GsonUtils.optToJsonString(uploadRequestData), biJournalData.getUploadFile(), new RestVolleyCallback<BIResponseData>() {
                    @Override
                    public void onFail(int httpStatusCode, BIResponseData biResponseData, Map<String, String> headerMap, boolean isNetworkError, long timeCost, String jsonString) {
                        BILog.e("upload file: " + biJournalData.getUploadFile().getPath() + ", fail, code: " + httpStatusCode + "message: " + jsonString + ",data: " + biResponseData.toString());
                    }

                    @Override
                    public void onSuccess(int httpStatusCode, BIResponseData biResponseData, Map<String, String> headerMap, boolean isNetworkError, long timeCost, String jsonString) {
                        BILog.i("upload file: " + biJournalData.getUploadFile().getPath() + ", success, code: " + httpStatusCode + "message: " + jsonString + ",data: " + biResponseData.toString());
                        // Deletion happens only on success and only if the file still exists; a
                        // failed delete is logged and the file is left in place.
                        if (null != biJournalData.getUploadFile() && biJournalData.getUploadFile().exists()) {
                            boolean ret = biJournalData.getUploadFile().delete();
                            if (!ret) {
                                BILog.e("delete file :" + biJournalData.getUploadFile().getPath() + ", fail.");
                            }
                        }
                    }
                });
                return null;
            }

            // No foreground work follows the background step.
            @Override
            protected void onPostExecuteForeground(Boolean aBoolean) {
            }
        });
    }
}
