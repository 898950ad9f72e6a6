/*
 * Declares promoter and distribution operations. Every method returns void, takes the user token
 * first and reports through a ProxyCallBack last, with the list queries paged by pageIndex and
 * pageSize. User and seller ids are int in some methods and long in others, so values must be
 * converted to match each signature.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.PromoterPageListVo;
import com.quavivik.ralnotor.model.business.PromoterUserDetail;
import com.quavivik.ralnotor.model.business.PromoterUserLevelVo;
import com.quavivik.ralnotor.model.business.PromotersLevelSendVo;
import com.quavivik.ralnotor.model.business.PromotersListVo;
import com.quavivik.ralnotor.model.business.PromotersPowerListVo;

import java.util.List;

public interface DistributionProxy {

    /**
     * Price levels are passed as a list of PromotersLevelSendVo; the outcome is only a Boolean.
     */
    void setPromotersInfo(String userToken, String promotersName, String promotersDescription, int userId, int applyId, List<PromotersLevelSendVo> promotersPrice, ProxyCallBack<Boolean> callBack);

    void getPromotersList(String userToken, int userId, int pageIndex, int pageSize, ProxyCallBack<PromotersListVo> callBack);

    void getPromoterLevelList(String userToken, ProxyCallBack<List<PromoterUserLevelVo>> callBack);


    void cancelPromoteInfo(String userToken, int status, int userId, ProxyCallBack<Boolean> callBack);

    /**
     * Filters by userId, status, type and sellerId, all as ints, while getPromoterInfo and
     * relieveRelationship take sellerId as a long.
     */
    void getSellerPromotePower(String userToken, int userId, int pageIndex, int pageSize, int status, int type, int sellerId, final ProxyCallBack<PromotersPowerListVo> callBack);

    void getPromotersApplyList(String userToken, int pageIndex, int pageSize, final ProxyCallBack<PromoterPageListVo> callBack);

    void getPromotePromotersList(String userToken, int pageIndex, int pageSize, final ProxyCallBack<PromoterPageListVo> callBack);

    /**
     * sellerId is a long here; the result is a single PromoterUserDetail.
     */
    void getPromoterInfo(String userToken, long sellerId, final ProxyCallBack<PromoterUserDetail> callBack);


    /**
     *
     * @param userToken
     * @param parentId
     * @param appId
     * @param orderId
     * @param proxyCallBack
     */
    void appleHandler(String userToken, long parentId, int appId, long orderId, ProxyCallBack<Integer> proxyCallBack);

    /**
     * Takes no filters or paging and yields a single Integer count.
     */
    void queryApplyCount(String userToken, final ProxyCallBack<Integer> callBack);

    void relieveRelationship(String userToken, long sellerId, ProxyCallBack<Boolean> callBack);

    /**
     * Both the target userId (long) and the new level (int) are supplied by the caller.
     */
    void modifyUserLevel(String userToken, long userId, int level, ProxyCallBack<Boolean> callBack);
}
