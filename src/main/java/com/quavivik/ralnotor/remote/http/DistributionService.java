package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.business.PromotersLevelSendVo;

import java.util.List;

/**
 * description: 分销服务接口
 */
public interface DistributionService {
    /**
    * @description 查询分销员申请总数
    */
    public void queryApplyCount(final String token,ServiceCallBack<String> callback);

    /**
     * @description 获取分销员列表
     */
    public void getPromotersList(final String token,final int page,final int size,ServiceCallBack<String> callback);
    /**
     * @description 审核申请，取消分销
     */
    public void appleHandler(final String token,final long userId,final int type,
                             final long operatorId,final ServiceCallBack<String> callback);
   /**
     * @description 获取分销员申请列表
     */
    public void getPromotersApplyList(final String token,final int page,final int size,ServiceCallBack<String> callback);

   /**
     * @description 获取新分销员列表
     */
    public void getPromotersList(final String token,final int page,final int size,final int promoterType,ServiceCallBack<String> callback);
    /**
     * @description 获取卖家分销权限
     */
    public void getSellerPromotePower(final String token,final int entranceType
                                      ,final int sellerId,final int itemType,final int itemId,
                                      final int trackType,final int trackId,ServiceCallBack<String> callback);
    /**
    * @description 获取学员升级的推广等级列表
    */
    public void getPromoterLevelList(final String token,ServiceCallBack<String> callback);

    /**
     * @description 获取老师/带课老师列表
     */
    //分销员分销招募 查询学员等级 1. 学员可拓展分销员级别 2. 学员最近的分销活动及审核报名情况
    public void getPromoterInfo(final String token,final long promoterId,
                                ServiceCallBack<String> callback);

    /**
     * 分销员分销招募 提升学员为老师/带课老师
     * @param token
     * @param userId
     * @param promoterLevelId
     * @param callback
     */
    public void modifyUserLevel(final String token,final long userId,final int promoterLevelId,ServiceCallBack<String> callback);

    /**
     * 分销员分销招募 设置分销员的基本信息
     * @param token
     * @param wxUrl
     * @param callback
     */
    public void setPromotersInfo(final String token,final String wxUrl,final String intro,final int status,final int userType
            ,final List<PromotersLevelSendVo> occupationList,ServiceCallBack<String> callback);

    /**
     * 分销员分销招募 取消推广关系
     * @param token
     * @param promoterId 分销员中心获取
     * @param callback
     */
    public void relieveRelationship(final String token,final long promoterId,ServiceCallBack<String> callback);

    //取消分销
    public void cancelPromoteInfo(final String token,final int promoterId,final int itemtype,
                                  ServiceCallBack<String> callback);
}
