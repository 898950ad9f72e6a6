/*
 * Immutable set of common fields attached to account analytics records, with JSON keys fixed by
 * the SerializedName annotations. The Builder constructor fills every field from the running app
 * when it is created. Device ID and BI session come from the application context, app code and
 * registration source from AccountRunTime, and the rest are fixed defaults. Setters then override
 * single fields, and build copies the builder's current values into a new instance, so one builder
 * can produce several objects.
 */
package com.quavivik.account.bi;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.AccountRunTime;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.RunTimeManager;

public class AccountBISpecial {

    /**
     * 设备ID
     * 默认取自DeviceUtils.getDeviceID
     */
    @SerializedName("DeviceID")
    private final String deveiceID;

    /**
     * 会话ID
     * 默认取自BISDK.getSessionId
     */
    @SerializedName("SiteSessionID")
    private final String sessionID;

    /**
     * 操作页面
     * 默认为""
     */
    @SerializedName("PageUrl")
    private final String pageUrl;

    /**
     * 应用标识
     * 默认取自AccountRunTime的BIKey
     */
    @SerializedName("AppCode")
    private final String appCode;

    /**
     * 日志类型
     * 默认为字符串"app_sdk"
     */
    @SerializedName("BiLogType")
    private final String biLogType;

    /**
     * 注册来源
     * <p>
     * 默认取自AccountRunTime的regSource
     */
    @SerializedName("RegSource")
    private final String regSource;

    /**
     * 扩展信息，Json格式
     * 默认为""
     */
    @SerializedName("ExtJson")
    private final String extJson;


    /**
     * Copies plain values out of the builder, so later builder changes never reach an object
     * already built.
     */
    private AccountBISpecial(Builder builder) {
        this.deveiceID = builder.deveiceId;
        this.sessionID = builder.sessionId;
        this.pageUrl = builder.pageUrl;
        this.appCode = builder.appCode;
        this.biLogType = builder.biLogType;
        this.regSource = builder.regSource;
        this.extJson = builder.extJson;
    }

    /**
     * The getter keeps the field's deveice spelling, as does the Builder setter setDeveiceId.
     */
    public String getDeveiceID() {
        return deveiceID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getBiLogType() {
        return biLogType;
    }

    public String getRegSource() {
        return regSource;
    }

    public String getExtJson() {
        return extJson;
    }

    public static class Builder {
        private String deveiceId;
        private String sessionId;
        private String pageUrl;
        private String appCode;
        private String biLogType;
        private String regSource;
        private String extJson;


        /**
         * Defaults are read here rather than in build, so a value that changes in AccountRunTime
         * between creating the builder and calling build is not picked up; use the setter or
         * create a new builder.
         */
        public Builder() {
            deveiceId = DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext());
            sessionId = BISDK.getSessionId(RunTimeManager.instance().getApplicationContext());
            pageUrl = "";
            appCode = AccountRunTime.instance().getBIKey();
            biLogType = "app_sdk";
            regSource = AccountRunTime.instance().getRegSource();
            extJson = "";
        }

        /**
         * Each setter stores whatever it is given, including null, with no check.
         */
        public Builder setDeveiceId(String deveiceID) {
            this.deveiceId = deveiceID;
            return this;
        }

        public Builder setSessionId(String sessionID) {
            this.sessionId = sessionID;
            return this;
        }

        public Builder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setBiLogType(String biLogType) {
            this.biLogType = biLogType;
            return this;
        }

        public Builder setRegSource(String regSource) {
            this.regSource = regSource;
            return this;
        }

        public Builder setExtJson(String extJson) {
            this.extJson = extJson;
            return this;
        }

        /**
         * Each call returns a new object; the builder stays usable and unchanged.
         */
        public AccountBISpecial build() {
            return new AccountBISpecial(this);
        }
    }

}
