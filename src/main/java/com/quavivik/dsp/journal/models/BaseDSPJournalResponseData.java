/*
 * Response model for journal uploads, filled by Gson from the JSON keys status and message; a
 * request succeeded when status equals STATUS_OK, which is 0.
 */
package com.quavivik.dsp.journal.models;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.RestVolleyModel;

/**
 * 日志上传请求返回的base类
 * 
 */
public class BaseDSPJournalResponseData extends RestVolleyModel
{
    /**
     * 请求成功status值
     */
    public static final int STATUS_OK = 0;
    
    @SerializedName("status")
    private int mStatus;
    
    @SerializedName("message")
    private String mMessage;
    
    public int getStatus()
    {
        return mStatus;
    }

    @Override
    public String getMessage()
    {
        return mMessage;
    }
    
    @Override
    public void setMessage(String message)
    {
        mMessage = message;
    }
    
    public void setStatus(int status)
    {
        mStatus = status;
    }

    /**
     * This method and getCode both return 0 whatever the reply held, and setCode drops its
     * argument, so the code pair never carries the server result; only status does.
     */
    @Override
    public int successCode()
    {
        return 0;
    }

    @Override
    public int getCode()
    {
        return 0;
    }

    @Override
    public void setCode(int code)
    {
        // DO NOTHING
    }
}
