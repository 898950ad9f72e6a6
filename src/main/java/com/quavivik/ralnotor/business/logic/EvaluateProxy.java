/*
 * Declares rating and comment operations, each delivering its outcome through a ProxyCallBack.
 * Content is identified inconsistently: programmId is a String in most methods but an int in
 * getLimitedRatingList, and groupId is an int in getRatingList but a String elsewhere. The user
 * token is the first parameter in most methods but comes after the filters in getRatingList, and
 * getTags and getLimitedRatingList take no token at all.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingLimitedListVo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingReplyVo;
import com.quavivik.ralnotor.model.business.RatingTagVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingVo;

import java.util.List;

// 评论
public interface EvaluateProxy {
    
    /**
     * The page is chosen by pageIndex and pageSize, and the ordering by the sort string; the token
     * comes after the filters here, unlike most other methods.
     */
    void getRatingList(int groupId, int pageIndex, int pageSize, String sort, int status, String userToken, ProxyCallBack<RatingListVo> callback);
    
    // 提交评论
    /**
     * @param programmId 内容id
     * @param score 评分
     * @param tagIdList 标签
     * @param content 内容
     */
    void createRating(String userToken, String programmId, float score, List<Integer> tagIdList, String content, boolean isAnonymous, ProxyCallBack<RatingCreateVo> callback);
    
    // 获取标签
    void getTags(ProxyCallBack<RatingTagVo> callback);
    
    // 获得评价
    void getRating(String userToken, boolean isInApp, String customId, ProxyCallBack<RatingVo> callback);
    
    // 评论回复
    void replyRating(String userToken, String replyFid, String programmId, String replyToId, ProxyCallBack<RatingReplyVo> callback);
    
    // 取得用户评分
    void getUserRating(String userToken, String programmId, String groupId, ProxyCallBack<UserRatingVo> callback);
    
    // 置顶
    void stickRating(String userToken, String customId, String programmId, ProxyCallBack<Boolean> callback);
    
    // 取消置顶
    void unStickRating(String userToken, String customId, String programmId, ProxyCallBack<Boolean> callback);
    
    // 投诉
    /**
     * @param programmId 内容id
     * @param customerId 自定义评论id
     */
    void complainRating(String userToken, String programmId, int customerId, String sort, String content, ProxyCallBack<Boolean> callBack);
    
    // 获取评论入口
    /**
     * @param programmId 评论id（内容id）
     * @param groupId 评论自定义id
     */
    void getLimitedRatingList(int programmId, String groupId, ProxyCallBack<RatingLimitedListVo> callback);
    
}
