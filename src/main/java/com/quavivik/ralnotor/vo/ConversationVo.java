/*
 * Describes one conversation entry: the subject it belongs to, read and message indexes, unread
 * and mention state, and the latest MessageVo, which supplies the display text. The static key
 * methods pack category, domain and subject id into one long and unpack them again, so a
 * conversation can be found by a single number. Several fields start at -1 rather than 0, so an
 * unset value is distinguishable from a real zero.
 */
package com.quavivik.ralnotor.vo;

import android.text.TextUtils;

public class ConversationVo
{
    /**
     * Values for hasAtMsg: 0 is the initial state, distinct from an explicit yes (1) or no (2).
     */
    public static final int HAS_AT_MSG_DEFAULT = 0;

    public static final int HAS_AT_MSG_YES = 1;

    public static final int HAS_AT_MSG_NO = 2;

    private int id;

    private MessageVo.CATEGORY category;

    private long subjectId;

    private MessageVo.DOMAIN subjectDomain;

    /**
     * Starts at -1, as unreadMessageCount and lastServerMsgId do.
     */
    private long updateTime = -1;

    private int lastLocalIdIndex = 0;

    private int lastMsgIdIndex = 0;

    private int readMsgIdIndex = 0;

    private int unreadMessageCount = -1;

    private int lastServerMsgId = -1;

    private int hasAtMsg = HAS_AT_MSG_DEFAULT;

    private Object subjectObject;

    private CharSequence showText;

    private MessageVo messageVo;

    private boolean isShowNoDistubPoint;

    private boolean isNoDistub;

    private boolean isShowUnreadCount;

    /**
     * Needs a non-null category and subject domain; if either is missing, a NullPointerException
     * is thrown.
     */
    public static long getConversationKey(ConversationVo conversationVo)
    {
        return getConversationKey(conversationVo.getCategory().getValue(), conversationVo.getSubjectDomain().getValue(),
                conversationVo.getSubjectId());
    }

    /**
     * Packs category (bits 0-7), domain (bits 8-15) and subject id (bits 16+) into one key.
     */
    public static long getConversationKey(int category, int domain, long subjectId)
    {
        // domain << 8 is computed in int before widening, and category and domain must each fit in
        // 0 to 255 for the getters to recover them. For example, category 1, domain 2 and subject
        // 5 give 1 + 512 + 327680 = 328193, from which getCategory returns 1, getDomain 2 and
        // getSubject 5.
        long key = (long) category + (domain << 8) + (subjectId << 16);
        return key;
    }

    public static long getSubject(long key)
    {
        // The arithmetic shift drops the low 16 bits that hold category and domain.
        return key >> 16;
    }

    public static int getCategory(long key)
    {
        return (int) (key & 0xff);
    }

    public static int getDomain(long key)
    {
        return (int) ((key >> 8) & 0xff);
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public MessageVo.CATEGORY getCategory()
    {
        return category;
    }

    public void setCategory(MessageVo.CATEGORY category)
    {
        this.category = category;
    }

    public long getSubjectId()
    {
        return subjectId;
    }

    public void setSubjectId(long subjectId)
    {
        this.subjectId = subjectId;
    }

    public MessageVo.DOMAIN getSubjectDomain()
    {
        return subjectDomain;
    }

    public void setSubjectDomain(MessageVo.DOMAIN subjectDomain)
    {
        this.subjectDomain = subjectDomain;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public int getUnreadMessageCount()
    {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount)
    {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getLastServerMsgId()
    {
        return lastServerMsgId;
    }

    public void setLastServerMsgId(int lastServerMsgId)
    {
        this.lastServerMsgId = lastServerMsgId;
    }

    /**
     * Falls back to an empty string when there is no message or its content is empty, so this
     * method never returns null.
     */
    public String getContent()
    {
        if (null != messageVo && !TextUtils.isEmpty(messageVo.getContent()))
        {
            return messageVo.getContent();
        }
        return "";
    }

    public int getContentType()
    {
        // Returns 0 when no message is attached.
        int contentType = 0;
        if (null != messageVo)
        {
            contentType = messageVo.getContentType();
        }
        return contentType;
    }

    public Object getSubjectObject()
    {
        return subjectObject;
    }

    public void setSubjectObject(Object subjectObject)
    {
        this.subjectObject = subjectObject;
    }

    public int getLastLocalIdIndex()
    {
        return lastLocalIdIndex;
    }

    public void setLastLocalIdIndex(int lastLocalIdIndex)
    {
        this.lastLocalIdIndex = lastLocalIdIndex;
    }

    public int getLastMsgIdIndex()
    {
        return lastMsgIdIndex;
    }

    public void setLastMsgIdIndex(int lastMsgIdIndex)
    {
        this.lastMsgIdIndex = lastMsgIdIndex;
    }

    public int getHasAtMsg()
    {
        return hasAtMsg;
    }

    public void setHasAtMsg(int hasAtMsg)
    {
        this.hasAtMsg = hasAtMsg;
    }

    public int getReadMsgIdIndex()
    {
        return readMsgIdIndex;
    }

    public void setReadMsgIdIndex(int readMsgIdIndex)
    {
        this.readMsgIdIndex = readMsgIdIndex;
    }

    public String getBriefText()
    {
        // Returns the message's own brief text, or an empty string when no message is set.
        if (null != messageVo)
        {
            return messageVo.getBriefText();
        }
        return "";
    }

    public CharSequence getShowText()
    {
        return showText;
    }

    public void setShowText(CharSequence showText)
    {
        this.showText = showText;
    }

    public MessageVo getMessageVo()
    {
        return messageVo;
    }

    public void setMessageVo(MessageVo messageVo)
    {
        this.messageVo = messageVo;
    }

    public boolean isShowNoDistubPoint()
    {
        return isShowNoDistubPoint;
    }

    public void setShowNoDistubPoint(boolean isShowNoDistubPoint)
    {
        this.isShowNoDistubPoint = isShowNoDistubPoint;
    }

    public boolean isNoDistub()
    {
        return isNoDistub;
    }

    public void setNoDistub(boolean isNoDistub)
    {
        this.isNoDistub = isNoDistub;
    }

    public boolean isShowUnreadCount()
    {
        return isShowUnreadCount;
    }

    public void setShowUnreadCount(boolean isShowUnreadCount)
    {
        this.isShowUnreadCount = isShowUnreadCount;
    }

}
