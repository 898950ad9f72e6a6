package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * A file attached to a post or a homework: its id, name, address and size in bytes, and how many
 * days it is kept (lastExpireDay) unless it has expired already (hasExpire).
 */
public class AttachmentInfoVo implements Serializable {

    private String fileId;
    private String fileName;
    private String filePath;
    private long fileSize;
    private long lastExpireDay;
    private boolean hasExpire;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastExpireDay() {
        return lastExpireDay;
    }

    public boolean isHasExpire() {
        return hasExpire;
    }
}
