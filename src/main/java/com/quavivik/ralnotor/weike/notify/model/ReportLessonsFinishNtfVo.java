package com.quavivik.ralnotor.weike.notify.model;

/**
 * @Description: 已完成课程上报的内存通知，只能在同一个进程内使用
 */
public class ReportLessonsFinishNtfVo {
}
