/*
 * Holds a class's name, its begin and end times as longs, and the lecturer id.
 */
package com.quavivik.ralnotor.module.tgroup.object;

/**
 * 班级信息VO对象
 *
 */

public class TGroupClassInfoVo {
    private String className;//班级名称
    /**
     * Begin and end are separate longs. Nothing here fixes their time unit or checks that begin
     * precedes end, so callers must agree on both.
     */
    private long classBeginTime;//班级时间
    private long classEndTime;//班级时间
    private int lecturerId;//讲师ID

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassBeginTime() {
        return classBeginTime;
    }

    public void setClassBeginTime(long classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public long getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(long classEndTime) {
        this.classEndTime = classEndTime;
    }

    public int getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(int lecturerId) {
        this.lecturerId = lecturerId;
    }
}
