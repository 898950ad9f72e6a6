/*
 * Keeps local discussion-group data in step with the server and tells the UI when it changes. Each
 * method either turns an incoming protocol-buffer notice or response into DAO writes plus UI
 * notify calls, or builds a request and sends it through the discuss service. Some requests
 * (member list, basic info, info-for-app) are sent with a null callback, so nothing here waits for
 * their reply; their response types are the ones taken by discussMemberListNotify,
 * discussBasicInfoNotify and discussInfoForAppNotify. Creating a group is two chained server
 * calls, create then invite, and local rows are written only after the invite reply. One instance
 * is shared through getInstance.
 */
package com.quavivik.ralnotor.logic.impl;

import android.content.Context;

import raltedor.pb.im.discuss.RalteDorIMDiscuss;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.DiscussProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.DiscussUserVo;
import com.quavivik.ralnotor.vo.DiscussVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.List;

import helper.ActivityStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论组代理接口类实现
 */
public class DiscussProxyImpl implements DiscussProxy {
    /**
     * Zero-length array used only as the monitor for the synchronized block in getInstance.
     */
    private static byte[] lock = new byte[0];
    /**
     * Set once, inside the synchronized block of getInstance, and returned on every later call.
     */
    private static DiscussProxy instance = null;

    private DiscussProxyImpl() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static DiscussProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DiscussProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 根据讨论组id获取实体详情
     *
     * @param discussId
     * @return discussVO
     * @see com.quavivik.ralnotor.vo.DiscussVo
     */
    @Override
    public DiscussVo getDiscuss(long discussId) {
        // Returns the DAO result unchanged; other methods in this class treat a null result as a
        // discuss that is not stored locally.
        return DaoFactoryUtils.getDiscussDao().findDiscuss(discussId);
    }

    @Override
    public List<DiscussVo> getDiscussVOListFromDB() {
        // Reads only the local database and sends no server request.
        return DaoFactoryUtils.getDiscussDao().listDiscuss();
    }

    /**
     * 自己被邀请加入讨论组通知，相当于给自己一个command
     *
     * @param notify
     */
    @Override
    public void discussNotifyInvite(RalteDorIMDiscuss.DiscussYouInvitedNotify notify) {
        //自己加入讨论组时，DiscussVO信息从被邀请者创建信息中获取，这点有别于对方加入，
        //对方加入，DiscussVO信息需要从后台获取
        int discussId = notify.getDiscussId();

        // The record is built from the notice's own fields; the discuss name is not set here and
        // is filled later from the "nm" key when the info-for-app response is handled.
        DiscussVo discussVo = new DiscussVo();
        discussVo.setDiscussId(notify.getDiscussId());
        discussVo.setDiscussCreateTime(notify.getCreateTime());
        discussVo.setCreatorName(notify.getCreatorName());
        discussVo.setCreatorNick(notify.getCreatorNick());
        discussVo.setTopic(notify.getTopic());
        discussVo.setCreatorId(notify.getCreatorId());

        // Saving comes first because updateDBDisscussInfo returns early when findDiscuss finds no
        // row, so the info-for-app reply requested below would otherwise be dropped.
        saveDiscussInfo2DB(discussVo);
        // The next three requests all target the new discuss id; each is sent without waiting for
        // the others.
        getDiscussMemberList(discussId);
        getOfflineMessageNotify(discussId);
        getDiscussInfoForApp(discussId);

    }

    /**
     * 获取讨论组成员信息
     *
     * @param discussId
     */
    private void getDiscussMemberList(int discussId) {
        // Sends the request with a null callback, so this method returns without the member list;
        // no local data changes here.
        RalteDorIMDiscuss.DiscussMemberListRequest.Builder builder = RalteDorIMDiscuss.DiscussMemberListRequest.newBuilder();
        builder.setDiscussId(discussId);

        RemoteServiceFactory.getInstance().getDiscussService().getDiscussMemberList(builder.build(), null);

    }

    /**
     * 保存讨论组相关成员信息
     *
     * @param discussMemberListResponse
     */
    private void saveDiscussUserInfo(RalteDorIMDiscuss.DiscussMemberListResponse discussMemberListResponse) {
        // Count and list come from the same repeated field, so the two loops below index the list
        // from 0 to memCount - 1.
        int memCount = discussMemberListResponse.getMemberListCount();
        List<RalteDorIMDiscuss.DiscussMemberListResponse.DiscussMemberInfo> list = discussMemberListResponse.getMemberListList();
        List<Integer> deleteLists = buildDiscussUserIdList(list);
        // The deletes clear the listed user ids and every other member row of the discuss, so
        // they have to run before the batch insert below.
        DaoFactoryUtils.getDiscussUserDao().batchDeleteDiscussUser(deleteLists, discussMemberListResponse.getDiscussId());
        DaoFactoryUtils.getDiscussUserDao().deleteDiscussUser(discussMemberListResponse.getDiscussId());

        // Each row carries only the discuss id and user id; profile data goes to the user table in
        // the second loop.
        List<DiscussUserVo> userLists = new ArrayList<DiscussUserVo>();

        for (int i = 0; i < memCount; i++) {
            RalteDorIMDiscuss.DiscussMemberListResponse.DiscussMemberInfo memberInfo = list.get(i);
            DiscussUserVo discussUserVo = new DiscussUserVo();
            discussUserVo.setDiscussId(discussMemberListResponse.getDiscussId());
            discussUserVo.setUserId(memberInfo.getUserId());
            userLists.add(discussUserVo);
        }

        // Runs after both deletes, so the discuss ends up with exactly the members in this
        // response; an empty response leaves it with no member rows.
        batchSaveDiscussUserInfo2DB(userLists, discussMemberListResponse.getDiscussId());

        //设置用户信息
        List<UserInfoVo> userInfoList = new ArrayList<>();

        //将UserInfo加入数据库
        for (int i = 0; i < memCount; i++) {
            // Second pass over the same list, this time storing each member's profile; the online
            // status enum is stored as its numeric value via getNumber().
            RalteDorIMDiscuss.DiscussMemberListResponse.DiscussMemberInfo memberInfo = list.get(i);
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(memberInfo.getUserId());
            userInfoVo.setNickName(memberInfo.getNickname());
            userInfoVo.setUserName(memberInfo.getUsername());
            userInfoVo.setOnLineStatus(memberInfo.getStatus().getNumber());

            userInfoList.add(userInfoVo);
        }
        // All profiles go in one batch call after the loop.
        DaoFactoryUtils.getUserDao().batchInsertUserInfoVoList(userInfoList);
    }

    /**
     * Keeps the response order; an empty member list gives an empty id list.
     */
    private List<Integer> buildDiscussUserIdList(List<RalteDorIMDiscuss.DiscussMemberListResponse.DiscussMemberInfo> discussMemberInfo) {
        List<Integer> resultLists = new ArrayList<Integer>();
        int size = discussMemberInfo.size();
        for (int i = 0; i < size; i++) {
            resultLists.add(discussMemberInfo.get(i).getUserId());
        }
        return resultLists;
    }

    /**
     * Passes the discuss id separately from the rows, which also carry it.
     */
    private void batchSaveDiscussUserInfo2DB(List<DiscussUserVo> list, long discussId) {
        DaoFactoryUtils.getDiscussUserDao().batchInsertDiscussUser(list, discussId);
    }

    /**
     * Looks the row up first so that inviting a user who is already a member does not add a second
     * row; only a missing row is inserted.
     */
    private void saveDiscussUserInfo2DB(long discussId, long accountId) {
        boolean isJoin = DaoFactoryUtils.getDiscussUserDao().findDiscussUser(discussId, accountId) != null;
        if (!isJoin) {
            DiscussUserVo discussUserVo = new DiscussUserVo();
            discussUserVo.setDiscussId(discussId);
            discussUserVo.setUserId(accountId);
            DaoFactoryUtils.getDiscussUserDao().insertDiscussUser(discussUserVo);
        }
    }

    /**
     * Removes the single member row for this discuss and user.
     */
    private void delDiscussUserInfoFromDB(long discussId, long accountId) {
        DaoFactoryUtils.getDiscussUserDao().deleteDiscussUser(discussId, accountId);
    }

    /**
     * 获取自己讨论组列表
     */
    @Override
    public void getDiscussList() {
        // The request carries no fields; it asks for the current user's own discuss list.
        RalteDorIMDiscuss.DiscussListRequest.Builder builder = RalteDorIMDiscuss.DiscussListRequest.newBuilder();
        ServiceCallBack<RalteDorIMDiscuss.DiscussListResponse> callBack = new ServiceCallBack<RalteDorIMDiscuss.DiscussListResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.DiscussListResponse discussListResponse) {
                // All reconciling with the local database happens in handleDiscussList.
                handleDiscussList(discussListResponse);

            }

            // On failure nothing is changed, so the locally stored discusses stay as they were.
            @Override
            public void onFailure(Integer integer, String errorMessage) {

            }
        };
        RemoteServiceFactory.getInstance().getDiscussService().getDiscussList(builder.build(), callBack);
    }

    @Override
    public void discussRemoveUserNotify(RalteDorIMDiscuss.DiscussUserLeavedNotify notify) {
        // Notices for a discuss that is not stored locally are ignored entirely, with no UI
        // notify.
        int discussId = notify.getDiscussId();
        if (DaoFactoryUtils.getDiscussDao().findDiscuss(discussId) == null) {
            return;
        }

        // Only the leaving user's row is removed; other member rows stay.
        DaoFactoryUtils.getDiscussUserDao().deleteDiscussUser(discussId, notify.getUserId());

        // Requests fresh info-for-app data, which can update the stored name, member number and
        // last chat time.
        getDiscussInfoForApp(discussId);

        // The home list refreshes before the discuss card is told to refresh.
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        //通知界面
        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        discussNotifyInfo.setDiscussId(discussId);
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Refesh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussCard(discussNotifyInfo);
    }

    /**
     * 讨论组话题改变
     */
    @Override
    public void modifyTopicNotify(RalteDorIMDiscuss.DiscussTopicChangedNotify notify) {
        // A topic change for a discuss not stored locally is ignored.
        int discussId = notify.getDiscussId();
        DiscussVo discussVo = DaoFactoryUtils.getDiscussDao().findDiscuss(discussId);
        if (discussVo == null) {
            return;
        }
        // Topic and displayed name are both set to the new topic, so a name that came earlier from
        // the "nm" key is overwritten.
        discussVo.setTopic(notify.getTopic());
        discussVo.setDiscussName(notify.getTopic());
        DaoFactoryUtils.getDiscussDao().updateDiscuss(discussVo);
        //通知 好友聊和 分组列表名称变更
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();

        // The new topic travels in the message field of the notify object to both the card and the
        // chat screen.
        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.ModifyTopic);
        discussNotifyInfo.setMessage(notify.getTopic());
        discussNotifyInfo.setDiscussId(discussId);

        //如果话题修改，会话列表也会修改
        ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.DiscussChat.getValue(), MessageVo.DOMAIN.Discuss.getValue(), discussId);
        // The subject cache is removed before the card and chat are notified.
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussCard(discussNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussChat(discussNotifyInfo);
    }


    /**
     * 创建讨论组
     *
     * @param topic
     * @param buddyVoList
     * @param callBack
     */
    @Override
    public void createDiscuss(final String topic, final List<Integer> buddyVoList, final ProxyCallBack<Long> callBack) {
        // Only the topic goes into the create request; the buddy ids are sent in a second request
        // once the create reply arrives.
        RalteDorIMDiscuss.CreateDiscussRequest.Builder builder = RalteDorIMDiscuss.CreateDiscussRequest.newBuilder();
        builder.setTopic(topic);
        ServiceCallBack<RalteDorIMDiscuss.CreateDiscussResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.CreateDiscussResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.CreateDiscussResponse createDiscussResponse) {
                // The caller's callback is not called here; inviteDiscuss calls it after the
                // invite reply, or reports an invite failure.
                inviteDiscuss(topic, createDiscussResponse, buddyVoList, callBack);
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                // A create failure is passed on unchanged and no invite is sent.
                callBack.onFailure(integer, errorMessage);
            }
        };
        RemoteServiceFactory.getInstance().getDiscussService().createDiscuss(builder.build(), serviceCallBack);
    }

    /**
     * 在处理完接受讨论消息的时候，需要给服务器进行回执*
     *
     * @param discussId
     * @param msgId
     */
    @Override
    public void ackDiscussMessage(int discussId, int msgId) {
        // Sent with no callback, so success or failure of the ack is not seen here.
        RalteDorIMDiscuss.DiscussChatMessageAck.Builder builder = RalteDorIMDiscuss.DiscussChatMessageAck.newBuilder();
        builder.setDiscussId(discussId);
        builder.setMsgId(msgId);

        RemoteServiceFactory.getInstance().getDiscussService().ackMessage(builder.build());
    }

    /**
     * 保存讨论组基本信息及其会话
     *
     * @param response
     */
    @Override
    public void discussBasicInfoNotify(RalteDorIMDiscuss.DiscussBaseInfoResponse response) {
        // Fields come only from the response; creation time and member number are not set, and the
        // name is set equal to the topic.
        DiscussVo discussVo = new DiscussVo();
        discussVo.setCreateLastChatTime(response.getLastActiveTime());
        discussVo.setTopic(response.getTopic());
        discussVo.setDiscussId(response.getDiscussId());
        discussVo.setCreatorId(response.getCreatorId());
        discussVo.setCreatorName(response.getCreatorAccount());
        discussVo.setCreatorNick(response.getCreatorNickname());
        discussVo.setDiscussName(response.getTopic());
        saveDiscussInfo2DB(discussVo);

        //将Conversation添加到数据库
        ConversationVo conversationVo = new ConversationVo();
        conversationVo.setCategory(MessageVo.CATEGORY.DiscussChat);
        conversationVo.setSubjectDomain(MessageVo.DOMAIN.Discuss);
        conversationVo.setSubjectId(response.getDiscussId());
        // The value is multiplied by 1000 before storage. The long literal makes the product a
        // long: for example 1,700,000,000 * 1000 is 1,700,000,000,000, which does not fit in an
        // int.
        conversationVo.setUpdateTime(response.getLastActiveTime() * 1000l);
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);

        // Requests the info-for-app data after the row exists, so its reply finds a record to
        // update.
        getDiscussInfoForApp(response.getDiscussId());

    }

    /**
     * 更新讨论组相关信息
     *
     * @param infoForAppResponse
     */
    @Override
    public void discussInfoForAppNotify(RalteDorIMDiscuss.DiscussInfoForAppResponse infoForAppResponse) {
        // The database is updated before any UI notify, so screens that reload on notify read the
        // new values.
        updateDBDisscussInfo(infoForAppResponse);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        //更新聊天
        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        // The chat screen gets a Refesh notice for this discuss id only.
        discussNotifyInfo.setDiscussId(infoForAppResponse.getDiscussId());
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Refesh);

        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussChat(discussNotifyInfo);
        //更新主界面
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
    }

    /**
     * 讨论组成员列表信息
     *
     * @param response
     */
    @Override
    public void discussMemberListNotify(RalteDorIMDiscuss.DiscussMemberListResponse response) {
        // All work, including replacing the whole member set, happens in saveDiscussUserInfo.
        saveDiscussUserInfo(response);
    }

    /**
     * 自己被踢
     *
     * @param notify
     */
    @Override
    public void kickoffNotify(RalteDorIMDiscuss.DiscussYouKickedNotify notify) {
        // The record is read before anything is deleted; its topic is still needed for the dialog
        // at the end.
        int discussId = notify.getDiscussId();
        DiscussVo discussVo = DaoFactoryUtils.getDiscussDao().findDiscuss(discussId);
        if (discussVo == null) {
            return;
        }

        // Removes the discuss row, all of its member rows, and its conversation, in that order.
        DaoFactoryUtils.getDiscussDao().deleteDiscuss(discussId);
        DaoFactoryUtils.getDiscussUserDao().deleteDiscussUser(discussId);
        DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.DiscussChat.getValue(), discussId, MessageVo.DOMAIN.Discuss.getValue());
        //更新主界面
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        // Both the home list and the group/discuss list are refreshed, then the card and chat get
        // a Kickoff notice.
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupDiscussListRefresh();
        //更新值卡片
        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        discussNotifyInfo.setDiscussId(discussId);
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Kickoff);
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussCard(discussNotifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussChat(discussNotifyInfo);

        // The dialog is shown only when the activity state helper reports the app as active;
        // otherwise the kick is applied silently.
        Context applicationContext = SystemContext.getInstance().getContext();
        if (ActivityStateHelper.isActive(applicationContext)) {
            // The topic comes from the record fetched before deletion, inserted into the
            // leave_from_discuss_group string.
            DialogUtils.showDialog(applicationContext, applicationContext.getString(R.string.leave_from_discuss_group, discussVo.getTopic()), applicationContext.getString(R.string.known));
        }
    }

    /**
     * 有成员加入讨论组
     *
     * @param notify
     */
    @Override
    public void discussUserJoinedNotify(RalteDorIMDiscuss.DiscussUserJoinedNotify notify) {
        // A null notice is ignored; nothing is written or notified.
        if (notify == null) {
            return;
        }

        int usercount = notify.getUserListCount();
        List<UserInfoVo> userInfoVoList = new ArrayList<>();
        List<DiscussUserVo> discussUserVoList = new ArrayList<>();

        // Builds two parallel lists from each added user: a profile row and a member row for this
        // discuss.
        for (int i = 0; i < usercount; i++) {
            RalteDorIMDiscuss.DiscussUserJoinedNotify.AddUserInfo userInfo = notify.getUserList(i);

            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setNickName(userInfo.getNickname());
            userInfoVo.setUserId(userInfo.getUserId());
            userInfoVo.setUserName(userInfo.getUsername());
            userInfoVoList.add(userInfoVo);

            DiscussUserVo discussUserVo = new DiscussUserVo();
            discussUserVo.setUserId(userInfo.getUserId());
            discussUserVo.setDiscussId(notify.getDiscussId());
            discussUserVoList.add(discussUserVo);
        }

        //将新加入的成员加入到数据库
        DaoFactoryUtils.getUserDao().batchInsertUserInfoVoList(userInfoVoList);
        // Member rows are added to the existing ones; unlike the member-list response, nothing is
        // deleted first.
        DaoFactoryUtils.getDiscussUserDao().batchInsertDiscussUser(discussUserVoList, notify.getDiscussId());

        //通知界面更新讨论组成员信息
        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        discussNotifyInfo.setDiscussId(notify.getDiscussId());
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Refesh);
        ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussCard(discussNotifyInfo);
        // The card is notified before the info-for-app request is sent, so it may refresh with the
        // old name and number until that reply is handled.
        getDiscussInfoForApp(notify.getDiscussId());
        //通知界面更新会话列表
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

    }

    /**
     * 讨论组成员信息
     *
     * @param discussId
     * @return
     */
    @Override
    public List<UserSimpleInfo> getDiscussUserInfo(long discussId) {
        // Reads member info for the discuss from the local database only.
        return DaoFactoryUtils.getDiscussUserDao().getDiscussUserInfo(discussId);
    }

    /**
     * 根据 DiscussID 获取讨论组创建者的ID
     *
     * @param discussId
     * @return
     */
    @Override
    public long getCreatorIdByDiscussId(long discussId) {
        // Reads the creator id from the locally stored discuss record.
        return DaoFactoryUtils.getDiscussDao().getCreatorIdByDiscussId(discussId);
    }

    /**
     * 讨论组邀请成员
     */
    @Override
    public void addDiscussMember(List<Integer> buddyIdList, int discussId, final ProxyCallBack<Long> callBack) {
        // All buddy ids go in one request to an existing discuss.
        RalteDorIMDiscuss.InviteUserRequest.Builder builder = RalteDorIMDiscuss.InviteUserRequest.newBuilder();
        builder.setDiscussId(discussId);
        builder.addAllUserIdList(buddyIdList);

        ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.InviteUserResponse inviteUserResponse) {
                // Everything below runs only when the result list is non-null; otherwise the
                // caller's callback is not called.
                if (inviteUserResponse.getResultListList() != null) {
                    int listCount = inviteUserResponse.getResultListCount();
                    for (int i = 0; i < listCount; i++) {
                        RalteDorIMDiscuss.InviteUserResponse.InviteResult inviteResult = inviteUserResponse.getResultList(i);
                        // Only users whose invite succeeded are stored; saveDiscussUserInfo2DB
                        // skips users who are already members.
                        if (inviteResult.getSuccess()) {
                            saveDiscussUserInfo2DB(inviteUserResponse.getDiscussId(), inviteResult.getUserId());
                        }
                    }

                    // Success is reported with the discuss id however many single invites
                    // succeeded, including none.
                    callBack.onSuccess((long) inviteUserResponse.getDiscussId());
                    //通知界面更新讨论组成员信息
                    DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
                    discussNotifyInfo.setDiscussId(inviteUserResponse.getDiscussId());
                    discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Refesh);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussCard(discussNotifyInfo);
                    getDiscussInfoForApp(inviteUserResponse.getDiscussId());
                    //通知界面更新会话列表
                    ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                callBack.onFailure(integer, errorMessage);
            }
        };

        RemoteServiceFactory.getInstance().getDiscussService().inviteDiscuss(builder.build(), serviceCallBack);

    }

    /**
     * 讨论组中踢除成员
     *
     * @param discussId
     * @param userId
     * @param callBack
     */
    @Override
    public void removeDiscussMember(int discussId, int userId, final ProxyCallBack<Integer> callBack) {
        // Asks the server to remove one user from the discuss; local data changes only after the
        // reply.
        RalteDorIMDiscuss.RemoveDiscussMemberRequest.Builder builder = RalteDorIMDiscuss.RemoveDiscussMemberRequest.newBuilder();
        builder.setDiscussId(discussId);
        builder.setUserId(userId);
        ServiceCallBack<RalteDorIMDiscuss.RemoveDiscussMemberResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.RemoveDiscussMemberResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.RemoveDiscussMemberResponse removeDiscussMemberResponse) {
                // When the response has the success field, the local row is removed and the caller
                // told; otherwise the caller gets a failure.
                if (removeDiscussMemberResponse.hasSuccess()) {
                    LogUtils.d("del discuss user success");
                    delDiscussUserInfoFromDB(removeDiscussMemberResponse.getDiscussId(), removeDiscussMemberResponse.getUserId());
                    // The caller gets the discuss id, not the removed user id.
                    callBack.onSuccess(removeDiscussMemberResponse.getDiscussId());
                    ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.DiscussChat.getValue(), MessageVo.DOMAIN.Discuss.getValue(), removeDiscussMemberResponse.getDiscussId());
                    // The subject cache is removed before new info-for-app data is requested.
                    getDiscussInfoForApp(removeDiscussMemberResponse.getDiscussId());
                } else {
                    // A reply without the success field is reported as code -1 with an empty
                    // message.
                    callBack.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                callBack.onFailure(integer, errorMessage);
            }
        };

        RemoteServiceFactory.getInstance().getDiscussService().removeDiscussUser(builder.build(), serviceCallBack);
    }

    /**
     * 修改讨论组的主题
     *
     * @param discussId
     * @param topic
     * @param callBack
     */
    @Override
    public void modifyDiscussTopic(int discussId, final String topic, final ProxyCallBack<String> callBack) {
        // Local data are updated only from the server reply, not from the topic passed in.
        RalteDorIMDiscuss.ModifyDiscussTopicRequest.Builder builder = RalteDorIMDiscuss.ModifyDiscussTopicRequest.newBuilder();
        builder.setDiscussId(discussId);
        builder.setTopic(topic);
        ServiceCallBack<RalteDorIMDiscuss.ModifyDiscussTopicResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.ModifyDiscussTopicResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.ModifyDiscussTopicResponse modifyDiscussTopicResponse) {
                // When success is false, neither callBack method is called. Only the topic column
                // is updated here; the discuss name is not changed.
                if (modifyDiscussTopicResponse.getSuccess()) {
                    updateDiscussTopic(modifyDiscussTopicResponse.getDiscussId(), modifyDiscussTopicResponse.getTopic());
                    callBack.onSuccess(modifyDiscussTopicResponse.getTopic());

                    DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
                    discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.ModifyTopic);
                    discussNotifyInfo.setMessage(modifyDiscussTopicResponse.getTopic());
                    discussNotifyInfo.setDiscussId(modifyDiscussTopicResponse.getDiscussId());
                    // Only the chat screen is notified here, not the discuss card.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyDiscussChat(discussNotifyInfo);
                    ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.DiscussChat.getValue(), MessageVo.DOMAIN.Discuss.getValue(), modifyDiscussTopicResponse.getDiscussId());
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                callBack.onFailure(integer, errorMessage);
            }
        };
        RemoteServiceFactory.getInstance().getDiscussService().modifyDiscussTopic(builder.build(), serviceCallBack);
    }

    /**
     * 退出讨论组
     *
     * @param discussId
     */
    @Override
    public void quitDiscuss(long discussId) {
        // Sent with no callback and no local change; removing the stored record is done separately
        // through deleteDiscuss.
        RalteDorIMDiscuss.QuitDiscussAction.Builder builder = RalteDorIMDiscuss.QuitDiscussAction.newBuilder();
        builder.setDiscussId((int) discussId);

        RemoteServiceFactory.getInstance().getDiscussService().quitDiscuss(builder.build());
    }

    /**
     * 删除讨论组信息
     *
     * @param discussId
     */
    @Override
    public void deleteDiscuss(long discussId) {
        // Deletes only the discuss row; member rows and the conversation are left in place, unlike
        // kickoffNotify.
        DaoFactoryUtils.getDiscussDao().deleteDiscuss(discussId);
    }

    @Override
    public void getDiscussDefaultMemberLimit() {
        RalteDorIMDiscuss.DefaultMemberLimitRequest.Builder builder = RalteDorIMDiscuss.DefaultMemberLimitRequest.newBuilder();
        ServiceCallBack<RalteDorIMDiscuss.DefaultMemberLimitResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.DefaultMemberLimitResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.DefaultMemberLimitResponse defaultMemberLimitResponse) {
                // The limit is stored only when the response carries it; a missing field or a
                // failed request keeps the previous value in SystemContext.
                if (defaultMemberLimitResponse.hasDefaultLimit()) {
                    SystemContext.getInstance().setDiscussDefaultMemberLimit(defaultMemberLimitResponse.getDefaultLimit());
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {

            }
        };
        RemoteServiceFactory.getInstance().getDiscussService().queryDiscussDefaultMemberLimit(builder.build(), serviceCallBack);
    }

    @Override
    public void updateDiscuss(DiscussVo discussVo) {
        // Writes the given record straight to the database with no UI notify.
        DaoFactoryUtils.getDiscussDao().updateDiscuss(discussVo);
    }

    /**
     * 从数据库获取讨论组ID列表
     *
     * @return
     */
    @Override
    public List<Integer> getDiscussIdList() {
        // Ids come from the local database only.
        return DaoFactoryUtils.getDiscussDao().getDiscussIDList();
    }

    /**
     * 更新数据库中讨论组的话题
     *
     * @param discussId
     * @param topic
     */
    private void updateDiscussTopic(long discussId, String topic) {
        // A discuss that is not stored locally is skipped; the topic update is not an insert.
        DiscussVo discussVo = DaoFactoryUtils.getDiscussDao().findDiscuss(discussId);
        if (discussVo != null) {
            discussVo.setTopic(topic);
            DaoFactoryUtils.getDiscussDao().updateDiscuss(discussVo);
        }
    }


    /**
     * 获取离线消息
     *
     * @param discussId
     */
    public void getOfflineMessageNotify(int discussId) {
        // Each request asks for at most 50 offline messages for the discuss; it is sent with no
        // callback.
        RalteDorIMDiscuss.RequestOfflineMessageAction.Builder builder = RalteDorIMDiscuss.RequestOfflineMessageAction.newBuilder();
        builder.setDiscussId(discussId);
        builder.setCount(50);
        RemoteServiceFactory.getInstance().getDiscussService().getDiscussOfflineMessage(builder.build());
    }


    /**
     * 邀请讨论组成员
     *
     * @param topic
     * @param createDiscussResponse
     * @param buddyIdList
     * @param callBack
     */
    private void inviteDiscuss(final String topic, RalteDorIMDiscuss.CreateDiscussResponse createDiscussResponse, final List<Integer> buddyIdList, final ProxyCallBack<Long> callBack) {
        // Uses the discuss id from the create reply; the topic is not part of this request.
        RalteDorIMDiscuss.InviteUserRequest.Builder builder = RalteDorIMDiscuss.InviteUserRequest.newBuilder();
        builder.setDiscussId(createDiscussResponse.getDiscussId());
        builder.addAllUserIdList(buddyIdList);
        ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse> serviceCallBack = new ServiceCallBack<RalteDorIMDiscuss.InviteUserResponse>() {
            @Override
            public void onSuccess(RalteDorIMDiscuss.InviteUserResponse inviteUserResponse) {
                if (inviteUserResponse.getResultListList() != null) {
                    // The record is built from the current user and local clock, since the create
                    // and invite replies carry no creator or time data here.
                    DiscussVo discussVo = new DiscussVo();
                    discussVo.setDiscussName(topic);
                    discussVo.setCreatorName(SystemContext.getInstance().getUserVo().getUserName());
                    discussVo.setCreatorId(SystemContext.getInstance().getUserVo().getUserId());
                    discussVo.setDiscussId(inviteUserResponse.getDiscussId());
                    discussVo.setCreatorNick(SystemContext.getInstance().getUserVo().getNickName());
                    discussVo.setDiscussCreateTime(System.currentTimeMillis());
                    // Set to the number of buddies passed in, not the number whose invite
                    // succeeded, and not counting the creator; inviting 3 buddies stores 3.
                    discussVo.setDiscussNum(buddyIdList.size());
                    discussVo.setCreateLastChatTime(System.currentTimeMillis());
                    discussVo.setTopic(topic);
                    saveDiscussInfo2DB(discussVo);
                    // The caller is told of success after the discuss row is saved but before
                    // member rows and the conversation are written.
                    callBack.onSuccess((long) inviteUserResponse.getDiscussId());
                    List<DiscussUserVo> discussUserVoList = new ArrayList<>();
                    // The creator is added as the first member row, then each successful invitee:
                    // inviting 3 buddies with one failure gives 3 rows, the creator and 2 others.
                    DiscussUserVo discussUserVo = new DiscussUserVo();
                    discussUserVo.setUserId(SystemContext.getInstance().getUserVo().getUserId());
                    discussUserVo.setDiscussId(inviteUserResponse.getDiscussId());
                    discussUserVoList.add(discussUserVo);

                    int listCount = inviteUserResponse.getResultListCount();
                    for (int i = 0; i < listCount; i++) {
                        RalteDorIMDiscuss.InviteUserResponse.InviteResult inviteResult = inviteUserResponse.getResultList(i);
                        if (inviteResult.getSuccess()) {
                            DiscussUserVo userVo = new DiscussUserVo();
                            userVo.setUserId(inviteResult.getUserId());
                            userVo.setDiscussId(inviteUserResponse.getDiscussId());
                            discussUserVoList.add(userVo);
                        }
                    }
                    batchSaveDiscussUserInfo2DB(discussUserVoList, inviteUserResponse.getDiscussId());
                    // Creates the conversation entry without an update time.
                    saveConversion2DB(inviteUserResponse.getDiscussId());
                }
            }

            @Override
            public void onFailure(Integer integer, String errorMessage) {
                callBack.onFailure(integer, errorMessage);
            }
        };

        RemoteServiceFactory.getInstance().getDiscussService().inviteDiscuss(builder.build(), serviceCallBack);
    }

    /**
     * 处理讨论组刷新列表
     *
     * @param discussListResponse
     */
    private void handleDiscussList(RalteDorIMDiscuss.DiscussListResponse discussListResponse) {
        // Server ids become the full set: local ids missing from it are deleted, and every server
        // id gets fresh requests.
        List<Integer> discussIdLists = discussListResponse.getDiscussIdListList();
        int count = discussListResponse.getDiscussIdListCount();
        List<Integer> idlLists = DaoFactoryUtils.getDiscussDao().getDiscussIDList();
        // A null id list from the DAO is treated as empty, so nothing is deleted.
        int deleteCount = 0;
        if (idlLists != null) {
            deleteCount = idlLists.size();
        }
        List<Long> deleteLists = new ArrayList<Long>();

        for (int i = 0; i < deleteCount; i++) {
            int discussId = idlLists.get(i);
            // The int is boxed, so contains compares Integer values. Example: local ids 5, 7, 9
            // and server ids 7, 9, 12 give a delete list of 5, then requests for 7, 9 and 12.
            if (!discussIdLists.contains(discussId)) {
                deleteLists.add(Long.valueOf(discussId));
            }
        }
        // Discuss rows and their conversations are deleted with the same id list, which may be
        // empty.
        DaoFactoryUtils.getDiscussDao().batchDeleteDiscuss(deleteLists);
        DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.DiscussChat.getValue(), MessageVo.DOMAIN.Discuss.getValue(), deleteLists);

        // For each server id, three requests are sent in this order: offline messages, basic info,
        // member list.
        for (int i = 0; i < count; i++) {
            int discussId = discussIdLists.get(i);
            getOfflineMessageNotify(discussId);
            getDiscussBasicInfo(discussId);
            getDiscussMemberList(discussId);
        }

        // The home refresh goes out right after the requests are sent, before any of their replies
        // arrive.
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
    }

    /**
     * 获取讨论组基本信息
     *
     * @param discussId
     */
    private void getDiscussBasicInfo(int discussId) {
        // Sent with a null callback; this method only sends the request.
        RalteDorIMDiscuss.DiscussBaseInfoRequest.Builder builder = RalteDorIMDiscuss.DiscussBaseInfoRequest.newBuilder();
        builder.setDiscussId(discussId);
        RemoteServiceFactory.getInstance().getDiscussService().getBasicDiscussInfo(builder.build(), null);
    }

    /**
     * 请求讨论组的应用信息
     *
     * @param discussId
     */
    private void getDiscussInfoForApp(int discussId) {
        // Sent with a null callback; this method only sends the request.
        RalteDorIMDiscuss.DiscussInfoForAppRequest.Builder builder = RalteDorIMDiscuss.DiscussInfoForAppRequest.newBuilder();
        builder.setDiscussId(discussId);
        RemoteServiceFactory.getInstance().getDiscussService().getDiscussInfoForApp(builder.build(), null);
    }

    /**
     * 保存讨论组信息
     *
     * @param discussVo
     */
    private void saveDiscussInfo2DB(DiscussVo discussVo) {
        // Used both for new discusses and for ones that may already be stored, as in
        // discussBasicInfoNotify and inviteDiscuss.
        DaoFactoryUtils.getDiscussDao().insertOrUpdateDiscuss(discussVo);
    }

    /**
     * 保存讨论组会话
     *
     * @param discussId
     */
    private void saveConversion2DB(long discussId) {
        // Only category, domain and subject id are set; the update time is left unset.
        ConversationVo conversationVo = new ConversationVo();
        conversationVo.setSubjectId(discussId);
        conversationVo.setCategory(MessageVo.CATEGORY.DiscussChat);
        conversationVo.setSubjectDomain(MessageVo.DOMAIN.Discuss);
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
    }

    /**
     * 更新讨论组信息
     *
     * @param response
     */
    private void updateDBDisscussInfo(RalteDorIMDiscuss.DiscussInfoForAppResponse response) {
        // Only discusses already stored locally are updated; a response for an unknown id changes
        // nothing.
        DiscussVo vo = DaoFactoryUtils.getDiscussDao().findDiscuss(response.getDiscussId());
        if (vo == null || response == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            // The info data is a JSON object; only the "nm", "un" and "lt" keys are read, into
            // name, member number and last chat time, and each is applied only when present.
            jsonObject = new JSONObject(response.getInfoData());
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has("nm")) {
                vo.setDiscussName(jsonObject.getString("nm"));
            }

            if (jsonObject.has("un")) {
                vo.setDiscussNum(jsonObject.getInt("un"));
            }

            if (jsonObject.has("lt")) {
                // Read with getInt, so the stored last chat time is an int value.
                vo.setCreateLastChatTime(jsonObject.getInt("lt"));
            }

        } catch (JSONException e) {
            // On a parse error the stack trace is printed and the method goes on; fields set
            // before the failing key are kept and still written below.
            e.printStackTrace();
        }

        // Runs on both the success and the JSON-error path, so a partly read object still updates
        // the row.
        DaoFactoryUtils.getDiscussDao().updateDiscuss(vo);
    }

}
