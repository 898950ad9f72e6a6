/*
 * Implements the app's UserProxy. It reads and writes user records in a per-account local store,
 * and it sends user-info, group-mute, pinned-conversation, recent-list, sticker and subscription
 * requests through the remote user-info service. Most request methods build a protobuf request and
 * wrap the caller's ProxyCallBack in a ServiceCallBack that unpacks the response. On success they
 * write results through other proxies taken from ProxyFactory, then fire UI notifications. Server
 * pushes arrive through the notify methods, which map a numeric session type to a conversation
 * category and domain. One shared instance comes from getInstance, and the direct DaoFactory
 * lookups are keyed by the account id that CCAccountSDK reports.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.app.Application;
import android.text.TextUtils;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.UserProxy;
import com.quavivik.ralnotor.business.logic.object.BookingType;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RecentListItemVo;
import com.quavivik.ralnotor.business.logic.object.UserRecentListVo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.logic.observer.UserRecentAndUserGroupDisposableObserver;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.sticker.StickerChangeListenerManager;
import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields. All state it reads or changes lives in DAOs, shared preferences and
 * the other proxies reached through ProxyFactory.
 */
public class UserProxyImpl implements UserProxy
{

    private static final String TAG = "UserProxyImpl";

    /**
     * Lazily created shared instance, assigned only inside the synchronized block of getInstance.
     */
    private static UserProxy instance;
    /**
     * Zero-length array used only as the monitor for getInstance's synchronized block.
     */
    private static byte[] lock = new byte[0];

    /**
     * Double-checked lazy creation. The unsynchronized check skips locking once the instance
     * exists, and the second check inside the lock stops two racing first callers from each
     * building an instance.
     */
    public static UserProxy getInstance()
    {
        if(instance == null)
        {
            synchronized (lock)
            {
                if(instance == null)
                {
                    instance = new UserProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UserProxyImpl()
    {

    }

    @Override
    public String getUserNickName(long mUserId)
    {
        return getUserNickName(String.valueOf(mUserId));
    }

    @Override
    public String getUserNickName(String userId)
    {
        Application ctx = LogicContext.getInstance().getContext();
        // The signed-in account id goes to getUserDao together with the application context, so
        // which store is searched depends on the current account.
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        UserInfoVo vo = DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).findUser(userId);
        String nickName = null;
        if (vo != null)
        {
            nickName = vo.getNickName();
        }
        return nickName;
    }

    @Override
    public UserInfoVo findUser(int userId)
    {
        Application ctx = LogicContext.getInstance().getContext();
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).findUser(userId);
    }

    @Override
    public boolean insertUser(UserInfoVo user)
    {
        Application ctx = LogicContext.getInstance().getContext();
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).insertUser(user);
    }

    @Override
    public boolean updateUser(UserInfoVo user)
    {
        Application ctx = LogicContext.getInstance().getContext();
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).updateUser(user);
    }

    @Override
    public boolean insertOrUpdateUser(int userId, String userName, String nickName)
    {
        boolean result = true;
        UserInfoVo vo = ProxyFactory.getInstance().getUserProxy().findUser(userId);
        if (vo != null)
        {
            vo.setUserId(userId);
            vo.setUserName(userName);
            vo.setNickName(nickName);

            result = ProxyFactory.getInstance().getUserProxy().updateUser(vo);
        }
        else
        {
            UserInfoVo tmpVo = new UserInfoVo();
            tmpVo.setUserId(userId);
            tmpVo.setUserName(userName);
            tmpVo.setNickName(nickName);

            result = ProxyFactory.getInstance().getUserProxy().insertUser(tmpVo);
        }

        return result;
    }

    @Override
    public boolean batchInsertUserInfoVoList(List<UserInfoVo> userList)
    {
        return DaoFactoryUtils.getUserDao().insertOrUpdate(userList);
    }

    @Override
    public boolean insertOrUpdateUser(List<UserSimpleInfo> userList)
    {
        if (userList == null)
        {
            return false;
        }

        List<UserInfoVo> list = new ArrayList<UserInfoVo>();
        for (UserSimpleInfo tmp : userList)
        {
            UserInfoVo tmpVo = this.convertUserSimpleInfoToUser(tmp);
            // convertUserSimpleInfoToUser returns null only for a null entry, so this drops null
            // entries from the batch.
            if (tmpVo != null)
            {
                list.add(tmpVo);
            }
        }

        return DaoFactoryUtils.getUserDao().insertOrUpdate(list);
    }

    @Override
    public boolean insertOrUpdateUser(UserInfoVo tmpVo)
    {
        boolean result = false;
        if (tmpVo == null)
        {
            return result;
        }
        // The lookup uses the stored object, so fields of the existing record not listed below
        // survive the update.
        UserInfoVo vo = ProxyFactory.getInstance().getUserProxy().findUser(tmpVo.getUserId());
        if (vo != null)
        {
            vo.setNickName(tmpVo.getNickName());
            vo.setMood(tmpVo.getMood());
            vo.setMarkName(tmpVo.getMarkName());
            vo.setOnLineStatus(tmpVo.getOnLineStatus());
            vo.setPinyin(tmpVo.getPinyin());
            vo.setRemarkPinyin(tmpVo.getRemarkPinyin());
            vo.setAvatar(tmpVo.getAvatar());

            result = ProxyFactory.getInstance().getUserProxy().updateUser(vo);
        }
        else
        {
            UserInfoVo tmp = new UserInfoVo();
            tmp.setUserId(tmpVo.getUserId());
            tmp.setUserName(tmpVo.getUserName());
            tmp.setNickName(tmpVo.getNickName());
            tmp.setMood(tmpVo.getMood());
            tmp.setMarkName(tmpVo.getMarkName());
            tmp.setOnLineStatus(tmpVo.getOnLineStatus());
            tmp.setPinyin(tmpVo.getPinyin());
            tmp.setRemarkPinyin(tmpVo.getRemarkPinyin());
            tmp.setAvatar(tmpVo.getAvatar());

            result = ProxyFactory.getInstance().getUserProxy().insertUser(tmp);
        }

        return result;
    }

    @Override
    public void updateNickName(int id, String nickName)
    {
        UserInfoVo vo = getUserInfoById(id);
        if (vo == null)
        {
            LogUtils.d("TEST", "user is not in db");
            return;
        }
        vo.setNickName(nickName);
        // insertIntoDB writes through updateUser and discards the result, so the caller never
        // learns whether the write succeeded.
        insertIntoDB(vo);
    }

    @Override
    public void updateMood(int id, String mood)
    {
        UserInfoVo vo = getUserInfoById(id);
        if (vo == null)
        {
            LogUtils.d("TEST", "user is not in db");
            return;
        }
        vo.setMood(mood);
        insertIntoDB(vo);
    }

    @Override
    public void requestOfflineMessage()
    {
        RalteDorIMUserInfo.RequestOfflineMessageAction.Builder builder = RalteDorIMUserInfo.RequestOfflineMessageAction.newBuilder();
        RemoteServiceFactory.getInstance().getUserInfoService().requestOfflineMessage(builder.build());
    }

    @Override
    public void requestUserFlowerCount(final ProxyCallBack<Integer> callBack)
    {
        ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse> tmpCallBack = new ServiceCallBack<RalteDorIMUserInfo.FlowerCountResponse>()
        {
            @Override
            public void onSuccess(RalteDorIMUserInfo.FlowerCountResponse result)
            {
                callBack.onSuccess(result.getCount());
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestFlowerCount(tmpCallBack);
    }

    @Override
    public void userFlowerChangedNotify(RalteDorIMUserInfo.FlowerChnageNotify result)
    {
        if (result == null)
        {
            return;
        }

        ProxyFactory.getInstance().getUINotifyProxy().notifyUserFlowerChange(result.getCount());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().notifyObservers(result.getCount() > 0);
    }

    @Override
    public Map<Integer, UserInfoVo> queryUserList(List<String> idList)
    {
        return DaoFactoryUtils.getUserDao().batchQueryUserVoList(idList);
    }

    @Override
    public void requestUserInfo(int userId, final ProxyCallBack<Boolean> callBack)
    {
        RalteDorIMUserInfo.UserInfoUserInfoRequest.Builder builder = RalteDorIMUserInfo.UserInfoUserInfoRequest.newBuilder();
        builder.setUserId(userId);
        builder.setInfoMask(1);

        ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse> tmpCallBack = new ServiceCallBack<RalteDorIMUserInfo.UserInfoUserInfoResponse>()
        {
            @Override
            public void onSuccess(RalteDorIMUserInfo.UserInfoUserInfoResponse result)
            {
                if (result != null)
                {
                    String json = result.getJson();
                    if (!TextUtils.isEmpty(json) && result.getRetCode() == 0)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("accept_stranger_msg"))
                            {
                                // The flag is passed to onSuccess unchanged: a JSON true arrives
                                // as true.
                                boolean isLocked = jsonObject.getBoolean("accept_stranger_msg");
                                callBack.onSuccess(isLocked);
                            }
                        }
                        catch (JSONException e)
                        {
                            // A parse error is only printed, so the caller receives neither
                            // onSuccess nor onFailure.
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestUserInfo(builder.build(), tmpCallBack);
    }

    @Override
    public Set<Long> getUserIdSet()
    {
        return DaoFactoryUtils.getUserDao().getUserIdSet();
    }

    @Override
    public void modifyUserNickName(String nickName, final ProxyCallBack<Boolean> callBack)
    {
        RalteDorIMUserInfo.UpdateNickNameRequest.Builder builder = RalteDorIMUserInfo.UpdateNickNameRequest.newBuilder();
        builder.setNickname(nickName);
        ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse> tmpCallBack = new ServiceCallBack<RalteDorIMUserInfo.UpdateNickNameResponse>()
        {
            @Override
            public void onSuccess(RalteDorIMUserInfo.UpdateNickNameResponse result)
            {
                // A null response or an empty echoed name is only logged, and the caller's
                // callback is not invoked.
                if (result == null || TextUtils.isEmpty(result.getNickname()))
                {
                    LogUtils.e(TAG, "modify user nickName fail");
                    return;
                }

                if (result.getSuccess())
                {
                    // getSuccess is already known to be true here, so the caller always receives
                    // true.
                    callBack.onSuccess(result.getSuccess());

                    LogUtils.d(TAG, "modify user nickName success");
                }
                else
                {
                    callBack.onFailure(-1, null);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.d(TAG, "modify user nickName fail");
                callBack.onFailure(resultCode, resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getUserInfoService().modifyUserNickName(builder.build(), tmpCallBack);
    }

    @Override
    public void requestGroupMuteList()
    {
        RalteDorIMUserInfo.MuteGroupListRequest.Builder builder = RalteDorIMUserInfo.MuteGroupListRequest.newBuilder();
        ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse> tmpCallBack = new ServiceCallBack<RalteDorIMUserInfo.MuteGroupListResponse>()
        {
            @Override
            public void onSuccess(RalteDorIMUserInfo.MuteGroupListResponse result)
            {
                if (result == null)
                {
                    LogUtils.e(TAG, "request group mute fail");
                    return;
                }
                // The protobuf Integer ids are widened to Long before they are compared with local
                // group ids.
                List<Integer> groupIdList = result.getGroupIdListList();
                List<Long> list = getGroupMuteIdList(groupIdList);
                updateLocalGroupMuteStatus(list);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.d(TAG, "request group mute fail");
            }
        };

        RemoteServiceFactory.getInstance().getUserInfoService().requestGroupMuteList(builder.build(), tmpCallBack);
    }

    @Override
    public void setGroupMute(int type, long groupId)
    {
        RalteDorIMUserInfo.SetMuteGroupRequest.Builder builder = RalteDorIMUserInfo.SetMuteGroupRequest.newBuilder();
        builder.setGroupId((int) groupId);
        builder.setType(type);
        RemoteServiceFactory.getInstance().getUserInfoService().setGroupMute(builder.build());
    }

    @Override
    public void notifySetGroupMute(RalteDorIMUserInfo.SetMuteGroupResponse result)
    {
        if (result == null)
        {
            LogUtils.e(TAG, "set group mute fail");
            return;
        }
        // Only the presence of the success field is tested here; its boolean value is not read.
        if (result.hasSuccess())
        {
            final int type = result.getType();
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().notifyObservers(type);
            final GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(result.getGroupId());
            // A group that is cached and supports the full form is updated synchronously.
            // Otherwise the group is fetched through the callback overload, and the same update
            // runs when it arrives.
            if (vo != null && vo.supportFull())
            {
                if (1 == type)
                {
                    vo.setNotifyStatus(-1);
                }
                else if (2 == type)
                {
                    vo.setNotifyStatus(1);
                }
                ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
                // Clears the conversation proxy's subject cache entry for this group chat before
                // the home refresh is signalled.
                ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            }
            else
            {
                ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(result.getGroupId(), new ProxyCallBack<GroupVo>()
                {
                    @Override
                    public void onSuccess(GroupVo vo)
                    {
                        if (vo != null)
                        {
                            if (1 == type)
                            {
                                vo.setNotifyStatus(-1);
                            }
                            else if (2 == type)
                            {
                                vo.setNotifyStatus(1);
                            }
                            ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
                            ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), result.getGroupId());
                            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                        }
                    }

                    // A failed fetch leaves the local group unchanged and sends no further
                    // notification.
                    @Override
                    public void onFailure(Integer resultCode, String resultMsg)
                    {

                    }
                });
            }
        }
        else
        {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().notifyObservers(3);
        }
    }

    @Override
    public void requestGroupSetMute(final long groupId, final boolean isMute, final ProxyCallBack<Boolean> callBack)
    {

        ServiceCallBack<PacketBase.TGroupResponse> tmpCallBack = new ServiceCallBack<PacketBase.TGroupResponse>()
        {
            @Override
            public void onSuccess(PacketBase.TGroupResponse result)
            {
                LogUtils.d(TAG, "set mute response");
                if (result == null || !result.hasExtension(PacketTGroup.setMuteRsp))
                {
                    LogUtils.e(TAG, "set group mute fail");
                    return;
                }
                PacketTGroup.TGroupSetMuteRsp rsp = result.getExtension(PacketTGroup.setMuteRsp);
                LogUtils.d(TAG, "startGroupActiveByOnMic:" + rsp.getRetCode());
                if (rsp.getRetCode() == 0)
                {
                    // For example, getMute() true gives type 1 and notifyStatus -1, and false
                    // gives type 2 and notifyStatus 1.
                    final int type = rsp.getMute() ? 1 : 2;
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().notifyObservers(type);
                    // Only a group available synchronously is updated here. There is no
                    // asynchronous fetch when it is absent, unlike notifySetGroupMute.
                    final GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
                    if (vo != null)
                    {
                        if (1 == type)
                        {
                            vo.setNotifyStatus(-1);
                        }
                        else if (2 == type)
                        {
                            vo.setNotifyStatus(1);
                        }
                        ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
                    }
                }
                else
                {
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().notifyObservers(3);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().notifyObservers(3);
            }
        };

        PacketTGroup.TGroupSetMuteReq.Builder req = PacketTGroup.TGroupSetMuteReq.newBuilder();
        req.setMute(isMute);
        // PacketPBUtils wraps the set-mute request under the setMuteReq extension in a TGroup
        // envelope addressed to the group id, narrowed to int.
        PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest((int) groupId, PacketTGroup.setMuteReq, req.build());
        RemoteServiceFactory.getInstance().getUserInfoService().requestGroupSetMute(tGroupRequest, tmpCallBack);
    }

    @Override
    public void requestMyProgramSubscribeChange()
    {
        PacketUser.UserInfoBookingChangeReq.Builder builder = PacketUser.UserInfoBookingChangeReq.newBuilder();
        builder.setBookingType(BookingType.BOOKING_TYPE_PLIST.getType());

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.bookingChangeReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse result)
            {
                PacketUser.UserInfoBookingChangeRsp rsp = result.getExtension(PacketUser.bookingChangeRsp);
                LogUtils.d("my subscribe red dot \uff1a " + rsp.getChanged());
                if (rsp.getChanged())
                {
                    // The flag lives in the default preferences but is keyed by the signed-in
                    // account id.
                    SPDefaultContext.getInstance().setMySubscribeUpdate(CCAccountSDK.getInstance().getUserId(), true);
                    RedDotVo vo = new RedDotVo();
                    vo.setType(RedDotVo.TYPE.MY_SUBSCRIBE);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(vo);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.d("check my subscribe red dot failed : " + resultCode + "|" + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestMySubscribeChanged(request, tmpCallBack);
    }

    @Override
    public void requestMyCourseSubscribeChange()
    {
        PacketUser.UserInfoBookingChangeReq.Builder builder = PacketUser.UserInfoBookingChangeReq.newBuilder();
        builder.setBookingType(BookingType.BOOKING_TYPE_MCLIST.getType());

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.bookingChangeReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse result)
            {
                PacketUser.UserInfoBookingChangeRsp rsp = result.getExtension(PacketUser.bookingChangeRsp);
                LogUtils.d("my subscribe red dot \uff1a " + rsp.getChanged());
                if (rsp.getChanged())
                {
                    SPDefaultContext.getInstance().setMySubscribeUpdate(CCAccountSDK.getInstance().getUserId(), true);
                    RedDotVo vo = new RedDotVo();
                    vo.setType(RedDotVo.TYPE.MY_SUBSCRIBE);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(vo);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.d("check my subscribe red dot failed : " + resultCode + "|" + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestMySubscribeChanged(request, tmpCallBack);
    }

    @Override
    public void notifyMySubscribeChange(PacketBase.UserInfoNotify notify)
    {
        PacketUser.UserInfoBookingChangeNtf rsp = notify.getExtension(PacketUser.bookingChangeNtf);
        LogUtils.d("is my subscribe list update\uff1a true;  type:  " + rsp.getBookingType());
        SPDefaultContext.getInstance().setMySubscribeUpdate(CCAccountSDK.getInstance().getUserId(), true);
        RedDotVo vo = new RedDotVo();
        vo.setType(RedDotVo.TYPE.MY_SUBSCRIBE);
        ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(vo);
    }

    private void updateLocalGroupMuteStatus(List<Long> result)
    {
        List<GroupVo> localGroupList = ProxyFactory.getInstance().getGroupProxy().listGroup();
        int userId = CCAccountSDK.getInstance().getUserId();
        // A null group list returns before the first-sync flag is read or cleared, so the
        // first-sync path still runs on a later call.
        if (localGroupList == null)
        {
            return;
        }

        // The first-sync flag is stored per account in the user preferences.
        boolean isFirstSync = SPUserContext.getInstance().isFirstSyncGroupMute(userId);
        if (isFirstSync)
        {
            boolean needModify = false;
            for (int i = 0; i < localGroupList.size(); i++)
            {
                GroupVo vo = localGroupList.get(i);
                // For example, a group with notifyStatus -1 that is missing from the server list
                // causes a server mute request but no local change.
                if (!result.contains(vo.getGroupId()))
                {
                    if (vo.getNotifyStatus() == -1)
                    {
                        // Type 1 is the code that notifySetGroupMute maps to notifyStatus -1.
                        ProxyFactory.getInstance().getUserProxy().setGroupMute(1, vo.getGroupId());
                    }
                    continue;
                }
                // Only ids on the server list reach this point. The test therefore reduces to
                // notifyStatus != -1, the inner condition is always false, and each listed group
                // not yet muted locally gets muted locally.
                if (!result.contains(vo.getGroupId()) || vo.getNotifyStatus() != -1)
                {
                    if (!result.contains(vo.getGroupId()) && vo.getNotifyStatus() != -1)
                    {

                    }
                    else
                    {
                        updateGroupMute(vo.getGroupId(), result.contains(vo.getGroupId()));
                        needModify = true;
                    }
                }
            }
            // Cleared after the loop even when no group changed, so only the first completed sync
            // pushes local mutes to the server.
            SPUserContext.getInstance().setFirstSysncGroupMute(userId, false);
            if (needModify)
            {
                // One list notification covers all local changes made in the loop.
                ProxyFactory.getInstance().getUINotifyProxy().notifyRequestGroupListOk(true);
            }
        }
        else
        {
            boolean needModify = false;
            for (int i = 0; i < localGroupList.size(); i++)
            {
                GroupVo vo = localGroupList.get(i);

                // The four cases are: on the list and not muted locally, so mute it locally; off
                // the list and muted locally, so unmute it locally; off the list and not muted, no
                // change; on the list and muted, no change.
                if (!result.contains(vo.getGroupId()) || vo.getNotifyStatus() != -1)
                {
                    if (!result.contains(vo.getGroupId()) && vo.getNotifyStatus() != -1)
                    {

                    }
                    else
                    {
                        updateGroupMute(vo.getGroupId(), result.contains(vo.getGroupId()));
                        needModify = true;
                    }
                }
            }

            if (needModify)
            {
                ProxyFactory.getInstance().getUINotifyProxy().notifyRequestGroupListOk(true);
            }
        }
    }

    private List<Long> getGroupMuteIdList(List<Integer> items)
    {
        List<Long> result = new ArrayList<Long>();
        for (int i = 0; i < items.size(); i++)
        {
            result.add(items.get(i).longValue());
        }
        return result;
    }

    private void updateGroupMute(final long groupId, final boolean isMute)
    {
        final GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        // For example, isMute true on a cached full group sets -1 and saves immediately, with no
        // network round trip.
        if (vo != null && vo.supportFull())
        {
            if (isMute)
            {
                vo.setNotifyStatus(-1);
            }
            else
            {
                vo.setNotifyStatus(1);
            }

            ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
        }
        else
        {
            ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, new ProxyCallBack<GroupVo>()
            {
                @Override
                public void onSuccess(GroupVo vo)
                {
                    if (vo != null)
                    {
                        if (isMute)
                        {
                            vo.setNotifyStatus(-1);
                        }
                        else
                        {
                            vo.setNotifyStatus(1);
                        }

                        ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
                    }
                }

                @Override
                public void onFailure(Integer resultCode, String resultMsg)
                {

                }
            });
        }
    }

    private UserInfoVo getUserInfoById(int id)
    {
        Application ctx = LogicContext.getInstance().getContext();
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).findUser(id);
    }

    private void insertIntoDB(UserInfoVo vo)
    {
        Application ctx = LogicContext.getInstance().getContext();
        String currentUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        DaoFactory.getDaoFactory().getUserDao(ctx, currentUserId).updateUser(vo);
    }

    private UserInfoVo convertUserSimpleInfoToUser(UserSimpleInfo info)
    {
        if (info == null)
        {
            return null;
        }

        return convertToUser(info.getId(), info.getAcc(), info.getNk());
    }

    private UserInfoVo convertToUser(int id, String acc, String nk)
    {
        UserInfoVo vo = new UserInfoVo();
        vo.setUserId(id);
        vo.setUserName(acc);
        vo.setNickName(nk);

        return vo;
    }

    @Override
    public void synchronizeAudioMode(final ProxyCallBack<Integer> callBack)
    {
        RemoteServiceFactory.getInstance().getUserInfoService().requestAudioMode(new ServiceCallBack<Integer>()
        {
            @Override
            public void onSuccess(Integer updateTime)
            {
                callBack.onSuccess(updateTime);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void synchronizeAudioMode(int mode, final ProxyCallBack<Integer> callBack)
    {
        RemoteServiceFactory.getInstance().getUserInfoService().changeAudioMode(mode, new ServiceCallBack<Integer>()
        {
            @Override
            public void onSuccess(Integer updateTime)
            {
                callBack.onSuccess(updateTime);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void requestMyFavoriteStickers(int offset, int size, int type, final ProxyCallBack<PacketUser.UserInfoMyStickersRsp> callBack)
    {
        RemoteServiceFactory.getInstance().getUserInfoService().requestMyFavoriteStickers(offset, size, type, new ServiceCallBack<PacketUser.UserInfoMyStickersRsp>()
        {
            @Override
            public void onSuccess(PacketUser.UserInfoMyStickersRsp result)
            {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void deleteMyFavoriteStickers(List<Integer> ids, final ProxyCallBack<Boolean> callBack)
    {
        RemoteServiceFactory.getInstance().getUserInfoService().deleteMyFavoriteStickers(ids, new ServiceCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean result)
            {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void addFavoriteSticker(int stickerId, int type, String url, final ProxyCallBack<Boolean> callBack)
    {
        RemoteServiceFactory.getInstance().getUserInfoService().addFavoriteSticker(stickerId, type, url, new ServiceCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean result)
            {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }

    @Override
    public void notifyStickerDelete(PacketUser.UserInfoDelStickerNtf result)
    {
        StickerChangeListenerManager.getShareInstance().notifyStickerChange(result);
    }

    @Override
    public void notifyStickerAdd(PacketUser.UserInfoAddStickerNtf result)
    {
        StickerChangeListenerManager.getShareInstance().notifyStickerChange(result);
    }

    @Override
    public void requestTopMessageInfo()
    {
        PacketUser.UserInfoMyStickySessionReq.Builder builder = PacketUser.UserInfoMyStickySessionReq.newBuilder();
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.myStickySessionReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.myStickySessionRsp))
                {
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

                PacketUser.UserInfoMyStickySessionRsp rsp = response.getExtension(PacketUser.myStickySessionRsp);
                if (rsp == null || rsp.getSessionsList() == null)
                {
                    LogUtils.e(TAG, "the response content is null");
                    return;
                }

                List<ConversationVo> conversationVoList = new ArrayList<ConversationVo>();
                List<PacketUser.UserInfoMyStickySessionRsp.SessionItem> itemList = rsp.getSessionsList();
                for (PacketUser.UserInfoMyStickySessionRsp.SessionItem item : itemList)
                {
                    ConversationVo vo = new ConversationVo();
                    vo.setNeedUpdateTopMessageFlag(true);
                    vo.setTopMessageFlag(1);
                    LogUtils.d(TAG, "UserInfoMyStickySessionRsp.SessionItem.hasIsNew :: " + item.hasIsNew());
                    LogUtils.d(TAG, "UserInfoMyStickySessionRsp.SessionItem.getIsNew :: " + item.getIsNew());
                    // When the server omits isNew, neither the need-update flag nor the new value
                    // is set on the object.
                    if (item.hasIsNew())
                    {
                        vo.setNeedUpdateNew(true);
                        vo.setNew(item.getIsNew());
                    }
                    vo.setSubjectId(item.getId());
                    // Items of an unknown type are not added, so they are not written.
                    if (assembleConversationVo(vo, item.getType()))
                    {
                        conversationVoList.add(vo);
                    }
                    else
                    {
                        LogUtils.e(TAG, "unknown status " + item.getType());
                    }
                }

                // Runs before insertOrUpdate, so the pinned sessions from this response are
                // written after it.
                ProxyFactory.getInstance().getConversationProxy().updateTopMessageColumn();
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVoList);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestTopMessageInfo(request, tmpCallBack);
    }

    @Override
    public void requestAddTopMessage(MessageVo.CATEGORY category, long subjectId, final ProxyCallBack<Boolean> callBack)
    {
        int sessionType = getMessageType(category);
        PacketUser.UserInfoAddStickySessionReq.Builder builder = PacketUser.UserInfoAddStickySessionReq.newBuilder();
        builder.setSessionId((int) subjectId);
        builder.setSessionType(sessionType);
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.addStickySessionReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.addStickySessionRsp))
                {
                    if (callBack != null)
                    {
                        callBack.onFailure(10000, "response is null");
                    }
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

                if (callBack != null)
                {
                    callBack.onSuccess(true);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(resultCode, resultMsg);
                }
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestAddTopMessage(request, tmpCallBack);
    }

    @Override
    public void notifyAddTopMessage(PacketBase.UserInfoNotify response)
    {
        PacketUser.UserInfoAddStickySessionNtf rsp = response.getExtension(PacketUser.addStickySessionNtf);
        if (rsp == null)
        {
            LogUtils.e(TAG, "the response result is null");
            return;
        }

        ConversationVo conversationVo = new ConversationVo();
        conversationVo.setNeedUpdateTopMessageFlag(true);
        conversationVo.setOperateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        conversationVo.setTopMessageFlag(1);
        conversationVo.setSubjectId(rsp.getSessionId());

        LogUtils.d(TAG, "UserInfoMyStickySessionRsp.SessionItem.hasIsNew :: " + rsp.hasIsNew());
        LogUtils.d(TAG, "UserInfoMyStickySessionRsp.SessionItem.getIsNew :: " + rsp.getIsNew());
        if (rsp.hasIsNew())
        {
            conversationVo.setNeedUpdateNew(true);
            conversationVo.setNew(rsp.getIsNew());
        }
        // assembleConversationVo fills in category and domain. The existence check below needs
        // both, so it runs only when the mapping succeeded.
        boolean canDeal = assembleConversationVo(conversationVo, rsp.getSessionType());
        if (canDeal)
        {
            if (conversationExistInDB(conversationVo.getCategory().getValue(), conversationVo.getSubjectId(), conversationVo.getSubjectDomain().getValue()))
            {
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                // The group card refresh is sent for every session type that reaches here, using
                // the subject id as the group id.
                GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
                groupNotifyInfo.setGroupId(conversationVo.getSubjectId());
                groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(groupNotifyInfo);
            }
            else
            {
                LogUtils.d(TAG, "conversation not exist in database");
            }
        }
        else
        {
            LogUtils.e(TAG, "unknown status " + rsp.getSessionType());
        }
    }

    @Override
    public void requestDelTopMessage(MessageVo.CATEGORY category, long subjectId, final ProxyCallBack<Boolean> callBack)
    {
        int sessionType = getMessageType(category);
        PacketUser.UserInfoDelStickySessionReq.Builder builder = PacketUser.UserInfoDelStickySessionReq.newBuilder();
        builder.setSessionId((int) subjectId);
        builder.setSessionType(sessionType);
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.delStickySessionReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.delStickySessionRsp))
                {
                    if (callBack != null)
                    {
                        callBack.onFailure(10001, "response is null");
                    }
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

                if (callBack != null)
                {
                    callBack.onSuccess(true);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(resultCode, resultMsg);
                }
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestDelTopMessage(request, tmpCallBack);
    }

    @Override
    public void notifyDelTopMessage(PacketBase.UserInfoNotify response)
    {

        PacketUser.UserInfoDelStickySessionNtf rsp = response.getExtension(PacketUser.delStickySessionNtf);
        if (rsp == null)
        {
            LogUtils.e(TAG, "the response result is null");
            return;
        }

        // tmp exists only to resolve category and domain from the session type, which form the
        // lookup key.
        ConversationVo tmp = new ConversationVo();
        tmp.setSubjectId(rsp.getSessionId());

        boolean canDeal = assembleConversationVo(tmp, rsp.getSessionType());
        if (canDeal)
        {
            ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProxy().getConversion(tmp.getCategory().getValue(), tmp.getSubjectId(), tmp.getSubjectDomain().getValue());
            if (conversationVo != null)
            {
                conversationVo.setNeedUpdateTopMessageFlag(true);
                conversationVo.setOperateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
                conversationVo.setTopMessageFlag(0);
                conversationVo.setSubjectId(rsp.getSessionId());
                conversationVo.setNeedUpdateNew(true);
                conversationVo.setNew(false);

                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                GroupNotifyInfo groupNotifyInfo = new GroupNotifyInfo();
                groupNotifyInfo.setGroupId(conversationVo.getSubjectId());
                groupNotifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(groupNotifyInfo);
            }
            else
            {
                LogUtils.d(TAG, "conversation not exist in database");
            }
        }
        else
        {
            LogUtils.e(TAG, "unknown status " + rsp.getSessionType());
        }
    }

    @Override
    public void notifyStickerMessage(PacketBase.UserInfoNotify response)
    {
        LogUtils.d(TAG, "UserProxyImpl --> notifyStickerMessage --> ");
        PacketUser.UserInfoModifyStickySessionNtf rsp = response.getExtension(PacketUser.modifyStickySessionNtf);
        if (rsp == null)
        {
            LogUtils.e(TAG, "the response result is null");
            return;
        }

        LogUtils.d(TAG, "UserProxyImpl --> notifyStickerMessage --> result :: " + rsp.getIsNew());
        ConversationVo tmp = new ConversationVo();
        tmp.setNeedUpdateNew(true);
        tmp.setNew(rsp.getIsNew());
        tmp.setOperateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        tmp.setSubjectId(rsp.getSessionId());

        boolean canDeal = assembleConversationVo(tmp, rsp.getSessionType());
        if (canDeal)
        {
            if (conversationExistInDB(tmp.getCategory().getValue(), tmp.getSubjectId(), tmp.getSubjectDomain().getValue()))
            {
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(tmp);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            }
            else
            {
                LogUtils.d(TAG, "conversation not exist in database");
            }
        }
        else
        {
            LogUtils.e(TAG, "unknown status " + rsp.getSessionType());
        }
    }

    @Override
    public void setMessageReceive(boolean accpet, final ProxyCallBack<Boolean> callBack)
    {
        RalteDorIMUserInfo.SetAcceptStrangerMessageRequest.Builder builder = RalteDorIMUserInfo.SetAcceptStrangerMessageRequest.newBuilder();
        builder.setAccept(accpet);
        HJActionCallback<RalteDorIMUserInfo.SetAcceptStrangerMessageResponse> tmpCallBack = new HJActionCallback<RalteDorIMUserInfo.SetAcceptStrangerMessageResponse>()
        {
            @Override
            public void onSuccess(RalteDorIMUserInfo.SetAcceptStrangerMessageResponse result)
            {
                if (result == null)
                {
                    LogUtils.e(TAG, "set message strange fail");
                    return;
                }

                if (result.getSuccess())
                {
                    callBack.onSuccess(result.getAccept());
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.d(TAG, "set message strange fail");
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().setMessageReceive(builder.build(), tmpCallBack);
    }

    @Override
    public void requestGetRecentList(final boolean isFirstUseDeleteConversation, final ProxyCallBack<UserRecentListVo> callBack)
    {
        PacketUser.UserInfoGetRecentListReq.Builder builder = PacketUser.UserInfoGetRecentListReq.newBuilder();
        // Guest groups are excluded here; getUserRecentGuestGroup fetches them with its own
        // request.
        builder.setNum(500);
        builder.setExludeGuestGroup(true);
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.getRecentListReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.getRecentListRsp))
                {
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

                PacketUser.UserInfoGetRecentListRsp rsp = response.getExtension(PacketUser.getRecentListRsp);
                if (rsp == null)
                {
                    return;
                }

                List<PacketUser.UserInfoGetRecentListRsp.Item> items = rsp.getItemsList();
                // An empty item list gives the caller an empty UserRecentListVo. With no callback,
                // nothing is handed to the other proxies.
                if (ArrayUtils.isEmpty(items))
                {
                    if (callBack != null)
                    {
                        UserRecentListVo userRecentListVo = new UserRecentListVo();
                        callBack.onSuccess(userRecentListVo);
                    }

                    return;
                }

                List<BuddyListInfo> buddyList = new ArrayList<BuddyListInfo>();
                List<PatchGroupVo> patchGroupVoList = new ArrayList<PatchGroupVo>();
                HashSet<Integer> studyAccountIdList = new HashSet<Integer>();
                for (PacketUser.UserInfoGetRecentListRsp.Item item : items)
                {
                    int type = item.getType();
                    if (type == 1)
                    {
                        BuddyListInfo tmp = new BuddyListInfo();
                        tmp.setBuddyId(item.getId());
                        // The item time is multiplied by 1000 in long arithmetic, so 1500 becomes
                        // 1500000L and large values cannot overflow int.
                        tmp.setTime(item.getTime() * 1000L);
                        tmp.setSerVersion(item.getLiteVer());
                        tmp.setSerVersionFull(item.getFullVer());
                        buddyList.add(tmp);
                    }
                    else if (type == 2)
                    {
                        PatchGroupVo tmp = new PatchGroupVo();
                        tmp.setGroupId(item.getId());
                        tmp.setLiteVer(item.getLiteVer());
                        tmp.setVer(item.getFullVer());
                        tmp.setTime(item.getTime() * 1000L);
                        patchGroupVoList.add(tmp);
                    }
                    else if (type == 3)
                    {
                        studyAccountIdList.add(item.getId());
                    }
                    LogUtils.d(TAG, String.format("recent:%d,id:%s", item.getType(), item.getId()));
                }

                UserRecentListVo userRecentListVo = new UserRecentListVo();
                userRecentListVo.setBuddyList(buddyList);
                userRecentListVo.setPatchGroupVoList(patchGroupVoList);
                // All three collections are set even when some of them are empty.
                userRecentListVo.setStudyAccountIdList(studyAccountIdList);

                if (callBack != null)
                {
                    callBack.onSuccess(userRecentListVo);
                }
                else
                {
                    ProxyFactory.getInstance().getBuddyProxy().handleRecentBuddyList(buddyList);
                    ProxyFactory.getInstance().getTGroupProxy().handleRecentGroupList(patchGroupVoList, null);
                    // isFirstUseDeleteConversation is forwarded only to the study proxy.
                    ProxyFactory.getInstance().getStudyProxy().handleRecentStudy(isFirstUseDeleteConversation, studyAccountIdList, null);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
                if (callBack != null)
                {
                    callBack.onFailure(resultCode, resultMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestGetRecentList(request, tmpCallBack);
    }

    @Override
    public void notifyGetRecentList(PacketBase.UserInfoNotify response)
    {

    }

    @Override
    public void requestDelRecentItem(int id, int type, int subType)
    {
        PacketUser.UserInfoDelRecentItemReq.Builder builder = PacketUser.UserInfoDelRecentItemReq.newBuilder();
        builder.setId(id);
        builder.setType(type);
        builder.setSubType(subType);
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.delRecentItemReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.delRecentItemRsp))
                {
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getUserInfoService().requestDelRecentItem(request, tmpCallBack);
    }

    @Override
    public void notifyDelRecentItem(PacketBase.UserInfoNotify response)
    {
        PacketUser.UserInfoDelRecentItemNtf rsp = response.getExtension(PacketUser.delRecentItemNtf);
    }

    @Override
    public void requestAddUserInfo2RecentList(List<RecentListItemVo> list, final ProxyCallBack<Boolean> callBack)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        PacketUser.UserInfoAddRecentListReq.Builder builder = PacketUser.UserInfoAddRecentListReq.newBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            // Each item contributes only its id and type to the request.
            final RecentListItemVo item = list.get(i);
            PacketUser.UserInfoAddRecentListReq.Item.Builder builder1 = PacketUser.UserInfoAddRecentListReq.Item.newBuilder();
            builder1.setId(item.getId());
            builder1.setType(item.getType());
            builder.addItems(builder1);
        }

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.addRecentListReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.addRecentListRsp))
                {
                    LogUtils.e(TAG, "the response result is null");
                    return;
                }

                PacketUser.UserInfoAddRecentListRsp rsp = response.getExtension(PacketUser.addRecentListRsp);
                if (rsp == null)
                {
                    return;
                }

                if (callBack != null)
                {
                    // For example, result 0 gives true and result 5 gives false; both arrive
                    // through onSuccess.
                    callBack.onSuccess(rsp.getResult() == 0 ? true : false);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
                if (callBack != null)
                {
                    callBack.onFailure(resultCode, resultMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestAddRecentItem(request, tmpCallBack);
    }

    @Override
    public void getUserRecentAndUserGroup(boolean isFirstUseDeleteConversation, final ProxyCallBack<Boolean> callBack)
    {
        if (CCAccountSDK.getInstance().isRegisterUser())
        {
            if (isFirstUseDeleteConversation)
            {
                // merge subscribes to both sources at once. onComplete fires after both have
                // completed, and each source also completes on failure, so onComplete runs even
                // when a request failed.
                Observable.merge(getMergeRecentRecentObservable(), getUserGroupObservable()).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(
                        HJExecutorManager.executeScheduler()).subscribe(new UserRecentAndUserGroupDisposableObserver<Object>()
                {
                    @Override
                    public void onNext(Object o)
                    {
                        // Only the recent list is kept. The group list emitted by the other source
                        // is not used in this observer.
                        if (o instanceof UserRecentListVo)
                        {
                            setUserRecentListVo((UserRecentListVo) o);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        // This is null when the recent source completed without emitting. In that
                        // case no proxy is called and the caller's callback never fires.
                        UserRecentListVo userRecentListVo = getUserRecentListVo();
                        if (userRecentListVo != null)
                        {
                            ProxyFactory.getInstance().getBuddyProxy().handleRecentBuddyList(userRecentListVo.getBuddyList());
                            ProxyFactory.getInstance().getTGroupProxy().handleRecentGroupList(userRecentListVo.getPatchGroupVoList(), null);
                            ProxyFactory.getInstance().getStudyProxy().handleRecentStudy(isFirstUseDeleteConversation, userRecentListVo.getStudyAccountIdList(), callBack);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }
                });
            }
            else
            {
                // Same pipeline, but the first source is the plain recent list, fetched with
                // isFirstUseDeleteConversation false.
                Observable.merge(getUserRecentObservable(false), getUserGroupObservable()).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(
                        HJExecutorManager.executeScheduler()).subscribe(new UserRecentAndUserGroupDisposableObserver<Object>()
                {
                    @Override
                    public void onNext(Object o)
                    {
                        if (o instanceof UserRecentListVo)
                        {
                            setUserRecentListVo((UserRecentListVo) o);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        UserRecentListVo userRecentListVo = getUserRecentListVo();
                        if (userRecentListVo != null)
                        {
                            ProxyFactory.getInstance().getBuddyProxy().handleRecentBuddyList(userRecentListVo.getBuddyList());
                            ProxyFactory.getInstance().getTGroupProxy().handleRecentGroupList(userRecentListVo.getPatchGroupVoList(), null);
                            ProxyFactory.getInstance().getStudyProxy().handleRecentStudy(isFirstUseDeleteConversation, userRecentListVo.getStudyAccountIdList(), callBack);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }
                });
            }

        }
        else
        {
            // Guests skip the group list request. The buddy proxy is called here with an extra
            // false argument.
            requestGetRecentList(isFirstUseDeleteConversation, new ProxyCallBack<UserRecentListVo>()
            {
                @Override
                public void onSuccess(UserRecentListVo result)
                {
                    if (result != null)
                    {
                        ProxyFactory.getInstance().getBuddyProxy().handleRecentBuddyList(result.getBuddyList(), false);
                        ProxyFactory.getInstance().getTGroupProxy().handleRecentGroupList(result.getPatchGroupVoList(), null);
                        ProxyFactory.getInstance().getStudyProxy().handleRecentStudy(isFirstUseDeleteConversation, result.getStudyAccountIdList(), callBack);
                    }
                }

                @Override
                public void onFailure(Integer resultCode, String resultMsg)
                {

                }
            });
        }
    }

    /**
     * 拉取会话列表observable
     */
    private Observable<UserRecentListVo> getUserRecentObservable(final boolean isFirstUseDeleteConversation)
    {
        // Wraps requestGetRecentList in an Observable. Each subscription sends a new request,
        // emits the result once and completes. A failure completes without emitting.
        return Observable.create(new ObservableOnSubscribe<UserRecentListVo>()
        {
            @Override
            public void subscribe(final ObservableEmitter<UserRecentListVo> e) throws Exception
            {
                requestGetRecentList(isFirstUseDeleteConversation, new ProxyCallBack<UserRecentListVo>()
                {
                    @Override
                    public void onSuccess(UserRecentListVo result)
                    {
                        e.onNext(result);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg)
                    {
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 拉取合并后的会话列表observable
     */
    private Observable<UserRecentListVo> getMergeRecentRecentObservable()
    {
        // Same wrapping for the TGroup proxy's merged recent list: one emission then completion,
        // or completion alone on failure.
        return Observable.create(new ObservableOnSubscribe<UserRecentListVo>()
        {
            @Override
            public void subscribe(final ObservableEmitter<UserRecentListVo> e) throws Exception
            {
                ProxyFactory.getInstance().getTGroupProxy().getMergeRecentGroup(new ProxyCallBack<UserRecentListVo>()
                {
                    @Override
                    public void onSuccess(UserRecentListVo result)
                    {
                        e.onNext(result);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg)
                    {
                        e.onComplete();
                    }
                });

            }
        });
    }

    /**
     * 获取用户群列表Observable，请求在线程池中发起
     */
    private Observable<List<ConversationVo>> getUserGroupObservable()
    {
        // Starts the patch user group request on the HJExecutorManager pool and bridges its
        // callback to the emitter. A failure completes without an item.
        return Observable.create(new ObservableOnSubscribe<List<ConversationVo>>()
        {
            @Override
            public void subscribe(final ObservableEmitter<List<ConversationVo>> e) throws Exception
            {
                HJExecutorManager.getInstance().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ProxyFactory.getInstance().getTGroupProxy().getPatchUserGroupList(new ProxyCallBack<List<ConversationVo>>()
                        {
                            @Override
                            public void onSuccess(List<ConversationVo> result)
                            {
                                e.onNext(result);
                                e.onComplete();
                            }

                            @Override
                            public void onFailure(Integer resultCode, String resultMsg)
                            {
                                e.onComplete();
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean conversationExistInDB(int category, long subjectId, int domain)
    {
        ConversationVo vo = ProxyFactory.getInstance().getConversationProxy().getConversion(category, subjectId, domain);
        return vo != null;
    }

    private boolean assembleConversationVo(ConversationVo conversationVo, int status)
    {
        boolean canDeal = true;
        MessageVo.CATEGORY category = null;
        MessageVo.DOMAIN domain = null;
        switch (status)
        {
            case 1:
                category = MessageVo.CATEGORY.Chat;
                domain = MessageVo.DOMAIN.User;
                break;
            case 2:
                category = MessageVo.CATEGORY.GroupChat;
                domain = MessageVo.DOMAIN.Group;
                break;
            case 3:
                category = MessageVo.CATEGORY.Study;
                domain = MessageVo.DOMAIN.Study;
                break;

            default:
                canDeal = false;
                break;
        }

        if (canDeal)
        {
            conversationVo.setSubjectDomain(domain);
            conversationVo.setCategory(category);
        }

        return canDeal;
    }

    private int getMessageType(MessageVo.CATEGORY category)
    {
        int type = 0;
        switch (category)
        {
            case Chat:
                type = 1;
                break;
            case GroupChat:
                type = 2;
                break;
            case Study:
                type = 3;
                break;
            case GroupNotice:
                type = 2;
                break;
            case OneInviteMeToHim:
                type = 1;
                break;
            default:
                LogUtils.e(TAG, "message type error");
                break;
        }

        return type;
    }

    @Override
    public void getUserRecentGuestGroup(final ProxyCallBack<List<PatchGroupVo>> callBack)
    {
        PacketUser.UserInfoGetRecentGuestListReq.Builder builder = PacketUser.UserInfoGetRecentGuestListReq.newBuilder();
        builder.setNum(100);
        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.getRecentGuestListReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> tmpCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>()
        {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response)
            {
                if (response == null || !response.hasExtension(PacketUser.getRecentGuestListRsp))
                {
                    LogUtils.e(TAG, "the response result is null");
                    if (callBack != null)
                    {
                        callBack.onFailure(-1, "the response result is null");
                    }
                    return;
                }

                PacketUser.UserInfoGetRecentGuestListRsp rsp = response.getExtension(PacketUser.getRecentGuestListRsp);
                if (rsp == null)
                {
                    LogUtils.e(TAG, "the response is null");
                    if (callBack != null)
                    {
                        callBack.onFailure(-1, "the response is null");
                    }
                    return;
                }

                List<PatchGroupVo> patchGroupVoList = new ArrayList<PatchGroupVo>();
                List<PacketUser.UserInfoGetRecentGuestListRsp.GroupItem> groupItems = rsp.getGroupsList();
                if (groupItems == null || groupItems.size() == 0)
                {
                    LogUtils.e(TAG, "the items is null");
                    if (callBack != null)
                    {
                        callBack.onSuccess(patchGroupVoList);
                    }
                    return;
                }

                for (PacketUser.UserInfoGetRecentGuestListRsp.GroupItem item : groupItems)
                {
                    PatchGroupVo tmp = new PatchGroupVo();
                    tmp.setGroupId(item.getId());
                    tmp.setLiteVer(item.getLiteVer());
                    tmp.setVer(item.getFullVer());
                    tmp.setTime(item.getTime() * 1000L);
                    patchGroupVoList.add(tmp);
                }

                if (callBack != null)
                {
                    callBack.onSuccess(patchGroupVoList);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                if (callBack != null)
                {
                    callBack.onFailure(resultCode, resultMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getUserInfoService().requestUserRecentGuestGroup(request, tmpCallBack);
    }

    @Override
    public void getUserRecentGuestGroupVo(final ProxyCallBack<List<GroupVo>> callBack)
    {
        getUserRecentGuestGroup(new ProxyCallBack<List<PatchGroupVo>>()
        {
            @Override
            public void onSuccess(List<PatchGroupVo> result)
            {
                if (result != null && result.size() != 0)
                {
                    ProxyFactory.getInstance().getTGroupProxy().getGroupListVoByPatch(result, callBack);
                }
                else
                {
                    callBack.onSuccess(new ArrayList<GroupVo>());
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg)
            {
                callBack.onFailure(resultCode, resultMsg);
            }
        });
    }
}
