/*
 * Holds the aggregate download state of one group: its status code, byte counts, tag, error code
 * and HTTP status. It round-trips through a database row via SliceGroupColumns and through a
 * Parcel. SliceDownloadUtil reads it to build a course-level DownloadInfo and to decide whether
 * resume is allowed. The downloadUrl field lives only in memory: no cursor, ContentValues, Parcel
 * or toString path touches it, so it must be set again after any of those.
 */
package com.quavivik.ocs.slice.download.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 某一个slice group的下载信息
 *
 */
public class SliceGroupInfo implements Parcelable {
    /**
     * _id
     */
    private long mId = 0;

    /**
     * group_id 根据此值区分不同的课程或文档
     */
    private long mGroupId = 0;

    /**
     * 所有下载任务状态
     */
    private int mStatus;

    /**
     * 已下载文件大小 单位/byte
     */
    private long mDownloadedSize;

    /**
     * 文件大小 单位/byte
     */
    private long mTotalSize;

    /**
     * 下载任务的Tag
     */
    private String mTag;

    /**
     * 错误码
     */
    private int mErrorCode = 0;

    /**
     * 下载任务返回的HTTP状态码
     */
    private int mHttpStatus;

    /**
     * 下载URL
     */
    private String downloadUrl;

    /**
     * Default record: ids, status, sizes and mErrorCode are 0; tag and URL are null.
     */
    public SliceGroupInfo() {
    }

    /**
     * Reads the current row; all eight columns must be in the projection or getColumnIndexOrThrow
     * throws. downloadUrl stays null here.
     */
    public SliceGroupInfo(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_ID));
        mGroupId = cursor.getLong(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_GROUP_ID));
        mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_GROUP_STATUS));
        mDownloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_DOWNLOADED_SIZE));
        mTotalSize = cursor.getLong(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_TOTAL_SIZE));
        mTag = cursor.getString(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_TAG));
        mErrorCode = cursor.getInt(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_ERROR_CODE));
        mHttpStatus = cursor.getInt(cursor.getColumnIndexOrThrow(SliceGroupColumns.COLUMN_HTTP_STATUS));
    }

    /**
     * Field order must match writeToParcel exactly: two longs, status, downloaded size, total
     * size, tag, error code, HTTP status.
     */
    public SliceGroupInfo(Parcel in) {
        mId = in.readLong();
        mGroupId = in.readLong();
        mStatus = in.readInt();
        mDownloadedSize = in.readLong();
        mTotalSize = in.readLong();
        mTag = in.readString();
        mErrorCode = in.readInt();
        mHttpStatus = in.readInt();
    }

    /**
     * 转为ContentValues，以便存入数据库
     * @return
     */
    public ContentValues convert2ContentValues() {
        // Writes the eight SliceGroupColumns keys; downloadUrl has no column and is not stored.
        ContentValues values = new ContentValues();
        values.put(SliceGroupColumns.COLUMN_ID, mId);
        values.put(SliceGroupColumns.COLUMN_GROUP_ID, mGroupId);
        values.put(SliceGroupColumns.COLUMN_GROUP_STATUS, mStatus);
        values.put(SliceGroupColumns.COLUMN_DOWNLOADED_SIZE, mDownloadedSize);
        values.put(SliceGroupColumns.COLUMN_TOTAL_SIZE, mTotalSize);
        values.put(SliceGroupColumns.COLUMN_TAG, mTag);
        values.put(SliceGroupColumns.COLUMN_ERROR_CODE, mErrorCode);
        values.put(SliceGroupColumns.COLUMN_HTTP_STATUS, mHttpStatus);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back.
        dest.writeLong(mId);
        dest.writeLong(mGroupId);
        dest.writeInt(mStatus);
        dest.writeLong(mDownloadedSize);
        dest.writeLong(mTotalSize);
        dest.writeString(mTag);
        dest.writeInt(mErrorCode);
        dest.writeInt(mHttpStatus);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    /**
     * SliceDownloadUtil compares this against fixed codes for resume checks and copies it
     * unchanged into DownloadInfo.
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        mDownloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        mHttpStatus = httpStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Only this setter fills the URL; SliceDownloadUtil turns a null or empty value into "".
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "SliceGroupInfo{" +
                "mId=" + mId +
                ", mGroupId=" + mGroupId +
                ", mStatus=" + mStatus +
                ", mDownloadedSize=" + mDownloadedSize +
                ", mTotalSize=" + mTotalSize +
                ", mTag='" + mTag + '\'' +
                ", mErrorCode=" + mErrorCode +
                ", mHttpStatus=" + mHttpStatus +
                '}';
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor, so a rebuilt
     * record has no URL.
     */
    public static final Creator<SliceGroupInfo> CREATOR
            = new Creator<SliceGroupInfo>() {

        @Override
        public SliceGroupInfo createFromParcel(Parcel source) {
            return new SliceGroupInfo(source);
        }

        @Override
        public SliceGroupInfo[] newArray(int size) {
            return new SliceGroupInfo[size];
        }
    };
}
