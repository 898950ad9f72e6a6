package com.quavivik.ralnotor.report;

/**
 * description: 用于处理日志文件
 */
public interface LogFileProcessor {
    /**
     * 汇报日志状态
     */
    void report();
}
