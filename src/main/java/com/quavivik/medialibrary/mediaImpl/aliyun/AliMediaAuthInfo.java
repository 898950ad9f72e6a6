/*
 * Mutable holder for what an RTC client needs to join a channel: a channel key, channel, user and
 * app ids, a nonce, a timestamp, a token and two lists of server addresses. Each field has a plain
 * setter and getter with no checks, so until it is set a field is null, or 0 for the timestamp.
 */
package com.quavivik.medialibrary.mediaImpl.aliyun;

public class AliMediaAuthInfo {


    private String channelkey;
    //频道id
    private String mChannelId;
    //用户id
    private String mUserId;
    //应用id
    private String mAppid;
    //随机因子
    private String mNonce;
    //当前时间戳
    private long mTimestamp;
    //登录token
    private String mToken;
    //服务端地址
    private String[] mGslb;
    //服务节点
    private String[] mAgent;

    public String getChannelkey() {
        return channelkey;
    }

    public void setChannelkey(final String channelkey) {
        this.channelkey = channelkey;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(final String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(final String mUserId) {
        this.mUserId = mUserId;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(final String mAppid) {
        this.mAppid = mAppid;
    }

    public String getNonce() {
        return mNonce;
    }

    public void setNonce(final String mNonce) {
        this.mNonce = mNonce;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(final long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(final String mToken) {
        this.mToken = mToken;
    }

    /**
     * The arrays are stored and returned as the same reference, so changing an element of the
     * getter's result also changes what this object holds.
     */
    public String[] getGslb() {
        return mGslb;
    }

    public void setGslb(final String[] mGslb) {
        this.mGslb = mGslb;
    }

    public String[] getAgent() {
        return mAgent;
    }

    public void setAgent(final String[] mAgent) {
        this.mAgent = mAgent;
    }
}
