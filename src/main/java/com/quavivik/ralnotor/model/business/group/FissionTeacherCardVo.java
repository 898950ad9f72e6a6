package com.quavivik.ralnotor.model.business.group;

import java.io.Serializable;

public class FissionTeacherCardVo implements Serializable {

    private long activityId;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    private String popupImage;

    private String popupSuccessContent;

    private String teacherAvatar;

    public String getPopupImage() {
        return popupImage;
    }

    public void setPopupImage(String popupImage) {
        this.popupImage = popupImage;
    }

    public String getPopupSuccessContent() {
        return popupSuccessContent;
    }

    public void setPopupSuccessContent(String popupSuccessContent) {
        this.popupSuccessContent = popupSuccessContent;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }
}
