/*
 * Routes user-related work either to the signed-in account's local user table or to the remote
 * user-info service, through a single lazily created instance. Most local reads and writes look up
 * the context and current user ID on each call, so they act on whichever account is active at that
 * moment. Remote calls build protobuf requests and pass them to the user-info service with
 * callbacks. Those callbacks turn responses into ProxyCallBack results, UI observer notifications
 * or local group writes. Group mute sync runs from requestGroupMuteList through getGroupMuteIdList
 * and updateLocalGroupMuteStatus into updateGroupMute, which saves each changed group through the
 * group proxy.
 */
package com.quavivik.ralnotor.logic.impl;

import android.content.Context;
import android.text.TextUtils;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.UserProxy;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.module.main.object.RedDotVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.user.PacketUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户代理类实现类
 */
public class UserProxyImpl implements UserProxy {

    private static final String TAG = UserProxyImpl.class.getSimpleName();

    /**
     * A zero-length array whose only use here is as the monitor that guards creation of the single
     * instance.
     */
    private static byte[] lock = new byte[0];
    /**
     * Holds the single instance once it has been created; the fast path in getInstance reads it
     * without taking the lock.
     */
    private static UserProxy instance = null;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the lock ensures that two threads racing past the outer check construct
     * only one instance.
     */
    public static UserProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private UserProxyImpl() {

    }

    /**
     * 获取用户的昵称
     *
     * @param userId 用户ID
     * @return 用户的昵称
     */
    @Override
    public String getUserNickName(long userId) {
        // Converts the numeric ID to its decimal text, so 42L becomes "42", and reuses the string
        // overload.
        return getUserNickName(String.valueOf(userId));
    }

    /**
     * 获取用户的昵称
     *
     * @param userId 用户ID
     * @return 用户的昵称
     */
    @Override
    public String getUserNickName(String userId) {
        // Context and user ID are fetched on every call, so the DAO belongs to the account that is
        // active now rather than the one active when the singleton was created.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();
        //当前用户的数据库
        UserInfoVo vo = DaoFactory.getDaoFactory().getUserDao(context, currentUserId).findUser(userId);
        // Null comes back both when no row exists for the ID and when the row's nickname is null,
        // so callers cannot tell these cases apart.
        if (vo != null) {
            return vo.getNickName();
        }
        return null;
    }

    /**
     * 获取用户的VO信息
     *
     * @param userId 用户ID
     * @return 用户的VO信息
     */
    @Override
    public UserInfoVo findUser(int userId) {
        // Returns the DAO result directly, which is null when the user has no local row.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();
        //当前用户的数据库
        return DaoFactory.getDaoFactory().getUserDao(context, currentUserId).findUser(userId);
    }

    /**
     * 插入用户的VO信息
     *
     * @param userInfoVo 用户的VO信息
     * @return 操作是否成功：true为成功，false为失败
     */
    @Override
    public boolean insertUser(UserInfoVo userInfoVo) {
        // The boolean result comes straight from the DAO insert of the current account's table.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();
        //当前用户的数据库
        return DaoFactory.getDaoFactory().getUserDao(context, currentUserId).insertUser(userInfoVo);
    }

    /**
     * 更新用户信息
     *
     * @param userInfoVo 用户的VO信息
     * @return 是否更新成功
     */
    @Override
    public boolean updateUser(UserInfoVo userInfoVo) {
        // The boolean result comes straight from the DAO update; the row to update is chosen by
        // the DAO from the VO it is given.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();
        //当前用户的数据库
        return DaoFactory.getDaoFactory().getUserDao(context, currentUserId).updateUser(userInfoVo);
    }

    /**
     * 插入或者更新用户信息
     *
     * @param userId   用户ID
     * @param userName 用户名
     * @param nickName 用户昵称
     * @return true则insert或者update执行成功，否则insert或者update执行失败
     */
    @Override
    public boolean insertOrUpdateUser(int userId, String userName, String nickName) {
        // The lookup and the write both go through the UserProxy returned by ProxyFactory rather
        // than calling this instance directly.
        boolean ret = false;
        UserInfoVo temp = ProxyFactory.getInstance().getUserProxy().findUser(userId);
        // An existing row keeps its other fields, such as mood and avatar, and only ID, user name
        // and nickname are overwritten; a new row gets only these three fields.
        if (temp != null) {
            temp.setUserId(userId);
            temp.setUserName(userName);
            temp.setNickName(nickName);
            ret = ProxyFactory.getInstance().getUserProxy().updateUser(temp);
        } else {
            UserInfoVo vo = new UserInfoVo();
            vo.setUserId(userId);
            vo.setUserName(userName);
            vo.setNickName(nickName);
            ret = ProxyFactory.getInstance().getUserProxy().insertUser(vo);
        }
        return ret;
    }

    /**
     * 批量插入用户信息
     *
     * @param userInfoVoList 用户列表
     * @return 是否插入成功
     */
    @Override
    public boolean batchInsertUserInfoVoList(List<UserInfoVo> userInfoVoList) {
        // Passes the list to the DAO unchanged; the DAO decides, per entry, whether to insert or
        // update.
        return DaoFactoryUtils.getUserDao().insertOrUpdate(userInfoVoList);
    }

    /**
     * 表列表读取的，插入或者更新userVO
     *
     * @param userList 用户列表
     * @return 是否插入成功
     */
    @Override
    public boolean insertOrUpdateUser(List<UserSimpleInfo> userList) {
        // A null list returns false without touching the database, while an empty list still
        // reaches the DAO as an empty write.
        if (userList == null) {
            return false;
        }
        List<UserInfoVo> voList =new ArrayList<>();
        for (UserSimpleInfo user : userList) {
            UserInfoVo userInfoVo = convertUserSimpleInfoToUser(user);
            // Null entries become null and are skipped, so a list of [a, null, b] writes two rows.
            if (userInfoVo != null) {
                voList.add(userInfoVo);
            }
        }
        return DaoFactoryUtils.getUserDao().insertOrUpdate(voList);
    }

    /**
     * 插入或者更新用户信息
     *
     * @param userInfoVo 用户信息
     * @return true则insert或者update执行成功，否则insert或者update执行失败
     */
    @Override
    public boolean insertOrUpdateUser(UserInfoVo userInfoVo) {
        if (userInfoVo == null) {
            return false;
        }
        // This starting value never reaches the caller, because both branches below assign the
        // result of the write.
        boolean ret = true;
        UserInfoVo temp = ProxyFactory.getInstance().getUserProxy().findUser(userInfoVo.getUserId());
        // When a row exists, only the nickname, mood, mark name, online status, pinyin, remark
        // pinyin and avatar are copied; the user name is written only in the insert branch below.
        if (temp != null) {
            temp.setNickName(userInfoVo.getNickName());
            temp.setMood(userInfoVo.getMood());
            temp.setMarkName(userInfoVo.getMarkName());
            temp.setOnLineStatus(userInfoVo.getOnLineStatus());
            temp.setPinyin(userInfoVo.getPinyin());
            temp.setRemarkPinyin(userInfoVo.getRemarkPinyin());
            temp.setAvatar(userInfoVo.getAvatar());
            ret = ProxyFactory.getInstance().getUserProxy().updateUser(temp);
        } else {
            UserInfoVo vo = new UserInfoVo();
            vo.setUserId(userInfoVo.getUserId());
            vo.setUserName(userInfoVo.getUserName());
            vo.setNickName(userInfoVo.getNickName());
            vo.setMood(userInfoVo.getMood());
            vo.setMarkName(userInfoVo.getMarkName());
            vo.setOnLineStatus(userInfoVo.getOnLineStatus());
            vo.setPinyin(userInfoVo.getPinyin());
            vo.setRemarkPinyin(userInfoVo.getRemarkPinyin());
            vo.setAvatar(userInfoVo.getAvatar());
            ret = ProxyFactory.getInstance().getUserProxy().insertUser(vo);
        }
        return ret;
    }

    /**
     * UserSimpleInfo转换为UserVO
     *
     * @param user 用户信息
     * @return UserInfoVo信息
     */
    private UserInfoVo convertUserSimpleInfoToUser(UserSimpleInfo user) {
        if (user == null) {
            return null;
        }
        // Maps id to the user ID, acc to the user name and nk to the nickname; every other field
        // keeps the UserInfoVo default.
        return convertToUser(user.getId(), user.getAcc(), user.getNk());
    }

    /**
     * Builds a VO with only the three given fields set.
     */
    private UserInfoVo convertToUser(int userId, String userName, String nickName) {
        UserInfoVo temp = new UserInfoVo();
        temp.setUserId(userId);
        temp.setUserName(userName);
        temp.setNickName(nickName);
        return temp;
    }


    /**
     * 更新用户昵称信息
     *
     * @param userId   用户ID
     * @param nickName 用户昵称
     */
    @Override
    public void updateNickName(int userId, String nickName) {
        // This is a read-modify-write on the existing row: if the user has no local row, the
        // change is logged and dropped and no row is created.
        UserInfoVo vo = getUserInfoById(userId);
        if (vo == null) {
            LogUtils.d("TEST", "user is not in db");
            return;
        }
        vo.setNickName(nickName);
        insertIntoDB(vo);
    }

    /**
     * 更新用户心情信息
     *
     * @param userId 用户ID
     * @param mood   用户心情
     */
    @Override
    public void updateMood(int userId, String mood) {
        // Same read-modify-write as updateNickName: a missing row means the mood is not stored
        // anywhere.
        UserInfoVo vo = getUserInfoById(userId);
        if (vo == null) {
            LogUtils.d("TEST", "user is not in db");
            return;
        }
        vo.setMood(mood);
        insertIntoDB(vo);
    }


    /**
     * 根据用户ID获取用户信息
     *
     * @param userId 用户ID
     * @return 用户信息
     */
    private UserInfoVo getUserInfoById(int userId) {
        // Does the same lookup as findUser(int), but directly against the current account's DAO
        // rather than through ProxyFactory.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();

        //当前用户的数据库
        UserInfoVo vo = DaoFactory.getDaoFactory().getUserDao(context, currentUserId).findUser(userId);

        return vo;
    }

    /**
     * 更新信息到数据库
     *
     * @param vo 用户信息
     */
    private void insertIntoDB(UserInfoVo vo) {
        // Despite its name, this method issues an update, so it only changes a row that already
        // exists; the DAO's result is discarded.
        Context context = SystemContext.getInstance().getContext();
        String currentUserId = SystemContext.getInstance().getCurrentUserId();

        //当前用户的数据库
        DaoFactory.getDaoFactory().getUserDao(context, currentUserId).updateUser(vo);
    }


    /**
     * 拉取离线消息
     */
    @Override
    public void requestOfflineMessage() {
        // The request carries no fields and no callback, so this method only sends it and reports
        // nothing back.
        RalteDorIMUserInfo.RequestOfflineMessageAction.Builder requestBuilder =
                RalteDorIMUserInfo.RequestOfflineMessageAction.newBuilder();
        RemoteServiceFactory.getInstance()
                .getUserInfoService()
                .requestOfflineMessage(requestBuilder.build());
    }

    /**
     * 拉取花朵数
     *
     * @param proxyCb 回调
     */
    @Override
    public void requestUserFlowerCount(final ProxyCallBack<Integer> proxyCb) {
        // proxyCb is dereferenced in both branches, so it must not be null. On success it receives
        // just the count taken from the response, and on failure it gets the service's error code
        // and message unchanged.
        RemoteServiceFactory.getInstance().getUserInfoService().requestFlowerCount(new ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse>() {
            @Override
            public void onSuccess(RalteDorIMUserInfo.FlowerCountResponse response) {
                proxyCb.onSuccess(response.getCount());
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                proxyCb.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 花朵数增加、减少
     */
    @Override
    public void userFlowerChangedNotify(RalteDorIMUserInfo.FlowerChnageNotify notify) {
        // Hands the notification to the service exactly as it was received.
        RemoteServiceFactory.getInstance().getUserInfoService().flowerChangedNotify(notify);
    }

    /**
     * 查询用户列表
     *
     * @param userIdList 用户ID
     * @return key为userID，value为VO
     */
    @Override
    public Map<Integer, UserInfoVo> queryUserList(List<String> userIdList) {
        // IDs go in as strings, and the result map is keyed by integer user ID.
        return DaoFactoryUtils.getUserDao().batchQueryUserVoList(userIdList);
    }


    @Override
    public void requestUserInfo(final int userId, final ProxyCallBack<Boolean> callBack) {
        // 向服务器请求发送信息需要在结构体中添加需要获得信息的掩码
        RalteDorIMUserInfo.UserInfoUserInfoRequest.Builder builder = RalteDorIMUserInfo.UserInfoUserInfoRequest.newBuilder();
        // Only the user ID and a fixed mask are set on the request.
        builder.setUserId(userId);
        builder.setInfoMask(1);

        // 定义请求响应的回调函数
        ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse> cb =
                new ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse>() {
                    @Override
                    public void onSuccess(RalteDorIMUserInfo.UserInfoUserInfoResponse userInfoResponse) {
                        // 如果收到的response不符合要求，直接返回吧
                        if (userInfoResponse == null || TextUtils.isEmpty(userInfoResponse.getJson())) {
                            return;
                        }
                        // 从返回的json中读取是否接收陌生人消息
                        if (userInfoResponse.getRetCode() == 0) {
                            try {
                                // For example, retCode 0 with JSON {"accept_stranger_msg":true}
                                // yields onSuccess(true). A value that org.json cannot read as a
                                // boolean raises JSONException, which is printed and swallowed.
                                JSONObject responseObj = new JSONObject(userInfoResponse.getJson());
                                if (responseObj.has("accept_stranger_msg")) {
                                    boolean acceptStranger = responseObj.getBoolean("accept_stranger_msg");
                                    callBack.onSuccess(acceptStranger);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        callBack.onFailure(errorCode, msg);
                    }
                };
        RemoteServiceFactory.getInstance()
                .getUserInfoService()
                .requestUserInfo(builder.build(), cb);
    }


    /**
     * 获取本地所有用户的id
     *
     * @return 用户的id
     */
    @Override
    public Set<Long> getUserIdSet() {
        return DaoFactoryUtils.getUserDao().getUserIdSet();
    }

    @Override
    public void modifyUserNickName(String nickName, final ProxyCallBack<Boolean> callBack) {
        // 构建修改昵称请求的builder
        RalteDorIMUserInfo.UpdateNickNameRequest.Builder builder = RalteDorIMUserInfo.UpdateNickNameRequest.newBuilder();
        // Only the new nickname is sent; this method does not write it to the local user table.
        builder.setNickname(nickName);


        ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse> callBackService =
                new ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse>() {
                    @Override
                    public void onSuccess(RalteDorIMUserInfo.UpdateNickNameResponse updateNickNameResponse) {
                        // A null response, or one with an empty nickname, is logged and returned
                        // without calling the callback.
                        if (updateNickNameResponse == null || TextUtils.isEmpty(updateNickNameResponse.getNickname())) {
                            LogUtils.e(TAG, "modify user nickName fail");
                            return;
                        }
                        // A true success flag is reported as onSuccess(true); a false flag is
                        // reported as onFailure with code -1 and a null message.
                        if (updateNickNameResponse.getSuccess()) {
                            callBack.onSuccess(updateNickNameResponse.getSuccess());
                            LogUtils.d(TAG, "modify user nickName success");
                        } else {
                            callBack.onFailure(-1, null);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        LogUtils.d(TAG, "modify user nickName fail");
                        callBack.onFailure(errorCode, msg);
                    }
                };

        RemoteServiceFactory.getInstance()
                .getUserInfoService()
                .modifyUserNickName(builder.build(), callBackService);

    }

    /**
     * 获取群消息免打扰请求
     */
    @Override
    public void requestGroupMuteList() {
        // The request is sent empty. On success the returned group IDs are converted and checked
        // against the local groups; on failure the error is only logged and local state is left as
        // it is.
        RalteDorIMUserInfo.MuteGroupListRequest.Builder builder = RalteDorIMUserInfo.MuteGroupListRequest.newBuilder();
        ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse> serviceCallBack =
                new ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse>() {
                    @Override
                    public void onSuccess(RalteDorIMUserInfo.MuteGroupListResponse muteGroupListResponse) {
                        if (muteGroupListResponse == null) {
                            LogUtils.e(TAG, "request group mute fail");
                            return;
                        }
                        List<Long> groupIdList = getGroupMuteIdList(muteGroupListResponse.getGroupIdListList());
                        updateLocalGroupMuteStatus(groupIdList);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        LogUtils.d(TAG, "request group mute fail");
                    }
                };
        RemoteServiceFactory.getInstance()
                .getUserInfoService()
                .requestGroupMuteList(builder.build(), serviceCallBack);
    }

    @Override
    public void setGroupMute(int type, long groupId) {
        RalteDorIMUserInfo.SetMuteGroupRequest.Builder builder = RalteDorIMUserInfo.SetMuteGroupRequest.newBuilder();
        // The long group ID is narrowed to int, so only IDs that fit in an int are sent unchanged;
        // larger values wrap.
        builder.setGroupId((int) groupId);
        // In the shown code type 1 is used to mute; notifySetGroupMute maps type 1 to notify
        // status -1 and type 2 to status 1.
        builder.setType(type);

        // No callback is given, so this method returns before any result is known.
        RemoteServiceFactory.getInstance()
                .getUserInfoService()
                .setGroupMute(builder.build());
    }

    @Override
    public void notifySetGroupMute(RalteDorIMUserInfo.SetMuteGroupResponse response) {
        if (response == null) {
            LogUtils.e(TAG, "set group mute fail");
            return;
        }
        // hasSuccess tests only whether the success field is present, not its boolean value.
        if (response.hasSuccess()) {
            final int muteType = response.getType();
            // Observers receive the mute type before the local group is updated, because that
            // update finishes later inside the provider callback.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .getGroupMuteSetObservableInstance().notifyObservers(muteType);
            ProxyFactory.getInstance()
                    .getTGroupProviderProxy()
                    .providerGroupVo(response.getGroupId(), new ProxyCallBack<GroupVo>() {
                        @Override
                        public void onSuccess(GroupVo groupVo) {
                            if (groupVo != null) {
                                // Type 1 sets status -1 and type 2 sets status 1; any other type
                                // leaves the status alone, but the group is still written back.
                                if (1 == muteType) {
                                    groupVo.setNotifyStatus(-1);
                                } else if (2 == muteType) {
                                    groupVo.setNotifyStatus(1);
                                }
                                ProxyFactory.getInstance().getGroupProxy()
                                        .insertOrUpdateGroup(groupVo);
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String msg) {
                        }
                    });
        } else {
            // When the success field is absent, observers receive the fixed value 3 in place of a
            // mute type.
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .getGroupMuteSetObservableInstance().notifyObservers(3);
        }
    }

    @Override
    public void requestStudyCircleChange() {
        // The empty circle-change request is wrapped as an extension of the generic
        // UserInfoRequest, and the reply is read back through the matching response extension.
        PacketUser.UserInfoCircleChangeReq.Builder builder = PacketUser.UserInfoCircleChangeReq.newBuilder();
        PacketBase.UserInfoRequest userInfoRequest = PacketPBUtils.buildUserInfoRequest(PacketUser.circleChangeReq, builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> callBack = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse data) {
                // The response is not checked for null before its extension is read.
                PacketUser.UserInfoCircleChangeRsp rsp = data.getExtension(PacketUser.circleChangeRsp);
                LogUtils.d("学习圈是否存在红点： " + (rsp.getChanged() == 1));
                // Only a changed value of 1 sets the flag and raises the red dot; any other value
                // leaves the stored flag as it was rather than clearing it.
                if (rsp.getChanged() == 1) {
                    // 需要显示学习圈红点
                    String currentUserId = SystemContext.getInstance().getCurrentUserId();

                    // Long.valueOf throws NumberFormatException unless the current user ID is
                    // decimal text.
                    SystemContext.getInstance().setNewStudyCircle(Long.valueOf(currentUserId), true);
                    RedDotVo vo = new RedDotVo();
                    vo.setType(RedDotVo.TYPE.STUDY_CIRCLE);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(vo);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {

            }
        };

        RemoteServiceFactory.getInstance().getUserInfoService().requestCircleChange(userInfoRequest, callBack);
    }

    @Override
    public void notifyStudyCircleChange(PacketBase.UserInfoNotify notify) {
        // Handles a server push with the same rule as the reply in requestStudyCircleChange, so a
        // changed value of 1 from either source gives the same red dot.
        PacketUser.UserInfoCircleChangeNtf ntf = notify.getExtension(PacketUser.circleChangeNtf);
        LogUtils.d("学习圈是否存在红点： " + (ntf.getChanged() == 1));
        if (ntf.getChanged() == 1) {
            // 需要显示学习圈红点
            String currentUserId = SystemContext.getInstance().getCurrentUserId();

            SystemContext.getInstance().setNewStudyCircle(Long.valueOf(currentUserId), true);
            RedDotVo vo = new RedDotVo();
            vo.setType(RedDotVo.TYPE.STUDY_CIRCLE);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(vo);
        }
    }

    /**
     * 更新本地免打扰状态
     *
     * @param muteIdList 免打扰状态
     */
    private void updateLocalGroupMuteStatus(List<Long> muteIdList) {
        // 根据群id查询本地的群数据，判断群的提醒状态，
        // -1为免打扰，1为提醒，本地状态与返回的muteIdList不一致时，
        // 更新本地该群的免打扰状态，然后通知刷新群列表
        boolean isNeedToRefreshGroupList = false;
        // The current user VO is read before the null check on the group list, so it must be
        // available even when there are no local groups.
        List<GroupVo> localGroupList = ProxyFactory.getInstance().getGroupProxy()
                .listGroup();
        final int userId = SystemContext.getInstance().getUserVo().getUserId();
        if (localGroupList == null) {
            return;
        }
        // 第一次拉取这个group mute数据时，会把本地已免打扰但返回列表中没有的群同步到服务端
        if (SystemContext.getInstance().isFirstSyncGroupMute(userId)) {
            for (int i = 0; i < localGroupList.size(); ++i) {
                GroupVo groupVo = localGroupList.get(i);
                if (!muteIdList.contains(groupVo.getGroupId())) {
                    if (groupVo.getNotifyStatus() == -1) {
                        // 第一次同步，作免打扰同步
                        ProxyFactory.getInstance().getUserProxy().setGroupMute(1, groupVo.getGroupId());
                        continue;
                    }
                }
                // Groups whose local status already agrees with the server are skipped. For
                // example, with a server list of [5], group 5 at status 1 becomes muted, while
                // group 7 at status -1 is skipped on the first sync and set to 1 on later ones.
                if ((muteIdList.contains(groupVo.getGroupId()) && groupVo.getNotifyStatus() == -1)
                        || (!muteIdList.contains(groupVo.getGroupId()) && groupVo.getNotifyStatus() != -1)) {
                    continue;
                }
                updateGroupMute(groupVo.getGroupId(), muteIdList.contains(groupVo.getGroupId()));
                isNeedToRefreshGroupList = true;
            }
            // 设置为false
            SystemContext.getInstance().setFirstSysncGroupMute(userId, false);
        } else {
            for (int i = 0; i < localGroupList.size(); ++i) {
                GroupVo groupVo = localGroupList.get(i);
                if ((muteIdList.contains(groupVo.getGroupId()) && groupVo.getNotifyStatus() == -1)
                        || (!muteIdList.contains(groupVo.getGroupId()) && groupVo.getNotifyStatus() != -1)) {
                    continue;
                }
                updateGroupMute(groupVo.getGroupId(), muteIdList.contains(groupVo.getGroupId()));
                isNeedToRefreshGroupList = true;
            }
        }
        // One refresh is sent after the loop if any group was queued. Each update goes through the
        // async provider, so the refresh can arrive before the new status is saved.
        if (isNeedToRefreshGroupList) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyRequestGroupListOk(true);
        }
    }

    /**
     * 转换muteIdList
     *
     * @param muteIdList 未转换的
     * @return mute ID列表
     */
    private List<Long> getGroupMuteIdList(List<Integer> muteIdList) {
        // Widens each ID, so [12, 34] becomes [12L, 34L]; a null element throws
        // NullPointerException at intValue.
        List<Long> resultIdList = new ArrayList<>();
        for (int i = 0; i < muteIdList.size(); ++i) {
            resultIdList.add((long)(muteIdList.get(i).intValue()));
        }
        return resultIdList;
    }

    /**
     * 更新群消息提醒的状态
     *
     * @param groupId 群id
     * @param isMute  是否免打扰
     */
    private void updateGroupMute(long groupId, final boolean isMute) {
        // Sets the status to -1 for mute and 1 for notify, then saves the group; a null group or a
        // provider failure leaves the local state unchanged.
        ProxyCallBack<GroupVo> groupVoProxyCallBack = new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                if (groupVo != null) {
                    if (isMute) {
                        groupVo.setNotifyStatus(-1);
                    } else {
                        groupVo.setNotifyStatus(1);
                    }
                    ProxyFactory.getInstance().getGroupProxy()
                            .insertOrUpdateGroup(groupVo);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {

            }
        };
        // The group is fetched through the provider, and the update happens only inside the
        // callback above.
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, groupVoProxyCallBack);
    }
}
