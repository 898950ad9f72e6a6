package com.quavivik.bisdk.model;

import core.ITypeable;

/**
 * 普通数据提交.
 *
 */
public class ReportInfo implements ITypeable {

    /** id */
    private int rowId;

    /** 提交的方式 */
    private int action;

    /** 提交的信息 */
    private String reportInfo;

    /**
     * 获得提交的信息存储到数据库内的 ID
     *
     * @return 提交的信息存储到数据库内的 ID
     */
    public int getRowId() {
        // The object is mutable and has no constructor arguments. rowId and action are 0 and
        // reportInfo is null until the setters run.
        return rowId;
    }

    /**
     * 设置提交的信息存储到数据库内的 ID
     *
     * @param rowId 提交的信息存储到数据库内的 ID
     */
    public void setRowId(int rowId) {
        // Nothing here keeps rowId in step with the stored row. Callers must set it from the value
        // the database assigned.
        this.rowId = rowId;
    }

    /**
     * 获得提交的方式
     *
     * @return 提交的方式
     */
    public int getAction() {
        return action;
    }

    /**
     * 设置提交的方式
     *
     * @param action 提交的方式
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * 获得提交的信息
     *
     * @return 提交的信息
     */
    public String getReportInfo() {
        return reportInfo;
    }

    /**
     * 设置提交的信息
     *
     * @param reportInfo 提交的信息
     */
    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }
}
