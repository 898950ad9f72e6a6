package com.quavivik.dsp.journal.models;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.models.BaseJournalData;

import java.util.ArrayList;
import java.util.List;

/**
 * DSP日志批量上传实体类
 * 
 */
public class DSPBatchUploadData implements BaseJournalData 
{
    /**
     * These short JSON keys are the wire format, and DSPSingleUploadData uses the same ones.
     * Renaming a field is harmless; changing a key changes what is sent.
     */
    @SerializedName("bf")
    private String mAppKey;
    
    @SerializedName("f7")
    private String mSDKVersion;
    
    @SerializedName("bg")
    private String mBrand;
    
    @SerializedName("b1")
    private String mDID;
    
    @SerializedName("bm")
    private String mIMEI;
    
    @SerializedName("bl")
    private String mMac;
    
    @SerializedName("bh")
    private String mModel;
    
    /**
     * Defaults to "and". setPlatform can replace it, including with null.
     */
    @SerializedName("bs")
    private String mPlatform = "and";
    
    @SerializedName("be")
    private String mResolution;
    
    @SerializedName("bu")
    private String mUserAgent;
    
    /**
     * Starts empty so that a batch with no logs serializes as an empty array instead of being
     * dropped as null.
     */
    @SerializedName("log")
    private List<DSPJournalInfo> mLogs = new ArrayList<DSPJournalInfo>();

    /**
     * 返回appKey
     * @return appKey
     */
    public String getAppKey() 
    {
        return mAppKey;
    }

    /**
     * 返回品牌/制造商
     * @return 品牌/制造商
     */
    public String getBrand() 
    {
        return mBrand;
    }

    /**
     * 返回设备的DID
     * @return 设备DID
     */
    public String getDID() 
    {
        return mDID;
    }

    /**
     * 返回设备的IMEI
     * @return 设备IMEI
     */
    public String getIMEI() 
    {
        return mIMEI;
    }

    /**
     * 返回设备的MAC地址
     * @return MAC地址
     */
    public String getMac() 
    {
        return mMac;
    }

    /**
     * 返回手机型号
     * @return 手机型号
     */
    public String getModel() 
    {
        return mModel;
    }

    /**
     * 返回手机平台
     * @return 客户端平台
     */
    public String getPlatform() 
    {
        return mPlatform;
    }

    /**
     * 返回设备分辨率
     * @return 设备分辨率，通过DSPResolution对象的toString获得
     */
    public String getResolution() 
    {
        return mResolution;
    }

    /**
     * 返回UserAgent
     * @return UserAgent
     */
    public String getUserAgent() 
    {
        return mUserAgent;
    }

    
    /**
     * 返回DSP SDK的版本
     * @return 版本号
     */
    public String getSDKVersion() 
    {
        return mSDKVersion;
    }

    /**
     * 返回所有的日志记录
     * @return 日志列表
     */
    public List<DSPJournalInfo> getLogs() 
    {
        return mLogs;
    }
    
    /**
     * 设置AppKey
     * @param appKey appKey
     * @return this
     */
    public DSPBatchUploadData setAppKey(String appKey)
    {
        mAppKey = appKey;
        return this;
    }

    /**
     * 设置SDK版本号
     * @param version SDK版本号
     * @return this
     */
    public DSPBatchUploadData setSDKVersion(String version)
    {
        mSDKVersion = version;
        return this;
    }

    /**
     * 设置品牌/制造商
     * @param brand 品牌/制造商
     * @return this
     */
    public DSPBatchUploadData setBrand(String brand)
    {
        mBrand = brand;
        return this;
    }

    /**
     * 设置设备的DID
     * @param did 设备DID
     * @return this
     */
    public DSPBatchUploadData setDID(String did)
    {
        mDID = did;
        return this;
    }
    
    /**
     * 设置设备的IMEI
     * @param imei 设备IMEI
     * @return this
     */
    public DSPBatchUploadData setIMEI(String imei)
    {
        mIMEI = imei;
        return this;
    }
    
    
    /**
     * 设置设备的MAC地址
     * @param mac 设备MAC地址
     * @return this
     */
    public DSPBatchUploadData setMac(String mac)
    {
        mMac = mac;
        return this;
    }

    /**
     * 设置设备型号
     * @param model 设备型号
     * @return this
     */
    public DSPBatchUploadData setModel(String model)
    {
        mModel = model;
        return this;
    }

    /**
     * 设置操作系统平台
     * @param platform 操作系统平台
     * @return this
     */
    public DSPBatchUploadData setPlatform(String platform)
    {
        mPlatform = platform;
        return this;
    }

    /**
     * 设置设备分辨率 
     * @param resolution 设备分辨率
     * @return this
     */
    public DSPBatchUploadData setResolution(DSPResolution resolution)
    {
        // A null resolution keeps the previous value rather than clearing it. DSPResolution(1080,
        // 1920) is stored as "1080*1920".
        if(resolution != null)
        {
            mResolution = resolution.toString();
        }
        return this;
    }

    /**
     * 设置UserAgent
     * @param userAgent UserAgent
     * @return this
     */
    public DSPBatchUploadData setUserAgent(String userAgent)
    {
        mUserAgent = userAgent;
        return this;
    }
    

    /**
     * 设置日志列表
     * @param logs 日志列表
     * @return this
     */
    public DSPBatchUploadData setLogs(List<DSPJournalInfo> logs)
    {
        // Null is ignored and the current list is kept. A non-null list is stored by reference, so
        // later changes to it by the caller appear in the batch.
        if(logs != null)
            mLogs = logs;
        
        return this;
    }

    /**
     * 添加日志记录
     * @param log 日志记录
     * @return this
     */
    public DSPBatchUploadData addLog(DSPJournalInfo log)
    {
        // Null entries are dropped silently, so the log count can be lower than the number of
        // addLog calls.
        if(log != null)
        {
            // setLogs never stores null, so this only matters when the field was filled some other
            // way, such as by deserialization.
            if(mLogs == null)
            {
                mLogs = new ArrayList<DSPJournalInfo>();
            }  
            mLogs.add(log);
        }
        return this;
    }
}
