package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.GroupUpdateVO;
import com.quavivik.ralnotor.model.business.GroupCategoryVo;
import com.quavivik.ralnotor.model.business.GroupChargePermissionVo;
import com.quavivik.ralnotor.model.business.InviteEnterGroupVo;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;

import java.util.List;

/**
 * @description 群组/"教室提供的HTTP服务接口"
 */
public interface GroupWebService {

    /**
     * @description 获取群上传头像地址
     * @param imgData
     * @param fileName
     */
    public void updateAvatar(Object imgData, String token, String fileName, String roomCode, String imgType, ServiceCallBack<String> callback);

    /**
     * @param groupId
     * @param groupName
     * @param callback
     */
    public void updateGroupName(final String token, final int groupId, final long userId, final String groupName, ServiceCallBack<GroupUpdateVO> callback);

    /**
     * @param groupId
     * @param avatarUrl
     * @param callback
     */
    public void updateGroupAvatarUrl(final String token, final int groupId, final long userId, final String avatarUrl, ServiceCallBack<GroupUpdateVO> callback);

    /**
     * The price is a double, so fractional amounts keep their binary rounding until the request is
     * built. groupLevel is a String here, while checkIsGroupMember takes an int groupLevel.
     */
    public void setGroupPrice(final String token, final int groupId, final String groupLevel, final double groupPrice, ServiceCallBack<String> callback);

    /** description 设置TV群公告
     * callback 回调结果
     */
    public void setGroupComment(final String token, final long groupId, final int tvState, final String comment, ServiceCallBack<String> callback);

    /**
     * description 设置群公开属性
     * token 授权信息
     * tvState 群id
     * key 缺省值传"public"
     * value 0：私有群；1：公开群
     * callback 回调结果
     */
    public void setGroupPublicProperty(final String token, final int tvState, final String key, final int value, ServiceCallBack<String> callback);

    /**
     * description 设置群加入方式
     * token 授权信息
     * tvState 群id
     * key 缺省值传"verify_mode"
     * value 0：验证后加入；1：允许任何人加入；2：拒绝任何人加入；3：口令加入
     * callback 回调结果
     */
    public void setGroupVerifyType(final String token, final int tvState, final String key, final int verifyMode, ServiceCallBack<String> callback);

    /**
     * description 获取群属性
     * token 授权信息
     * tvState 群id
     * callback 回调结果
     */
    public void getGroupProperty(final String token, final int tvState, ServiceCallBack<String> callback);


    /**
     * description 获取直播间的基本信息(id、头像、名字) 非敏感内容
     * tvState 群id
     * callback 回调结果
     */
    public void getGroupBaseInfo(final int tvState, final boolean isTV, ServiceCallBack<String> callback);

    /**
     * description getGroupStatBaseInfo 获取群相关信息
     * tvId 群id
     * callback 回调结果
     */
    public void getGroupStatBaseInfo(final int tvId, final int tvType, ServiceCallBack<String> callback);

    /**
     * description getGroupChargePermission 获取用户设置群"收费/回放"的权限
     * token 授权信息
     * callback 回调结果
     */
    public void getGroupChargePermission(final String token, ServiceCallBack<GroupChargePermissionVo> callback);

    /**
     * description 获取特定的回放信息
     * type 缺省值传0
     * callback 回调结果
     */
    public void getProgrammeIdOfGroup(final int type, ServiceCallBack<String> callback);

    /**
     * description 获取用户收藏回调数据(分页)
     * tvId 群号
     * pageIndex 第几页
     * pageSize 显示数量
     * callback 回调结果
     */
    public void requestProgramList(final int tvId, final int pageIndex, final int pageSize, ServiceCallBack<String> callback);

    /**
     * description getRichText 获取群富文本内容
     * token 授权信息
     * tvId 群号
     * callback 回调结果
     */
    public void getRichText(final String token, final int tvId, ServiceCallBack<String> callback);

    /**
     * description 获取邀请进入会话的链接
     * @param token
     * @param tvId
     * @param callback
     */
    public void getInviteEnterGroupLink(final String token, final long tvId, ServiceCallBack<InviteEnterGroupVo> callback);

    /**
     * Most of these arguments are positional values of the same type. tvType, categoryId,
     * subCategoryId and userLevel are all ints, and avatarUrl, tvName, introduction, notice,
     * invitationCode and streamList are all Strings. Swapping two of them still compiles, so check
     * the order at every call site. Publicity is a boolean here, while setGroupPublicProperty
     * takes 0 or 1. gradeList and saleTagList are the same lists that editGroup accepts.
     */
    void createGroup(final String token, final String avatarUrl, final int tvType, final int categoryId,
                     final int subCategoryId, final int userLevel, final String tvName,
                     final String introduction, final String notice, final boolean isPublic,
                     final String invitationCode, final String streamList, final List<Integer> gradeList, final List<GroupSaleTagVo> saleTagList, ServiceCallBack<String> callback);

    /**
     * description 编辑型直播间
     * @param token
     * @param tvType
     * @param avatarUrl
     * @param oldNoticeCallback
     */
    void editGroup(final String token, final int tvType, String groupName, int categoryId, String avatarUrl, String introduction, String notice, String streamList, final List<Integer> gradeList, final List<GroupSaleTagVo> saleTagList, ServiceCallBack<String> oldNoticeCallback);

    /**
     * description 获取申请直播间的类目列表
     * @param token
     */
    public void getGroupCategory(final String token, ServiceCallBack<GroupCategoryVo> callback);

    /**
     * description 判断用户是否上过直播间的课
     * @param
     */
    public void checkHasEvaluatedLesson(final int programment, final int tvType, ServiceCallBack<String> callback);

    /**
     * description 根据直播间Id和用户Id 判断是否是它的成员，用于直播间开启弹窗提醒
     * @param
     */
    public void checkIsGroupMember(final String token, final int groupLevel, final int tvId, ServiceCallBack<String> callback);
}
