package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * What a course share carries.
 */
public class CourseShareVo implements Serializable {
    private String title;
    private String content;
    private String detail;
    private String imgUrl;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
