package com.quavivik.ralnotor.group.util;

import com.quavivik.ralnotor.model.business.MessageVo;

public class GroupMsgUtil {

    /**
     * 获取群消息展示的文本
     * @param groupNumber 是墙报群组
     * @param message 消息对象
     * @return 消息内容展示的文本
     */
    public static String getMsgShowText(boolean groupNumber, MessageVo message) {
        // A null message yields an empty string and the flag is never consulted.
        if (null == message) {
            return "";
        }

        // The flag alone decides which builder produces the text.
        return groupNumber ? getGroupNumberMsgShowText(message) : getUnGroupNumberMsgShowText(message);
    }

    /**
     * 获取墙报群组的消息展示文本
     * @param message 消息
     * @return 消息展示的文本
     */
    private static String getGroupNumberMsgShowText(MessageVo message) {
        return null;
    }

    /**
     * 获取非墙报群组的消息展示文本
     * @param message 消息
     * @return 消息展示的文本
     */
    private static String getUnGroupNumberMsgShowText(MessageVo message) {
        return null;
    }
}
