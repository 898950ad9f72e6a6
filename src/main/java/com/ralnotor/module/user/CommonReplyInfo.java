package com.ralnotor.module.user;

/** 常用回复: one of the user's saved replies, its id and text **/
public final class CommonReplyInfo {

    /*package*/ final int replyId;

    /*package*/ final String content;

    public CommonReplyInfo(int replyId, String content) {
        this.replyId = replyId;
        this.content = content;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommonReplyInfo{" + "replyId=" + replyId + "," + "content=" + content + "}";
    }
}
