/*
 * Holds one download row and converts it between a database Cursor row, an Android Parcel and a
 * ContentValues map for writing back. The Cursor constructor and convert2ContentValues share
 * column names, and the Parcel constructor reads fields in the order writeToParcel writes them, so
 * all three must change together when a field is added. Two more constructors start new records
 * from a user and lesson, or from class and lesson info objects, leaving other fields at their
 * defaults. The slice flag is stored as an int but exposed as a boolean.
 */
package com.quavivik.ocs.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * OCS下载的一条记录
 */
public class OCSDownloadInfo implements Parcelable {

    /**
     * 主键
     */
    private long mId = 0;

    /**
     * 对应到下载库的ID
     */
    private long mDownloadId = 0;

    /**
     * 用户ID
     */
    private String mUserId;

    /**
     * 课程ID
     */
    private long mClassId;

    /**
     * 课程名称
     */
    private String mClassName;

    /**
     * 课程Key
     */
    private String mClassKey;

    /**
     * 课时ID
     */
    private long mLessonId;

    /**
     * 课时名称
     */
    private String mLessonName;

    /**
     * 课时排序
     */
    private int mLessonIndex;

    /**
     * 课件版本
     */
    private int mLessonVersion;

    /**
     * 是否锁定
     */
    private int mIsLock;

    /**
     * 下载地址
     */
    private String mDownloadUrl;

    /**
     * 下载状态
     */
    private int mDownloadStatus;

    /**
     * 文件大小
     */
    private long mFileSize;

    /**
     * 已经下载的文件大小
     */
    private long mDownloadedSize;

    /**
     * 文件路径
     */
    private String mFilePath;

    /**
     * 下载失败的错误码
     */
    private int mErrorCode;

    /**
     * 入库时间
     */
    private long mAddTime = 0;

    /**
     * 最后更新时间
     */
    private long mModifyTime = 0;

    /**
     * 标记是否已经提示用户
     */
    private int mPrompted;

    /**
     * HTTP状态码
     */
    private int mHttpStatus;

    /**
     * 用户签名
     */
    private String mUserSign;

    /**
     * 租户id
     */
    private String mTenantId;

    /**
     * 是否是分片下载的标记位，默认为分片下载
     */
    private int mSliceDownload = 1;

    /**
     * 扩展字段
     */
    private String mExtra;

    /**
     * Parcelable requires this exact name; unparceling goes through the Parcel constructor, and
     * newArray only allocates an empty array of the given length.
     */
    public static final Parcelable.Creator<OCSDownloadInfo> CREATOR = new Parcelable.Creator<OCSDownloadInfo>() {

        public OCSDownloadInfo createFromParcel(Parcel in) {
            return new OCSDownloadInfo(in);
        }

        public OCSDownloadInfo[] newArray(int size) {
            return new OCSDownloadInfo[size];
        }

    };

    /**
     * Leaves every field at its default: ids and both times 0, strings null, the slice flag 1.
     */
    public OCSDownloadInfo() {
    }

    /**
     * 从Cursor中恢复数据
     *
     * @param cursor Cursor
     */
    public OCSDownloadInfo(Cursor cursor) {
        // Reads the row the cursor currently points at, so the caller must have moved it onto a
        // row. getColumnIndexOrThrow throws IllegalArgumentException if any listed column is
        // missing, so a projection without extra fails here.
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mDownloadId = cursor.getLong(cursor.getColumnIndexOrThrow("download_id"));
        mUserId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        mClassId = cursor.getLong(cursor.getColumnIndexOrThrow("class_id"));
        mClassName = cursor.getString(cursor.getColumnIndexOrThrow("class_name"));
        mClassKey = cursor.getString(cursor.getColumnIndexOrThrow("class_key"));
        mLessonId = cursor.getLong(cursor.getColumnIndexOrThrow("lesson_id"));
        mLessonName = cursor.getString(cursor.getColumnIndexOrThrow("lesson_name"));
        mLessonIndex = cursor.getInt(cursor.getColumnIndexOrThrow("lesson_index"));
        mLessonVersion = cursor.getInt(cursor.getColumnIndexOrThrow("lesson_version"));
        mIsLock = cursor.getInt(cursor.getColumnIndexOrThrow("islock"));
        mDownloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
        mDownloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow("download_status"));
        mFileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
        mDownloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size"));
        mFilePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
        mErrorCode = cursor.getInt(cursor.getColumnIndexOrThrow("error_code"));
        mAddTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
        mModifyTime = cursor.getLong(cursor.getColumnIndexOrThrow("modify_time"));
        mPrompted = cursor.getInt(cursor.getColumnIndexOrThrow("prompted"));

        // These columns use the names that convert2ContentValues writes, so a row written by that
        // method reads back field for field.
        mHttpStatus = cursor.getInt(cursor.getColumnIndexOrThrow("http_status"));
        mUserSign = cursor.getString(cursor.getColumnIndexOrThrow("user_sign"));
        mTenantId = cursor.getString(cursor.getColumnIndexOrThrow("tenant_id"));
        mExtra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
        // Read as a raw int; isSliceDownload treats only 1 as true, so any other stored value,
        // such as 2, counts as not sliced.
        mSliceDownload = cursor.getInt(cursor.getColumnIndexOrThrow("is_slice_download"));
    }

    /**
     * Parcel data is positional with no field tags: each read must match the type and position of
     * the write in writeToParcel, or every later field is read from the wrong bytes.
     */
    public OCSDownloadInfo(Parcel in) {
        mId = in.readLong();
        mDownloadId = in.readLong();
        mUserId = in.readString();
        mClassId = in.readLong();
        mClassName = in.readString();
        mClassKey = in.readString();
        mLessonId = in.readLong();
        mLessonName = in.readString();
        mLessonIndex = in.readInt();
        mLessonVersion = in.readInt();
        mIsLock = in.readInt();
        mDownloadUrl = in.readString();
        mDownloadStatus = in.readInt();
        mFileSize = in.readLong();
        mDownloadedSize = in.readLong();
        mFilePath = in.readString();
        mErrorCode = in.readInt();
        mAddTime = in.readLong();
        mModifyTime = in.readLong();
        mPrompted = in.readInt();

        // The last five reads mirror the last five writes, with mExtra before mSliceDownload,
        // which differs from the declaration order.
        mHttpStatus = in.readInt();
        mUserSign = in.readString();
        mTenantId = in.readString();
        mExtra = in.readString();
        mSliceDownload = in.readInt();
    }

    /**
     * 分片下载的方法，需要传入以下的参数，并且将构成一个下载的标志
     *
     * @param userId   当前用户的user_id
     * @param lessonId 待下载课件的lesson_id
     * @param userSign 当前用户的user_sign
     * @param tenantId 当前的tenant_id
     */
    public OCSDownloadInfo(String userId, long lessonId, String userSign, String tenantId) {
        // Only these four values and the lesson version are set; class id, class name and key,
        // lesson name and index, URL and status keep their defaults, and the slice flag stays 1.
        this.mUserId = userId;
        this.mLessonId = lessonId;
        this.mUserSign = userSign;
        this.mTenantId = tenantId;
        // Fixed at 5 whatever the input, while the other constructor copies the version from
        // lessonInfo.
        this.mLessonVersion = 5;
    }

    /**
     * Reads fields from classInfo and lessonInfo, so both must be non-null; the user sign and
     * tenant id stay null and the slice flag keeps its default of 1.
     */
    public OCSDownloadInfo(String downloadUrl, String userId, ClassInfo classInfo, LessonInfo lessonInfo,
                           int isLock) {
        this.mDownloadUrl = downloadUrl;
        this.mUserId = userId;
        this.mClassId = classInfo.classId;
        this.mClassName = classInfo.className;
        this.mClassKey = classInfo.classKey;
        this.mLessonId = lessonInfo.lessonId;
        this.mLessonName = lessonInfo.lessonName;
        this.mLessonIndex = lessonInfo.lessonIndex;
        this.mLessonVersion = lessonInfo.lessonVersion;
        this.mIsLock = isLock;
    }

    /**
     * 0 marks the parcel as holding no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order fixes the parcel layout the Parcel constructor reads; adding a field means
     * a write here and a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mDownloadId);
        dest.writeString(mUserId);
        dest.writeLong(mClassId);
        dest.writeString(mClassName);
        dest.writeString(mClassKey);
        dest.writeLong(mLessonId);
        dest.writeString(mLessonName);
        dest.writeInt(mLessonIndex);
        dest.writeInt(mLessonVersion);
        dest.writeInt(mIsLock);
        dest.writeString(mDownloadUrl);
        dest.writeInt(mDownloadStatus);
        dest.writeLong(mFileSize);
        dest.writeLong(mDownloadedSize);
        dest.writeString(mFilePath);
        dest.writeInt(mErrorCode);
        dest.writeLong(mAddTime);
        dest.writeLong(mModifyTime);
        dest.writeInt(mPrompted);

        dest.writeInt(mHttpStatus);
        dest.writeString(mUserSign);
        dest.writeString(mTenantId);
        dest.writeString(mExtra);
        dest.writeInt(mSliceDownload);
    }

    /**
     * 将本条记录转为ContentValues
     *
     * @return ContentValues
     */
    public ContentValues convert2ContentValues() {
        // Builds values for an insert or update of this record with the column names the Cursor
        // constructor reads.
        ContentValues values = new ContentValues();
        // _id is always included, even when it is still 0 on a new record.
        values.put("_id", mId);
        // download_id is left out when 0 or negative, so a fresh record with mDownloadId 0
        // produces no download_id key at all.
        if (mDownloadId > 0) {
            values.put("download_id", mDownloadId);
        }
        values.put("user_id", mUserId);
        values.put("class_id", mClassId);
        // Null class and lesson names become empty strings, while other null strings such as
        // class_key or extra are put as null.
        values.put("class_name", mClassName == null ? "" : mClassName);
        values.put("class_key", mClassKey);
        values.put("lesson_id", mLessonId);
        values.put("lesson_name", mLessonName == null ? "" : mLessonName);
        values.put("lesson_index", mLessonIndex);
        values.put("lesson_version", mLessonVersion);
        values.put("islock", mIsLock);
        values.put("download_url", mDownloadUrl);
        values.put("download_status", mDownloadStatus);
        values.put("file_size", mFileSize);
        values.put("downloaded_size", mDownloadedSize);
        values.put("file_path", mFilePath);
        values.put("error_code", mErrorCode);
        values.put("add_time", mAddTime);
        values.put("modify_time", mModifyTime);
        values.put("prompted", mPrompted);

        values.put("http_status", mHttpStatus);
        values.put("user_sign", mUserSign);
        values.put("tenant_id", mTenantId);
        values.put("extra", mExtra);
        // Stored as the raw int, so the 1 or 0 set through setSliceDownload is what reaches the
        // column.
        values.put("is_slice_download", mSliceDownload);

        return values;
    }

    public long getId() {
        return mId;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public String getUserId() {
        return mUserId;
    }

    public long getClassId() {
        return mClassId;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getClassKey() {
        return mClassKey;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public String getLessonName() {
        return mLessonName;
    }

    public int getLessonIndex() {
        return mLessonIndex;
    }

    public int getLessonVersion() {
        return mLessonVersion;
    }

    public int getIsLock() {
        return mIsLock;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public int getPrompted() {
        return mPrompted;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * A value above 0 makes convert2ContentValues include download_id; 0 or less keeps it out.
     */
    public void setDownloadId(long downloadId) {
        this.mDownloadId = downloadId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setClassId(long classId) {
        this.mClassId = classId;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setClassKey(String classKey) {
        this.mClassKey = classKey;
    }

    public void setLessonId(long lessonId) {
        this.mLessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.mLessonName = lessonName;
    }

    public void setLessonIndex(int lessonIndex) {
        this.mLessonIndex = lessonIndex;
    }

    public void setLessonVersion(int lessonVersion) {
        this.mLessonVersion = lessonVersion;
    }

    public void setIsLock(int isLock) {
        this.mIsLock = isLock;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.mDownloadStatus = downloadStatus;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.mDownloadedSize = downloadedSize;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * add_time sets the sort order of several reads in OCSDownloadDBManager, so this value decides
     * where the record appears in those lists.
     */
    public void setAddTime(long addTime) {
        this.mAddTime = addTime;
    }

    public void setModifyTime(long modifyTime) {
        this.mModifyTime = modifyTime;
    }

    public void setPrompted(int prompted) {
        this.mPrompted = prompted;
    }

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.mHttpStatus = httpStatus;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        this.mTenantId = tenantId;
    }

    public String getUserSign() {
        return mUserSign;
    }

    public void setUserSign(String userSign) {
        this.mUserSign = userSign;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    /**
     * True only for exactly 1; 0 or any other value reads as false.
     */
    public boolean isSliceDownload() {
        return mSliceDownload == 1;
    }

    /**
     * Maps the boolean to 1 or 0, the only values this setter produces.
     */
    public void setSliceDownload(boolean isSliceDownload) {
        this.mSliceDownload = isSliceDownload ? 1 : 0;
    }

    @Override
    public String toString() {
        // Lists every field, with user sign and tenant id unquoted unlike the other strings and
        // the slice flag as its raw int.
        return "OCSDownloadInfo{" +
                "mId=" + mId +
                ", mDownloadId=" + mDownloadId +
                ", mUserId='" + mUserId + '\'' +
                ", mClassId=" + mClassId +
                ", mClassName='" + mClassName + '\'' +
                ", mClassKey='" + mClassKey + '\'' +
                ", mLessonId=" + mLessonId +
                ", mLessonName='" + mLessonName + '\'' +
                ", mLessonIndex=" + mLessonIndex +
                ", mLessonVersion=" + mLessonVersion +
                ", mIsLock=" + mIsLock +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mDownloadStatus=" + mDownloadStatus +
                ", mFileSize=" + mFileSize +
                ", mDownloadedSize=" + mDownloadedSize +
                ", mFilePath='" + mFilePath + '\'' +
                ", mErrorCode=" + mErrorCode +
                ", mAddTime=" + mAddTime +
                ", mModifyTime=" + mModifyTime +
                ", mPrompted=" + mPrompted +
                ", mHttpStatus=" + mHttpStatus +
                ", mUserSign=" + mUserSign +
                ", mTenantId=" + mTenantId +
                ", mSliceDownload=" + mSliceDownload +
                ", mExtra=" + mExtra +
                '}';
    }

}
