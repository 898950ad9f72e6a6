package com.quavivik.ralnotor.model.business.group;

import java.io.Serializable;

public class FissionActivityPopupInfoVo implements Serializable {

    private long activityId;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
