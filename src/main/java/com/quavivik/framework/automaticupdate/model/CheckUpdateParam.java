/*
 * Builds the request body for a version check: an action string plus a nested data object, which
 * Gson writes under the snake_case keys given in @SerializedName. Builder fills one
 * CheckUpdateParam and one ParamData. build() attaches the data and returns that same instance on
 * every call, so setter calls made after build() still change an object already returned. toString
 * renders the whole tree as JSON through JSONUtils.
 */
package com.quavivik.framework.automaticupdate.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.util.JSONUtils;

import java.io.Serializable;

public class CheckUpdateParam implements Serializable {

    /**
     * Starts as an empty string rather than null, so an action that is never set is still written
     * to the JSON as "".
     */
    @SerializedName("action")
    public String action = "";

    /**
     * app相关数据
     */
    @SerializedName("data")
    public ParamData data;

    @Override
    public String toString() {
        return JSONUtils.optToJsonString(this);
    }

    public static class ParamData implements Serializable {
        //应用别名
        @SerializedName("app_name")
        public String appAlias;
        /**
         * The version code is held as a String, so an int code such as the one from
         * UpdateUtils.getVersionCode has to be converted before it is set.
         */
        @SerializedName("version_code")
        public String versionCode;//应用版本号
        //sdk 版本
        @SerializedName("sdk_version")
        public String sdkVersion;
        // 渠道
        @SerializedName("channel")
        public String channel;
        // userAgent
        @SerializedName("user_agent")
        public String userAgent;
    }

    public static class Builder {

        private CheckUpdateParam mCheckUpdateParam;
        private ParamData mParamData;

        public Builder() {
            mCheckUpdateParam = new CheckUpdateParam();
            mParamData = new ParamData();
        }

        public Builder setAppAlias(String appAlias) {
            mParamData.appAlias = appAlias;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            mParamData.versionCode = versionCode;
            return this;
        }

        public Builder setSDKVersion(String sdkVersion) {
            mParamData.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            mParamData.channel = channel;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            mParamData.userAgent = userAgent;
            return this;
        }

        public Builder setAction(String action) {
            mCheckUpdateParam.action = action;
            return this;
        }

        public CheckUpdateParam build() {
            // The data object is attached only here; until build() runs, the param's data field
            // stays null.
            mCheckUpdateParam.data = mParamData;
            return mCheckUpdateParam;
        }
    }
}
