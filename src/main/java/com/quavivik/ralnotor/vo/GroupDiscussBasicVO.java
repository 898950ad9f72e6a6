/*
 * Plain holder for a group discussion's id, name, domain, creation time, avatar URL and group
 * type, each with one getter and one setter and no checks. Numeric fields default to 0 and strings
 * to null until they are set.
 */
package com.quavivik.ralnotor.vo;

/**
 * 讨论组基础信息
 */
public class GroupDiscussBasicVO
{
    private long groupDiscussId;

    private String groupDiscussName;

    /**
     * Kept as a plain int, not the MessageVo.DOMAIN enum that ConversationVo uses, so any value is
     * accepted unchecked.
     */
    private int subjectDomian;

    private long groupDiscussCreateTime;

    private String groupAvatarUrl;

    private int groupType;

    public int getSubjectDomian()
    {
        return subjectDomian;
    }

    public void setSubjectDomian(int subjectDomian)
    {
        this.subjectDomian = subjectDomian;
    }

    public long getGroupDiscussId()
    {
        return groupDiscussId;
    }

    public void setGroupDiscussId(long groupDiscussId)
    {
        this.groupDiscussId = groupDiscussId;
    }

    public String getGroupDiscussName()
    {
        return groupDiscussName;
    }

    public void setGroupDiscussName(String groupDiscussName)
    {
        this.groupDiscussName = groupDiscussName;
    }

    public long getGroupDiscussCreateTime()
    {
        return groupDiscussCreateTime;
    }

    public void setGroupDiscussCreateTime(long groupDiscussCreateTime)
    {
        this.groupDiscussCreateTime = groupDiscussCreateTime;
    }

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    public String getGroupAvatarUrl()
    {
        return groupAvatarUrl;
    }

    public void setGroupAvatarUrl(String groupAvatarUrl)
    {
        this.groupAvatarUrl = groupAvatarUrl;
    }

}
