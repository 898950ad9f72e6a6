/*
 * Declares a Retrofit service that fetches recommendation content for one entry point. It sends an
 * integer code as the position query parameter and emits the single parsed CourseRecommendInfo
 * wrapped in a response observable.
 */
package com.quavivik.ralnotor.course.recommend.remote;

import com.quavivik.ralnotor.course.recommend.vo.CourseRecommendInfo;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CourseRecommendApi {
    /**
     * 推荐类型
     * 以下为相应类型对应code
     * 推荐给新注册的推荐用户
     */
    int TYPE_USRE = 1;

    /**
     * 推荐下载CCtalk
     */
    int TYPE_DOWNLOAD = 2;

    /**
     * 推荐课程
     */
    int TYPE_COURSE = 3;

    /**
     * The query key is shared as a constant so the annotation and any caller use the same name.
     */
    String POSITION = "position";

    /**
     * 获取推荐列表
     *
     * @param position 枚举类型，不同的入口使用不同的枚举数字（推荐类型）
     */
    @GET("/webapi/find/v1.1/recommend/content_list")
    Observable<BaseResponseSingleData<CourseRecommendInfo>> queryRecommendList(@Query(POSITION) int position);


}
