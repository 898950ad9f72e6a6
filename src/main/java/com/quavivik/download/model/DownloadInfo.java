/*
 * Holds the state of one download task and converts it among four forms: database rows read
 * through a Cursor, ContentValues maps, Parcels, and plain objects built with constructors,
 * setters or the nested Builder. The ContentValues constructor, the Cursor constructor and
 * convert2ContentValues all use the same nineteen column keys. A map written by
 * convert2ContentValues can therefore be read back by the ContentValues constructor, and a row
 * stored from it by the Cursor constructor. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.quavivik.download.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.download.DownloadStatus;

public class DownloadInfo implements Parcelable {
	/**
	 * A new instance carries this id, since mId also starts at 0 until setId or a loaded row, map
	 * or parcel supplies one.
	 */
	public static final int ID_INVALID = 0;

    private long mId = 0L;

    private String mTag;

    private String mUrl;

    private String mPath;

    /**
     * Default priority for tasks built without an explicit one; the three loading constructors
     * replace it with the stored value.
     */
    private int mPriority = 10;

    /**
     * New tasks start pending; only setStatus or a loading constructor changes it.
     */
    private int mStatus = DownloadStatus.STATUS_PENDING;

    /**
     * Both byte counts start at zero and change only through setters or loading constructors; no
     * method here checks that the downloaded count stays within the total.
     */
    private long mTotalSize = 0L;
    private long mDownloadedBytes = 0L;

    private int mErrorCode = 0;

    /**
     * Stored as a raw long under task_timestamp, as mModifyTime is under task_modify_time; no unit
     * conversion happens in this class.
     */
    private long mAddTime = 0L;

    private long mModifyTime = 0L;

    /**
     * Stored in separate columns, target_name and task_filename; nothing here derives one from the
     * other.
     */
    private String mTaskName;
    private String mFileName;

    private String mMimeType;

    private String mPlusInfo1;
    private String mPlusInfo2;
    private String mPlusInfo3;
    /**
     * Has no initializer, so it is 0 until set or loaded.
     */
    private int mHttpStatus;

    private String mMD5;

    public DownloadInfo() {
    }

    /**
     * Reads every field from a map keyed by column name. Each numeric key must be present and
     * convertible, because getAsLong and getAsInteger return null otherwise and unboxing that null
     * throws NullPointerException. A missing string key simply leaves its field null.
     */
    public DownloadInfo(ContentValues values) {
        mId = values.getAsLong("_id");
        mTag = values.getAsString("task_id");
        mUrl = values.getAsString("task_url");
        mPath = values.getAsString("file_path");
        mPriority = values.getAsInteger("task_priority");
        mStatus = values.getAsInteger("task_status");
        mTotalSize = values.getAsLong("total_bytes");
        mDownloadedBytes = values.getAsLong("downloaded_bytes");
        mErrorCode = values.getAsInteger("error_code");
        mAddTime = values.getAsLong("task_timestamp");
        mModifyTime = values.getAsLong("task_modify_time");
        mTaskName = values.getAsString("target_name");
        mFileName = values.getAsString("task_filename");
        mPlusInfo1 = values.getAsString("plus_info_1");
        mPlusInfo2 = values.getAsString("plus_info_2");
        mPlusInfo3 = values.getAsString("plus_info_3");
        mMimeType = values.getAsString("mime_type");
        mHttpStatus = values.getAsInteger("http_status");
        mMD5 = values.getAsString("_md5");
    }

    /**
     * Reads the row the cursor is currently positioned on, so the caller must move it to a valid
     * row first. getColumnIndexOrThrow throws IllegalArgumentException if any of the nineteen
     * columns is absent from the projection, so queries feeding this constructor must select all
     * of them.
     */
    public DownloadInfo(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mTag = cursor.getString(cursor.getColumnIndexOrThrow("task_id"));
        mUrl = cursor.getString(cursor.getColumnIndexOrThrow("task_url"));
        mPath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
        mPriority = cursor.getInt(cursor.getColumnIndexOrThrow("task_priority"));
        mStatus = cursor.getInt(cursor.getColumnIndexOrThrow("task_status"));
        mTotalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
        mDownloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes"));
        mErrorCode = cursor.getInt(cursor.getColumnIndexOrThrow("error_code"));
        mAddTime = cursor.getLong(cursor.getColumnIndexOrThrow("task_timestamp"));
        mModifyTime = cursor.getLong(cursor.getColumnIndexOrThrow("task_modify_time"));
        mTaskName = cursor.getString(cursor.getColumnIndexOrThrow("target_name"));
        mFileName = cursor.getString(cursor.getColumnIndexOrThrow("task_filename"));
        mPlusInfo1 = cursor.getString(cursor.getColumnIndexOrThrow("plus_info_1"));
        mPlusInfo2 = cursor.getString(cursor.getColumnIndexOrThrow("plus_info_2"));
        mPlusInfo3 = cursor.getString(cursor.getColumnIndexOrThrow("plus_info_3"));
        mMimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
        mHttpStatus=cursor.getInt(cursor.getColumnIndexOrThrow("http_status"));
        mMD5 = cursor.getString(cursor.getColumnIndexOrThrow("_md5"));
    }

    /**
     * Used by CREATOR. It reads values in the same order and with the same types that
     * writeToParcel writes. Adding or moving a field therefore needs the same change in both
     * places; otherwise every later field is read from the wrong position.
     */
    public DownloadInfo(Parcel source) {
        mId = source.readLong();
        mTag = source.readString();
        mUrl= source.readString();
        mPath = source.readString();
        mPriority = source.readInt();
        mStatus = source.readInt();
        mTotalSize = source.readLong();
        mDownloadedBytes = source.readLong();
        mErrorCode = source.readInt();
        mAddTime = source.readLong();
        mModifyTime = source.readLong();
        mTaskName = source.readString();
        mFileName = source.readString();
        mPlusInfo1 = source.readString();
        mPlusInfo2 = source.readString();
        mPlusInfo3 = source.readString();
        mMimeType = source.readString();
        mHttpStatus = source.readInt();
        mMD5 = source.readString();
    }

    /**
     * Sets only the source and destination; everything else keeps its default, such as id 0,
     * priority 10 and pending status.
     */
    public DownloadInfo(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    public DownloadInfo(String tag, String url, String path, String taskName, String mimeType) {
        mTag = tag;
        mUrl = url;
        mPath = path;
        mTaskName = taskName;
        mMimeType = mimeType;
    }

    /**
     * Same as the five-argument form, but also stores the given MD5 string.
     */
    public DownloadInfo(String tag, String url, String path, String taskName, String mimeType, String md5) {
        mTag = tag;
        mUrl = url;
        mPath = path;
        mTaskName = taskName;
        mMimeType = mimeType;
        mMD5 = md5;
    }
    public long getId() {
        return mId;
    }
    public String getTag() { return mTag; }
    public String getUrl() { return mUrl; }
    public String getPath() { return mPath; }

    public int getPriority() { return mPriority; }
    public int getStatus() { return mStatus; }

    public long getTotalSize() { return mTotalSize; }
    public long getDownloadedBytes() { return mDownloadedBytes; }
    public int getErrorCode() { return mErrorCode; }
    public long getAddTime() { return mAddTime; }
    public long getModifyTime() { return mModifyTime; }
    public String getTaskName() { return mTaskName; }
    public String getFileName() { return mFileName; }
    public String getPlusInfo1() { return mPlusInfo1; }
    public String getPlusInfo2() { return mPlusInfo2; }
    public String getPlusInfo3() { return mPlusInfo3; }
    public String getMimeType() { return mMimeType; }

    public void setId(long mId) { this.mId = mId; }
    public void setTag(String mTag) { this.mTag = mTag; }
    public void setUrl(String mUrl) { this.mUrl = mUrl; }
    public void setPath(String mPath) { this.mPath = mPath; }
    public void setPriority(int mPriority) { this.mPriority = mPriority; }
    public void setStatus(int mStatus) { this.mStatus = mStatus; }
    public void setTotalSize(long mTotalSize) { this.mTotalSize = mTotalSize; }
    public void setDownloadedBytes(long mDownloadedBytes) { this.mDownloadedBytes = mDownloadedBytes; }
    public void setErrorCode(int mErrorCode) { this.mErrorCode = mErrorCode; }
    public void setAddTime(long mAddTime) { this.mAddTime = mAddTime; }
    public void setModifyTime(long mModifyTime) { this.mModifyTime = mModifyTime; }
    public void setTaskName(String mTaskName) { this.mTaskName = mTaskName; }
    public void setFileName(String mFileName) { this.mFileName = mFileName; }
    public void setPlusInfo1(String mPlusInfo1) { this.mPlusInfo1 = mPlusInfo1; }
    public void setPlusInfo2(String mPlusInfo2) { this.mPlusInfo2 = mPlusInfo2; }
    public void setPlusInfo3(String mPlusInfo3) { this.mPlusInfo3 = mPlusInfo3; }
    public void setMimeType(String mimeType) { this.mMimeType = mimeType; }

    public int getHttpStatus() {
        return mHttpStatus;
    }
    public void setHttpStatus(int mHttpStatus){ this.mHttpStatus = mHttpStatus; }

    public String getMD5() { return mMD5; }
    public void setMD5(String md5) { this.mMD5 = md5; }

    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Null strings are written as well, and readString returns
     * them as null on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
    	dest.writeString(mTag);
        dest.writeString(mUrl);
        dest.writeString(mPath);
        dest.writeInt(mPriority);
        dest.writeInt(mStatus);
        dest.writeLong(mTotalSize);
        dest.writeLong(mDownloadedBytes);
        dest.writeInt(mErrorCode);
        dest.writeLong(mAddTime);
        dest.writeLong(mModifyTime);
        dest.writeString(mTaskName);
        dest.writeString(mFileName);
        dest.writeString(mPlusInfo1);
        dest.writeString(mPlusInfo2);
        dest.writeString(mPlusInfo3);
        dest.writeString(mMimeType);
        dest.writeInt(mHttpStatus);

        dest.writeString(mMD5);
    }

    /**
     * Builds a map with all nineteen keys, including _id even when it is still 0; unset strings
     * are stored as null values. Passing the map back to the ContentValues constructor restores
     * the same field values.
     */
    public ContentValues convert2ContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", mId);
        values.put("task_id", mTag);
        values.put("task_url", mUrl);
        values.put("file_path", mPath);
        values.put("task_priority", mPriority);
        values.put("task_status", mStatus);
        values.put("total_bytes", mTotalSize);
        values.put("downloaded_bytes", mDownloadedBytes);
        values.put("error_code", mErrorCode);
        values.put("task_timestamp", mAddTime);
        values.put("task_modify_time", mModifyTime);
        values.put("target_name", mTaskName);
        values.put("task_filename", mFileName);
        values.put("plus_info_1", mPlusInfo1);
        values.put("plus_info_2", mPlusInfo2);
        values.put("plus_info_3", mPlusInfo3);
        values.put("mime_type", mMimeType);
        values.put("http_status", mHttpStatus);
        values.put("_md5", mMD5);
        return values;
    }

    /**
     * Delegates to the ContentValues constructor, with the same rule that every numeric key be
     * present.
     */
    public static DownloadInfo from(ContentValues values) {
        return new DownloadInfo(values);
    }

    /**
     * Converts element by element, keeping order and length. A null array yields null, while a
     * null element throws NullPointerException when convert2ContentValues is called on it. For
     * example, an array of two infos gives a two-entry result whose entry 1 came from infos[1].
     */
    public static ContentValues[] convert2ContentValuesArray(DownloadInfo[] infos) {
        if(null == infos) {
            return null;
        }

        int count = infos.length;
        ContentValues[] values = new ContentValues[count];
        for(int i=0; i<count; i++) {
            values[i] = infos[i].convert2ContentValues();
        }

        return values;
    }

    /**
     * Lets Parcel rebuild instances through the Parcel constructor and allocate typed arrays of
     * them.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        public final DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }
        
        public final DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * A fluent wrapper over the setters: each call changes the single instance created in the
     * constructor and returns this for chaining.
     */
    public static class Builder {
        private DownloadInfo mDownloadInfo;

        public Builder() {
            mDownloadInfo = new DownloadInfo();
        }

        public Builder setId(long id) {
            mDownloadInfo.setId(id);
            return this;
        }

        public Builder setTag(String tag) {
            mDownloadInfo.setTag(tag);
            return this;
        }

        public Builder setUrl(String url) {
            mDownloadInfo.setUrl(url);
            return this;
        }

        public Builder setPath(String path) {
            mDownloadInfo.setPath(path);
            return this;
        }

        public Builder setPriority(int priority) {
            mDownloadInfo.setPriority(priority);
            return this;
        }

        public Builder setStatus(int status) {
            mDownloadInfo.setStatus(status);
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            mDownloadInfo.setTotalSize(totalSize);
            return this;
        }

        public Builder setDownloadedBytes(long downloadedBytes) {
            mDownloadInfo.setDownloadedBytes(downloadedBytes);
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            mDownloadInfo.setErrorCode(errorCode);
            return this;
        }

        public Builder setAddTime(long addTime) {
            mDownloadInfo.setAddTime(addTime);
            return this;
        }

        public Builder setModifyTime(long modifyTime) {
            mDownloadInfo.setModifyTime(modifyTime);
            return this;
        }

        public Builder setTaskName(String taskName) {
            mDownloadInfo.setTaskName(taskName);
            return this;
        }

        public Builder setFileName(String fileName) {
            mDownloadInfo.setFileName(fileName);
            return this;
        }

        public Builder setPlusInfo1(String plusInfo1) {
            mDownloadInfo.setPlusInfo1(plusInfo1);
            return this;
        }

        public Builder setPlusInfo2(String plusInfo2) {
            mDownloadInfo.setPlusInfo2(plusInfo2);
            return this;
        }

        public Builder setPlusInfo3(String plusInfo3) {
            mDownloadInfo.setPlusInfo3(plusInfo3);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mDownloadInfo.setMimeType(mimeType);
            return this;
        }

        public Builder setHttpStatus(int httpStatus){
            mDownloadInfo.setHttpStatus(httpStatus);
            return this;
        }

        public Builder setMD5(String md5) {
            mDownloadInfo.setMD5(md5);
            return this;
        }

        /**
         * Returns that same instance, not a copy. Setters called on the builder after build also
         * change the object already returned, and calling build twice yields one shared object.
         */
        public DownloadInfo build() {
            return mDownloadInfo;
        }
    }
}
