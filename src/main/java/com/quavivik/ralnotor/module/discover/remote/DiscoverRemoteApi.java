/*
 * Declares the discover HTTP endpoints for Retrofit. Each method returns an RxJava Observable that
 * makes the call when subscribed and wraps the payload in BaseResponseSingleData. The two POST
 * calls send the given map as the request body. The two GET paths begin with "/", so they resolve
 * from the base URL's host root, while the POST paths resolve relative to the base URL.
 */
package com.quavivik.ralnotor.module.discover.remote;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 
 * 发现提供的远程API
 * 
 */
public interface DiscoverRemoteApi {

	/**
	 * Query key for the recommend endpoint's requestType. As an interface field, it is implicitly
	 * public, static and final.
	 */
	static final String KEY_REQUEST_TYPE = "requestType";

	/**
	 * 领取奖品
	 */
	@POST("content/v1.1/gift/receive")
	Observable<BaseResponseSingleData<HashMap<String, Integer>>> receiveGift(
			@Body Map<String, Object> params);

	/**
	 * 领取提醒
	 */
	@POST("content/v1.1/gift/remind")
	Observable<BaseResponseSingleData<BooleanResponseData>> remindGift(
				@Body Map<String, Object> params);

	/**
	 * 推荐列表
	 */
	@GET("/content/v1.2/gift/load/recommend")
	Observable<BaseResponseSingleData<ContentGiftVO>> getContentGiftRecommend(
			@Query(KEY_REQUEST_TYPE) int requestType);

	/**
	 * 获取浏览过课程详情的秒杀课程数目
	 */
	@GET("/im/v1.1/study/browse/cut_price/count")
	Observable<BaseResponseSingleData<CourseCutCountVo>> getBrowseCutPriceCount();

}
