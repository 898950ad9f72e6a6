/*
 * Declares Retrofit endpoints that read a zone article, the groups it belongs to, and a group's
 * link permission toward another user. Each returns an RxJava Observable of a wrapped response.
 * Every call sends the business type as a request header, and the article id fills the {threadId}
 * placeholder.
 */
package com.quavivik.ralnotor.group.space.remote;

import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleBaseVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentPostPrivacyLinkVo;
import com.quavivik.ralnotor.http.model.BaseResponseListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArticleRxApi {

    /**
     * These constants are the literal header, path and query names. A path name must equal its
     * placeholder in the URL, or Retrofit rejects the method.
     */
    String KEY_BUSINESS_TYPE = "businessType";
    String KEY_THREAD_ID = "threadId";
    String KEY_GROUP_ID = "groupId";
    /**
     * Bound as a query parameter, so isLinkUserInfo appends toUserId to the URL; the group id goes
     * into the path.
     */
    String KEY_TO_USER_ID = "toUserId";

    /**
     * 获取文章详情
     *
     * @param sourceId
     */
    @GET("zone/v1.2/thread/article/{threadId}/info")
    Observable<BaseResponseSingleData<ArticleEditVO>> getArticleDetail(@Header(KEY_BUSINESS_TYPE) int businessType,
                                                                       @Path(KEY_THREAD_ID) long sourceId);

    /**
     * 获取文章详情(不包含附加信息)
     */
    @GET("zone/v1.2/thread/article/{threadId}/base-info")
    Observable<BaseResponseSingleData<ArticleBaseVO>> getArticleBaseInfo(@Header(KEY_BUSINESS_TYPE) int businessType,
                                                                         @Path(KEY_THREAD_ID) long sourceId);

    /**
     * 获取文章所属的群
     */
    @GET("zone/v1/thread/article/{threadId}/business-list")
    Observable<BaseResponseListData<ArticleGroupVO>> getArticleGroupList(@Header(KEY_BUSINESS_TYPE) int businessType,
                                                                         @Path(KEY_THREAD_ID) long sourceId);

    /**
     * 检查群里是否有分享人信息
     */
    @GET("zone/v1/group/{groupId}/link-permission")
    Observable<BaseResponseSingleData<AssignmentPostPrivacyLinkVo>> isLinkUserInfo(@Path(KEY_GROUP_ID) String groupId,
                                                                                   @Query(KEY_TO_USER_ID) String userId,
                                                                                   @Header(KEY_BUSINESS_TYPE) int businessType);
}
