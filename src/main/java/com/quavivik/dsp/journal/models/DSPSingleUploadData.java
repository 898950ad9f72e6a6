package com.quavivik.dsp.journal.models;

import com.google.gson.annotations.SerializedName;

/**
 * 单个日志上传实体类，继承自{@link com.quavivik.dsp.journal.models.DSPJournalInfo}
 *
 */
public class DSPSingleUploadData extends DSPJournalInfo
{
    /**
     * Same keys as the DSPBatchUploadData header, placed beside the inherited event keys. Gson
     * rejects a class whose hierarchy declares one key twice, so these must stay distinct from
     * DSPJournalInfo's. No SDK version field is declared because the inherited "f7" field already
     * carries it.
     */
    @SerializedName("bf")
    private String mAppKey;
    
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
     * There is no setter here, so this stays "and" unless deserialization changes it.
     */
    @SerializedName("bs")
    private String mPlatform = "and";
    
    @SerializedName("be")
    private String mResolution;
    
    @SerializedName("bu")
    private String mUserAgent;
    
    /**
     * 构造函数
     */
    public DSPSingleUploadData()
    {
        super();
    }
    
    /**
     * 构造函数
     * @param data DSP日志实体类
     */
    public DSPSingleUploadData(DSPJournalInfo data)
    {
        // With null data every inherited field keeps its default, including the empty BIADInfo
        // list.
        if(data != null)
        {
            // Copies field by field. The BIADInfo list and ExtJsonData are shared, not copied, so
            // later changes to either show through both objects. Size is re-parsed through
            // DSPSize: "720*280" survives unchanged, but an empty or null size becomes "0*0".
            super.setHJId(data.getHJId()).setChannel(data.getChannel()).setCarrier(data.getCarrier())
            .setActivity(data.getActivity()).setAType(data.getAType()).setEID(data.getEID())
            .setBIADInfoList(data.getBIADInfoList()).setSID(data.getSID()).setDateTime(data.getDateTime())
            .setEXTJsonData(data.getEXTJsonData()).setIsDefault(data.getIsDefault()).setLatitude(data.getLatitude())
            .setLongitude(data.getLongitude()).setNetwork(data.getNetwork()).setOSVersion(data.getOSVersion())
            .setReqId(data.getReqId()).setSize(new DSPSize( data.getSize())).setTimeStamp(data.getTimeStamp()).setSDKVersion(data.getSDKVersion())
            .setVersion(data.getVersion());
        }
    }
    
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
     * 设置AppKey
     * @param appKey appKey
     * @return this
     */
    public DSPSingleUploadData setAppKey(String appKey)
    {
        mAppKey = appKey;
        return this;
    }
    
    /**
     * 设置品牌/制造商
     * @param brand 品牌/制造商
     * @return this
     */
    public DSPSingleUploadData setBrand(String brand)
    {
        mBrand = brand;
        return this;
    }

    /**
     * 设置设备的DID
     * @param did 设备DID
     * @return this
     */
    public DSPSingleUploadData setDID(String did)
    {
        mDID = did;
        return this;
    }
    
    /**
     * 设置设备的IMEI
     * @param imei 设备IMEI
     * @return this
     */
    public DSPSingleUploadData setIMEI(String imei)
    {
        mIMEI = imei;
        return this;
    }
    
    /**
     * 设置设备的MAC地址
     * @param mac 设备MAC地址
     * @return this
     */
    public DSPSingleUploadData setMac(String mac)
    {
        mMac = mac;
        return this;
    }

    /**
     * 设置设备型号
     * @param model 设备型号
     * @return this
     */
    public DSPSingleUploadData setModel(String model)
    {
        mModel = model;
        return this;
    }

    /**
     * 设置设备分辨率 
     * @param resolution 设备分辨率
     * @return this
     */
    public DSPSingleUploadData setResolution(DSPResolution resolution)
    {
        // A null resolution keeps the previous value rather than clearing it.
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
    public DSPSingleUploadData setUserAgent(String userAgent)
    {
        mUserAgent = userAgent;
        return this;
    }
}
