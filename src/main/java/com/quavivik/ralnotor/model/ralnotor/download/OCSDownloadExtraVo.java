package com.quavivik.ralnotor.model.ralnotor.download;

import java.io.Serializable;

/**
 * One lesson (courseware) the user downloads for offline play: whose it is, the course or group and
 * content it belongs to, the courseware, the download's state, sizes and file. Stored as JSON with
 * the download task and in the download table.
 */
public class OCSDownloadExtraVo implements Serializable {

    private int userId;
    private String userSign;
    private String tenantId;
    private long downloadId;
    private String downloadUrl;
    private String hlsUrl;
    private long courseId;
    private String courseName;
    private String courseUrl;
    private long groupId;
    private String groupName;
    private String contentId;
    private String contentName;
    private int contentType;
    private String contentUrl;
    private long ocsId;
    private long coursewareId;
    private int lessonIndex;
    private int lessonVersion;
    private int status;
    private int errorCode;
    private String errorMsg;
    private long fileSize;
    private long downloadSize;
    private long averageSpeed;
    private String filePath;
    private long addTime;
    private long modifyTime;
    private String effectiveEndTime;
    private boolean select;
    private boolean sellerCourse;
    private boolean charge;
    private boolean oldVersion;
    private boolean downloadEnabled;
    /** Whether the migrated download got its course and group data from the server yet. */
    private boolean dataComplement;
    /** Whether the lesson plays with the watermark. */
    private boolean showWatermark;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public long getOcsId() {
        return ocsId;
    }

    public void setOcsId(long ocsId) {
        this.ocsId = ocsId;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public int getLessonVersion() {
        return lessonVersion;
    }

    public void setLessonVersion(int lessonVersion) {
        this.lessonVersion = lessonVersion;
    }

    /** The lesson's place in its course, the stored lesson index, by which the downloaded lists sort. */
    public int getChildIndex() {
        return lessonIndex;
    }

    public void setChildIndex(int childIndex) {
        this.lessonIndex = childIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(long averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSellerCourse() {
        return sellerCourse;
    }

    public void setSellerCourse(boolean sellerCourse) {
        this.sellerCourse = sellerCourse;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public boolean isOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(boolean oldVersion) {
        this.oldVersion = oldVersion;
    }

    public boolean isDataComplement() {
        return dataComplement;
    }

    public void setDataComplement(boolean dataComplement) {
        this.dataComplement = dataComplement;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public boolean getDownloadEnabled() {
        return downloadEnabled;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }
}
