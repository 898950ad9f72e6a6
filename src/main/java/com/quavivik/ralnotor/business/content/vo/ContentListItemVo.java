/*
 * Mutable list-row model for one programme: media and live data, counters, permission, unit, study
 * progress and UI selection state. The constant groups give the codes the int fields hold, and the
 * is... helpers turn those codes into booleans; isCanPlay combines four of them into a single
 * playback gate. update copies another instance into this one field by field through the setters,
 * so a row object can be refreshed in place rather than replaced.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 类描述：课程列表
 */
@DoNotStrip
public class ContentListItemVo {

    /**
     * 封禁状态
     */
    public static final int STATUS_UNBLOCK = 0;

    public static final int STATUS_BLOCKED = 1;


    /**
     * 学习进度 0未学完 或 1学完
     */
    public static final int TYPE_UNSET = 0;

    public static final int TYPE_SET = 1;

    /**
     * 完成状态|LiveState|直播中10录播11
     */
    public static final int LIVE_STATUS_FORECAST = 0;
    /**
     * Same values as the STATE_ codes in ContentBaseVo: 0, 10 and 11; isCanPlay requires
     * LIVE_STATUS_LIVE_END.
     */
    public static final int LIVE_STATUS_LIVING = 10;
    public static final int LIVE_STATUS_LIVE_END = 11;

    /**
     * 节目互动权限设置 1私密节目 2组会员 4公开节目
     */
    public static final int PERMISSION_SETTING_PRIVATE = 1;
    public static final int PERMISSION_SETTING_GROUP_MEMBER = 2;
    public static final int PERMISSION_SETTING_PUBLIC = 4;

    /**
     * 节目类型 1群组节目 2老师个人节目
     */
    public static final int CONTENT_TYPE_GROUP = 1;
    public static final int CONTENT_TYPE_TEACHER = 2;

    /**
     * 学习完成状态 1 已学完
     */
    public static final int PROGRAM_STUDY_COMPLETED = 1;
    private long videoId;
    /**
     * Defaults to -1, unlike the other numeric fields that default to 0, so an unset duration
     * differs from a zero one.
     */
    private long contentDuration = -1; // 节目时长

    private String coverUrl; // 封面
    /**
     * deleteStatus defaults to 0, which isDeleted treats as not deleted.
     */
    private int deleteStatus; // 删除状态
    private int playCount; // 播放人数
    private int reserveCount; // 预约人数
    private int unitId; // 单元id,默认为0
    private String unitName; // 单元名称
    private UserBaseInfoVo createUserInfo; // 创建者信息
    private String forecastStartDate; // 预告开始时间
    private String forecastEndDate; // 预告结束时间
    private String liveStartDate; // 直播开始时间
    private String liveEndDate; // 直播结束时间
    private int liveCount; // 直播次数
    /**
     * liveStatus defaults to 0, which equals LIVE_STATUS_FORECAST, so a fresh row reads as
     * forecast rather than unset.
     */
    private int liveStatus; // 直播状态
    private String videoName; // 视频名称
    private int ratingCount; // 评分人数
    private int starSum; // 平均分
    /**
     * currentStatus defaults to 0, which isValidContent treats as valid.
     */
    private int currentStatus; // 纪源背景模板
    private int contentType; // 节目类型
    /**
     * permissionSetting defaults to 0, which matches none of the PERMISSION_SETTING_ codes, so a
     * fresh row is not public.
     */
    private int permissionSetting; // 节目权限设置
    /**
     * Starts as STATUS_UNBLOCK (0); update leaves it unchanged, so a refreshed row keeps its own
     * block state.
     */
    private int blockStatus = STATUS_UNBLOCK; // 节目标识 0未封禁 1封禁

    private boolean isSelected; // 选择状态

    /**
     * index and isSelected hold per-row UI state, yet update overwrites both with the source row's
     * values.
     */
    private int index;

    /**
     * studyTime and contentDuration are longs with no unit conversion here; callers supply and
     * read them in matching units.
     */
    private long studyTime; // 已学习的时长
    private boolean isInBoard; //学习内容list项，是否在课程表里
    private int completeStatus; //完成状态
    /**
     * No codes for downloadStatus are defined in this class; it holds whatever int the setter
     * receives.
     */
    private int downloadStatus; //下载状态
    /**
     * mediaTotalTime is not copied by update, unlike studyTime and contentDuration.
     */
    private long mediaTotalTime; // 视频总时长，前端计算进度用
    /**
     * Explicitly 0, the same as the implicit default; update leaves it untouched.
     */
    private int videoType = 0; //视频类型

    /**
     * Copies 26 fields from From through the setters; completeStatus, mediaTotalTime, blockStatus
     * and videoType are not copied and keep this object's values. createUserInfo is copied as a
     * reference, so both rows then share one UserBaseInfoVo. A null From throws
     * NullPointerException on its first field read. Passing this object itself is harmless, as
     * each field is set to its own value.
     */
    public void update(ContentListItemVo From) {
        setVideoId(From.videoId);
        setContentType(From.contentType);
        setIndex(From.index);
        setSelected(From.isSelected);
        setCoverUrl(From.coverUrl);
        setCreateUserInfo(From.createUserInfo);
        setCurrentStatus(From.currentStatus);
        setDeleteStatus(From.deleteStatus);
        setForecastEndDate(From.forecastEndDate);
        setForecastStartDate(From.forecastStartDate);
        setLiveCount(From.liveCount);
        setVideoName(From.videoName);
        setUnitName(From.unitName);
        setUnitId(From.unitId);
        setStarSum(From.starSum);
        setReserveCount(From.reserveCount);
        setRatingCount(From.ratingCount);
        setPlayCount(From.playCount);
        setPermissionSetting(From.permissionSetting);
        setLiveStatus(From.liveStatus);
        setLiveStartDate(From.liveStartDate);
        setLiveEndDate(From.liveEndDate);
        setContentDuration(From.contentDuration);
        setStudyTime(From.studyTime);
        setInBoard(From.isInBoard);
        setDownloadStatus(From.downloadStatus);
    }

    /**
     * @return 封面
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * @param coverUrl 封面
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * @return 删除状态
     */
    public int getDeleteStatus() {
        return deleteStatus;
    }

    /**
     * @param deleteStatus 删除状态
     */
    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    /**
     * @return 预告结束时间
     */
    public String getForecastEndDate() {
        return forecastEndDate;
    }

    /**
     * @param forecastEndDate 预告结束时间
     */
    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    /**
     * @return 预告开始时间
     */
    public String getForecastStartDate() {
        return forecastStartDate;
    }

    /**
     * @param forecastStartDate 预告开始时间
     */
    public void setForecastStartDate(String forecastStartDate) {
        this.forecastStartDate = forecastStartDate;
    }

    /**
     * @return 直播结束时间
     */
    public String getLiveEndDate() {
        return liveEndDate;
    }

    /**
     * @param liveEndDate 直播结束时间
     */
    public void setLiveEndDate(String liveEndDate) {
        this.liveEndDate = liveEndDate;
    }

    /**
     * @return 直播开始时间
     */
    public String getLiveStartDate() {
        return liveStartDate;
    }

    /**
     * @param liveStartDate 直播开始时间
     */
    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    /**
     * @return 直播次数
     */
    public int getLiveCount() {
        return liveCount;
    }

    /**
     * @param liveCount 直播次数
     */
    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    /**
     * @return 直播状态
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * @param liveStatus 直播状态
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * @return 播放人数
     */
    public int getPlayCount() {
        return playCount;
    }

    /**
     * @param playCount 播放人数
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * @return 预约人数
     */
    public int getReserveCount() {
        return reserveCount;
    }

    /**
     * @param reserveCount 预约人数
     */
    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    /**
     * @return 单元id
     */
    public int getUnitId() {
        return unitId;
    }

    /**
     * @param unitId 单元id
     */
    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * @return 单元名称
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * @param unitName 单元名称
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * @return 创建者信息
     */
    public UserBaseInfoVo getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(UserBaseInfoVo createUserInfo) {
        // Stores the reference without copying; update shares it the same way.
        this.createUserInfo = createUserInfo;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getStarSum() {
        return starSum;
    }

    public void setStarSum(int starSum) {
        this.starSum = starSum;
    }

    /**
     * @return 是否删除
     */
    public boolean isDeleted() {
        // Only the value 1 counts as deleted; 0 and any other code, such as 2, return false.
        return deleteStatus == 1;
    }

    /**
     * @return 纪源模板状态
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * @param currentStatus 纪源模板状态
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * @return 是否合法视频源
     */
    public boolean isValidContent() {
        // True only when currentStatus is 0; any nonzero template status marks the content invalid
        // and so blocks isCanPlay.
        return currentStatus == 0;
    }

    /**
     * @return 节目类型
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @param contentType 节目类型
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * @return 互动权限
     */
    public int getPermissionSetting() {
        return permissionSetting;
    }

    /**
     * @param permissionSetting 互动权限
     */
    public void setPermissionSetting(int permissionSetting) {
        this.permissionSetting = permissionSetting;
    }

    /**
     * @return 选择状态
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * @param isSelect 选择状态
     */
    public void setSelected(boolean isSelect) {
        this.isSelected = isSelect;
    }

    /**
     * @return 在Adapter中的位置
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index Adapter中的位置
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public long getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(long contentDuration) {
        this.contentDuration = contentDuration;
    }

    public boolean isInBoard() {
        return isInBoard;
    }

    public void setInBoard(boolean inBoard) {
        isInBoard = inBoard;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * 是否是公开节目
     *
     * @return true：公开
     */
    public boolean isPublic() {
        // Exact equality check against 4, so a setting of 1, 2 or any other value reports not
        // public and in turn makes isCanPlay false.
        return permissionSetting == PERMISSION_SETTING_PUBLIC;
    }

    public boolean isCanPlay() {
        // Playable only when all four hold: liveStatus 11, public permission, currentStatus 0 and
        // not deleted. Example: liveStatus 11, permissionSetting 4, currentStatus 0 and
        // deleteStatus 0 give true, while the same row with liveStatus 10 gives false. The &&
        // chain stops at the first false test.
        return liveStatus == LIVE_STATUS_LIVE_END && isPublic() && isValidContent() && !isDeleted();
    }

    public boolean isStudyCompleted() {
        // Compares with PROGRAM_STUDY_COMPLETED (1); completeStatus defaults to 0 and update does
        // not copy it, so it changes only through setCompleteStatus.
        return completeStatus == PROGRAM_STUDY_COMPLETED;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getMediaTotalTime() {
        return mediaTotalTime;
    }

    public void setMediaTotalTime(long mediaTotalTime) {
        this.mediaTotalTime = mediaTotalTime;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }
}
