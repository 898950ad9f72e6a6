/*
 * Holds the string keys for a video id and a chat message value.
 */
package com.quavivik.ralnotor.danmu.constant;

public class Constant {

    /**
     * 视频id
     */
    public static final String KEY_VIDEO_ID = "video_id";
    /**
     * 聊天消息
     */
    public static final String KEY_CONTENT_CHAT_MSG_VO = "content_chat_msg_vo";
}
