/*
 * Sends the journal SDK's HTTP calls: a GET for the config, and log uploads by GET with query
 * params, by POST with an encrypted body, and by multipart POST. Each call picks its host through
 * getUrl, builds its query path with buildPath or addParams, and attaches the same tracing
 * headers, device user-agent and TracetNo header. Each call also draws a random span id; its
 * decimal form keys a BISDK request event and its hex form fills the X-B3 headers. Results reach
 * the caller's callback first, and then the timing and status are reported to BISDK. Calls that
 * set an engine share one lazily built RequestEngine.
 */
package com.quavivik.journal.center.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.journal.center.JournalCenter;
import com.quavivik.journal.center.JournalCenterCallback;
import com.quavivik.journal.center.internal.model.JournalConfigResponse;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.tracetsdk.TracetSDK;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Holds no instance state: every entry point is static, and the only shared mutable field is
 * sRequestEngine.
 */
public class JournalCenterAPI {

    /**
     * APP Key
     */
    private static final String PARAM_APPKEY = "app_key";
    /**
     * 日志类型
     */
    private static final String PARAM_LOGTYPE = "log_type";
    /**
     * 平台
     */
    private static final String PARAM_PLATFORM = "platform";
    /**
     * 时间戳
     */
    private static final String PARAM_TIME = "t";
    /**
     * Tracet
     */
    private static final String HEADER_TRACET_NO = "TracetNo";
    /**
     * Path
     */
    private static final String PATH_CONFIG = "/v1/api/conf";
    /**
     * Endpoint shared by getData, postData and postFile, each of which appends its own query
     * through buildPath; PATH_CONFIG instead gets its query from addParams.
     */
    private static final String PATH_LOG = "/v1/api/log";
    /**
     * URL
     */
    private static final String ALPHA_URL = "http://ut.alpha.example";
    /**
     * The alpha and beta hosts use plain http; only the release host uses https.
     */
    private static final String BETA_URL = "http://ut.beta.example";
    private static final String RELEASE_URL = "https://ut.release.example";
    /**
     * Tag passed to RestVolley.newRequestEngine when getEngine builds the shared engine.
     */
    private static final String REQUEST_ENGINE_TAG = "journal";
    private static final String META_DATA_SERVER_URL = "JOURNAL_SERVER_URL";

    /**
     * Null until the first getEngine call, then reused; it is read and written only inside the
     * synchronized getEngine.
     */
    private static RequestEngine sRequestEngine;
    /**
     * Volley's DefaultRetryPolicy: 1000 ms initial timeout and up to 3 retries, each retry adding
     * 1.5 times the current timeout, so the attempts time out at 1000, 2500, 6250 and 15625 ms.
     * Only getData and postFile set this policy.
     */
    private static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy(1000, 3, 1.5F);

    /**
     * The app's manifest meta-data JOURNAL_SERVER_URL when it is set. Otherwise the runtime
     * environment, read on every call: any environment other than alpha or beta, null included,
     * maps to the release host.
     */
    private static String getUrl(Context context) {
        String serverUrl = PackageUtils.getMetaData(context, META_DATA_SERVER_URL);
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        HJEnvironment environment = RunTimeManager.instance().getEnvironment();
        if (environment == HJEnvironment.ENV_ALPHA) {
            return ALPHA_URL;
        } else if(environment == HJEnvironment.ENV_BETA) {
            return BETA_URL;
        } else {
            return RELEASE_URL;
        }
    }

    /**
     * 获取配置
     */
    public static void requestJournalConfig(final Context context, final JournalCenterCallback<JournalConfigResponse> callback) {
        // The BISDK event spans from here to the callback, so it covers request building as well
        // as the network round trip.
        final long begin = System.currentTimeMillis();
        // Math.abs makes the random id non-negative. Its decimal form becomes callID for BISDK and
        // its hex form fills both X-B3-SpanId and X-B3-TraceId; for example, 255 gives callID
        // "255" and header value "ff".
        long randomSpanId = Math.abs(new Random().nextLong());
        String spanId = String.valueOf(randomSpanId);
        String spanIdHex = Long.toHexString(randomSpanId);
        final String callID = spanId;
        // Here app_key and platform go through addParams rather than buildPath, and no retry
        // policy is set, unlike the log calls.
        GetRequest getRequest = new GetRequest(context).url(getUrl(context), PATH_CONFIG)
                .setRequestEngine(getEngine(context))
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("X-B3-SpanId", spanIdHex)
                .addHeader("X-B3-TraceId", spanIdHex)
                .addHeader("X-B3-Sampled", "1")
                .setUserAgent(String.format("deviceID/%s", DeviceUtils.getDeviceID(context)))
                .addHeader(HEADER_TRACET_NO, TracetSDK.getTracetEncrypted(context))
                .addParams(PARAM_APPKEY, JournalCenter.getAPPKey(context))
                .addParams(PARAM_PLATFORM, "android");
        // Wraps the caller's callback so that each outcome is forwarded first and then reported to
        // BISDK with the config URL and the status code, plus the message on failure.
        getRequest.execute(JournalConfigResponse.class, new JournalCenterCallback<JournalConfigResponse>() {

            @Override
            public void onSuccess(int code, JournalConfigResponse response, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                // The caller's callback runs before the BISDK event, so if it throws, the event is
                // not recorded.
                callback.onSuccess(code, response, responseHeaders, localData, networkTimeMs, message);
                // The reported URL comes from calling getUrl again at callback time; it is not
                // captured when the request is built.
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), PATH_CONFIG), code, "GET", "");
            }

            @Override
            public void onFail(int code, JournalConfigResponse response, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onFail(code, response, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), PATH_CONFIG), code, "GET", message);
            }
        });
    }

    /**
     * GET 模式发送数据
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param headers   附加 Header 信息
     * @param params    参数
     * @param dataClass 调用结果类型
     * @param callback  回调
     * @param <D>       调用结果类型
     */
    public static <D> void getData(final Context context, final String logType, HashMap<String, String> headers, HashMap<String, Object> params,
                                   Class<D> dataClass, final JournalCenterCallback<D> callback) {
        // Timing and the span id follow the same scheme as requestJournalConfig.
        final long begin = System.currentTimeMillis();
        long randomSpanId = Math.abs(new Random().nextLong());
        String spanId = String.valueOf(randomSpanId);
        String spanIdHex = Long.toHexString(randomSpanId);
        final String callID = spanId;
        // Built once and kept final so the callbacks report the exact path that was sent,
        // including its t timestamp and any params encoded into the query string.
        final String path = buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, System.currentTimeMillis(), params);
        // The app key travels in the query string built above, so no addParams call is made here;
        // RETRY_POLICY applies.
        GetRequest getRequest = new GetRequest(context).url(getUrl(context), path)
                .setRequestEngine(getEngine(context))
                .setRetryPolicy(RETRY_POLICY)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("X-B3-SpanId", spanIdHex)
                .addHeader("X-B3-TraceId", spanIdHex)
                .addHeader("X-B3-Sampled", "1")
                .setUserAgent(String.format("deviceID/%s", DeviceUtils.getDeviceID(context)))
                .addHeader(HEADER_TRACET_NO, TracetSDK.getTracetEncrypted(context));
        // Caller headers are added after the defaults; a null or empty map adds nothing.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                getRequest.addHeader(key, headers.get(key));
            }
        }
        // The result reaches the wrapper typed as D, and the wrapper forwards it before logging a
        // GET event with the full URL.
        getRequest.execute(dataClass, new JournalCenterCallback<D>() {

            @Override
            public void onSuccess(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onSuccess(code, data, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), path), code, "GET", "");
            }

            @Override
            public void onFail(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onFail(code, data, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), path), code, "GET", message);
            }
        });
    }

    /**
     * GET 模式发送数据
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param headers   附加 Header 信息
     * @param dataClass 调用结果类型
     * @param callback  回调
     * @param <D>       调用结果类型
     */
    public static <D> void getData(Context context, String logType, HashMap<String, String> headers, Class<D> dataClass,
                                   JournalCenterCallback<D> callback) {
        // Delegates with no query params, so buildPath appends only log_type, t and app_key.
        getData(context, logType, headers, null, dataClass, callback);
    }

    /**
     * GET 模式发送数据
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param dataClass 调用结果类型
     * @param callback  回调
     * @param <D>       调用结果类型
     */
    public static <D> void getData(Context context, String logType, Class<D> dataClass, JournalCenterCallback<D> callback) {
        // Delegates with no extra headers and no params.
        getData(context, logType, null, dataClass, callback);
    }

    /**
     * POST 模式发送数据
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param body      日志 Body
     * @param headers   附加 Header 信息
     * @param dataClass 调用结果类型
     * @param callback  回调
     * @param <D>       调用结果类型
     */
    public static <D> void postData(final Context context, final String logType, String body, HashMap<String, String> headers,
                                    Class<D> dataClass, final JournalCenterCallback<D> callback) {
        final long begin = System.currentTimeMillis();
        long randomSpanId = Math.abs(new Random().nextLong());
        String spanId = String.valueOf(randomSpanId);
        String spanIdHex = Long.toHexString(randomSpanId);
        final String callID = spanId;
        // The current time is taken once and used twice: as the t query value through buildPath,
        // and as the key argument to EncryptionTools.API.encrypt. Keeping it final lets the
        // callbacks rebuild the same path.
        final long secretKey = System.currentTimeMillis();
        // buildPath gets null params, so the query holds only log_type, t and app_key; this
        // request makes no setRequestEngine or setRetryPolicy call.
        PostRequest postRequest = new PostRequest(context).url(getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null))
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("X-B3-SpanId", spanIdHex)
                .addHeader("X-B3-TraceId", spanIdHex)
                .addHeader("X-B3-Sampled", "1")
                .setUserAgent(String.format("deviceID/%s", DeviceUtils.getDeviceID(context)))
                .addHeader(HEADER_TRACET_NO, TracetSDK.getTracetEncrypted(context));
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                postRequest.addHeader(key, headers.get(key));
            }
        }
        // Only the output of EncryptionTools.API.encrypt is set as the body; the plain body string
        // is never placed on the request.
        postRequest.setBody(EncryptionTools.API.encrypt(body, secretKey));
        postRequest.execute(dataClass, new JournalCenterCallback<D>() {

            @Override
            public void onSuccess(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onSuccess(code, data, responseHeaders, localData, networkTimeMs, message);
                // Rebuilds the path from the same logType and secretKey, which gives the string
                // that was sent as long as getAPPKey returns the same key.
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null)), code, "POST", "");
            }

            @Override
            public void onFail(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onFail(code, data, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null)), code, "POST", message);
            }
        });
    }

    /**
     * POST 模式发送数据
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param body      日志 Body
     * @param dataClass 调用结果类型
     * @param callback  回调
     * @param <D>       调用结果类型
     */
    public static <D> void postData(Context context, String logType, String body, Class<D> dataClass,
                                    JournalCenterCallback<D> callback) {
        // Delegates with no extra headers.
        postData(context, logType, body, null, dataClass, callback);
    }

    /**
     * POST 方式传文件
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param headers   Header
     * @param params    需要上传的参数
     * @param dataClass 调用反回结果类型
     * @param callback  回调
     * @param <D>       调用反回结果类型
     */
    public static <D> void postFile(final Context context, final String logType, HashMap<String, String> headers,
                                    HashMap<String, Object> params,
                                    Class<D> dataClass, final JournalCenterCallback<D> callback) {
        final long begin = System.currentTimeMillis();
        long randomSpanId = Math.abs(new Random().nextLong());
        String spanId = String.valueOf(randomSpanId);
        String spanIdHex = Long.toHexString(randomSpanId);
        final String callID = spanId;
        // As in postData, this timestamp is the t query value and keeps the path rebuilt in the
        // callbacks identical; here it is not passed to any encryption.
        final long secretKey = System.currentTimeMillis();
        // No Content-Type or Content-Encoding header is set here; only Accept-Encoding, the
        // tracing headers, the user-agent and TracetNo are added.
        PostRequest postRequest = new PostRequest(context).url(getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null))
                .setRequestEngine(getEngine(context))
                .setRetryPolicy(RETRY_POLICY)
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("X-B3-SpanId", spanIdHex)
                .addHeader("X-B3-TraceId", spanIdHex)
                .addHeader("X-B3-Sampled", "1")
                .setUserAgent(String.format("deviceID/%s", DeviceUtils.getDeviceID(context)))
                .addHeader(HEADER_TRACET_NO, TracetSDK.getTracetEncrypted(context));
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                postRequest.addHeader(key, headers.get(key));
            }
        }
        // Params go into the request, not the URL, because buildPath got null. Each value is
        // routed by its runtime type to the matching addParams overload, checked in the order
        // String, File, Integer, Long, InputStream; anything else, null included, goes to the
        // Object overload.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof String) {
                    postRequest.addParams(key, (String) value);
                } else if (value instanceof File) {
                    postRequest.addParams(key, (File) value);
                } else if (value instanceof Integer) {
                    // The cast unboxes the Integer so the int overload is chosen.
                    postRequest.addParams(key, (int) value);
                } else if (value instanceof Long) {
                    postRequest.addParams(key, (long) value);
                } else if (value instanceof InputStream) {
                    postRequest.addParams(key, (InputStream) value);
                } else {
                    postRequest.addParams(key, value);
                }
            }
        }
        // Runs after all headers and params are added and before execute, so it sees the complete
        // param set.
        postRequest.paramsToMultipartEntity();
        postRequest.execute(dataClass, new JournalCenterCallback<D>() {

            @Override
            public void onSuccess(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onSuccess(code, data, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null)), code, "POST", "");
            }

            @Override
            public void onFail(int code, D data, Map<String, String> responseHeaders, boolean localData, long networkTimeMs, String message) {
                long end = System.currentTimeMillis();
                callback.onFail(code, data, responseHeaders, localData, networkTimeMs, message);
                BISDK.instance().onRequestEvent(context, callID, begin, end, String.format("%s%s", getUrl(context), buildPath(context, PATH_LOG, JournalCenter.getAPPKey(context), logType, secretKey, null)), code, "POST", message);
            }
        });
    }

    /**
     * POST 方式传文件
     *
     * @param context   上下文
     * @param logType   日志类型
     * @param params    需要上传的参数
     * @param dataClass 调用反回结果类型
     * @param callback  回调
     * @param <D>       调用反回结果类型
     */
    public static <D> void postFile(Context context, String logType, HashMap<String, Object> params,
                                    Class<D> dataClass, JournalCenterCallback<D> callback) {
        // Delegates with no extra headers; the params are still added one by one in the full
        // overload.
        postFile(context, logType, null, params, dataClass, callback);
    }

    /**
     * Builds path?&log_type=..&t=..&app_key=.., then any params in HashMap iteration order.
     * Example: path "/v1/api/log", appKey "k", logType "bi", time 123 and no params give
     * "/v1/api/log?&log_type=bi&t=123&app_key=k". The log type and the params' values are
     * URL-encoded in their toString form, a null value as "null".
     */
    private static String buildPath(Context context, String path, String appKey, String logType, long time, HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(path).append("?");
        builder.append("&").append(PARAM_LOGTYPE).append("=").append(Uri.encode(String.valueOf(logType)));
        builder.append("&").append(PARAM_TIME).append("=").append(time);
        // The app key is appended as is, without Uri.encode.
        builder.append("&").append(PARAM_APPKEY).append("=").append(appKey);
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Keys are appended as is; only the value goes through Uri.encode.
                builder.append("&").append(key).append("=").append(Uri.encode(String.valueOf(params.get(key))));
            }
        }
        return builder.toString();
    }

    private static synchronized RequestEngine getEngine(Context context) {
        // A null context fails at once with a NullPointerException carrying this message, even
        // when an engine already exists.
        Objects.requireNonNull(context, "context should not be null");
        // Creating the engine inside the synchronized method means concurrent first calls build
        // only one engine, and later calls ignore their context.
        if (sRequestEngine == null) {
            sRequestEngine = RestVolley.newRequestEngine(context, REQUEST_ENGINE_TAG);
        }
        return sRequestEngine;
    }

}
