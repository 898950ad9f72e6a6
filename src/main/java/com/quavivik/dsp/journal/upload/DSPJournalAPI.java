/*
 * Posts journal data to the journal server as JSON, either one entry or a batch, and reports the
 * outcome to the caller's callback typed as BaseDSPJournalResponseData. Both methods build the
 * request the same way: host from getHost, a path per kind, the shared retry policy, fixed
 * headers, a mock-time header and a body serialized by GsonUtils. Null data fails through the
 * callback without any request being made.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.basejournal.BaseJournalAPI;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.journal.models.BaseDSPJournalResponseData;
import com.quavivik.dsp.journal.models.DSPBatchUploadData;
import com.quavivik.dsp.journal.models.DSPSingleUploadData;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

public class DSPJournalAPI extends BaseJournalAPI {
    /**
     * Base hosts that getHost picks from when the manifest names no server.
     */
    public static final String BETA_HOST = "http://beta.journal.example";
    public static final String RELEASE_HOST = "https://journal.example";
    public static final String ALPHA_HOST = "http://alpha.journal.example/";
    public static final String DEV_HOST = "http://dev.journal.example/";
    public static final String PATH_UPLOAD_LOG = "/v2/log";
    public static final String PATH_BATCH_UPLOAD_LOG = "v2/logbatch";

    /**
     * Manifest meta-data naming the DSP journal server.
     */
    private static final String META_DATA_SERVER_URL = "DSP_JOURNAL_SERVER_URL";

    /**
     * Volley policy with a 1000 ms first timeout and up to 3 retries, each timeout growing by 1.5
     * times itself, giving about 1000, 2500, 6250 and 15625 ms.
     */
    private static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(1000, 3, 1.5f);

    /**
     * Else only the non-dev runtime mode consults the SDK environment. Dev mode always uses DEV_HOST,
     * whatever environment the SDK is set to.
     */
    private static String getHost(Context context) {
        // The app's manifest meta-data DSP_JOURNAL_SERVER_URL, when set, is the journal server.
        String serverUrl = PackageUtils.getMetaData(context, META_DATA_SERVER_URL);
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        // E.g. no meta-data, non-dev mode and the beta SDK environment give BETA_HOST; any
        // environment other than alpha or beta gives RELEASE_HOST.
        boolean isReleaseEnv = RunTimeManager.instance().getEnvMode() == HJEnvironment.Mode.MODE_NON_DEV;
        if (isReleaseEnv) {
            switch (DSPSDK.getEnvironment()) {
                case ENV_ALPHA:
                    return ALPHA_HOST;
                case ENV_BETA:
                    return BETA_HOST;
                default:
                    return RELEASE_HOST;
            }
        } else {
            return DEV_HOST;
        }
    }

    /**
     * The host is resolved on every call, so a change of runtime mode or SDK environment applies
     * to the next upload.
     */
    public static void upload(Context ctx, DSPSingleUploadData data, RestVolleyCallback<BaseDSPJournalResponseData> callback) {
        if (data != null) {
            PostRequest request = new RestVolleyUpload(ctx)
                    .setRequestEngine(getRequestEngine(ctx))
                    .url(getHost(ctx), PATH_UPLOAD_LOG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json");

            request = request.addHeader("hj_mock_time", DSPAPI.getMockTime(ctx));
            request = request.setBody(GsonUtils.optToJsonString(data));
            request.execute(BaseDSPJournalResponseData.class, callback);
        } else {
            // Fails at once with code -1 and a message; with a null callback, the null data is
            // ignored without any report.
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0L, "DSPSingleUploadData is null");
            }
        }
    }

    /**
     * Same request as the single upload but sent to PATH_BATCH_UPLOAD_LOG with a batch body; null
     * data fails the same way with its own message.
     */
    public static void upload(Context ctx, DSPBatchUploadData data, RestVolleyCallback<BaseDSPJournalResponseData> callback) {
        if (data != null) {
            PostRequest request = new RestVolleyUpload(ctx)
                    .setRequestEngine(getRequestEngine(ctx))
                    .url(getHost(ctx), PATH_BATCH_UPLOAD_LOG)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json");

            request = request.addHeader("hj_mock_time", DSPAPI.getMockTime(ctx));
            request = request.setBody(GsonUtils.optToJsonString(data));
            request.execute(BaseDSPJournalResponseData.class, callback);
        } else {
            if (callback != null) {
                callback.onFail(-1, null, null, false, 0L, "DSPBatchUploadData is null");
            }
        }
    }
}
