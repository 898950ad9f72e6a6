/*
 * Plain holder for a discussion group's ids, name, topic, creator details, timestamps, count, pin
 * state and notification setting, with one getter and one setter per field and no validation. The
 * notification setting is kept as an int. NOTIFY_TYPE converts between that int and named
 * constants through getValue and fromValue.
 */
package com.quavivik.ralnotor.vo;

public class DiscussVo
{
    /**
     * id and discussId are separate fields with separate setters, and nothing here keeps them in
     * step.
     */
    private long id;

    private long discussId;

    private String discussName;

    private String creatorName;

    private String creatorNick;

    private String topic;

    private long creatorId;

    private long discussCreateTime;

    private String discussAvatar;

    private long createLastChatTime;

    private int discussNum;

    private boolean discussIsTop;

    /**
     * Held apart from discussIsTop, so clearing that flag does not reset this value.
     */
    private long discussIsTopTime;

    /**
     * Stored as a raw int, so any number is accepted, including ones that NOTIFY_TYPE does not
     * define; starts at DEFAULT, which is 0.
     */
    private int discussNotifyType = NOTIFY_TYPE.DEFAULT.getValue();

    public String getCreatorName()
    {
        return creatorName;
    }

    public void setCreatorName(String creatorName)
    {
        this.creatorName = creatorName;
    }

    public String getCreatorNick()
    {
        return creatorNick;
    }

    public void setCreatorNick(String creatorNick)
    {
        this.creatorNick = creatorNick;
    }

    public String getTopic()
    {
        return topic;
    }

    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    public long getCreateLastChatTime()
    {
        return createLastChatTime;
    }

    public void setCreateLastChatTime(long createLastChatTime)
    {
        this.createLastChatTime = createLastChatTime;
    }

    public long getCreatorId()
    {
        return creatorId;
    }

    public void setCreatorId(long creatorId)
    {
        this.creatorId = creatorId;
    }

    public int getDiscussNum()
    {
        return discussNum;
    }

    public void setDiscussNum(int discussNum)
    {
        this.discussNum = discussNum;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getDiscussId()
    {
        return discussId;
    }

    public void setDiscussId(long discussId)
    {
        this.discussId = discussId;
    }

    public String getDiscussName()
    {
        return discussName;
    }

    public void setDiscussName(String discussName)
    {
        this.discussName = discussName;
    }

    public String getDiscussAvatar()
    {
        return discussAvatar;
    }

    public void setDiscussAvatar(String discussAvatar)
    {
        this.discussAvatar = discussAvatar;
    }

    public boolean isDiscussIsTop()
    {
        return discussIsTop;
    }

    public void setDiscussIsTop(boolean discussIsTop)
    {
        this.discussIsTop = discussIsTop;
    }

    public long getDiscussIsTopTime()
    {
        return discussIsTopTime;
    }

    public void setDiscussIsTopTime(long discussIsTopTime)
    {
        this.discussIsTopTime = discussIsTopTime;
    }

    public int getDiscussNotifyType()
    {
        return discussNotifyType;
    }

    public void setDiscussNotifyType(int discussNotifyType)
    {
        this.discussNotifyType = discussNotifyType;
    }

    public long getDiscussCreateTime()
    {
        return discussCreateTime;
    }

    public void setDiscussCreateTime(long discussCreateTime)
    {
        this.discussCreateTime = discussCreateTime;
    }

    public enum NOTIFY_TYPE {
        DEFAULT(0),
        NOTIFY(1),
        NO_NOTIFY(2);

        private int value;

        NOTIFY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for numbers other than 0, 1 and 2, so callers must check the result before
         * using it.
         */
        public static NOTIFY_TYPE fromValue(int value) {
            for (NOTIFY_TYPE item : NOTIFY_TYPE.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return null;
        }
    }

}
