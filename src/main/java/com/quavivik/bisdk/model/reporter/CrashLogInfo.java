/*
 * Pairs a shared CommonInfo with a crash log file path. toString emits only the CommonInfo members
 * wrapped in braces.
 */
package com.quavivik.bisdk.model.reporter;

import com.quavivik.bisdk.model.AliasUseable;

import core.ITypeable;

/**
 * 崩溃日志数据.
 */
public class CrashLogInfo extends AliasUseable implements ITypeable {

    /** 定义信息包含的信息 */
    private final CommonInfo commonInfo;

    /**
     * 构造方法.
     *
     * @param commonInfo 公用信息
     */
    public CrashLogInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * 获取公用信息.
     *
     * @return 公用信息
     */
    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    /** 异常日志文件路径 */
    private String file;

    /**
     * 获取异常文件路径
     *
     * @return 异常文件路径
     */
    public String getFile() {
        return file;
    }

    /**
     * 设置异常文件路径.
     *
     * @param file 异常文件路径
     */
    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append(commonInfo.toString()).append("}");
        return builder.toString();
    }
}
