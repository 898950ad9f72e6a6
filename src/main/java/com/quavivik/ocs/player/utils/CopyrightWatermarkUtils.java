package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.GetRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CopyrightWatermarkUtils {
    /**
     * The lesson id is appended to this prefix, giving one cached value per lesson.
     */
    public static final String PREFS_KEY_COPYRIGHT_WATERMARK = "com.quavivik.ocs.copyright.watermark_";

    public static void getCopyrightWatermark(Context context, final String lessonId, final CopyrightWatermarkListener listener) {
        //先读缓存
        String watermarkImageUrl = SharedPrefUtils.getString(PREFS_KEY_COPYRIGHT_WATERMARK + lessonId, null);
        // An empty stored value counts as a miss and triggers a fresh request.
        if (!TextUtils.isEmpty(watermarkImageUrl)) {
            if (listener != null) {
                listener.onSuccess(watermarkImageUrl);
            }
            return;
        }

        GetRequest request = new GetRequest(context).url(getUrl() + lessonId)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setShouldCache(true)
                .setContentType("application/json").setCharset("UTF-8");
        request.execute(new RestVolleyCallback<String>() {

            @Override
            public void onSuccess(int i, String result, Map<String, String> header, boolean isCache, long cacheTime, String nativeMessage) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("data")) {
                        JSONArray array = object.getJSONArray("data");
                        // The error codes are -97 when the array is empty, -98 when "data" is
                        // missing, and -99 when parsing throws, for example when the body is not
                        // JSON or the entry lacks "imageUrl".
                        if (array != null && array.length() > 0) {
                            JSONObject data = array.getJSONObject(0);
                            String imageUrl = data.getString("imageUrl");
                            // The result is cached only when a listener is present, so a call
                            // without one fetches but stores nothing.
                            if (listener != null) {
                                //把结果写入到缓存
                                SharedPrefUtils.putString(PREFS_KEY_COPYRIGHT_WATERMARK + lessonId, imageUrl);
                                listener.onSuccess(imageUrl);
                            }
                        } else {
                            resultFail(listener, -97, "image null");
                        }
                    } else {
                        resultFail(listener, -98, "data error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultFail(listener, -99, "parse error");
                }
            }

            @Override
            public void onFail(int i, String errorInfo, Map<String, String> header, boolean isCache, long cacheTime, String nativeMessage) {
                // The request's own code is passed through, and the two messages are joined with
                // no separator.
                resultFail(listener, i, errorInfo + nativeMessage);
            }
        });
    }

    /**
     * Every failure path goes through here, so a null listener silently drops errors.
     */
    private static void resultFail(CopyrightWatermarkListener listener, int responseCode, String errorInfo) {
        if (listener != null) {
            listener.onFail(responseCode, errorInfo);
        }
    }

    /**
     * 获取地址
     */
    private static String getUrl() {
        String baseUrl;
        // Any environment other than alpha, release or beta falls back to the release address.
        if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_ALPHA) {
            baseUrl = "http://qa.platform.example/v1/api/coursewares/images/lessonId/";
        } else if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_RELEASE) {
            baseUrl = "http://platform.example/v1/api/coursewares/images/lessonId/";
        } else if (RunTimeManager.instance().getEnvironment() == HJEnvironment.ENV_BETA) {
            baseUrl = "http://beta.platform.example/v1/api/coursewares/images/lessonId/";
        } else {
            baseUrl = "http://platform.example/v1/api/coursewares/images/lessonId/";
        }
        return baseUrl;
    }

    public interface CopyrightWatermarkListener {
        void onSuccess(String imageUrl);

        void onFail(int resposneCode, String errorInfo);
    }
}
