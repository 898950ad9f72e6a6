package com.quavivik.ralnotor.business.fission.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A fission activity the teacher created or edited, with the page of its card.
 */
@DoNotStrip
public class FissionActivityVo implements Serializable {

    private long activityId;
    private String url;

    public long getActivityId() {
        return activityId;
    }

    public String getUrl() {
        return url;
    }
}
