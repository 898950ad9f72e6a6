/*
 * Holds a class name, begin and end times and a lecturer id as plain mutable fields with getters
 * and setters.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupClassInfoVo {
    private String className;
    /**
     * Both times are longs and default to 0. No code here checks that the end time comes after the
     * begin time.
     */
    private long classBeginTime;
    private long classEndTime;
    /**
     * An int user id, unlike the long times above; it stays 0 until setLecturerId is called.
     */
    private int lecturerId;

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
