/*
 * Holds a channel string and a crash-handling callback for crash reporting, and only the nested
 * Builder can create it. The Builder collects both values through chained setters. build() copies
 * them into a new strategy, whose fields are then read back through the getters. The callback's
 * two abstract methods receive the crash type code, process name, stack trace and logcat text, and
 * return extra key-value data or extra bytes.
 */
package com.quavivik.ralnotor.crashreport;

import java.util.Map;

public class ReportStrategy {
    private String channel;

    private CrashHandleCallback crashHandleCallback;

    /**
     * 上传策略回调，可另取附加信息
     */
    public static abstract class CrashHandleCallback {

        // Crash 类型
        /**
         * Java导致异常退出.
         */
        public static final int CRASHTYPE_JAVA_CRASH = 0;
        /**
         * Java异常堆栈.
         */
        public static final int CRASHTYPE_JAVA_CATCH = 1;
        /**
         * Native引发异常退出.
         */
        public static final int CRASHTYPE_NATIVE = 2;
        /**
         * Unity3d的堆栈
         */
        public static final int CRASHTYPE_U3D = 3;
        /**
         * ANR
         */
        public static final int CRASHTYPE_ANR = 4;

        /**
         * COCOS2DX JS
         */
        public static final int CRASHTYPE_COCOS2DX_JS = 5;

        /**
         * COCOS2DX LUA
         */
        public static final int CRASHTYPE_COCOS2DX_LUA = 6;

        /**
         * 取其它信息接口
         *
         * @param crashType       上报的Crash类型
         * @param processName     当前的进程名
         * @param errorStackTrace Crash堆栈信息
         * @param logcatLog       应用的logcat信息
         * @return 附加信息的kv对
         */
        public abstract Map<String, String> onCrashHandleStart(int crashType, String processName, String errorStackTrace, String logcatLog);

        /**
         * Crash发生时，可由此方法返回自定义的byte[]。
         *
         * @param crashType       上报的Crash类型。
         * @param processName     发生Crash的进程名
         * @param errorStackTrace 异常堆栈信息
         * @param logcatLog       应用的logcat信息
         * @return byte[] 自定义的附加数据
         */
        public abstract byte[] onCrashHandleStart2GetExtraDatas(int crashType, String processName, String errorStackTrace, String logcatLog);

    }

    /**
     * Private, so build() is the only way to create a strategy. The values are copied at that
     * moment, so later Builder setter calls do not change a strategy already built.
     */
    private ReportStrategy(Builder builder) {
        this.channel = builder.channel;
        this.crashHandleCallback = builder.crashHandleCallback;
    }

    /**
     * Returns null when setChannel was never called.
     */
    public String getChannel() {
        return channel;
    }

    public CrashHandleCallback getCrashHandleCallback() {
        return crashHandleCallback;
    }

    /**
     * Each setter returns the same Builder for chaining. build() may be called more than once;
     * each call gives a new strategy that holds the same callback object.
     */
    public static class Builder {
        private String channel;

        private CrashHandleCallback crashHandleCallback;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
            return this;
        }

        public ReportStrategy build() {
            return new ReportStrategy(this);
        }
    }
}
