package com.quavivik.ralnotor.api.im.notice.model;

import java.io.Serializable;

/** The id the web API gives a created notice. */
public class NoticeIdVo implements Serializable {

    private long noticeId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }
}
