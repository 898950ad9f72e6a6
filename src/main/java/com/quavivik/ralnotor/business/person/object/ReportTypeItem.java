package com.quavivik.ralnotor.business.person.object;

/**
 * A reason the user can report another user for.
 */
public class ReportTypeItem {

    private Integer reportType;
    private String reportName;

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
