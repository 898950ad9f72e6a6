/*
 * Carries one downloaded course entry for listing: identifiers, names, URL, size, program count,
 * validity, selection and error text. Every field is a plain value set and read through accessors,
 * with no checks on what is stored.
 */
package com.quavivik.ralnotor.content.download.object;

/**
 * 我的课程-我下载的课程/录播课 的一条课程信息类
 * 
 */
public class DownloadGroupVo {

    /**
     * Values meant for contentType; setContentType does not check that a value is one of these
     * three.
     */
    public static final int CONTENT_TYPE_PROGRAM = 0;
    public static final int CONTENT_TYPE_SELLER_COURSE = 1;
    public static final int CONTENT_TYPE_CONTENT = 2;

	private String downloadGroupId;
	
	private String downloadGroupName;
	
	/**
	 * Kept as the string received; nothing here parses it as a date.
	 */
	private String endTime;

    /**是否收费课程*/
    private boolean isCharge;
    
    private String downloadGroupUrl;
    private int contentType;
    /**
     * ocsId and courseId are separate ids and stay 0 until set.
     */
    private long ocsId;
    private long courseId;
    private int programCount;
    /**
     * Separate from downloadGroupName; the two names are stored independently.
     */
    private String groupName;
    private long fileSize;
    /**
     * isValid and isSelect default to false until set.
     */
    private boolean isValid;
    private boolean isSelect;
    private String errorMsg;
    /**
     * Raw flag where 0 means downloading is allowed; see isDownloadEnabled.
     */
    private int downloadEnabled;


    public int getDownloadEnabled() {
        return downloadEnabled;
    }



    public void setDownloadEnabled(int downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    /**
     * Reads the raw flag inversely: 0 gives true and any other value gives false, so after
     * setDownloadEnabled(1) this returns false.
     */
    public boolean isDownloadEnabled() {
        return downloadEnabled == 0;


    }




    public String getDownloadGroupId() {
		return downloadGroupId;
	}

	public void setDownloadGroupId(String downloadGroupId) {
		this.downloadGroupId = downloadGroupId;
	}

	public String getDownloadGroupName() {
		return downloadGroupName;
	}

	public void setDownloadGroupName(String downloadGroupName) {
		this.downloadGroupName = downloadGroupName;
	}

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

	public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public int getProgramCount() {
        return programCount;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

	public String getDownloadGroupUrl() {
		return downloadGroupUrl;
	}

	public void setDownloadGroupUrl(String downloadGroupUrl) {
		this.downloadGroupUrl = downloadGroupUrl;
	}

    public long getOcsId() {
        return ocsId;
    }

    public void setOcsId(long ocsId) {
        this.ocsId = ocsId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
