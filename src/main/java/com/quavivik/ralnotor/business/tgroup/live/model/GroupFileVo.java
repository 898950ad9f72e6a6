package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A file shared in a group chat.
 */
@DoNotStrip
public class GroupFileVo implements Serializable {

    private String filename;

    public String getFilename() {
        return filename;
    }
}
