package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A file shared in a group chat.
 */
@DoNotStrip
public class GroupFileVo implements Serializable {

    private int fileid;
    private String filename;
    private long filesize;
    private long tgroupid;

    public int getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public long getTgroupid() {
        return tgroupid;
    }
}
