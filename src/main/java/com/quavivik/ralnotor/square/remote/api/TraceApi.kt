package com.quavivik.ralnotor.square.remote.api

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.square.remote.model.ReportTraceRequestModel

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/****************************************
 * 类型：网络请求层
 * 名称：TraceApi
 ****************************************/
interface TraceApi {
	/**
	 * 用户行为数据上报
	 */
	@POST("webapi/content/v1.1/square/reports")
	@Headers("Content-Type: application/json")
	fun reportTraceData(@Body reportTraceParamsModel: ReportTraceRequestModel): Observable<BaseResponseSingleData<BooleanResponseData?>>
}
