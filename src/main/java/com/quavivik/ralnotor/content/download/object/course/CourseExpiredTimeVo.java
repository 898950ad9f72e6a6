package com.quavivik.ralnotor.content.download.object.course;

/**
 * 用户对一门已下载课程的有效期：courseId 与用户的到期时间（为空表示没有有效期信息）
 */
public class CourseExpiredTimeVo implements java.io.Serializable {
    private long courseId;
    private String userExpiredTime;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getUserExpiredTime() {
        return userExpiredTime;
    }

    public void setUserExpiredTime(String userExpiredTime) {
        this.userExpiredTime = userExpiredTime;
    }
}
