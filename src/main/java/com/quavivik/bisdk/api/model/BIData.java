/*
 * Holds one analytics record and gives each kind of record its own builder to fill it. The record
 * can carry a page name, an event ID and type, a count, a duration, a label, a stack trace, a file
 * and two extra-data maps. Each builder makes a fresh BIData in its constructor, its chained
 * setters write into it, and build returns that same object. So build called twice yields one
 * shared instance, and later setter calls still change a record already built. The builders differ
 * in which fields they set and in how they treat extra data: PageBuilder and ShareBuilder merge
 * the entries they already hold into new extra data, while the others replace it outright.
 */
package com.quavivik.bisdk.api.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class BIData {

    /**
     * Share records always carry this type and the ID below, both set by ShareBuilder, and their
     * extra data uses the two key names that follow.
     */
    public static final String EVENT_SHARE_TYPE = "3000";
    public static final String EVENT_SHARE_ID = "300001";
    public static final String EVENT_SHARE_KEY_PLATFORM = "platform";
    public static final String EVENT_SHARE_KEY_LINK = "link";

    public static final String EVENT_TRACE_TYPE = "2503";

    /**
     * These are the keys under which ErrorBuilder.setErrorCodeModel stores the module, code and
     * info of a BIErrorCodeModule in a new extra-data map.
     */
    public static final String MODULE = "module";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_INFO = "error_info";

    /**
     * Among the builders, only UploadFileBuilder sets the file, and toString prints it last.
     */
    private File mFile;
    // 当前所在页面标识
    private String mActivityName;
    // 事件标识ID
    private String mEventID;
    // 事件类型
    private String mEventType;
    // 事件触发次数
    private Long mCount;
    // 持续时间
    private Long mDuration;
    // 事件的标注
    private String mEventLabel;
    // 某一事件ID的触发次数
    private String mEventTriggerCount;
    // 事件的具体信息触发信息
    private BIExtraData mEventData;
    // 异常信息
    private String mStacktrace;
    // 异常上报 - 类型参数
    private String mErrorProjectType;
    // 数据扩展
    private BIExtraData mExtraData;

    /**
     * The constructor is private, so records come only from the nested builders, though the public
     * setters still let holders change a built record.
     */
    private BIData() {

    }

    public String getEventID() {
        return mEventID;
    }

    public void setEventID(String eventID) {
        this.mEventID = eventID;
    }

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public Long getCount() {
        return mCount;
    }

    public void setCount(Long count) {
        this.mCount = count;
    }

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long duration) {
        this.mDuration = duration;
    }

    public BIExtraData getExtraData() {
        return mExtraData;
    }

    public void setExtraData(BIExtraData extraData) {
        this.mExtraData = extraData;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        this.mFile = file;
    }

    public String getStacktrace() {
        return mStacktrace;
    }

    public void setStacktrace(String stacktrace) {
        this.mStacktrace = stacktrace;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.mEventLabel = eventLabel;
    }

    public String getEventTriggerCount() {
        return mEventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        this.mEventTriggerCount = eventTriggerCount;
    }

    public BIExtraData getEventData() {
        return mEventData;
    }

    public void setEventData(BIExtraData eventData) {
        this.mEventData = eventData;
    }

    public String getErrorProjectType() {
        return mErrorProjectType;
    }

    public void setErrorProjectType(String errorProjectType) {
        this.mErrorProjectType = errorProjectType;
    }

    @Override
    public String toString() {
        // Lists every field, printing both extra-data maps through their own toString; a null
        // field prints as "null".
        return "BIData{"
                + "mActivityName='" + mActivityName + '\''
                + ", mEventID='" + mEventID + '\''
                + ", mEventType='" + mEventType + '\''
                + ", mCount=" + mCount
                + ", mDuration=" + mDuration
                + ", mEventLabel='" + mEventLabel + '\''
                + ", mEventTriggerCount='" + mEventTriggerCount + '\''
                + ", mEventData=" + mEventData
                + ", mStacktrace='" + mStacktrace + '\''
                + ", mErrorProjectType='" + mErrorProjectType + '\''
                + ", mExtraData=" + mExtraData
                + ", mFile=" + mFile
                + '}';
    }

    /**
     * This is the base builder, recording only the page name and optional extra data; build hands
     * back the record held since construction.
     */
    public static class DefaultBuilder {
        BIData mBIData;

        /**
         * Uses the runtime class name of the context, so an instance of com.x.MainActivity gives
         * "com.x.MainActivity"; a null context gives the empty string.
         */
        public DefaultBuilder(Context context) {
            this(context != null ? context.getClass().getName() : "");
        }

        public DefaultBuilder(String activityName) {
            mBIData = new BIData();
            mBIData.setActivityName(activityName);
        }

        /**
         * Replaces any extra data set before, and passing null clears it.
         */
        public DefaultBuilder setExtData(BIExtraData extaData) {
            mBIData.setExtraData(extaData);

            return this;
        }

        public BIData build() {
            return mBIData;
        }

    }

    /**
     * Behaves exactly like DefaultBuilder under another name and adds no fields.
     */
    public static class ActivityBuilder extends DefaultBuilder {
        public ActivityBuilder(Context context) {
            super(context);
        }

        public ActivityBuilder(String activityName) {
            super(activityName);
        }
    }

    /**
     * 页面事件
     */
    public static class PageBuilder {

        /**
         * This is the extra-data key whose value is the parent page name.
         */
        static final String PARENT = "parent";
        BIData mBIData;

        /**
         * @param parentActivityName 父页名
         */
        public PageBuilder(String parentActivityName) {
            mBIData = new BIData();
            BIExtraData extData = new BIExtraData();
            // When parentActivityName is null or empty, the builder's own runtime class name is
            // stored instead, so the parent key is always present. For this class that name ends
            // in "BIData$PageBuilder"; a subclass gives its own name.
            extData.put(
                    PARENT,
                    TextUtils.isEmpty(parentActivityName) ? getClass().getName()
                            : parentActivityName
            );
            mBIData.setExtraData(extData);
        }

        /**
         * @param extData 页面扩展数据
         */
        public PageBuilder setExtData(BIExtraData extData) {
            // A null argument leaves the current extra data, including parent, as it is.
            if (extData != null) {
                if (mBIData.getExtraData() != null) {
                    // Entries already held, including parent, are put into the caller's map after
                    // its own entries. The caller's object, now holding both sets, then becomes
                    // the record's extra data, so that object is changed by this call.
                    extData.putAll(mBIData.getExtraData());
                }
                mBIData.setExtraData(extData);
            }
            return this;
        }

        public BIData build() {
            return mBIData;
        }
    }

    /**
     * 错误上报
     */
    public static class ErrorBuilder {
        BIData mBIData;

        /**
         * Follows the same context-to-name rule as DefaultBuilder, with a null context giving an
         * empty page name.
         */
        public ErrorBuilder(Context context) {
            this(context != null ? context.getClass().getName() : "");
        }

        public ErrorBuilder(String activityName) {
            mBIData = new BIData();
            mBIData.setActivityName(activityName);
        }

        /**
         * 设置错误详细信息
         *
         * @param errorDetails 错误详情
         */
        public ErrorBuilder setErrorMessage(String errorDetails) {
            // The details string goes into the stack-trace field unchanged; it is not checked or
            // trimmed.
            mBIData.setStacktrace(errorDetails);
            return this;
        }

        public ErrorBuilder setProjectType(String projectType) {
            mBIData.setErrorProjectType(projectType);
            return this;
        }

        /**
         * Builds a fresh extra-data map from the model and replaces any existing one. Calling
         * setExtData afterwards discards these three entries, and calling this after setExtData
         * discards that data. A null model throws NullPointerException, because its getters are
         * called directly.
         */
        public ErrorBuilder setErrorCodeModel(BIErrorCodeModule model) {
            BIExtraData ext = new BIExtraData();
            ext.put(MODULE, model.getErrorModule());
            ext.put(ERROR_CODE, model.getErrorCode());
            ext.put(ERROR_INFO, model.getErrorInfo());
            mBIData.setExtraData(ext);

            return this;
        }

        public ErrorBuilder setExtData(BIExtraData extData) {
            mBIData.setExtraData(extData);

            return this;
        }

        public BIData build() {
            return mBIData;
        }
    }

    /**
     * 普通事件上报
     */
    public static class EventBuilder {

        BIData mBIData;

        public EventBuilder(Context context, String eventID) {
            this(context != null ? context.getClass().getName() : "", eventID);
        }

        /**
         * The first argument is stored as the page name, not as the event ID.
         */
        public EventBuilder(String canonicalName, String eventID) {
            mBIData = new BIData();
            mBIData.setEventID(eventID);
            mBIData.setActivityName(canonicalName);
        }

        /**
         * Event data and extra data are separate fields, and each setter replaces only its own.
         */
        public EventBuilder setEventData(BIExtraData extaData) {
            mBIData.setEventData(extaData);

            return this;
        }

        public EventBuilder setExtData(BIExtraData extaData) {
            mBIData.setExtraData(extaData);

            return this;
        }

        /**
         * @param type 事件类型
         */
        public EventBuilder setEventType(String type) {
            mBIData.setEventType(type);

            return this;
        }

        /**
         * @param label 事件的标注
         */
        public EventBuilder setEventLabel(String label) {
            mBIData.setEventLabel(label);

            return this;
        }

        /**
         * The trigger count is kept as a string, apart from the numeric count that setCount
         * stores.
         */
        public EventBuilder setEventTriggerCount(String count) {
            mBIData.setEventTriggerCount(count);

            return this;
        }

        public EventBuilder setCount(Long count) {
            mBIData.setCount(count);

            return this;
        }

        public EventBuilder setDuration(Long duration) {
            mBIData.setDuration(duration);

            return this;
        }

        public BIData build() {
            return mBIData;
        }
    }

    public static class UploadFileBuilder {
        BIData mBIData;

        /**
         * The file is stored without a null check, and a null context gives an empty page name.
         */
        public UploadFileBuilder(Context context, File file) {
            mBIData = new BIData();
            mBIData.setFile(file);
            mBIData.setActivityName(context != null ? context.getClass().getName() : "");

        }

        public UploadFileBuilder setExtData(BIExtraData extaData) {
            mBIData.setExtraData(extaData);

            return this;
        }

        public BIData build() {
            return mBIData;
        }

    }

    public static class ShareBuilder {
        BIData mBIData;

        /**
         * 通用分享上报.
         *
         * @param shareInfo {platform,link} 分享时的信息
         */
        public ShareBuilder(BIShareInfo shareInfo) {
            mBIData = new BIData();
            mBIData.setEventID(EVENT_SHARE_ID);
            mBIData.setEventType(EVENT_SHARE_TYPE);
            // With a null shareInfo no extra data is created, so a later setExtraData stores the
            // caller's map as it is.
            if (shareInfo != null) {
                BIExtraData ext = new BIExtraData();
                ext.put(EVENT_SHARE_KEY_PLATFORM, shareInfo.getPlatform());
                ext.put(EVENT_SHARE_KEY_LINK, shareInfo.getLink());
                mBIData.setExtraData(ext);
            }
        }

        public ShareBuilder setExtraData(BIExtraData extData) {
            if (extData != null) {
                BIExtraData oriExt = mBIData.getExtraData();
                if (oriExt != null) {
                    // Merges the same way as PageBuilder.setExtData: the platform and link entries
                    // are put into the caller's map after its own entries.
                    extData.putAll(mBIData.getExtraData());
                }
                mBIData.setExtraData(extData);
            }
            return this;
        }

        public BIData build() {
            return mBIData;
        }

    }
}
