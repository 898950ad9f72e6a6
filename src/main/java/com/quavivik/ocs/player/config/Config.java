/*
 * Holds the lesson scoring constants and builds the user-agent strings sent with requests, keeping
 * them in static fields. genHeadUserAgent combines the package name, the version name and code,
 * and the string from genUserAgent into one header value. It returns the stored value once that
 * value is non-empty, so the first build of the head string also sets USER_AGENT. Both getters
 * return empty strings until the matching gen method has run with a context.
 */
package com.quavivik.ocs.player.config;

import android.content.Context;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;

public class Config {

	/**
	 * Read once when the class initializes, so a later HJCacheInfoStorageHelper.setDebugMode call
	 * does not change this value.
	 */
	public static final boolean DEBUG = HJCacheInfoStorageHelper.getDebugMode();

    // 课件满分10分
    public static final int LESSON_MAX_SCORE = 10;
    // 课件及格分数比例0.8f，即及格分数8分
    public static final float LESSON_PASS_SCORE_RATE = 0.8f;
    // 课件学习达标时长为180秒
    public static final long LESSON_PASS_TIME = 180;

    // ******************** 单例保持请求信息到租户 *************************//
    // 租户生成的来源信息，只能由生成函数调用！！！
    private static String USER_AGENT = "";
    // 头租里包含的租户信息，只能由生成函数调用！！！
    private static String HEAD_USER_AGENT = "";

    public static String getUserAgent() {
        return USER_AGENT;
    }

    public static String getHeadUserAgent() {
        return HEAD_USER_AGENT;
    }

    /**
     * 生成来源信息
     * 
     * @param context
     * @return
     */
    public static String genUserAgent(Context context) {
        String deviceId = DeviceUtils.getDeviceID(context);
        // Overwritten on every call, with the shape model + "/android/" + OS version + "/" +
        // device id.
        USER_AGENT = Build.MODEL + "/android/" + DeviceUtils.getOSVersion()
                + "/" + deviceId;
        return USER_AGENT;
    }

    /**
     * The OS release is fixed when the class loads. The %s is filled with the package name in
     * genHeadUserAgent.
     */
    private static final String AGENT = "HJApp/Android/" + Build.VERSION.RELEASE + "/%s/";

    /**
     * 生成头租信息，已生成时直接返回缓存
     * 
     * @param context
     * @return
     */
    public static String genHeadUserAgent(Context context) {
        // A null context returns whatever is already stored, which is an empty string if nothing
        // has been built yet.
        if (HEAD_USER_AGENT.length() > 0 || context == null) {
            return HEAD_USER_AGENT;
        }

        // The result has the shape "HJApp/Android/<release>/<package>/<versionName>.<versionCode>
        // [<user agent>]".
        StringBuilder sb = new StringBuilder(String.format(AGENT, context.getPackageName()));
        if (null != context) {
            sb.append(DeviceUtils.getVersionName(context)).append(".")
                    .append(DeviceUtils.getVersionCode(context)).append(" [")
                    .append(genUserAgent(context)).append("]");
        }
        HEAD_USER_AGENT = sb.toString();
        return HEAD_USER_AGENT;
    }
}
