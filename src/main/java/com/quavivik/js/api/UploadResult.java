package com.quavivik.js.api;

import java.util.ArrayList;
import java.util.List;

import o.cb;

/**
 * Upload response with its own status and message fields; it does not extend BaseRequestData. Here
 * data is a list of per-file entries rather than a single object.
 */
public class UploadResult {

    @cb(ˊ = "status")
    private int mStatus;
    @cb(ˊ = "message")
    private String mMessage;
    @cb(ˊ = "data")
    private List<DataBean> mData;

    /**
     * Starts with an empty list so getData() is non-null after construction. setData(null) can
     * still make it null.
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

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<DataBean> getData() {
        return mData;
    }

    public void setData(List<DataBean> data) {
        this.mData = data;
    }

    /**
     * Prints mData through each DataBean and MetadataBean toString. A null list or null metadata
     * prints as "null".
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
     * One uploaded file: its id, publish URL and metadata. mMetadata stays null until set.
     */
    public static class DataBean {
        @cb(ˊ = "fileId")
        private String mFileId;
        @cb(ˊ = "publishUrl")
        private String mPublishUrl;
        @cb(ˊ = "metadata")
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

        public static class MetadataBean {

            /**
             * Duration and size are int, so neither can exceed 2,147,483,647. mUploadTime is kept
             * as a String and never parsed here.
             */
            @cb(ˊ = "duration")
            private int mDuration;
            @cb(ˊ = "isPrivate")
            private boolean mIsPrivate;
            @cb(ˊ = "rawFileName")
            private String mRawFileName;
            @cb(ˊ = "size")
            private int mSize;
            @cb(ˊ = "hash")
            private String mHash;
            @cb(ˊ = "contentType")
            private String mContentType;
            @cb(ˊ = "uploadTime")
            private String mUploadTime;

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                this.mDuration = duration;
            }

            /**
             * The getter keeps the doubled "Is" and returns false until set.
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
