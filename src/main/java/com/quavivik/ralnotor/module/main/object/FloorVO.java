/*
 * Serializable data holder for one recommended entry inside a floor. It carries course, room,
 * organization, text, image and link fields plus three status flags. Every member is a plain
 * getter or setter with no checks or conversion, so values stay exactly as set. Unset ints read as
 * 0, unset strings and maps read as null, and unset flags read as false. Image data comes in two
 * pairs of a base string and a string-keyed map, the kind of pair the adapters join by
 * concatenating the base with a map value.
 */
package com.quavivik.ralnotor.module.main.object;

import java.io.Serializable;
import java.util.Map;

public class FloorVO implements Serializable
{

    /**
     * Fixed so that serialized instances keep matching this class; changing it makes earlier
     * serialized data fail to load.
     */
    private static final long serialVersionUID = -3760974611582128295L;

    /**
     * A plain int with no range enforced here.
     */
    private int RecommendType;

    private int CourseID;

    private String CourseCode;

    private String CourseName;

    private int CourseCate;

    private String CourseIcon;

    private String TeacherUserName;

    private String LectureName;

    /**
     * Dates are kept as raw strings and never parsed or checked in this class.
     */
    private String BeginDate;

    private String EndDate;

    private int BuyNum;

    private int CourseType;

    private int RoomID;

    private String RoomName;

    private String EmceeName;

    /**
     * Held apart from BeginDate and EndDate, with no link between the two pairs kept by this
     * class.
     */
    private String CourseBeginDate;

    private String CourseEndDate;

    private int MobileReviewCount;

    private int OrgID;

    private String OrgName;

    /**
     * Stored as a String, not a boolean, so callers get whatever text was set.
     */
    private String OnClass;

    /**
     * CourseIconBase and CourseIconDic form one image pair, separate from ImgUrlBase and
     * ImgUrlDic.
     */
    private String CourseIconBase;

    /**
     * Null unless set, so a reader must check it before looking up a key.
     */
    private Map<String, String> CourseIconDic;

    private String Title;

    private String Content;

    private String ImgUrlBase;

    /**
     * Same null rule as CourseIconDic; this class supplies no fallback key.
     */
    private Map<String, String> ImgUrlDic;

    private String LinkUrl;

    private int LinkType;

    private int SortOrder;

    /**
     * The three flags are only set through their setters; nothing here derives them from the date
     * fields.
     */
    private boolean isOngoing;

    private boolean isReady;

    private boolean isToday;

    public int getRecommendType()
    {
        return RecommendType;
    }

    public void setRecommendType(int recommendType)
    {
        RecommendType = recommendType;
    }

    public int getCourseID()
    {
        return CourseID;
    }

    public void setCourseID(int courseID)
    {
        CourseID = courseID;
    }

    public String getCourseCode()
    {
        return CourseCode;
    }

    public void setCourseCode(String courseCode)
    {
        CourseCode = courseCode;
    }

    public String getCourseName()
    {
        return CourseName;
    }

    public void setCourseName(String courseName)
    {
        CourseName = courseName;
    }

    public int getCourseCate()
    {
        return CourseCate;
    }

    public void setCourseCate(int courseCate)
    {
        CourseCate = courseCate;
    }

    public String getCourseIcon()
    {
        return CourseIcon;
    }

    public void setCourseIcon(String courseIcon)
    {
        CourseIcon = courseIcon;
    }

    public String getTeacherUserName()
    {
        return TeacherUserName;
    }

    public void setTeacherUserName(String teacherUserName)
    {
        TeacherUserName = teacherUserName;
    }

    public String getLectureName()
    {
        return LectureName;
    }

    public void setLectureName(String lectureName)
    {
        LectureName = lectureName;
    }

    public String getBeginDate()
    {
        return BeginDate;
    }

    public void setBeginDate(String beginDate)
    {
        BeginDate = beginDate;
    }

    public String getEndDate()
    {
        return EndDate;
    }

    public void setEndDate(String endDate)
    {
        EndDate = endDate;
    }

    public int getBuyNum()
    {
        return BuyNum;
    }

    public void setBuyNum(int buyNum)
    {
        BuyNum = buyNum;
    }

    public int getCourseType()
    {
        return CourseType;
    }

    public void setCourseType(int courseType)
    {
        CourseType = courseType;
    }

    public int getRoomID()
    {
        return RoomID;
    }

    public void setRoomID(int roomID)
    {
        RoomID = roomID;
    }

    public String getRoomName()
    {
        return RoomName;
    }

    public void setRoomName(String roomName)
    {
        RoomName = roomName;
    }

    public String getEmceeName()
    {
        return EmceeName;
    }

    public void setEmceeName(String emceeName)
    {
        EmceeName = emceeName;
    }

    public String getCourseBeginDate()
    {
        return CourseBeginDate;
    }

    public void setCourseBeginDate(String courseBeginDate)
    {
        CourseBeginDate = courseBeginDate;
    }

    public String getCourseEndDate()
    {
        return CourseEndDate;
    }

    public void setCourseEndDate(String courseEndDate)
    {
        CourseEndDate = courseEndDate;
    }

    public int getMobileReviewCount()
    {
        return MobileReviewCount;
    }

    public void setMobileReviewCount(int mobileReviewCount)
    {
        MobileReviewCount = mobileReviewCount;
    }

    public int getOrgID()
    {
        return OrgID;
    }

    public void setOrgID(int orgID)
    {
        OrgID = orgID;
    }

    public String getOrgName()
    {
        return OrgName;
    }

    public void setOrgName(String orgName)
    {
        OrgName = orgName;
    }

    public String getOnClass()
    {
        return OnClass;
    }

    public void setOnClass(String onClass)
    {
        OnClass = onClass;
    }

    public String getCourseIconBase()
    {
        return CourseIconBase;
    }

    public void setCourseIconBase(String courseIconBase)
    {
        CourseIconBase = courseIconBase;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, String> getCourseIconDic()
    {
        return CourseIconDic;
    }

    public void setCourseIconDic(Map<String, String> courseIconDic)
    {
        CourseIconDic = courseIconDic;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getContent()
    {
        return Content;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public String getImgUrlBase()
    {
        return ImgUrlBase;
    }

    public void setImgUrlBase(String imgUrlBase)
    {
        ImgUrlBase = imgUrlBase;
    }

    /**
     * Returns the stored map itself, so changes made through it reach this object.
     */
    public Map<String, String> getImgUrlDic()
    {
        return ImgUrlDic;
    }

    /**
     * Keeps the given reference, so later changes to that map show up here, and null is accepted.
     */
    public void setImgUrlDic(Map<String, String> imgUrlDic)
    {
        ImgUrlDic = imgUrlDic;
    }

    public String getLinkUrl()
    {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        LinkUrl = linkUrl;
    }

    public int getLinkType()
    {
        return LinkType;
    }

    public void setLinkType(int linkType)
    {
        LinkType = linkType;
    }

    public int getSortOrder()
    {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        SortOrder = sortOrder;
    }

    /**
     * The getter is named isOngoing and the setter setOngoing, the usual boolean property pair.
     */
    public boolean isOngoing()
    {
        return isOngoing;
    }

    public void setOngoing(boolean isOngoing)
    {
        this.isOngoing = isOngoing;
    }

    public boolean isReady()
    {
        return isReady;
    }

    public void setReady(boolean isReady)
    {
        this.isReady = isReady;
    }

    public boolean isToday()
    {
        return isToday;
    }

    public void setToday(boolean isToday)
    {
        this.isToday = isToday;
    }

}
