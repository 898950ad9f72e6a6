package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * The lesson of a programme that is live now.
 */
@DoNotStrip
public class ProgrammeLiveContentVo implements Serializable {

    private int groupId;
    private String videoName;

    public int getGroupId() {
        return groupId;
    }

    public String getVideoName() {
        return videoName;
    }
}
