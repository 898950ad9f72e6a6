/*
 * Carries the course video state for a group: the single-program response, the program list
 * summary and the series unit lessons, plus an error code and a display mode. The repository fills
 * one instance step by step. On a program request failure it records the exception and the error
 * type on this same object instead of failing the stream. Callers then use isPageError and
 * isSeriesError to choose the error view.
 */
package com.quavivik.ralnotor.group.ui.content.model;

import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;

public class GroupContentCourseVo {

    /** 群课视频错误类型：课程列表*/
    public static final int GROUP_CONTENT_COURSE_ERROR_SERIES_LIST = 0x01;
    /** 群课视频错误类型：课程Program列表*/
    public static final int GROUP_CONTENT_COURSE_ERROR_PROGRAM_LIST = 0x02;
    /** 群课视频错误类型：课程Program列表下的SERIES列表*/
    public static final int GROUP_CONTENT_COURSE_ERROR_PROGRAM_STRUT = 0x03;

    /** 群课直播视频变化模式 -- 默认 */
    public static final int GROUP_CONTENT_CHANGE_MODE_DEFAULT   = 0x00;
    /** 群课直播视频变化模式 -- 变化为单视频直播 */
    public static final int GROUP_CONTENT_CHANGE_MODE_TO_SCROLL = 0x01;
    /** 群课直播视频变化模式 -- 变化为多视频直播 */
    public static final int GROUP_CONTENT_CHANGE_MODE_TO_LIST   = 0x02;

    /** 群课新接口 单节课信息 */
    private GroupProgramVo groupProgramVo;
    /** 节摘要信息 */
    private GroupProgramListVo groupProgramListVo;

    /** 课程视频单元 列表*/
    private SeriesUnitLessonVo seriesUnitLessonVo;

    /**
     * Set only when a request fails. It is paired with errorType, so a non-null exception comes
     * with a non-zero error code.
     */
    private RemoteResultException remoteResultException;
    /** 报错类型*/
    private int errorType;
    /**
     * Defaults to GROUP_CONTENT_CHANGE_MODE_DEFAULT (0). Callers switch it to TO_SCROLL (1) or
     * TO_LIST (2).
     */
    private int mode = GROUP_CONTENT_CHANGE_MODE_DEFAULT;

    public GroupProgramVo getGroupProgramVo() {
        return groupProgramVo;
    }

    public void setGroupProgramVo(GroupProgramVo groupProgramVo) {
        this.groupProgramVo = groupProgramVo;
    }

    public GroupProgramListVo getGroupProgramListVo() {
        return groupProgramListVo;
    }

    public void setGroupProgramListVo(GroupProgramListVo groupProgramListVo) {
        this.groupProgramListVo = groupProgramListVo;
    }

    public RemoteResultException getRemoteResultException() {
        return remoteResultException;
    }

    public void setRemoteResultException(RemoteResultException remoteResultException) {
        this.remoteResultException = remoteResultException;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public SeriesUnitLessonVo getSeriesUnitLessonVo() {
        return seriesUnitLessonVo;
    }

    public void setSeriesUnitLessonVo(SeriesUnitLessonVo seriesUnitLessonVo) {
        this.seriesUnitLessonVo = seriesUnitLessonVo;
    }

    /** 判断是否课程视频异常 */
    public boolean isPageError(){
        // errorType starts at 0, which matches none of the error constants, so a fresh object
        // reports no page error. A value of 0x01 or 0x02 counts as a page error. A value of 0x03
        // does not, and is reported by isSeriesError instead.
        return errorType == GROUP_CONTENT_COURSE_ERROR_SERIES_LIST || errorType == GROUP_CONTENT_COURSE_ERROR_PROGRAM_LIST;
    }

    /** 判断是否课程视频下自细节课异常**/
    public boolean isSeriesError(){
        // True only for GROUP_CONTENT_COURSE_ERROR_PROGRAM_STRUT (0x03), which is separate from
        // the two page-level codes.
        return errorType == GROUP_CONTENT_COURSE_ERROR_PROGRAM_STRUT;
    }
}
