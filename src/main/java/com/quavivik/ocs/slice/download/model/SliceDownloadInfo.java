/*
 * Holds one slice of a grouped download, keyed by group id for the group and download id for the
 * slice itself. A record is built empty, from a URL, size and MD5, from a database row, or from a
 * Parcel. It goes back out through convert2ContentValues, writeToParcel, or parseDownloadInfo,
 * which prepares a DownloadInfo request. The Cursor and ContentValues paths share the
 * SliceDownloadColumns keys, and the Parcel constructor must read fields in the order
 * writeToParcel writes them. Setters store values without checks.
 */
package com.quavivik.ocs.slice.download.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.common.storage.MIMEType;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.download.model.DownloadInfo;

/**
 * 视频所有子段下载信息及相关
 */
public class SliceDownloadInfo implements Parcelable {
    /**
     * _id
     */
    private long mId = 0;

    /**
     * group_id 根据此值区分不同的课程或文档
     */
    private long mGroupId = 0;

    /**
     * task_id 根据此值区分不同下载子任务
     */
    private long mDownloadId = 0;

    /**
     * 下载资源URL
     */
    private String mDownloadUrl;

    /**
     * 下载状态
     */
    private int mDownloadStatus;

    /**
     * 文件大小 单位/byte
     */
    private long mFileSize;

    /**
     * 下载后的文件名，用于查找文件
     */
    private String mFileName;

    /**
     * 已下载文件大小 单位/byte
     */
    private long mDownloadedSize;

    /**
     * 文件路径
     */
    private String mFilePath;

    /**
     * 文件MD5
     */
    private String mMd5;

    /**
     * 扩展字段,备用
     */
    private String mExtra;

    /**
     * 文件加入下载引擎时间
     */
    private long mAddEngineTime;

    /**
     * Leaves ids and numbers at 0 and strings null; callers fill it through setters.
     */
    public SliceDownloadInfo() {
    }

    /**
     * Reads the row the cursor currently points at. Every SliceDownloadColumns column must be in
     * the projection, because getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * one.
     */
    public SliceDownloadInfo(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_ID));
        mGroupId = cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_GROUP_ID));
        mDownloadId =cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_DOWNLOAD_ID));
        mDownloadUrl = cursor.getString(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_DOWNLOAD_URL));
        mDownloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_DOWNLOAD_STATUS));
        mFileSize = cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_FILE_SIZE));
        mFileName = cursor.getString(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_FILE_NAME));
        mDownloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_DOWNLOADED_SIZE));
        mFilePath = cursor.getString(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_PATH));
        mMd5 = cursor.getString(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_MD5));
        mExtra = cursor.getString(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_EXTRA));
        mAddEngineTime = cursor.getLong(cursor.getColumnIndexOrThrow(SliceDownloadColumns.COLUMN_ADD_ENGINE_TIME));
    }

    /**
     * Reads in exactly the order writeToParcel writes: three longs, URL, status int, size, name,
     * downloaded size, path, MD5, extra, add time. Adding a field means changing both methods at
     * the same position.
     */
    public SliceDownloadInfo(Parcel in) {
        mId = in.readLong();
        mGroupId = in.readLong();
        mDownloadId = in.readLong();
        mDownloadUrl = in.readString();
        mDownloadStatus = in.readInt();
        mFileSize = in.readLong();
        mFileName = in.readString();
        mDownloadedSize = in.readLong();
        mFilePath = in.readString();
        mMd5 = in.readString();
        mExtra = in.readString();
        mAddEngineTime = in.readLong();
    }

    /**
     * SliceDownloadInfo构造函数
     * @param downloadUrl
     * @param fileSize
     * @param md5
     */
    public SliceDownloadInfo(String downloadUrl, long fileSize, String md5) {
        // Only URL, size and MD5 are set; group id, download id and status stay 0 until set.
        mDownloadUrl = downloadUrl;
        mFileSize = fileSize;
        mMd5 = md5;
    }

    /**
     * 转为ContentValues，以便存入数据库
     * @return
     */
    public ContentValues convert2ContentValues() {
        // Puts all twelve keys of SliceDownloadColumns.COLUMNS, including _id with whatever mId
        // currently holds.
        ContentValues values = new ContentValues();
        values.put(SliceDownloadColumns.COLUMN_ID, mId);
        values.put(SliceDownloadColumns.COLUMN_GROUP_ID, mGroupId);
        values.put(SliceDownloadColumns.COLUMN_DOWNLOAD_ID, mDownloadId);
        values.put(SliceDownloadColumns.COLUMN_DOWNLOAD_URL, mDownloadUrl);
        values.put(SliceDownloadColumns.COLUMN_DOWNLOAD_STATUS, mDownloadStatus);
        values.put(SliceDownloadColumns.COLUMN_FILE_SIZE, mFileSize);
        values.put(SliceDownloadColumns.COLUMN_FILE_NAME, mFileName);
        values.put(SliceDownloadColumns.COLUMN_DOWNLOADED_SIZE, mDownloadedSize);
        values.put(SliceDownloadColumns.COLUMN_PATH, mFilePath);
        values.put(SliceDownloadColumns.COLUMN_MD5, mMd5);
        values.put(SliceDownloadColumns.COLUMN_EXTRA, mExtra);
        values.put(SliceDownloadColumns.COLUMN_ADD_ENGINE_TIME, mAddEngineTime);
        return values;
    }

    /**
     * 转换SliceDownloadInfo为DownloadInfo
     * @return
     */
    public DownloadInfo parseDownloadInfo() {
        // Builds a fresh engine request rather than a status copy. The file name doubles as task
        // name, the MIME type is fixed to MIMEType.OCS, and the genTag tag ties the task back to
        // this slice. Id, status and sizes are not carried.
        DownloadInfo info = new DownloadInfo();
        info.setUrl(getDownloadUrl());
        info.setPath(getFilePath());
        info.setFileName(getFileName());
        info.setTaskName(getFileName());
        info.setMimeType(MIMEType.OCS);
        info.setTag(genTag(getFileName(), getDownloadUrl()));
        info.setMD5(getMd5());
        info.setPlusInfo1(NumberUtils.toString(getGroupId()));
        return info;
    }

    /**
     * 生成下载任务的Tag
     * @param fileName
     * @param downloadUrl
     * @return
     */
    public static String genTag(String fileName, String downloadUrl) {
        // Joins with an underscore, so name "a.ts" and URL "u" give "a.ts_u". A null part becomes
        // the text "null" through string concatenation.
        return fileName + "_" + downloadUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back.
        dest.writeLong(mId);
        dest.writeLong(mGroupId);
        dest.writeLong(mDownloadId);
        dest.writeString(mDownloadUrl);
        dest.writeInt(mDownloadStatus);
        dest.writeLong(mFileSize);
        dest.writeString(mFileName);
        dest.writeLong(mDownloadedSize);
        dest.writeString(mFilePath);
        dest.writeString(mMd5);
        dest.writeString(mExtra);
        dest.writeLong(mAddEngineTime);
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

    public long getDownloadId() {
        return mDownloadId;
    }

    public void setDownloadId(long downloadId) {
        mDownloadId = downloadId;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * Raw status code that SliceDownloadUtil compares against fixed values to fold, resume or
     * pause.
     */
    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        mDownloadedSize = downloadedSize;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public long getAddEngineTime() {
        return mAddEngineTime;
    }

    public void setAddEngineTime(long addEngineTime) {
        mAddEngineTime = addEngineTime;
    }

    @Override
    public String toString() {
        // Lists mAddEngineTime before mExtra, unlike the field and Parcel order.
        return "SliceDownloadInfo{" +
                "mId=" + mId +
                ", mGroupId=" + mGroupId +
                ", mDownloadId=" + mDownloadId +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mDownloadStatus=" + mDownloadStatus +
                ", mFileSize=" + mFileSize +
                ", mFileName='" + mFileName + '\'' +
                ", mDownloadedSize=" + mDownloadedSize +
                ", mFilePath='" + mFilePath + '\'' +
                ", mMd5='" + mMd5 + '\'' +
                ", mAddEngineTime=" + mAddEngineTime +
                ", mExtra='" + mExtra + '\'' +
                '}';
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SliceDownloadInfo> CREATOR
            = new Creator<SliceDownloadInfo>() {

        @Override
        public SliceDownloadInfo createFromParcel(Parcel source) {
            return new SliceDownloadInfo(source);
        }

        @Override
        public SliceDownloadInfo[] newArray(int size) {
            return new SliceDownloadInfo[size];
        }
    };
}
