/*
 * Builds an immutable real-time log record from a Builder and renders it as a JSON-style object
 * through toString. The Builder has no setters for cid and eid, so every log carries their
 * defaults. It takes the parameter in its constructor, stamps the time at that moment, and
 * optionally takes an hjid before build copies everything into the final fields.
 */
package com.quavivik.bisdk.model;

import android.text.TextUtils;

import core.ITypeable;

/**
 * 日志类.
 */
public class EventSpecLog implements ITypeable {
    /** 客户端id */
    private final String cid;

    /** 事件id */
    private final String eid;

    /** 参数 */
    private final String param;

    /** ID */
    private final String hjid;

    /** 事件发生时的时间戳 */
    private final long hj_t;

    /**
     * 构造函数.
     *
     * @param builder 请使用Builder构造对象
     */
    private EventSpecLog(Builder builder) {
        // Each value is copied when build runs, so calling setQuavivikId on the same Builder
        // afterwards does not change a log already built.
        this.cid = builder.cid;
        this.eid = builder.eid;
        this.param = builder.param;
        this.hjid = builder.hjid;
        this.hj_t = builder.hj_t;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("{");
        // Members are joined by comma and space, and the parameter goes under the short key p,
        // giving for example {"cid":"9000", "eid":"bi_sdk_rtlog", "p":"x", "hjid":"",
        // "hj_t":"1234"}.
        buffer.append("\"cid\":\"").append(getCid()).append("\", ");
        buffer.append("\"eid\":\"").append(getEid()).append("\", ");
        buffer.append("\"p\":\"").append(getParam()).append("\", ");
        // TextUtils.isEmpty is true for null as well as for length zero, so a log built without
        // setQuavivikId prints hjid as an empty quoted string.
        buffer.append("\"hjid\":\"").append(TextUtils.isEmpty(getHjid()) ? "" : getHjid()).append("\", ");
        buffer.append("\"hj_t\":\"").append(getHj_t()).append("\"");
        buffer.append("}");

        return buffer.toString();
    }

    /** @return 客户端id */
    public String getCid() {
        return cid;
    }

    /** @return 事件id */
    public String getEid() {
        return eid;
    }

    /** @return 参数 */
    public String getParam() {
        return param;
    }

    /** @return ID */
    public String getHjid() {
        return hjid;
    }

    /** @return 事件发生时的时间戳 */
    public long getHj_t() {
        return hj_t;
    }

    /**
     * 构造器.
     */
    public static class Builder {
        /** cid */
        private String cid = "9000";

        /** eid */
        private String eid = "bi_sdk_rtlog";

        /** param */
        private String param;

        /** 用户ID */
        private String hjid;

        /** hj_t */
        private long hj_t;

        /**
         * 构造函数，指定参数对象
         *
         * @param param 参数
         */
        public Builder(String param) {
            this.param = param;
            // The timestamp is taken when the Builder is created, not when build is called, so a
            // Builder kept and built later still carries its creation time.
            this.hj_t = System.currentTimeMillis();
        }

        /**
         * 设置用户ID.
         *
         * @param hjid 用户ID
         * @return Builder对象本身
         */
        public Builder setQuavivikId(String hjid) {
            this.hjid = hjid;
            return this;
        }

        /**
         * 构建函数.
         *
         * @return 待发送的对象
         */
        public EventSpecLog build() {
            return new EventSpecLog(this);
        }
    }
}
