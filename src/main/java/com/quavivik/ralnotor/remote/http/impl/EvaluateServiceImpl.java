/*
 * Builds and sends the HTTP requests for video ratings: reading a video's rating info, the tag
 * list, one user's rating, and the hot and paged rating lists, and posting new ratings, replies,
 * stick/unstick changes and complaints. Each method appends a path to the base URL from
 * RemoteContext.getCTWebUrl_V6(), filling %1$s with the video id where the path has it. GET
 * methods hand a parameter map to RemoteUtils.httpRequest. POST methods serialize their map with
 * JSONUtils into a UTF-8 StringEntity and use the longer overload with an application/json content
 * type. Each result goes to the caller's ServiceCallBack, paired with the matching class, and
 * callers share one instance from getInstance.
 */
package com.quavivik.ralnotor.remote.http.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingLimitedListVo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingReplyVo;
import com.quavivik.ralnotor.model.business.RatingTagVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.EvaluateService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class EvaluateServiceImpl implements EvaluateService {
    /**
     * Templates containing %1$s are completed by String.format with the video id; the ones without
     * it (rate_stars, rating_tags) are appended to the base URL unchanged.
     */
    private final String PATH_RATING ="content/v1.1/video/%1$s/rating_info";
    private final String PATH_RATING_CREATE = "content/v1.1/video/rate_stars";
    private final String PATH_RATING_REPLY = "content/v1.1/video/%1$s/rating_reply";
    private final String PATH_TAG = "content/v1.1/video/rating_tags";
    private final String PATH_USER_RATING = "content/v1.1/video/%1$s/user_rate_info";
    private final String PATH_RATING_LIMITED = "content/v1.1/video/%1$s/rating_hot";
    private final String PATH_RATING_LIST = "content/v1.1/video/%1$s/rating_list";
    /**
     * Sent as the Content-Type header on every POST in this class and passed again to
     * RemoteUtils.httpRequest next to the JSON body.
     */
    private final String VALUE_CONTENT_TYPE = "application/json";
    private final String KEY_CONTENT_TYPE = "Content-Type";
    /**
     * Header name for the caller's token; getTags, getLimitedRatingList and getRatingList take no
     * token and pass null headers.
     */
    private final String KEY_TOKEN = "access_token";
    private final String KEY_HAD_TAG = "isHadAllTags";
    private final String KEY_HAD_VIDEO = "isHadVideo";
    private final String KEY_GROUPID = "groupId";
    private final String KEY_LIMIT = "limit";
    private final String KEY_HAS_CONTENT = "hascontent";
    private final String KEY_PAGE_NO = "pageNo";
    private final String KEY_PAGE_SIZE = "pageSize";
    private final String KEY_SORT = "sort";
    private final String KEY_REPLY_CONTENT = "replyContent";
    private final String KEY_REPLY_ID = "replyToUserId";
    private final String KEY_CONTENT = "content";
    private final String KEY_STAR = "stars";
    private final String KEY_TAG = "tags";
    private final String KEY_VIDEO_ID = "videoId";
    private final String KEY_RATING_USER_ID = "ratingUserId";
    private final String KEY_RATING_FROM_LIVE = "isLive";
    private final String PATH_RATING_UNSTICK = "content/v1.1/video/%1$s/rating_unstick";
    private final String PATH_RATING_STICK = "content/v1.1/video/%1$s/rating_stick";
    private final String PATH_RATING_COMPLAIN = "content/v1.1/video/%1$s/rating_complain";

    private final String KEY_STICK = "stick";
    private final String KEY_COMPLAIN_CONTENT = "complainContent";
    private final String KEY_COMPLAIN_TYPE = "complainType";

    /**
     * Lazily created single instance handed out by getInstance; the private constructor means no
     * other instance can be made from outside the class.
     */
    private static EvaluateServiceImpl instance;
    /**
     * Zero-length array used only as the monitor for the locked section of getInstance.
     */
    private static byte[] lock = new byte[0];

    private EvaluateServiceImpl(){

    }
    public static EvaluateService getInstance(){
        // The outer null check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized(lock){
                if(instance == null)
                    instance = new EvaluateServiceImpl();
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void getRating(String token, boolean isHadAllTags, String videoId,
                               ServiceCallBack<RatingVo> callBack) {
        // For videoId "42" the path becomes content/v1.1/video/42/rating_info, appended to the
        // base URL from RemoteContext.
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_HAD_TAG, isHadAllTags);
        // isHadVideo is always sent as true; only isHadAllTags follows the caller's argument.
        params.put(KEY_HAD_VIDEO, true);
        // GET overload: the map goes in the params slot, and RatingVo.class matches the callback's
        // type parameter.
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, params,RatingVo.class,callBack);
    }

    @Override
    public void createRating(String token, String content, float stars,
                                  List<Integer> tags, String videoId, boolean isLive,
                                  ServiceCallBack<RatingCreateVo> callBack) {
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_RATING_CREATE;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        // POST methods add Content-Type because their data travels as a JSON body rather than in
        // the params slot.
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_CONTENT, content);
        params.put(KEY_STAR, stars);
        params.put(KEY_VIDEO_ID, videoId);
        params.put(KEY_RATING_FROM_LIVE, isLive);
        Object tagArray = null;
        // Null or empty tags become an empty int array, so the tags entry is never null; otherwise
        // toArray yields an Object[] of Integer values, e.g. [3, 7].
        if (tags == null || tags.size() < 1)
            tagArray = new int[0];
        else
            tagArray = tags.toArray();
        params.put(KEY_TAG, tagArray);
        StringEntity httpEntity = null;
        // The whole map, including stars as a float, the isLive flag and the tags array, is
        // serialized by JSONUtils into a single UTF-8 string body.
        httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        // POST overload: params is null because everything is already in httpEntity, and the
        // content type is passed again beside it.
        RemoteUtils.httpRequest(null,HttpRequestType.Post, url, "",
                headers,null,httpEntity,VALUE_CONTENT_TYPE,RatingCreateVo.class,callBack);
    }

    @Override
    public void replyRating(String token,String content,String toUserId, String videoId, ServiceCallBack<RatingReplyVo> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_REPLY, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_REPLY_CONTENT, content);
        // toUserId names the user being replied to; the video id travels only in the URL path, not
        // in the body.
        params.put(KEY_REPLY_ID, toUserId);
        StringEntity httpEntity = null;
        httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        RemoteUtils.httpRequest(null,HttpRequestType.Post, url, "",
                headers,null,httpEntity,VALUE_CONTENT_TYPE,RatingReplyVo.class,callBack);
    }

    @Override
    public void getTags(ServiceCallBack<RatingTagVo> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                PATH_TAG;
        // The tag list is requested with no token, no headers and no parameters.
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", null, null,RatingTagVo.class,callBack);
    }

    @Override
    public void getUserRating(String token,String videoId,String ratingUserId, ServiceCallBack<UserRatingVo> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_USER_RATING, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        HashMap<String, Object> params = null;
        // TextUtils.isEmpty is true for both null and "", so in those cases params stays null and
        // no ratingUserId is sent at all, rather than an empty value.
        if(!TextUtils.isEmpty(ratingUserId)){
            params = new HashMap<String, Object>();
            params.put(KEY_RATING_USER_ID, ratingUserId);
        }

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "",headers,params, UserRatingVo.class, callBack);
    }

    @Override
    public void getLimitedRatingList(int limit, String videoId, ServiceCallBack<RatingLimitedListVo> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_LIMITED, videoId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // No token header is sent; the limit count is the only parameter.
        params.put(KEY_LIMIT, limit);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", null,params,RatingLimitedListVo.class,callBack);
    }

    @Override
    public void getRatingList(int status,int pageNo, int pageSize, String sort,int stick, String videoId, ServiceCallBack<RatingListVo> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_LIST, videoId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The caller's status is sent under the hascontent key, and stick goes as given alongside
        // the page number, page size and sort values.
        params.put(KEY_HAS_CONTENT, status);
        params.put(KEY_PAGE_NO, pageNo);
        params.put(KEY_PAGE_SIZE, pageSize);
        params.put(KEY_SORT, sort);
        params.put(KEY_STICK, stick);

        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", null,params,RatingListVo.class,callBack);
    }

    /**
     * 用户取消评论置顶
     * @param token 用户标识
     * @param ratingUserId 评论用户Id
     * @param videoId 视频Id
     * @param callBack 结果回调接口
     */
    @Override
    public void unStickRating(String token,String ratingUserId, String videoId, ServiceCallBack<String> callBack){
        // Same request shape as stickRating; the two differ only in the rating_unstick versus
        // rating_stick path.
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_UNSTICK, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_RATING_USER_ID, ratingUserId);
        StringEntity httpEntity = null;

        httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        RemoteUtils.httpRequest(null,HttpRequestType.Post, url, "",
                headers,null,httpEntity,VALUE_CONTENT_TYPE,String.class,callBack);
    }

    /**
     * 用户评论置顶
     * @param token 用户标识
     * @param ratingUserId 评论用户Id
     * @param videoId 视频Id
     * @param callBack 结果回调接口
     */
    @Override
    public void stickRating(String token,String ratingUserId, String videoId, ServiceCallBack<String> callBack){
        // ratingUserId is the only body field; the callback is typed String, so the result is
        // passed on as a plain String.
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_STICK, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_RATING_USER_ID, ratingUserId);
        StringEntity httpEntity = null;

        httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        RemoteUtils.httpRequest(null,HttpRequestType.Post, url, "",
                headers,null,httpEntity,VALUE_CONTENT_TYPE,String.class,callBack);
    }

    /**
     * 评论举报
     * @param token 用户标识
     * @param complainContent 举报内容
     * @param complainType 举报类型
     * @param ratingUserId 评论用户Id
     * @param videoId 视频Id
     * @param callBack 结果回调接口
     */
    @Override
    public void complainRating(String token,String complainContent,int complainType, String ratingUserId, String videoId, ServiceCallBack<String> callBack){
        String url = RemoteContext.getInstance().getCTWebUrl_V6() +
                String.format(PATH_RATING_COMPLAIN, videoId);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, token);
        headers.put(KEY_CONTENT_TYPE, VALUE_CONTENT_TYPE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // complainType goes as a number next to the two text fields in the same JSON body.
        params.put(KEY_COMPLAIN_CONTENT, complainContent);
        params.put(KEY_COMPLAIN_TYPE, complainType);
        params.put(KEY_RATING_USER_ID, ratingUserId);
        StringEntity httpEntity = null;

        httpEntity = new StringEntity(JSONUtils.toJsonString(params), "utf-8");

        RemoteUtils.httpRequest(null,HttpRequestType.Post, url, "",
                headers,null,httpEntity,VALUE_CONTENT_TYPE,String.class,callBack);
    }
}
