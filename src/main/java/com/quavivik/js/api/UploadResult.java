/*
 * Gson maps an upload response onto this class: a status, a message and a list of uploaded-file
 * entries, each with optional nested metadata. The status is the single source for both getStatus
 * and the overridden getCode, and toString nests the entries' own toString output.
 */
package com.quavivik.js.api;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.quavivik.interfaces.http.hj.AbsRequestData;

/**
 * Upload response with its own status and message fields; it does not extend BaseRequestData. Here
 * data is a list of per-file entries rather than a single object. Its code is its status.
 */
public class UploadResult extends AbsRequestData {

    /**
     * Stored once: getStatus and getCode read this field, and setStatus and setCode both overwrite
     * it.
     */
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private List<DataBean> mData;

    /**
     * Gson builds objects through this no-argument constructor, so a response without a data key
     * keeps this empty list rather than null. setData can still replace it with any list or with
     * null.
     */
    public UploadResult() {
        mData = new ArrayList<>();
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public int getCode() {
        return mStatus;
    }

    @Override
    public void setCode(int code) {
        this.mStatus = code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        this.mMessage = message;
    }

    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        this.mData = data;
    }

    /**
     * Adding mData calls the list's toString, which prints each DataBean and, inside it, its
     * MetadataBean.
     */
    @Override
    public String toString() {
        return "UploadResult{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mData=" + mData +
                '}';
    }

    /**
     * One entry per uploaded file. fileId and publishUrl are copied straight from the JSON, and
     * metadata stays null when that key is missing.
     */
    public static class DataBean {
        @SerializedName("fileId")
        private String mFileId;
        @SerializedName("publishUrl")
        private String mPublishUrl;
        @SerializedName("metadata")
        private MetadataBean mMetadata;

        public String getFileId() {
            return mFileId;
        }

        public void setFileId(String fileId) {
            this.mFileId = fileId;
        }

        public String getPublishUrl() {
            return mPublishUrl;
        }

        public void setPublishUrl(String publishUrl) {
            this.mPublishUrl = publishUrl;
        }

        public MetadataBean getMetadata() {
            return mMetadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.mMetadata = metadata;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "mFileId='" + mFileId + '\'' +
                    ", mPublishUrl='" + mPublishUrl + '\'' +
                    ", mMetadata=" + mMetadata +
                    '}';
        }

        /**
         * None of these fields has an initial value, so keys missing from the JSON read as 0,
         * false or null.
         */
        public static class MetadataBean {

            @SerializedName("duration")
            private int mDuration;
            @SerializedName("isPrivate")
            private boolean mIsPrivate;
            @SerializedName("rawFileName")
            private String mRawFileName;
            @SerializedName("size")
            private int mSize;
            @SerializedName("hash")
            private String mHash;
            @SerializedName("contentType")
            private String mContentType;
            /**
             * Kept as the raw response string; nothing here parses it into a time.
             */
            @SerializedName("uploadTime")
            private String mUploadTime;

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                this.mDuration = duration;
            }

            /**
             * The getter name doubles the prefix. Gson maps the field through its SerializedName
             * key, not through this name.
             */
            public boolean isIsPrivate() {
                return mIsPrivate;
            }

            public void setIsPrivate(boolean isPrivate) {
                this.mIsPrivate = isPrivate;
            }

            public String getRawFileName() {
                return mRawFileName;
            }

            public void setRawFileName(String rawFileName) {
                this.mRawFileName = rawFileName;
            }

            public int getSize() {
                return mSize;
            }

            public void setSize(int size) {
                this.mSize = size;
            }

            public String getHash() {
                return mHash;
            }

            public void setHash(String hash) {
                this.mHash = hash;
            }

            public String getContentType() {
                return mContentType;
            }

            public void setContentType(String contentType) {
                this.mContentType = contentType;
            }

            public String getUploadTime() {
                return mUploadTime;
            }

            public void setUploadTime(String uploadTime) {
                this.mUploadTime = uploadTime;
            }

            @Override
            public String toString() {
                return "MetadataBean{" +
                        "mDuration=" + mDuration +
                        ", mIsPrivate=" + mIsPrivate +
                        ", mRawFileName='" + mRawFileName + '\'' +
                        ", mSize=" + mSize +
                        ", mHash='" + mHash + '\'' +
                        ", mContentType='" + mContentType + '\'' +
                        ", mUploadTime='" + mUploadTime + '\'' +
                        '}';
            }
        }
    }
}
