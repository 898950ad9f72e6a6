/*
 * Captures a named scene with the moment it was created, as both a formatted time string and a
 * millisecond timestamp, and renders it as a JSON-style object. newInstance is the entry point,
 * because the Builder is package-private and code outside this package cannot build one directly.
 */
package com.quavivik.bisdk.model;

import com.quavivik.bisdk.utils.AnalyticsBaseInfo;

/**
 * 静态场景数据结构体.
 */
public class SceneData {

    /** 事件发生的时间 */
    private final String time;

    /** 事件发生的时间戳 */
    private final long timestamp;

    /** 场景名字 */
    private final String sceneName;

    /** 构造函数 */
    private SceneData(Builder builder) {
        this.time = builder.time;
        this.timestamp = builder.timestamp;
        this.sceneName = builder.scencName;
    }

    /**
     * 获取新的场景实例.
     *
     * @param sceneName 场景名字
     * @return 一个新的场景实例
     */
    public static SceneData newInstance(String sceneName) {
        // The clock is read once, and that one value feeds both the formatted time and the
        // timestamp, so the two describe the same instant.
        long current = System.currentTimeMillis();

        return new Builder(AnalyticsBaseInfo.formatDateTime(current), current, sceneName).build();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // Members are joined by a bare comma, and the timestamp is written as a quoted string: a
        // scene named home with timestamp 1234 ends with "scene_name":"home","timestamp":"1234"}.
        builder.append("\"time\":\"").append(time).append("\",");
        builder.append("\"scene_name\":\"").append(sceneName).append("\",");
        builder.append("\"timestamp\":\"").append(timestamp).append("\"");
        builder.append("}");
        return builder.toString();
    }

    /**
     * 获取时间.
     *
     * @return 时间
     */
    public String getTime() {
        return time;
    }

    /**
     * 获取场景名字.
     *
     * @return 场景名字
     */
    public String getSceneName() {
        return sceneName;
    }

    /**
     * 获取时间戳.
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 构造对象.
     *
     */
    static class Builder {
        /** 时间 */
        private String time;

        /** 时间戳 */
        private long timestamp;

        /** 场景名字 */
        private String scencName;

        /**
         * 构造方法.
         *
         * @param time 时间
         * @param timestamp 时间戳
         * @param scenceName 场景名字
         */
        public Builder(String time, long timestamp, String scenceName) {
            this.time = time;
            this.timestamp = timestamp;
            this.scencName = scenceName;
        }

        /**
         * 构建并获取场景对象.
         *
         * @return 场景对象
         */
        public SceneData build() {
            return new SceneData(this);
        }
    }
}
