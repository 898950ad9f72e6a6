package com.quavivik.http.commonimpl

import com.quavivik.common.util.DeviceUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.hj.IHttpLifeProcessor

class LifeProcessorImpl : IHttpLifeProcessor {

    private val PARAM_UUID = "pragma-uuid"
    private val PARAM_TOKEN = "access_token"
    override fun beforeRequest(apiRequest: APIRequest) {
        val userAgent = RunTimeManager.instance().getUserAgent()
        LogUtils.d("userAgent = $userAgent")
        apiRequest.userAgent = userAgent
        apiRequest.addHeader(PARAM_UUID, DeviceUtils.getDeviceID(RunTimeManager.instance().applicationContext))
        apiRequest.addHeader(PARAM_TOKEN, RunTimeManager.instance().token)
    }
}
