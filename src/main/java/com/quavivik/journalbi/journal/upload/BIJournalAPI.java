/*
 * Wraps JournalCenter's post calls so that each kind of BI upload goes out under its own log-type
 * key and its result reaches a RestVolleyCallback. A single record uses a key chosen from its
 * BILogType, a batch always uses the upload-log key, and the two file uploads send a parameter map
 * that holds the text under "content" next to the file. Each method fails at once through the
 * callback, with status -1 and the message "data is null", when its text payload is null or empty.
 * The callback may be null, and then the outcome is simply dropped.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalAPI;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.journal.center.JournalCenter;
import com.quavivik.journal.center.JournalCenterCallback;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BIJournalAPI extends BaseJournalAPI {

    /**
     * Field name under which uploadFile attaches its file; uploadCommonFile uses FILE instead.
     */
    public static final String PARAM_FILE_CRASH_INFO = "crashinfo";
    /**
     * FILE, TYPE and CONTENT are the field names in uploadCommonFile's parameter map, and
     * uploadFile also puts its text under CONTENT.
     */
    public static final String FILE = "file";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";

    /**
     * These keys tell JournalCenter which request to build; getLogType maps record types onto the
     * post-event, error, activity, client and crash-log keys.
     */
    private static final String LOG_TYPE_POST_EVENT = "bi-post-event";
    private static final String LOG_TYPE_POST_ERROR_LOG = "bi-post-error-log";
    private static final String LOG_TYPE_POST_ACTIVITY_LOG = "bi-post-activity-log";
    private static final String LOG_TYPE_POST_CLIENT_DATA = "bi-post-client-data";
    private static final String LOG_TYPE_UPLOAD_LOG = "bi-upload-log";
    private static final String LOG_TYPE_GET_LOG_CONFIG = "bi-get-log-config";
    private static final String LOG_TYPE_UPLOAD_CRASH_LOG = "bi-upload-crash-log";
    private static final String LOG_TYPE_UPLOAD_COMMON_FILE = "bi-upload-common-file";

    /**
     * Sends one serialized record under the key that getLogType picks for its type; the upload
     * handler calls this when a pass yields exactly one row.
     */
    static void uploadSingleData(final Context context, final String data, final BILogType type, final RestVolleyCallback<BIResponseData> callback) {

        // TextUtils.isEmpty treats null and "" alike, so either one skips the request and reports
        // failure synchronously.
        if (!TextUtils.isEmpty(data)) {

            JournalCenter.postData(context,
                    getLogType(type),
                    data,
                    BIResponseData.class,
                    new JournalCenterCallback<BIResponseData>() {
                        // Both outcomes are forwarded to the caller's callback with every argument
                        // unchanged.
                        @Override
                        public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String backupUrl) {

                            if (callback != null) {
                                callback.onSuccess(statusCode, responseData, headers, isJson, serialized, backupUrl);
                            }

                        }

                        @Override
                        public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                            if (callback != null) {
                                callback.onFail(statusCode, responseData, headers, isJson, serialized, errorMsg);
                            }

                        }
                    }
            );
        } else {
            if (callback != null) {
                // The status -1 here marks a request that was never sent, not a server reply.
                callback.onFail(-1, null, null, false, 0, "data is null");
            }
        }

    }

    /**
     * Sends an already serialized batch under the upload-log key, whatever record types it holds;
     * the type of each row is not consulted.
     */
    static void uploadBatchData(final Context context, final String data, final RestVolleyCallback<BIResponseData> callback) {

        if (!TextUtils.isEmpty(data)) {

            JournalCenter.postData(context, LOG_TYPE_UPLOAD_LOG, data, BIResponseData.class,
                    new JournalCenterCallback<BIResponseData>() {
                        @Override
                        public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String backupUrl) {

                            if (callback != null) {
                                callback.onSuccess(statusCode, responseData, headers, isJson, serialized, backupUrl);
                            }

                        }

                        @Override
                        public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                            if (callback != null) {
                                callback.onFail(statusCode, responseData, headers, isJson, serialized, errorMsg);
                            }

                        }
                    }
            );
        } else {
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0, "data is null");
            }
        }

    }

    /**
     * Posts the caller's text as content with the file under the crash-info field, always under
     * the crash-log key; only the text is checked before sending, not the file.
     */
    public static void uploadFile(final Context context, final String data, final File file, final RestVolleyCallback<BIResponseData> callback) {

        if (!TextUtils.isEmpty(data)) {

            HashMap<String, Object> params = new HashMap<>();
            params.put(CONTENT, data);
            params.put(PARAM_FILE_CRASH_INFO, file);

            JournalCenter.postFile(context, LOG_TYPE_UPLOAD_CRASH_LOG, params, BIResponseData.class, new JournalCenterCallback<BIResponseData>() {
                @Override
                public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String backupUrl) {

                    if (callback != null) {
                        callback.onSuccess(statusCode, responseData, headers, isJson, serialized, backupUrl);
                    }

                }

                @Override
                public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                    if (callback != null) {
                        callback.onFail(statusCode, responseData, headers, isJson, serialized, errorMsg);
                    }

                }
            });
        } else {
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0, "data is null");
            }
        }

    }

    /**
     * Unlike uploadFile, this method takes no text from its caller: it builds the content from
     * BISDK's common data at call time. So an empty serialization of that data is what leads to
     * the -1 failure, and the caller's type string is sent alongside the file.
     */
    public static void uploadCommonFile(final Context context, final String type, final File file, final RestVolleyCallback<BIResponseData> callback) {

        String commonData = GsonUtils.optToJsonString(BISDK.instance().getCommonData(context));

        if (!TextUtils.isEmpty(commonData)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(CONTENT, commonData);
            params.put(TYPE, type);
            params.put(FILE, file);

            JournalCenter.postFile(context, LOG_TYPE_UPLOAD_COMMON_FILE, params, BIResponseData.class, new JournalCenterCallback<BIResponseData>() {
                @Override
                public void onSuccess(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String backupUrl) {

                    if (callback != null) {
                        callback.onSuccess(statusCode, responseData, headers, isJson, serialized, backupUrl);
                    }

                }

                @Override
                public void onFail(int statusCode, BIResponseData responseData, Map<String, String> headers, boolean isJson, long serialized, String errorMsg) {

                    if (callback != null) {
                        callback.onFail(statusCode, responseData, headers, isJson, serialized, errorMsg);
                    }

                }
            });
        } else {
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0, "data is null");
            }
        }

    }

    // 未匹配的 BILogType 一律按 Event 上报
    private static String getLogType(BILogType biLogType) {

        String logType = "";

        // biLogType must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (biLogType) {
            case ACTIVITY:
                logType = LOG_TYPE_POST_ACTIVITY_LOG;
                break;
            case ERROR:
                logType = LOG_TYPE_POST_ERROR_LOG;
                break;
            case CLIENT:
                logType = LOG_TYPE_POST_CLIENT_DATA;
                break;
            // UPLOAD_FILE maps to the same crash-log key that uploadFile posts to.
            case UPLOAD_FILE:
                logType = LOG_TYPE_UPLOAD_CRASH_LOG;
                break;
            default:
                logType = LOG_TYPE_POST_EVENT;
                break;
        }
        return logType;
    }

}
