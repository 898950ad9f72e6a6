/*
 * Retrofit service interface for the interest-tag endpoints: fetch the user's liked tags, fetch
 * all tag categories, and save a selection posted as a JSON-style map body. Each call returns an
 * RxJava Observable, and the relative paths resolve against the Retrofit base URL.
 */
package com.quavivik.ralnotor.module.intereset.remote;

import com.quavivik.ralnotor.http.model.BaseResponseData;
import com.quavivik.ralnotor.http.model.BaseResponseItemListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.module.intereset.remote.vo.CategoryVo;
import com.quavivik.ralnotor.module.intereset.remote.vo.UserInterestTagVo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface InterestApi {

    /**
     * Interface fields are implicitly public, static and final, so these explicit modifiers change
     * nothing.
     */
    public static final String USER_LIKE_TAG_LIST = "userLikeTagList";

    /**
     * 获取用户喜好标签
     */
    @GET("find/v1.1/user/like_category_tag")
    Observable<BaseResponseSingleData<UserInterestTagVo>> getUserLikeTags();

    /**
     * 获取所有喜好标签
     */
    @GET("find/v1.1/like_category_list")
    Observable<BaseResponseItemListData<CategoryVo>> getAllLikeTags();

    /**
     * 保存用户喜好标签
     */
    @POST("find/v1.1/user/like_tag")
    Observable<BaseResponseData> saveUserLikeTags(@Body HashMap<String, Object> params);


}
