package com.quavivik.dsp.journal.models;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.utils.DSPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DSP日志实体类
 *
 */
public class DSPJournalInfo implements BaseJournalData
{
    /**
     * Collects event-level fields directly into one DSPJournalInfo and ad-level fields into a
     * single BIADInfo. build() attaches that BIADInfo only when no list was supplied.
     */
    public static class Builder
    {
        private DSPJournalInfo mInfo;
        /**
         * Holds the values from setCAID and the other per-ad setters until build() decides whether
         * to use them.
         */
        private BIADInfo mBIADInfo;
        
        /**
         * 构造方法
         * @param context App Context
         * @param sid 展示位ID
         * @param reqId 该实体的请求的request id
         * @param isDefault 是否为静态预投 true：是
         * @param aType call to action类型
         */
        public Builder(Context context, long sid, String reqId, boolean isDefault, int aType)
        {
            // Context fields are captured here, at construction. The timestamp, location and
            // network therefore reflect when the builder was created, not when build() is called.
            mInfo = new DSPJournalInfo();
            mBIADInfo = new DSPJournalInfo.BIADInfo();

            // Only an Activity context records a name. With an application context the field stays
            // null and Gson leaves the key out.
            if(context instanceof Activity)
            {
                // This is the fully qualified class name, package included.
                mInfo.setActivity(context.getClass().getName());
            }
            
            // 设置基本信息
            mInfo.setSID(sid).setReqId(reqId).setIsDefault(isDefault).setAType(aType);
            
            // LBS信息
            Location location = DSPCommonData.getLocation(context);
            // Without a location both coordinates stay null and are omitted, rather than being
            // sent as 0.
            if(location != null)
            {
                // Coordinates are sent as decimal strings from Double.toString, e.g. 31.2304
                // becomes "31.2304".
                mInfo.setLongitude(Double.toString(location.getLongitude())).setLatitude(
                        Double.toString(location.getLatitude()));
            }
            
            // 时间、用户、渠道、网络及版本信息
            mInfo.setTimeStamp(DSPUtils.getTimeStampInMills())
            .setDateTime(DSPUtils.getDateTime(Calendar.getInstance().getTimeInMillis()))
            .setHJId(DSPSDK.getUserId())
            .setChannel(DSPSDK.getChannel())
            .setNetwork(DSPCommonData.getNetWork(context).getName())
            .setCarrier(DSPCommonData.getCarrier(context))
            .setVersion(DSPCommonData.getAppVersion(context))
            .setSDKVersion(DSPCommonData.getSDKVersion(context))
            .setOSVersion(DSPCommonData.getOSVersion());
        }
        
        /**
         * A non-empty list here wins over setCAID, setSTID and the other per-ad setters, whose
         * values build() then discards. An empty list is replaced in build(). Null makes build()
         * throw NullPointerException.
         */
        public Builder setBIADInfoList(List<BIADInfo> list)
        {
            mInfo.setBIADInfoList(list); 
            return this;
        }
        
        /**
         * 设置广告位尺寸
         * @param size 广告位尺寸
         * @return this实例
         */
        public Builder setSize(DSPSize size)
        {
            mInfo.setSize(size);
            return this;
        }
        
        /**
         * 事件ID
         * @param eid 事件ID当前满足DSPJournalEventID定义的常量数据
         * @return this实例
         */
        public Builder setEID(String eid)
        {
            mInfo.setEID(eid);
            return this;
        }
        
        /**
         * 设置CAID，即推广计划ID
         * @param caid 当前推广计划ID
         * @return this实例
         */
        public Builder setCAID(long caid)
        {
            // This and the following per-ad setters all write into the builder's single BIADInfo,
            // so calling one twice keeps the last value.
            mBIADInfo.setCAID(caid);
            return this;
        }
        
        /**
         * 设置STID，即推广策略ID
         * @param stid 当前推广策略ID
         * @return this实例
         */
        public Builder setSTID(long stid)
        {
            mBIADInfo.setSTID(stid);
            return this;
        }
        
        /**
         * 设置CID
         * @param cid 推广活动内容ID, 即creativeId
         * @return this实例
         */
        public Builder setCID(long cid)
        {
            mBIADInfo.setCID(cid);
            return this;
        }
        
        /**
         * 设置推广费用
         * @param cost 推广费用
         * @return this实例
         */
        public Builder setCost(String cost)
        {
            mBIADInfo.setCost(cost);
            return this;
        }
        
        /**
         * 设置resourceId 即推广效果投放渠道
         * @param resourceId 推广效果投放渠道
         * @return this实例
         */
        public Builder setResourceId(long resourceId)
        {
            mBIADInfo.setResourceId(resourceId);
            return this;
        }
        
        /**
         * 设置推广内容类型（文字、图片、flash或视频）
         * @param contentType 推广内容的类型
         * @return this实例
         */
        public Builder setContentType(String contentType)
        {
            mBIADInfo.setContentType(contentType);
            return this;
        }
        
        /**
         * 设置策略实体中的type字段
         * @param strategyType 策略实体type
         * @return this instance
         */
        public Builder setStrategyType(int strategyType)
        {
            mBIADInfo.setStrategyType(strategyType);
            return this;
        }
        
        /**
         * 设置order, 即不同优先级资源响应的低层请求序号
         * @param order 不同优先级资源响应的低层请求序号
         * @return this实例
         */
        public Builder setOrder(int order)
        {
            mBIADInfo.setOrder(order);
            return this;
        }
        
        /**
         * 模板id，用于静态预投情况下拼出资源文件全路径
         * @param templateId 模板id，用于静态预投情况下拼出资源文件全路径
         * @return this实例
         */
        public Builder setTemplateId(long templateId)
        {
            mBIADInfo.setTemplateId(templateId);
            return this;
        }
        
        /**
         * 设置内容ID
         * @param contentId 内容ID
         * @return this实例
         */
        public Builder setContentId(long contentId)
        {
            mBIADInfo.setContentId(contentId);
            return this;
        }
        
        /**
         * 设置跳转URL
         * @param targetUrl 跳转URL
         * @return this实例
         */
        public Builder setTargetUrl(String targetUrl)
        {
            mBIADInfo.setTargetUrl(targetUrl);
            return this;
        }
        
        /**
         * 签名
         * @param clickSign 签名
         * @return this实例
         */
        public Builder setClickSign(String clickSign)
        {
            mBIADInfo.setClickSign(clickSign);
            return this;
        }
        
        /**
         * 设置Ext数据
         * @param extData ExtJsonData实例
         * @return this实例
         */
        public Builder setExtJsonData(ExtJsonData extData)
        {
            mInfo.setEXTJsonData(extData);
            return this;
        }
        
        /**
         * 添加一条Ext自定义数据
         * @param key key
         * @param value value
         * @return this实例
         */
        public Builder putExtJsonData(String key, Object value)
        {
            // Creates an ExtJsonData on first use. If one was set earlier through setExtJsonData,
            // the value goes into that same caller-supplied object.
            ExtJsonData data = mInfo.getEXTJsonData();
            
            if(data == null)
            {
                data = new ExtJsonData();
                mInfo.setEXTJsonData(data);
            }
            
            data.put(key, value);
            
            return this;
        }
        
        /**
         * Returns the builder's own instance, not a copy. Calling build() twice yields the same
         * object, and setters called afterwards change entries already built.
         */
        public DSPJournalInfo build()
        {
            // Relies on the list never being null. If no ad setters were called, the result still
            // holds one BIADInfo with zero ids and null strings.
            if(mInfo.getBIADInfoList().size() == 0)
            {
                ArrayList<BIADInfo> list = new ArrayList<BIADInfo>();
                // A new list is created rather than adding to the empty one, which may belong to
                // the caller through setBIADInfoList.
                list.add(mBIADInfo);
                mInfo.setBIADInfoList(list);
            }
            
            return mInfo;
        }
    }
    
    /**
     * BIADInfo实体类,一个上传日志中包含多个BIADInfo
     * 
     *
     */
    public static class BIADInfo implements Serializable
    {
        /**
         * One entry per ad, serialized under "g0". Ids left unset are sent as 0.
         */
        @SerializedName("sign")
        private String mClickSign;

        @SerializedName("dh")
        private String mTargetUrl;
        
        @SerializedName("d0")
        private long mCAID;

        @SerializedName("d1")
        private long mSTID;

        @SerializedName("d2")
        private long mCID;

        @SerializedName("dq")
        private String mCost;

        @SerializedName("d10")
        private long mResourceId;

        /** 推广内容类型 **/
        @SerializedName("g1")
        private String mContentType;
        
        /** 推广活动内容ID **/
        @SerializedName("g2")
        private long mContentId;
        
        /** 不同优先级资源响应的低层请求序号 **/
        @SerializedName("g3")
        private int mOrder;
        
        /**
         * 模板id，用于静态预投情况下拼出资源文件全路径
         */
        @SerializedName("g4")
        private long mTemplateId;

        
        /**
         * 策略实体中的type字段
         */
        @SerializedName("dz")
        private int mStrategyType;
        
        /**
         * 获取跳转的目标URL
         * @return 跳转的目标URL
         */
        public String getTargetUrl()
        {
            return mTargetUrl;
        }

        /**
         * 获取签名
         * @return 签名
         */
        public String getClickSign()
        {
            return mClickSign;
        }

        /**
         * 设置跳转的目标URL
         * @param targetUrl 跳转的目标URL
         */
        public void setTargetUrl(String targetUrl)
        {
            this.mTargetUrl = targetUrl;
        }
        
        /**
         * 设置签名
         * @param signature 签名
         */
        public void setClickSign(String signature)
        {
            this.mClickSign = signature;
        }

        /**
         * 设置CAID，即推广计划ID
         * @param caid 当前推广计划ID
         */
        public void setCAID(long caid)
        {
            this.mCAID = caid;
        }

        /**
         * 设置STID，即推广策略ID
         * @param stid 当前推广策略ID
         */
        public void setSTID(long stid)
        {
            this.mSTID = stid;
        }

        /**
         * 设置CID
         * @param cid 推广活动内容ID
         */
        public void setCID(long cid)
        {
            this.mCID = cid;
        }
        
        /**
         * 返回CAID，即推广计划ID
         * @return 当前推广计划ID
         */
        public long getCAID()
        {
            return mCAID;
        }
        
        /**
         * 返回STID，即推广策略ID
         * @return 当前推广策略ID
         */
        public long getSTID()
        {
            return mSTID;
        }
        
        /**
         * 返回CID
         * @return 推广活动内容ID, 即creativeId
         */
        public long getCID()
        {
            return mCID;
        }

        /**
         * 返回推广费用
         * @return 推广费用
         */
        public String getCost()
        {
            return mCost;
        }

        /**
         * 设置推广费用
         * @param cost 推广费用
         */
        public void setCost(String cost)
        {
            this.mCost = cost;
        }

        /**
         * 返回推广内容类型（文字、图片、flash或视频）
         * @return 推广内容的类型
         */
        public String getContentType()
        {
            return mContentType;
        }

        /**
         * 设置推广内容类型（文字、图片、flash或视频）
         * @param contentType 推广内容的类型
         */
        public void setContentType(String contentType)
        {
            this.mContentType = contentType;
        }
        
        /**
         * 返回contentId, 即推广活动内容ID
         * @return 推广活动内容ID
         */
        public long getContentId()
        {
            return mContentId;
        }

        /**
         * 设置contentId, 即推广活动内容ID
         * @param contentId 推广活动内容ID
         */
        public void setContentId(long contentId)
        {
            this.mContentId = contentId;
        }
        
        /**
         * 返回order, 即不同优先级资源响应的低层请求序号
         * @return 不同优先级资源响应的低层请求序号
         */
        public int getOrder()
        {
            return mOrder;
        }

        /**
         * 设置order, 即不同优先级资源响应的低层请求序号
         * @param order 不同优先级资源响应的低层请求序号
         */
        public void setOrder(int order)
        {
            this.mOrder = order;
        }

        /**
         * 获取模板id
         * @return 模板id
         */
        public long getTemplateId()
        {
            return mTemplateId;
        }

        /**
         * 设置模板id, 用于静态预投情况下拼出资源文件全路径
         * @param templateId template id
         */
        public void setTemplateId(long templateId)
        {
            this.mTemplateId = templateId;
        }
        
        /**
         * 返回resourceId, 即推广效果投放渠道
         * @return 推广效果投放渠道
         */
        public long getResourceId()
        {
            return mResourceId;
        }

        /**
         * 设置resourceId, 即推广效果投放渠道
         * @param resourceId 推广效果投放渠道
         */
        public void setResourceId(long resourceId)
        {
            this.mResourceId = resourceId;
        }
        
        /**
         * 返回策略实体中的type字段
         * @return 策略实体type
         */
        public int getStrategyType() 
        {
            return mStrategyType;
        }

        /**
         * 设置策略实体中的type字段
         * @param strategyType 策略实体type
         */
        public void setStrategyType(int strategyType) 
        {
            this.mStrategyType = strategyType;
        }
    }

    /**
     * 日志数据实体类自定义异常
     * 
     *
     */
    public static class DSPJournalException extends RuntimeException
    {
        /**
         * 构造函数
         */
        public DSPJournalException()
        {
            super();
        }
        
        /**
         * 构造函数
         * @param detailMessage
         */
        public DSPJournalException(String detailMessage)
        {
            super(detailMessage);
        }
        
        /**
         * 构造函数
         * @param detailMessage
         * @param throwable
         */
        public DSPJournalException(String detailMessage, Throwable throwable)
        {
            super(detailMessage, throwable);
        }
        
        /**
         * 构造函数
         * @param throwable
         */
        public DSPJournalException(Throwable throwable)
        {
            super(throwable);
        }
    }
    
    /**
     * These short keys are the per-event wire format. DSPSingleUploadData adds its device keys
     * beside them, so none of its keys may repeat one used here.
     */
    @SerializedName("d4")
    private int mAType;
    
    @SerializedName("b2")
    private long mSID;
    
    @SerializedName("b3")
    private String mReqId;
    
    @SerializedName("bt")
    private long mTimeStamp;
    
    @SerializedName("b4")
    private long mHJId;
    
    /**
     * Serialized as a JSON boolean; true marks a static pre-delivery entry.
     */
    @SerializedName("d3")
    private boolean mIsDefault;
    
    @SerializedName("f1")
    private String mEID;
    
    @SerializedName("f2")
    private String mSize;
    
    @SerializedName("f0")
    private String mActivity;
    
    @SerializedName("bi")
    private String mNetwork;
    
    @SerializedName("bp")
    private String mLatitude;
    
    @SerializedName("bo")
    private String mLongitude;
    
    @SerializedName("bj")
    private String mCarrier;
    
    @SerializedName("bq")
    private String mChannel;
    
    @SerializedName("bn")
    private String mVersion;
    
    @SerializedName("br")
    private String mOSVersion;
    
    @SerializedName("bv")
    private String mDateTime;
    
    /**
     * Uses the same "f7" key as the SDK version in the DSPBatchUploadData header, so a batch
     * carries it at both levels.
     */
    @SerializedName("f7")
    private String mSDKVersion;
    
    @SerializedName("f4")
    private ExtJsonData mEXTJsonData;
    
    /**
     * Starts empty, not null, because Builder.build() calls size() on it directly.
     */
    @SerializedName("g0")
    private List<BIADInfo> mBIADInfoList = new ArrayList<BIADInfo>();
    
    /**
     * 构造函数
     */
    protected DSPJournalInfo()
    {
        
    }
    
    /**
     * 返回展示位ID
     * @return 展示位ID
     */
    public long getSID()
    {
        return mSID;
    }

    /**
     * 返回该实体的请求的request id
     * @return 该实体的请求的request id
     */
    public String getReqId()
    {
        return mReqId;
    }

    /**
     *返回当前系统时间戳，精确到毫秒 
     * @return 当前系统时间戳，精确到毫秒
     */
    public long getTimeStamp()
    {
        return mTimeStamp;
    }

    /**
     * 获得当前登录HJ user_id
     * @return 当前登录HJ user_id
     */
    public long getHJId()
    {
        return mHJId;
    }

    /**
     * 是否为静态预投
     * @return true：是  false:否
     */
    public boolean getIsDefault()
    {
        return mIsDefault;
    }

    /**
     * call to action类型
     * @return call to action类型
     */
    public int getAType()
    {
        return mAType;
    }

    /**
     * 返回EventID
     * @return EventID
     */
    public String getEID()
    {
        return mEID;
    }

    /**
     * 返回广告位尺寸
     * @return 广告位尺寸
     */
    public String getSize()
    {
        return mSize;
    }

    /**
     * 返回当前展示Activity的名字。非"Activity"则不传。
     * @return Activity的名字
     */
    public String getActivity()
    {
        return mActivity;
    }

    /**
     * 返回网络制式
     * @return 网络制式
     */
    public String getNetwork()
    {
        return mNetwork;
    }

    /**
     * 返回纬度信息
     * @return 纬度信息
     */
    public String getLatitude()
    {
        return mLatitude;
    }

    /**
     * 返回经度信息
     * @return 经度信息
     */
    public String getLongitude()
    {
        return mLongitude;
    }

    /**
     * 返回运营商信息
     * @return 运营商信息
     */
    public String getCarrier()
    {
        return mCarrier;
    }

    /**
     * 返回应用版本
     * @return 应用版本
     */
    public String getVersion()
    {
        return mVersion;
    }

    /**
     * 返回应用上传渠道信息
     * @return 应用上传渠道信息
     */
    public String getChannel()
    {
        return mChannel;
    }

    /**
     * 返回操作系统版本
     * @return 操作系统版本
     */
    public String getOSVersion()
    {
        return mOSVersion;
    }

    /**
     * 返回日志记录时设备上时间
     * @return 日志记录时设备上时间
     */
    public String getDateTime()
    {
        return mDateTime;
    }

    /**
     * 返回当前SDK的版本
     * @return SDK版本
     */
    public String getSDKVersion()
    {
        return mSDKVersion;
    }

    /**
     * 返回自定义数据
     * @return 自定义数据
     */
    public ExtJsonData getEXTJsonData()
    {
        return mEXTJsonData;
    }
    
    /**
     * 返回BIADInfo列表
     * @return 返回BIADInfo列表
     */
    public List<BIADInfo> getBIADInfoList()
    {
        return mBIADInfoList;
    }
    
    /**
     * 设置展示位ID
     * @param sid 展示位ID
     * @return 当前实例
     */
    public DSPJournalInfo setSID(long sid) 
    {
        mSID = sid;
        return this;
    }

    /**
     * 设置请求id
     * @param reqId 请求id 
     * @return 当前实例
     */
    public DSPJournalInfo setReqId(String reqId)
    {
        mReqId = reqId;
        return this;
    }

    /**
     * 设置时间戳
     * @param timeStamp 时间戳
     * @return 当前实例
     */
    public DSPJournalInfo setTimeStamp(long timeStamp)
    {
        mTimeStamp = timeStamp;
        return this;
    }

    /**
     * 设置当前登录HJ user_id
     * @param hJId 当前登录HJ user_id
     * @return 当前实例
     */
    public DSPJournalInfo setHJId(long hJId)
    {
        mHJId = hJId;
        return this;
    }

    /**
     * 设置是否为静态预投
     * @param isDefault 是否为静态预投
     * @return 当前实例
     */
    public DSPJournalInfo setIsDefault(boolean isDefault)
    {
        mIsDefault = isDefault;
        return this;
    }

    /**
     * 设置call to action类型
     * @param aType call to action类型
     * @return 当前实例
     */
    public DSPJournalInfo setAType(int aType)
    {
        mAType = aType;
        return this;
    }

    /**
     * 设置EventID
     * @param eID EventID
     * @return 当前实例
     */
    public DSPJournalInfo setEID(String eID)
    {
        mEID = eID;
        return this;
    }

    /**
     * 设置广告位尺寸，为null时设为空字符串
     * @param size 广告位尺寸
     * @return 当前实例
     */
    public DSPJournalInfo setSize(DSPSize size)
    {
        // Null becomes "" rather than null, so the key is always serialized. DSPSize(720, 280)
        // becomes "720*280".
        mSize = (size != null) ? size.toString() : "";
        
        return this;
    }

    /**
     * 设置当前展示Activity的名字。非"Activity"则不传。
     * @param activity 当前展示Activity的名字
     * @return 当前实例
     */
    public DSPJournalInfo setActivity(String activity)
    {
        mActivity = activity;
        return this;
    }

    /**
     * 设置设备的网络制式
     * @param network 设备的网络制式
     * @return 当前实例
     */
    public DSPJournalInfo setNetwork(String network)
    {
        mNetwork = network;
        return this;
    }

    /**
     * 设置对应展示时设备位置纬度信息
     * @param latitude 对应展示时设备位置纬度信息
     * @return 当前实例
     */
    public DSPJournalInfo setLatitude(String latitude)
    {
        mLatitude = latitude;
        return this;
    }

    /**
     * 设置对应展示时设备位置经度信息
     * @param longitude 对应展示时设备位置经度信息
     * @return 当前实例
     */
    public DSPJournalInfo setLongitude(String longitude)
    {
        mLongitude = longitude;
        return this;
    }

    /**
     * 设置对应展示时设备的运营商信息
     * @param carrier 对应展示时设备的运营商信息
     * @return 当前实例
     */
    public DSPJournalInfo setCarrier(String carrier)
    {
        mCarrier = carrier;
        return this;
    }

    /**
     * 设置App版本号
     * @param version App版本号
     * @return 当前实例
     */
    public DSPJournalInfo setVersion(String version)
    {
        mVersion = version;
        return this;
    }

    /**
     * 设置渠道号
     * @param channel 渠道号
     * @return 当前实例
     */
    public DSPJournalInfo setChannel(String channel)
    {
        mChannel = channel;
        return this;
    }

    /**
     * 设置操作系统版本号
     * @param oSVersion 操作系统版本号
     * @return 当前实例
     */
    public DSPJournalInfo setOSVersion(String oSVersion)
    {
        mOSVersion = oSVersion;
        return this;
    }

    /**
     * 设置SDK版本号
     * @param sDKVersion SDK版本号
     * @return 当前实例
     */
    public DSPJournalInfo setSDKVersion(String sDKVersion)
    {
        mSDKVersion = sDKVersion;
        return this;
    }

    /**
     * 设置日志记录时设备当前时间信息
     * @param dateTime 日志记录时设备当前时间
     * @return 当前实例
     */
    public DSPJournalInfo setDateTime(String dateTime)
    {
        mDateTime = dateTime;
        return this;
    }

    /**
     * 自定义数据
     * @param data 自定义数据
     * @return 当前实例
     */
    public DSPJournalInfo setEXTJsonData(ExtJsonData data)
    {
        mEXTJsonData = data;
        return this;
    }

    /**
     * 设置BIADInfo列表
     * @param list BIADInfo列表
     * @return 当前实例
     */
    public DSPJournalInfo setBIADInfoList(List<BIADInfo> list)
    {
        // Stored by reference, and null is accepted. A null list makes Builder.build() throw
        // NullPointerException.
        mBIADInfoList = list;
        return this;
    }
}
