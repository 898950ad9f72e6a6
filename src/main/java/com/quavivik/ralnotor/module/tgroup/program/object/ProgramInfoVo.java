/*
 * Describes one program item as a mutable serializable bean: integer code constants for category,
 * review status, visibility, caller power, identity and live status, plus fields read and written
 * through getters and setters. A few derived checks compare userIdentity and liveStatus against
 * those constants, and getLiveStatusDesc turns liveStatus into a short English word. Nothing
 * validates values on set, so any int can be stored, and the checks simply return false or an
 * empty word for unknown codes. Dates and times are kept as strings and never parsed here.
 */
package com.quavivik.ralnotor.module.tgroup.program.object;

import com.quavivik.ralnotor.vo.RichTextVo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping members changes it, and instances serialized earlier then fail to deserialize.
 */
public class ProgramInfoVo implements Serializable{

    /**
     * 资讯分类：1:英语 ，2:日语，3:韩语，4:小语种，6: 留学移民 ，7: 职场提升，8: 出国考试 ，9: 等级考试，10: 兴趣技能, 11: 互联网 12:亲子教育
     */
    public static final int CATEGORY_ENGLISH=1;
    public static final int CATEGORY_JAPANESE=2;
    public static final int CATEGORY_KOREAN=3;
    public static final int CATEGORY_LITTLE_LANG=4;
    /**
     * Code 5 has no constant, so the category values jump from 4 to 6.
     */
    public static final int CATEGORY_SCHOOL=6;
    public static final int CATEGORY_JOB=7;
    public static final int CATEGORY_MASTER_CERTIFICATION=8;
    public static final int CATEGORY_MASTER_OTHER=9;
    public static final int CATEGORY_INTEREST=10;
    public static final int CATEGORY_INTERNET=11;
    public static final int CATEGORY_FAMILY=12;

    /**
     * 资讯的状态;0：默认空状态（此时只是创建后，还未进行其他操作），10：审核状态(已进入点播审核环境)（进入直播创建环节）；
     * 11：创建成功（点击创建按钮后，进行直播创建，创建后此状态）；20：创建失败（审核未通过）；21：创建成功（审核通过）；
     * 30：已上传（视频已上传，等待ocs转换，等待状态修改）；
     */
    public static final int REVIEW_STATUS_DEFUALT=0;
    /**
     * Review codes sit in bands of ten, with CREATE_FAIL at 20 and CREATE_SUCCESS at 21; nothing
     * here besides its getter reads reviewStatus, so callers compare against these constants
     * themselves.
     */
    public static final int REVIEW_STATUS_BEGIN=10;
    public static final int REVIEW_STATUS_FINISH=11;
    public static final int REVIEW_STATUS_CREATE_FAIL=20;
    public static final int REVIEW_STATUS_CREATE_SUCCESS=21;
    public static final int REVIEW_STATUS_UPLAOD=30;


    /**
     * 资讯的权限设置,1:仅自己可见 ; 2:群成员可见 ; 4:群公开
     */
    public static final int PERMISSION_SETTING_PRIVATE=1;
    /**
     * Values 1, 2 and 4 are distinct powers of two, yet permissionSetting holds one int and
     * nothing here combines or tests them as bits.
     */
    public static final int PERMISSION_SETTING_GROUP_MEMBER=2;
    public static final int PERMISSION_SETTING_PUBLIC=4;

    /**
     *
     未登录=-1
     未加入群=-2
     无权限（非群主）=-3
     0：普通成员
     1：管理员
     2：群主
     3：官方运营
     4：临时管理员
     5：游客
     6：匿名
     */
    public static final int POWER_CODE_NOT_GROUP_MEMBER=-2;
    /**
     * The negative POWER_CODE values belong with powerCode, while the IDENTIFY values 0 to 6 are
     * what the amI checks compare userIdentity against.
     */
    public static final int POWER_CODE_NOT_GROUP_CREATOR=-3;
    public static final int POWER_CODE_UNLOGIN=-1;
    public static final int IDENTIFY_MEMBER=0;
    public static final int IDENTIFY_MANAGER=1;
    public static final int IDENTIFY_OWNER=2;
    public static final int IDENTIFY_OFFICIAL_MANAGER=3;
    public static final int IDENTIFY_TEMP_MANAGER=4;
    public static final int IDENTIFY_GUEST=5;
    public static final int IDENTIFY_ANONYMOUS=6;

    /**
     * '直播状态：0：预告 ，10：直播中 ，11：回顾 '
     */
    public static final int LIVE_STATUS_FORECAST=0;
    /**
     * These three values are the only ones getLiveStatusDesc maps to a word; it matches them as
     * literals rather than through these constants, so changing a constant here does not change
     * the word.
     */
    public static final int LIVE_STATUS_LIVING=10;
    public static final int LIVE_STATUS_LIVE_END=11;

    /**
     * 审核状态
     */
    private int auditStatus;
    /**
     * 封面
     */
    private String coverUrl;
    /**
     * 记录创建时间
     */
    private String createTime;
    /**
     * 创建者id
     */
    private int createUserId;
    /**
     * 删除状态
     */
    private int deleteStatus;
    /**
     * 预告结束时间
     */
    private String forecastEndDate;
    /**
     * 预告开始时间
     */
    private String forecastStartDate;
    /**
     * 资讯分组id
     */
    private int groupId;
    /**
     * HLS 播放地址
     */
    private String hlsUrl;
    /**
     * 当前用户是否喜欢
     */
    private boolean isLike;
    /**
     * 直播点赞数量
     */
    private int likeCount;
    /**
     * 直播结束时间
     */
    private String liveEndDate;
    /**
     * 直播开始时间
     */
    private String liveStartDate;
    /**
     * 直播状态：0：预告 ，10：直播中 ，11：回顾
     */
    private int liveStatus;
    /**
     * 权限设置
     */
    private int permissionSetting;
    /**
     * 播放次数
     */
    private int playCount;
    /**
     * 鉴权标识
     */
    private int powerCode;
    /**
     * 状态:10:审核中;11:完成;20:审核失败;21:审核成功;30:资讯已上传
     */
    private int reviewStatus;
    /**
     * 日期
     */
    private String timeRange;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 当前用户身份
     */
    private int userIdentity;
    /**
     * 资讯类别
     */
    private int videoCategory;
    /**
     * 创建的内容
     */
    private String videoDesc;
    /**
     * 视频结束时间
     */
    private String videoEndDate;
    /**
     * id
     */
    private String videoId;
    /**
     * 资讯名称
     */
    private String videoName;
    /**
     * 视频拉流地址
     */
    private String videoUrl;
    /**
     * 视频开始时间
     */
    private String videoStartDate;
    /**
     * 是否已预约
     */
    private boolean isReserve;
    /**
     * 预约数量
     */
    private int reserveCount;
    /**
     * 直播次数
     */
    private int liveNum;
    /**
     * 富文本
     */
    private RichTextVo intro;
    /**
     * 直播简介
     */
    private String introStr;

    /**
     * 课件id
     */
    private long coursewareId;
    /**
     * 推流授权
     */
    private String userSign;
    /**
     * ocs租户
     */
    private String tenantId;

    /**
     * ocsStatus has no constants and no check here; it is only stored and returned.
     */
    private int ocsStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * All date and time fields are plain strings; no format is enforced or parsed here, so
     * ordering or arithmetic on them falls to callers.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * deleteStatus and auditStatus have no matching constants in this class, and no method here
     * interprets them.
     */
    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }

    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    public String getForecastStartDate() {
        return forecastStartDate;
    }

    public void setForecastStartDate(String forecastStartDate) {
        this.forecastStartDate = forecastStartDate;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    /**
     * These accessors follow the JavaBean boolean pattern, so by that convention the property is
     * named like rather than isLike; isReserve and setReserve do the same for reserve.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getLiveEndDate() {
        return liveEndDate;
    }

    public void setLiveEndDate(String liveEndDate) {
        this.liveEndDate = liveEndDate;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getPermissionSetting() {
        return permissionSetting;
    }

    public void setPermissionSetting(int permissionSetting) {
        this.permissionSetting = permissionSetting;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * powerCode is stored apart from userIdentity; the amI checks never look at it, so a negative
     * power code does not by itself make amIGroupMember false.
     */
    public int getPowerCode() {
        return powerCode;
    }

    public void setPowerCode(int powerCode) {
        this.powerCode = powerCode;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(int videoCategory) {
        this.videoCategory = videoCategory;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoStartDate() {
        return videoStartDate;
    }

    public void setVideoStartDate(String videoStartDate) {
        this.videoStartDate = videoStartDate;
    }

    public String getVideoEndDate() {
        return videoEndDate;
    }

    public void setVideoEndDate(String videoEndDate) {
        this.videoEndDate = videoEndDate;
    }

    /**
     * videoId is a string, unlike the numeric ids, so comparisons need equals rather than ==.
     */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    /**
     * True for identities 0 through 4 and false for guest 5, anonymous 6 and any other value,
     * including negative ones; since 0 is the int default, an instance whose userIdentity was
     * never set returns true.
     */
    public boolean amIGroupMember() {
        return ( userIdentity == IDENTIFY_MEMBER
                || userIdentity == IDENTIFY_MANAGER
                || userIdentity == IDENTIFY_OWNER
                || userIdentity == IDENTIFY_OFFICIAL_MANAGER
                || userIdentity == IDENTIFY_TEMP_MANAGER);
    }

    /**
     * Exact match on 5 only; a guest is never also a group member, because amIGroupMember excludes
     * 5.
     */
    public boolean amIGuest() {
        return userIdentity == IDENTIFY_GUEST;
    }

    /**
     * Exact match on 6; anonymous is likewise outside amIGroupMember.
     */
    public boolean amIAnonymous() {
        return userIdentity == IDENTIFY_ANONYMOUS;
    }

    /**
     * Compares liveStatus to 10 only, so a review (11) or forecast (0) returns false.
     */
    public boolean isInLive() {
        return liveStatus == LIVE_STATUS_LIVING;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    /**
     * intro holds a RichTextVo while introStr holds plain text; the two are set independently and
     * nothing here keeps them in step. If RichTextVo is not Serializable, serializing an instance
     * with a non-null intro throws NotSerializableException.
     */
    public RichTextVo getIntro() {
        return intro;
    }

    public void setIntro(RichTextVo intro) {
        this.intro = intro;
    }

    public String getIntroStr() {
        return introStr;
    }

    public void setIntroStr(String introStr) {
        this.introStr = introStr;
    }

    /**
     * coursewareId is a long while groupId and createUserId are int, so ids beyond the int range
     * fit only here.
     */
    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getOcsStatus() {
        return ocsStatus;
    }

    public void setOcsStatus(int ocsStatus) {
        this.ocsStatus = ocsStatus;
    }

    /**
     * Maps liveStatus 0, 10 and 11 to announce, live and review; any other value falls to the
     * default and returns the empty string, never null. For example, an unset liveStatus is 0 and
     * yields announce, while 12 yields an empty string.
     */
    public String getLiveStatusDesc(){
        String desc="";
        switch (liveStatus){
            case 0:
                desc="announce";
                break;
            case 10:
                desc="live";
                break;
            case 11:
                desc="review";
                break;
            default:
                break;

        }
        return desc;
    }

}
