package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.pb.PacketBase;

/**
 * 描述：群相关接口
 */
public interface GroupService {

    /**
     * 作用：获取群列表
     */
    void getGroupList(RalteDorIMGroup.GroupListRequest request,ServiceCallBack<RalteDorIMGroup.GroupListResponse> callback);

    /**
     * 作用：申请加群
     */
   void applyJoinAction(RalteDorIMGroup.ApplyJoinAction request);
   /**
     * 作用：回应加群申请
    */
   void answerJoinApplyAction(RalteDorIMGroup.AnswerJoinApplyAction request);
   /**
    * 作用：邀请用户进群
    */
   void inviteUserAction(RalteDorIMGroup.InviteUserAction request);
    /**
     * 作用：回应进群邀请
     */
    void answerUserInviteAction(RalteDorIMGroup.AnswerUserInviteAction request,ServiceCallBack<RalteDorIMGroup.GroupInviteUserResultNotify> callBack);

    /**
     * 作用：踢人
     */
    void kickUserAction(RalteDorIMGroup.KickUserAction request);

   /**
    * 作用：获取群基础信息
    */
   void getGroupBaseInfo(RalteDorIMGroup.GroupBaseInfoRequest request,ServiceCallBack<RalteDorIMGroup.GroupBaseInfoResponse> callBack);

   /**
     * 作用：获取群信息
     */
   void getGroupInfo(RalteDorIMGroup.GroupInfoRequest request,ServiceCallBack<RalteDorIMGroup.GroupInfoResponse> callback);

    /**
     * 功能：获取群的信息列表
     */
   void getGroupInfoForApp(RalteDorIMGroup.GroupInfoForAppRequest request,ServiceCallBack<RalteDorIMGroup.GroupInfoForAppResponse> callBack);

    /**
     * 作用：退群
     */
   void quitGroup(RalteDorIMGroup.QuitGroupReqest request,ServiceCallBack<RalteDorIMGroup.QuitGroupResponse> callBack);

    /**
     * 作用：解散群
     */
    void dissolveGroupRequest(RalteDorIMGroup.GroupDissolveRequest request,ServiceCallBack<RalteDorIMGroup.GroupDissolveResponse> callback);

    /**
     * 作用：编辑群名
     */
    void setGroupName(RalteDorIMGroup.SetGroupNameRequest request,ServiceCallBack<RalteDorIMGroup.SetGroupNameResponse> callback);

    /**
     * 作用：编辑群头像
     */
   void setGroupAvatar(RalteDorIMGroup.SetGroupAvatarRequest request,ServiceCallBack<RalteDorIMGroup.SetGroupAvatarResponse> callBack);

    /**
     * 作用：增加/编辑群属性
     */
    void setGroupTags(RalteDorIMGroup.SetGroupTagsRequest request,ServiceCallBack<RalteDorIMGroup.SetGroupTagsResponse> callBack);

    /**
     * 作用：编辑群介绍
     */
    void setGroupIntro(RalteDorIMGroup.SetGroupIntroRequest request,ServiceCallBack<RalteDorIMGroup.SetGroupIntroResponse> callBack);

    /**
     * 作用：编辑群成员名片
     */
    void setUserCardSet(RalteDorIMGroup.SetUserCardSetRequest request,ServiceCallBack<RalteDorIMGroup.SetUserCardSetResponse> callBack);

    /**
     * 作用：获取群成员列表
     */
    void getGroupUserList(RalteDorIMGroup.GroupUserListRequest request,ServiceCallBack<RalteDorIMGroup.GroupUserListResponse> callBack);

    /**
     * 作用：设置置顶
     */
    void setGroupComment(RalteDorIMGroup.SetGroupCommentRequest request,ServiceCallBack<RalteDorIMGroup.SetGroupCommentResponse> callBack);

    /**
     * 作用：获取置顶
     */
    void requestGroupComment(RalteDorIMGroup.GroupCommentRequest request,ServiceCallBack<RalteDorIMGroup.GroupCommentResponse> callBack);

    /**
     * 描述：发消息
     */
    void sendMessage(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);
    /**
     * 描述：消息确认
     */
   void ackMessage(RalteDorTGroupOperationFlow.TGroupChatMsgAck request,int chatID);

}
