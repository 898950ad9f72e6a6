/*
 * Plain record of a discussion group: two ids, name and avatar, creator id, name and nick, topic,
 * a count, pin flag and pin time, notification setting and creation time. The notification setting
 * is kept as an int, and the nested NOTIFY_TYPE enum supplies its allowed values and a lookup from
 * the int back to a constant.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class DiscussVo {
    /**
     * Separate from discussId; the class keeps both and never copies one into the other.
     */
    private long id;

    private long discussId;

    private String discussName;

    private String discussAvatar;

    private long creatorId;

    private String creatorName;

    private String creatorNick;

    private String topic;

    private long createLastChatTime;

    private int discussNum;

    /**
     * The pin state and its time are independent fields, so setting one leaves the other
     * unchanged.
     */
    private boolean discussIsTop;

    private long discussIsTopTime;

    /**
     * Stored as an int, so it holds NOTIFY_TYPE.DEFAULT.getValue(), which is 0;
     * setDiscussNotifyType accepts any int, and NOTIFY_TYPE.fromValue turns it back into a
     * constant or null.
     */
    private int discussNotifyType = NOTIFY_TYPE.DEFAULT.getValue();

    private long discussCreateTime;

    public long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(long discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public String getDiscussAvatar() {
        return discussAvatar;
    }

    public void setDiscussAvatar(String discussAvatar) {
        this.discussAvatar = discussAvatar;
    }

    public boolean isDiscussIsTop() {
        return discussIsTop;
    }

    public void setDiscussIsTop(boolean discussIsTop) {
        this.discussIsTop = discussIsTop;
    }

    public long getDiscussIsTopTime() {
        return discussIsTopTime;
    }

    public void setDiscussIsTopTime(long discussIsTopTime) {
        this.discussIsTopTime = discussIsTopTime;
    }

    public int getDiscussNotifyType() {
        return discussNotifyType;
    }

    public void setDiscussNotifyType(int discussNotifyType) {
        this.discussNotifyType = discussNotifyType;
    }

    public long getDiscussCreateTime() {
        return discussCreateTime;
    }

    public void setDiscussCreateTime(long discussCreateTime) {
        this.discussCreateTime = discussCreateTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorNick() {
        return creatorNick;
    }

    public void setCreatorNick(String creatorNick) {
        this.creatorNick = creatorNick;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getCreateLastChatTime() {
        return createLastChatTime;
    }

    public void setCreateLastChatTime(long createLastChatTime) {
        this.createLastChatTime = createLastChatTime;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Here each value equals its ordinal (0, 1, 2), unlike the enums in the other classes; code
     * should still use getValue rather than ordinal, because that equality depends on the order of
     * the constants.
     */
    public enum NOTIFY_TYPE {
        DEFAULT(0),
        NOTIFY(1),
        NO_NOTIFY(2);

        private int value;

        public int getValue() {
            return value;
        }

        private NOTIFY_TYPE(int value) {
            this.value = value;
        }


        /**
         * Linear scan: fromValue(2) gives NO_NOTIFY, and any int outside 0 to 2, such as 3, gives
         * null.
         */
        public static NOTIFY_TYPE fromValue(int value) {
            NOTIFY_TYPE e = null;
            NOTIFY_TYPE[] ps = NOTIFY_TYPE.values();
            for (NOTIFY_TYPE p : ps) {
                if (p.value == value) {
                    e = p;
                    break;
                }
            }
            return e;
        }
    }
}
