/*
 * Holds two lists of ReportTypeItem, one named for English and one for Chinese. The getters return
 * the stored list itself. Each list stays null until its setter runs, so code that picks a list by
 * language must handle null.
 */
package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class ReportTypeVo {
    private List<ReportTypeItem> englishReportTypeList;
    private List<ReportTypeItem> chineseReportTypeList;

    public List<ReportTypeItem> getEnglishReportTypeList() {
        return englishReportTypeList;
    }

    public void setEnglishReportTypeList(List<ReportTypeItem> englishReportTypeList) {
        this.englishReportTypeList = englishReportTypeList;
    }

    public List<ReportTypeItem> getChineseReportTypeList() {
        return chineseReportTypeList;
    }

    public void setChineseReportTypeList(List<ReportTypeItem> chineseReportTypeList) {
        this.chineseReportTypeList = chineseReportTypeList;
    }
}
