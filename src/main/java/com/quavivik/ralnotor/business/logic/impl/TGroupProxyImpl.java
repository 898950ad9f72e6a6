package com.quavivik.ralnotor.business.logic.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.CreateGroupResultVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.group.object.GroupStatBaseInfo;
import com.quavivik.ralnotor.business.logic.TGroupProxy;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.UserRecentListVo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.tgroup.object.IllegalNotificationVo;
import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteProccessResVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoAnswerNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecentlyRecordVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveResultVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserNumChangedVo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.CommonResultVo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.ralnotor.model.business.GroupCategoryVo;
import com.quavivik.ralnotor.model.business.GroupChargePermissionDetailVo;
import com.quavivik.ralnotor.model.business.GroupChargePermissionVo;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.GroupMemberIndexVo;
import com.quavivik.ralnotor.model.business.GroupPropertyVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.InviteEnterGroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.remote.http.GroupWebService;
import com.quavivik.ralnotor.remote.tcp.TGroupService;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import raltedor.pb.search.RalteDorSearch;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The live room's group operations over the TCP protocol (TGroupService) and the group web API
 * (GroupWebService). Requests answer through their ProxyCallBack; pushed notifications update the
 * group caches and reach the screens through UINotifyProxyForTGroup.
 */
public class TGroupProxyImpl implements TGroupProxy {

    private static final String TAG = "TGroupProxyImpl";

    /** The check's answer when the group may be entered (2: no such group, 18: its material page first). */
    private static final int ENTER_GROUP_OK = 0;

    /** The web API's success status. */
    private static final int WEB_STATUS_OK = 0;

    /** The post type the group settings API takes for one changed setting. */
    private static final String POST_TYPE_PRICE = "price";
    private static final String POST_TYPE_VERIFY = "verify_mode";
    private static final String POST_TYPE_PUBLIC = "public";

    /** The group chat's gap marker (ChatProxyImpl's slip message). */
    private static final int CONTENT_TYPE_SLIP = 11;

    /** Members fetched for the base info of the group stat page. */
    private static final int TOP_MEMBER_COUNT = 5;

    private static TGroupProxyImpl instance;

    private static byte[] lock = new byte[0];

    /** The members of each group that the @ list last fetched. */
    private final Map<Integer, List<GroupMemberIndexVo>> atMemberCache = new HashMap<>();

    private TGroupProxyImpl() {
    }

    public static TGroupProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TGroupProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Answers a command of the group protocol: a reply of the server is a success, whose value
     * convert takes from the command.
     */
    private abstract static class CommandCallBack<T> implements ServiceCallBack<TGroupCommandBase> {
        private final ProxyCallBack<T> callback;

        CommandCallBack(ProxyCallBack<T> callback) {
            this.callback = callback;
        }

        abstract T convert(TGroupCommandBase command);

        @Override
        public void onSuccess(TGroupCommandBase command) {
            T result = convert(command);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg) {
            LogUtils.d(TAG, "group command failed: " + errorCode + " " + errorMsg);
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }

    /** The same for the requests that travel as a PacketBase.TGroupRequest. */
    private abstract static class ResponseCallBack<T> implements ServiceCallBack<PacketBase.TGroupResponse>,
            HJActionCallback<PacketBase.TGroupResponse> {
        private final ProxyCallBack<T> callback;

        ResponseCallBack(ProxyCallBack<T> callback) {
            this.callback = callback;
        }

        abstract T convert(PacketBase.TGroupResponse response);

        @Override
        public void onSuccess(PacketBase.TGroupResponse response) {
            T result = convert(response);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg) {
            LogUtils.d(TAG, "group request failed: " + errorCode + " " + errorMsg);
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }

    /**
     * Answers a call of the group web API, whose body is {"status", "message", "data"}: status 0
     * hands the data to convert, any other status is a failure with the server's message.
     */
    private abstract static class WebCallBack<T> implements ServiceCallBack<String> {
        private final ProxyCallBack<T> callback;

        WebCallBack(ProxyCallBack<T> callback) {
            this.callback = callback;
        }

        abstract T convert(String data);

        @Override
        public void onSuccess(String content) {
            CommonResultVo result = LogicVoConvertUtils.parseResultJson(content);
            if (result == null || result.getCode() != WEB_STATUS_OK) {
                onFailure(result == null ? -1 : result.getCode(), result == null ? "" : result.getMessage());
                return;
            }
            T value = convert(result.getData());
            if (callback != null) {
                callback.onSuccess(value);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMsg) {
            LogUtils.d(TAG, "group web call failed: " + errorCode + " " + errorMsg);
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }

    private static TGroupService service() {
        return RemoteServiceFactory.getInstance().getTGroupService();
    }

    private static GroupWebService webService() {
        return RemoteServiceFactory.getInstance().getGroupWebService();
    }

    private static String token() {
        return CCAccountDataManager.getInstance().getAccessToken();
    }

    private static int myUserId() {
        return CCAccountSDK.getInstance().getUserId();
    }

    private static PacketBase.TGroupRequest groupRequest(long groupId) {
        return PacketBase.TGroupRequest.newBuilder().setGroupId((int) groupId).build();
    }

    private static GroupVo cachedGroup(long groupId) {
        return ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
    }

    /**
     * Stores what an answer tells of a group over what is stored of it: the answer's unset fields
     * (-1, empty) keep the stored values, and the group's type, which answers do not carry, stays.
     */
    private static GroupVo storeGroup(GroupVo fresh) {
        GroupVo stored = cachedGroup(fresh.getGroupId());
        if (stored != null) {
            fresh.setGroupType(stored.getGroupType());
            stored.updateGroup(fresh);
            fresh = stored;
        }
        ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(fresh);
        return fresh;
    }

    /** Tells the group's open screens to reload it. */
    private static void notifyGroupChanged(long groupId, GroupNotifyInfo.NotifyType type) {
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(groupId);
        info.setNotifyType(type);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRefreshGroup(info);
    }

    /** Forgets a group that the user left or that was dismissed, with its conversation. */
    private static void removeGroup(long groupId) {
        ProxyFactory.getInstance().getTGroupCacheProxy().removeCache(groupId);
        ProxyFactory.getInstance().getTUserGroupCacheProxy().removeUserGroup(groupId);
        ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                groupId, MessageVo.DOMAIN.Group.getValue());
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyLeaveGroupObservers(groupId);
    }

    @Override
    public void requestGroupJoin(int groupId, String reason, ProxyCallBack<String> callback) {
        requestGroupJoin(groupId, reason, false, callback);
    }

    @Override
    public void requestGroupJoin(final int groupId, final String reason, boolean internalFree, ProxyCallBack<String> callback) {
        LogUtils.d(TAG, "requestGroupJoin " + groupId + " internalFree " + internalFree);
        service().requestGroupJoin(groupId, RalteDorTGroupOperationFlow.TGroupJoinRequest.newBuilder().build(),
                new CommandCallBack<String>(callback) {
                    @Override
                    String convert(TGroupCommandBase command) {
                        getGroupBaseInfo(groupId);
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyJoinGroupObservers(groupId);
                        return reason;
                    }
                });
    }

    @Override
    public void requestQuit(final int groupId, ProxyCallBack<Integer> callback) {
        service().requestQuit(groupId, RalteDorTGroupOperationFlow.TGroupQuitRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        removeGroup(groupId);
                        return groupId;
                    }
                });
    }

    @Override
    public void requestModifyUserIdentity(final int groupId, int userId, int identity, ProxyCallBack<String> callback) {
        service().requestModifyUserIdentity(groupId, RalteDorTGroupOperationFlow.TGroupModifyUserIdentityRequest.newBuilder().build(),
                new CommandCallBack<String>(callback) {
                    @Override
                    String convert(TGroupCommandBase command) {
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupUserIdentityChanged(groupId);
                        return String.valueOf(command.getGroupId());
                    }
                });
    }

    @Override
    public void requestAddMute(final int groupId, int userId, int duration) {
        service().requestAddMuteUser(groupRequest(groupId), new ResponseCallBack<Integer>(null) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers((long) groupId);
                return groupId;
            }
        });
    }

    @Override
    public void requestDelMute(final int groupId, int userId) {
        service().requestDelMuteUser(groupRequest(groupId), new ResponseCallBack<Integer>(null) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers((long) groupId);
                return groupId;
            }
        });
    }

    @Override
    public void requestDismissGroup(final int groupId, ProxyCallBack<Integer> callback) {
        service().requestDismissGroup(groupId, RalteDorTGroupOperationFlow.TGroupDismissRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        removeGroup(groupId);
                        return groupId;
                    }
                });
    }

    @Override
    public void setGroupComment(final long groupId, int opUserId, final String comment, ProxyCallBack<Integer> callback) {
        webService().setGroupComment(token(), groupId, opUserId, comment, new WebCallBack<Integer>(callback) {
            @Override
            Integer convert(String data) {
                GroupVo vo = cachedGroup(groupId);
                if (vo != null) {
                    vo.setGroupComment(comment);
                    ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(groupId, vo);
                }
                return WEB_STATUS_OK;
            }
        });
    }

    @Override
    public void setGroupUserGnick(final long groupId, long usrId, String gnick, ProxyCallBack<Integer> callback) {
        service().setGroupUserGnick((int) groupId, RalteDorTGroupOperationFlow.TGroupModifyGnickRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().notifyObservers(groupId);
                        return WEB_STATUS_OK;
                    }
                });
    }

    @Override
    public void requestAddMuteList(int groupId, ProxyCallBack<List<Integer>> callback) {
        service().requestGroupAddMuteList(groupRequest(groupId), new ResponseCallBack<List<Integer>>(callback) {
            @Override
            List<Integer> convert(PacketBase.TGroupResponse response) {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public void requestRemoveMember(final int groupId, int userID, ProxyCallBack<Integer> callback) {
        service().requestRemoveUser(groupId, RalteDorTGroupOperationFlow.TGroupRemoveMemberRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        getGroupBaseInfo(groupId);
                        return groupId;
                    }
                });
    }

    /**
     * Deletes the stored chat of the groups whose conversation is gone: the messages of a group
     * that the user no longer sees in the chat list are not kept.
     */
    @Override
    public void autoDeleteGroupMessage() {
        List<Integer> groupIds = getGroupIdList();
        if (groupIds == null) {
            return;
        }
        for (Integer groupId : groupIds) {
            if (ProxyFactory.getInstance().getTUserGroupCacheProxy().getUserGroup(groupId) == null) {
                DaoFactoryUtils.getMessageDao().deleteMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                        MessageVo.DOMAIN.Group.getValue(), groupId);
            }
        }
    }

    @Override
    public void createGroup(String gName, int gType, int gYear, int gGrade, int maxCount, String category, String gIntro,
                            String gNotice, boolean gVisible, String gBriefUrl, String groupTags, List<Integer> categoryId,
                            List<GroupSaleTagVo> sTags, ProxyCallBack<CreateGroupResultVo> callback) {
        webService().createGroup(token(), gName, gType, gYear, gGrade, maxCount, category, gIntro, gNotice, gVisible,
                gBriefUrl, groupTags, categoryId, sTags, new WebCallBack<CreateGroupResultVo>(callback) {
                    @Override
                    CreateGroupResultVo convert(String data) {
                        CreateGroupResultVo vo = new CreateGroupResultVo();
                        vo.setGroupId(JSONUtils.getLong(data, "groupId", 0L));
                        if (vo.getGroupId() > 0) {
                            ProxyFactory.getInstance().getGroupProxy().addGroupCreateMessage(vo.getGroupId());
                            getGroupBaseInfo((int) vo.getGroupId());
                        }
                        return vo;
                    }
                });
    }

    @Override
    public void editGroup(final int groupId, String gName, int categoryId, String category, String gIntro, String gNotice,
                          String groupTags, List<Integer> groupTagIds, List<GroupSaleTagVo> groupSaleTags, ProxyCallBack<GroupVo> callback) {
        webService().editGroup(token(), groupId, gName, categoryId, category, gIntro, gNotice, groupTags, groupTagIds,
                groupSaleTags, new WebCallBack<GroupVo>(callback) {
                    @Override
                    GroupVo convert(String data) {
                        GroupVo vo = LogicVoConvertUtils.convertJsonToGroupVo(data);
                        if (vo != null) {
                            if (vo.getGroupId() <= 0) {
                                vo.setGroupId(groupId);
                            }
                            vo = storeGroup(vo);
                            notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.Refresh);
                        }
                        return vo;
                    }
                });
    }

    @Override
    public void getGroupListVoByPatch(List<PatchGroupVo> list, final ProxyCallBack<List<GroupVo>> callback) {
        PacketUser.UserInfoGroupInfoReq.Builder builder = PacketUser.UserInfoGroupInfoReq.newBuilder();
        if (list != null) {
            for (PatchGroupVo patch : list) {
                builder.addGroupids((int) patch.getGroupId());
            }
        }
        service().getPatchGroupInfoList(PacketPBUtils.buildUserInfoRequest(PacketUser.groupInfoReq, builder.build()),
                new ServiceCallBack<PacketBase.UserInfoResponse>() {
                    @Override
                    public void onSuccess(PacketBase.UserInfoResponse response) {
                        List<GroupVo> groups = new ArrayList<>();
                        if (response != null && response.hasExtension(PacketUser.groupInfoRsp)) {
                            for (PacketUser.UserInfoGroupInfoRsp.GroupItem item : response.getExtension(PacketUser.groupInfoRsp).getGroupsList()) {
                                GroupVo vo = cachedGroup(item.getId());
                                if (vo == null) {
                                    vo = new GroupVo();
                                    vo.setGroupId(item.getId());
                                }
                                vo.setGroupName(item.getName());
                                vo.setGroupAvatar(item.getAvatar());
                                vo.setGroupType(item.getType());
                                vo.setLiteVersion(item.getLiteVer());
                                groups.add(vo);
                            }
                            ProxyFactory.getInstance().getGroupProxy().insertOrUpdate(groups);
                        }
                        if (callback != null) {
                            callback.onSuccess(groups);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void inviteUserJoinGroup(int groupId, List<Integer> userIds, ProxyCallBack<Integer> callback) {
        service().inviteUserJoinGroup(groupId, RalteDorTGroupOperationFlow.TGroupInviteUserRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        return userIds == null ? 0 : userIds.size();
                    }
                });
    }

    @Override
    public void requestProccessGroupJoin(final int groupId, int applyUserId, int requestId, final int operation, String reason,
                                         ProxyCallBack<Integer> callback) {
        service().requestProccessGroupJoin(groupId, RalteDorTGroupOperationFlow.TGroupJoinProcessRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        getGroupBaseInfo(groupId);
                        return operation;
                    }
                });
    }

    @Override
    public void requestProccessInvite(final int groupId, int inviteUserId, final int operation, int inviteId, final String reason,
                                      ProxyCallBack<TGroupInviteProccessResVo> callback) {
        service().requestProccessInvite(groupId, RalteDorTGroupOperationFlow.TGroupInviteProcessRequest.newBuilder().build(),
                new CommandCallBack<TGroupInviteProccessResVo>(callback) {
                    @Override
                    TGroupInviteProccessResVo convert(TGroupCommandBase command) {
                        TGroupInviteProccessResVo vo = new TGroupInviteProccessResVo();
                        vo.setRet(0);
                        vo.setResult(operation);
                        vo.setInfo(reason);
                        getGroupBaseInfo(groupId);
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyJoinGroupObservers(groupId);
                        return vo;
                    }
                });
    }

    /**
     * Asks the server for the group's full base info when the stored version is older than the
     * one the group list reports; the answer is true when the group was brought up to date.
     */
    @Override
    public void getGroupUnversionInfo(final int groupId, final ProxyCallBack<Boolean> callback) {
        getGroupBaseInfo(groupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo vo) {
                if (vo != null) {
                    vo.setLocalVersion(vo.getVersion());
                    vo.setLocalLiteVersion(vo.getLiteVersion());
                    ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(vo);
                }
                if (callback != null) {
                    callback.onSuccess(vo != null);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /** The recent groups of the user's chat list with their versions. */
    @Override
    public void getMergeRecentGroup(final ProxyCallBack<UserRecentListVo> callback) {
        PacketUser.UserInfoGetRecentListReq request = PacketUser.UserInfoGetRecentListReq.newBuilder().setExludeGuestGroup(false).build();
        service().getPatchRecentGroupList(PacketPBUtils.buildUserInfoRequest(PacketUser.getRecentListReq, request),
                new ServiceCallBack<PacketBase.UserInfoResponse>() {
                    @Override
                    public void onSuccess(PacketBase.UserInfoResponse response) {
                        UserRecentListVo vo = new UserRecentListVo();
                        if (response != null && response.hasExtension(PacketUser.getRecentListRsp)) {
                            for (PacketUser.UserInfoGetRecentListRsp.Item item : response.getExtension(PacketUser.getRecentListRsp).getItemsList()) {
                                PatchGroupVo patch = new PatchGroupVo();
                                patch.setGroupId(item.getId());
                                patch.setVer(item.getFullVer());
                                patch.setLiteVer(item.getLiteVer());
                                patch.setTime(item.getTime());
                                vo.getPatchGroupVoList().add(patch);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(vo);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public Observable<Integer> checkOpenGroup(final int groupId) {
        return Observable.create(emitter -> requestCheckOpenGroup(groupId, new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new RxException(code == null ? -1 : code, msg));
                }
            }
        }));
    }

    @Override
    public void requestCheckOpenGroup(int groupId, ProxyCallBack<Integer> callback) {
        service().requestCheckOpenGroup(groupId, RalteDorTGroupOperationFlow.TGroupCheckOpenGroupRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        return ENTER_GROUP_OK;
                    }
                });
    }

    /**
     * The members that can be @-ed: the indexed names (first letters) and the members. The list
     * of the last answer is reused unless refreshFromServer asks for a new one.
     */
    @Override
    public void requestAtMemberList(final int groupId, boolean refreshFromServer,
                                    final ProxyCallBack<Pair<List<String>, List<GroupMemberIndexVo>>> atList) {
        List<GroupMemberIndexVo> cached;
        synchronized (atMemberCache) {
            cached = atMemberCache.get(groupId);
        }
        if (!refreshFromServer && cached != null) {
            if (atList != null) {
                atList.onSuccess(new Pair<>(indexTags(cached), cached));
            }
            return;
        }
        searchGroupMember(groupId, "", null, new ProxyCallBack<List<GroupMemberIndexVo>>() {
            @Override
            public void onSuccess(List<GroupMemberIndexVo> members) {
                synchronized (atMemberCache) {
                    atMemberCache.put(groupId, members);
                }
                if (atList != null) {
                    atList.onSuccess(new Pair<>(indexTags(members), members));
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (atList != null) {
                    atList.onFailure(code, msg);
                }
            }
        });
    }

    private static List<String> indexTags(List<GroupMemberIndexVo> members) {
        List<String> tags = new ArrayList<>();
        for (GroupMemberIndexVo member : members) {
            String tag = member.getIndexTag();
            if (tag != null && !tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    @Deprecated
    @Override
    public void requestGroupUserList(int groupId, int page, ProxyCallBack<List<TGroupUserListItemVo>> callback) {
        service().getGroupUserList(groupId, RalteDorTGroupOperationFlow.TGroupUserListRequest.newBuilder().build(),
                new CommandCallBack<List<TGroupUserListItemVo>>(callback) {
                    @Override
                    List<TGroupUserListItemVo> convert(TGroupCommandBase command) {
                        List<TGroupUserListItemVo> users = new ArrayList<>();
                        if (command.hasExtension(RalteDorTGroupOperationFlow.userListResponse)) {
                            for (Integer userId : command.getExtension(RalteDorTGroupOperationFlow.userListResponse).getUserListList()) {
                                TGroupUserListItemVo item = new TGroupUserListItemVo();
                                item.setUserId(userId);
                                users.add(item);
                            }
                        }
                        return users;
                    }
                });
    }

    /** The members of the group among userId, from the group's member search. */
    @Override
    public void requestGroupUserInfo(int groupId, final List<Integer> userId, final ProxyCallBack<List<TGroupUserVo>> callback) {
        searchGroupMember(groupId, "", new ProxyCallBack<List<TGroupUserVo>>() {
            @Override
            public void onSuccess(List<TGroupUserVo> members) {
                List<TGroupUserVo> found = new ArrayList<>();
                for (TGroupUserVo member : members) {
                    if (userId == null || userId.contains(member.getUid())) {
                        found.add(member);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(found);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /** Answers true when the server names the user a member of the group. */
    @Override
    public void checkIsGroupMember(String token, int groupId, int userId, ProxyCallBack<Boolean> callback) {
        webService().checkIsGroupMember(token, groupId, userId, new WebCallBack<Boolean>(callback) {
            @Override
            Boolean convert(String data) {
                return JSONUtils.getBoolean(data, "isMember", false);
            }
        });
    }

    @Override
    public void startGroupLive(final int groupId, TGroupStartLiveVo vo, ProxyCallBack<TGroupStartLiveResultVo> callback) {
        service().startGroupLive(groupId, RalteDorTGroupOperationFlow.TGroupStartLiveRequest.newBuilder().build(),
                new CommandCallBack<TGroupStartLiveResultVo>(callback) {
                    @Override
                    TGroupStartLiveResultVo convert(TGroupCommandBase command) {
                        TGroupStartLiveResultVo result = new TGroupStartLiveResultVo();
                        result.setResultCode(0);
                        result.setResultJson(JSONUtils.toJsonString(vo));
                        return result;
                    }
                });
    }

    @Override
    public void stopGroupLive(int groupId, ProxyCallBack<Integer> callback) {
        service().stopGroupLive(groupId, RalteDorTGroupOperationFlow.TGroupStopLiveRequest.newBuilder().build(),
                new CommandCallBack<Integer>(callback) {
                    @Override
                    Integer convert(TGroupCommandBase command) {
                        return groupId;
                    }
                });
    }

    /**
     * Stores the groups of the recent list: a group whose stored version is older than the list's
     * is fetched again, the others are answered from the store.
     */
    @Override
    public void handleRecentGroupList(List<PatchGroupVo> list, ProxyCallBack<List<GroupVo>> callback) {
        List<PatchGroupVo> outdated = new ArrayList<>();
        List<GroupVo> current = new ArrayList<>();
        if (list != null) {
            for (PatchGroupVo patch : list) {
                GroupVo vo = cachedGroup(patch.getGroupId());
                if (vo == null || vo.getLocalLiteVersion() < patch.getLiteVer()) {
                    outdated.add(patch);
                } else {
                    current.add(vo);
                }
            }
        }
        if (outdated.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(current);
            }
            return;
        }
        getGroupListVoByPatch(outdated, new ProxyCallBack<List<GroupVo>>() {
            @Override
            public void onSuccess(List<GroupVo> groups) {
                current.addAll(groups);
                if (callback != null) {
                    callback.onSuccess(current);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void startGroupActiveByOnMic(final int groupId, ProxyCallBack<Integer> callback) {
        service().startGroupActiveByOnMic(groupRequest(groupId), new ResponseCallBack<Integer>(callback) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupActiveUpdate(groupId);
                return groupId;
            }
        });
    }

    @Override
    public void getGroupProperty(final int groupId, ProxyCallBack<GroupPropertyVo> callback) {
        webService().getGroupProperty(token(), groupId, new WebCallBack<GroupPropertyVo>(callback) {
            @Override
            GroupPropertyVo convert(String data) {
                return LogicVoConvertUtils.convertJsonToGroupProperty(data);
            }
        });
    }

    @Override
    public List<Integer> getGroupIdList() {
        return ProxyFactory.getInstance().getTGroupCacheProxy().getGroupIdList();
    }

    @Override
    public void getGroupChargePermission(final ProxyCallBack<GroupChargePermissionDetailVo> callback) {
        webService().getGroupChargePermission(token(), new ServiceCallBack<GroupChargePermissionVo>() {
            @Override
            public void onSuccess(GroupChargePermissionVo vo) {
                if (vo == null || vo.getStatus() != WEB_STATUS_OK) {
                    onFailure(vo == null ? -1 : vo.getStatus(), vo == null ? "" : vo.getMessage());
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(vo.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /** The group's rich text (the input names the group id, type the kind the page shows). */
    @Override
    public void getRichText(String input, int type, ProxyCallBack<String> callback) {
        int groupId;
        try {
            groupId = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            if (callback != null) {
                callback.onFailure(-1, input);
            }
            return;
        }
        webService().getRichText(token(), groupId, new WebCallBack<String>(callback) {
            @Override
            String convert(String data) {
                return data;
            }
        });
    }

    @Override
    public void searchGroupMember(long groupId, String searchKey, final ProxyCallBack<List<TGroupUserVo>> callback) {
        RalteDorSearch.SearchGroupMemberRequest request = RalteDorSearch.SearchGroupMemberRequest.newBuilder()
                .setGroupId((int) groupId).setQuery(searchKey == null ? "" : searchKey).build();
        service().searchGroupMember(request, new ServiceCallBack<RalteDorSearch.SearchGroupMemberResponse>() {
            @Override
            public void onSuccess(RalteDorSearch.SearchGroupMemberResponse response) {
                List<TGroupUserVo> members = null;
                if (response != null && !TextUtils.isEmpty(response.getQueryresult())) {
                    members = JSONUtils.fromJsonString(response.getQueryresult(), new TypeToken<List<TGroupUserVo>>() {
                    }.getType());
                }
                if (callback != null) {
                    callback.onSuccess(members == null ? new ArrayList<TGroupUserVo>() : members);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /** The same search as index rows; groupNickName names members by their group nickname. */
    @Override
    public void searchGroupMember(long groupId, String searchKey, final Map<Integer, String> groupNickName,
                                  final ProxyCallBack<List<GroupMemberIndexVo>> callback) {
        searchGroupMember(groupId, searchKey, new ProxyCallBack<List<TGroupUserVo>>() {
            @Override
            public void onSuccess(List<TGroupUserVo> members) {
                List<GroupMemberIndexVo> rows = new ArrayList<>();
                for (TGroupUserVo member : members) {
                    GroupMemberIndexVo row = new GroupMemberIndexVo();
                    row.setUserId(member.getUid());
                    row.setAcc(member.getAcc());
                    row.setNick(member.getNick());
                    String gnick = groupNickName != null && groupNickName.containsKey(member.getUid())
                            ? groupNickName.get(member.getUid()) : member.getGnick();
                    row.setGnick(gnick);
                    String showName = !TextUtils.isEmpty(gnick) ? gnick
                            : LogicVoConvertUtils.getUserName(member.getUid(), member.getAcc(), member.getNick());
                    row.setShowName(showName);
                    row.setIdentify(member.getIdentity());
                    row.setIndexTag(TextUtils.isEmpty(showName) ? "#" : showName.substring(0, 1).toUpperCase());
                    rows.add(row);
                }
                if (callback != null) {
                    callback.onSuccess(rows);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void requestPauseVideo(int groupId) {
        service().requestPauseVideo(groupRequest(groupId), new ResponseCallBack<Integer>(null) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                return groupId;
            }
        });
    }

    @Override
    public void requestResumeVideo(int groupId) {
        service().requestResumeVideo(groupRequest(groupId), new ResponseCallBack<Integer>(null) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                return groupId;
            }
        });
    }

    @Override
    public void requestMicReplyInvite(long groupId, int cmdType, ProxyCallBack<Integer> callback) {
        service().requestMicReplyInvite(groupRequest(groupId), new ResponseCallBack<Integer>(callback) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                return cmdType;
            }
        });
    }

    @Override
    public void notifyGroupVoiceMsgHearSyn(PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupUserVoiceChangeObservers(notify.getGroupId());
    }

    @Override
    public void requestGroupVoiceMsgHearSyn(int groupId, int voiceheartime) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupUserVoiceChangeObservers((long) groupId);
    }

    @Override
    public void notifyGroupCreated(int groupId, RalteDorTGroupOperationFlow.TGroupCreatedNotify notify) {
        ProxyFactory.getInstance().getGroupProxy().addGroupCreateMessage(groupId);
        getGroupBaseInfo(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyJoinGroupObservers(groupId);
    }

    @Override
    public void notifyGroupReqJoin(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
    }

    @Override
    public void notifyGroupReqJoinResultToUser(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotify notify) {
        getGroupBaseInfo(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyJoinGroupObservers(groupId);
    }

    @Override
    public void notifyGroupReqJoinResultToMananger(int groupId, RalteDorTGroupOperationFlow.TGroupRequestJoinResultNotifyManager notify) {
        notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void notifyInvite(int groupId, RalteDorTGroupOperationFlow.TGroupInviteNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
    }

    /** Fetches the group's base info again and reports its member count. */
    @Override
    public void notifyGroupUserNumChanged(final PacketBase.TGroupNotify notify) {
        final long groupId = notify.getGroupId();
        getGroupBaseInfo((int) groupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo vo) {
                if (vo == null) {
                    return;
                }
                TGroupUserNumChangedVo changed = new TGroupUserNumChangedVo();
                changed.setGroupId(groupId);
                changed.setUserNum(vo.getMemberCount());
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupUserNumberChanged(groupId, changed);
            }

            @Override
            public void onFailure(Integer code, String msg) {
            }
        });
    }

    @Override
    public void notifyUserJoined(int groupId, RalteDorTGroupOperationFlow.TGroupUserJoinNotify notify) {
        notifyGroupUserNumChanged(PacketBase.TGroupNotify.newBuilder().setGroupId(groupId).build());
    }

    @Override
    public void notifyUserLeaved(int groupId, RalteDorTGroupOperationFlow.TGroupUserLeaveNotify notify) {
        notifyGroupUserNumChanged(PacketBase.TGroupNotify.newBuilder().setGroupId(groupId).build());
    }

    @Override
    public void notifyUserIdentityModify(int groupId, RalteDorTGroupOperationFlow.TGroupModifyUserIdentityNotify notify) {
        getGroupBaseInfo(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupUserIdentityChanged(groupId);
    }

    @Override
    public void notifyGroupAddBlack(final PacketBase.TGroupNotify notify) {
        notifyGroupChanged(notify.getGroupId(), GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void notifyGroupDelBlack(final PacketBase.TGroupNotify notify) {
        notifyGroupChanged(notify.getGroupId(), GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void notifyGroupAddMute(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers(notify.getGroupId());
    }

    @Override
    public void notifyGroupDelMute(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers(notify.getGroupId());
    }

    @Override
    public void notifyRemindSetMute(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers(notify.getGroupId());
    }

    @Override
    public void notifySetMute(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().notifyObservers(notify.getGroupId());
    }

    @Override
    public void notifyGroupModifyBaseInfo(final int groupId, RalteDorTGroupOperationFlow.TGroupModifyBaseInfoNotify notify) {
        getGroupBaseInfo(groupId, new ProxyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo vo) {
                notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.Refresh);
            }

            @Override
            public void onFailure(Integer code, String msg) {
            }
        });
    }

    @Override
    public void notifyGroupModifyGnick(int groupId, RalteDorTGroupOperationFlow.TGroupModifyGnickNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().notifyObservers((long) groupId);
    }

    @Override
    public void notifyGroupStartLive(int groupId, RalteDorTGroupOperationFlow.TGroupStartLiveNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupStartLive(groupId);
    }

    @Override
    public void notifyGroupStopLive(int groupId, RalteDorTGroupOperationFlow.TGroupStopLiveNotify notify) {
        TGroupStopLiveNotifyInfo info = new TGroupStopLiveNotifyInfo();
        info.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupStopLive(info);
    }

    @Override
    public void notifyGroupUserActiveSwitch(int groupId, RalteDorTGroupOperationFlow.TGroupUserActiveSwitchNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupActiveUpdate(groupId);
    }

    @Override
    public void notifyChatMsgRead(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getMessageProxy().updateReadStatusToRead(MessageVo.CATEGORY.GroupChat.getValue());
        ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(), notify.getGroupId());
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
    }

    /** A tip of the group's own (a member's discussion set private or public) in its chat. */
    @Override
    public void notifyPrivateMsg(long groupId, String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return;
        }
        MessageVo vo = new MessageVo();
        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1);
        vo.setToDomain(MessageVo.DOMAIN.Group);
        vo.setToId(groupId);
        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
        vo.setSubjectId(groupId);
        vo.setContentBy(1);
        vo.setCategory(MessageVo.CATEGORY.GroupChat);
        vo.setReadStatus(MessageVo.READSTATUS.Read);
        vo.setContent(base64String);
        vo.setContentType(Constant.CONTENT_TYPE_TEXT);
        vo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
        ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(vo);
    }

    @Override
    public void notifyGroupDismissed(int groupId, RalteDorTGroupOperationFlow.TGroupDismissedNotify notify) {
        removeGroup(groupId);
        notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.Close);
    }

    @Override
    public boolean isFullGroup(long id) {
        GroupVo vo = cachedGroup(id);
        return vo != null && vo.isFull();
    }

    @Override
    public boolean isMyselfGroupMember(long id) {
        return ProxyFactory.getInstance().getTUserGroupCacheProxy().getUserGroup(id) != null;
    }

    @Override
    public void notifyUsersChange(int groupId, RalteDorTGroupOperationFlow.TGroupUsersChangeNotify notify) {
        notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void notifyUserListChange(int groupId, RalteDorTGroupOperationFlow.TGroupUserListResChangeNotify notify) {
        synchronized (atMemberCache) {
            atMemberCache.remove(groupId);
        }
        notifyGroupChanged(groupId, GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void notifyContinueLiveNotification(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveBarObservers(notify.getGroupId());
    }

    @Override
    public void notifyPauseLiveNotification(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveBarObservers(notify.getGroupId());
    }

    @Override
    public void notifyIllegalNotification(final PacketBase.TGroupNotify notify) {
        IllegalNotificationVo vo = new IllegalNotificationVo();
        vo.setGroupId(notify.getGroupId());
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyIllegalNotification(vo);
    }

    @Override
    public void notifyInviteResultNtf(final PacketBase.TGroupNotify notify) {
        notifyGroupChanged(notify.getGroupId(), GroupNotifyInfo.NotifyType.RefreshExceptGroupChat);
    }

    @Override
    public void getInviteEnterGroupLink(String bussiness, long id, final ProxyCallBack<InviteEnterGroupVo> callback) {
        webService().getInviteEnterGroupLink(token(), id, new ServiceCallBack<InviteEnterGroupVo>() {
            @Override
            public void onSuccess(InviteEnterGroupVo vo) {
                if (callback != null) {
                    callback.onSuccess(vo);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void setGroupVerifyType(final int verifyType, String groupName, final int groupId, ProxyCallBack<Boolean> callback) {
        webService().setGroupVerifyType(token(), groupId, POST_TYPE_VERIFY, verifyType, new WebCallBack<Boolean>(callback) {
            @Override
            Boolean convert(String data) {
                GroupVo vo = cachedGroup(groupId);
                if (vo != null) {
                    vo.setVerifyType(verifyType);
                    ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(groupId, vo);
                }
                return true;
            }
        });
    }

    @Override
    public void setGroupPrice(final int groupId, String groupName, final double price, ProxyCallBack<Boolean> callback) {
        webService().setGroupPrice(token(), groupId, POST_TYPE_PRICE, price, new WebCallBack<Boolean>(callback) {
            @Override
            Boolean convert(String data) {
                GroupVo vo = cachedGroup(groupId);
                if (vo != null) {
                    vo.setPrice(price);
                    ProxyFactory.getInstance().getTGroupCacheProxy().setGroupBaseInfo(groupId, vo);
                }
                return true;
            }
        });
    }

    @Override
    public void setGroupPublicProperty(int groupId, String groupName, int publicProperty, ProxyCallBack<Boolean> callback) {
        webService().setGroupPublicProperty(token(), groupId, POST_TYPE_PUBLIC, publicProperty, new WebCallBack<Boolean>(callback) {
            @Override
            Boolean convert(String data) {
                return true;
            }
        });
    }

    @Override
    public int getGroupVerifyType(long groupId) {
        GroupVo vo = cachedGroup(groupId);
        return vo == null ? -1 : vo.getVerifyType();
    }

    @Override
    public void notifyVideoStatusChanged(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveMediaInfoObservers(notify.getGroupId());
    }

    @Override
    public void notifyMultipleVideoStatusChanged(final PacketBase.TGroupNotify notify) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveMediaInfoObservers(notify.getGroupId());
    }

    @Override
    public void notifyLiveUsableTime(final PacketBase.TGroupNotify notify) {
        final long groupId = notify.getGroupId();
        getLiveUsableTime(groupId, new ProxyCallBack<GroupLiveUsableTimeVo>() {
            @Override
            public void onSuccess(GroupLiveUsableTimeVo vo) {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveUsableTimeChanged(groupId, vo);
            }

            @Override
            public void onFailure(Integer code, String msg) {
            }
        });
    }

    @Override
    public void notifyGroupLiveViewersCountChange(final PacketBase.TGroupNotify notify) {
        final long groupId = notify.getGroupId();
        getGroupLiveViewersCount((int) groupId, new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLiveViewerCountChange(groupId, count);
            }

            @Override
            public void onFailure(Integer code, String msg) {
            }
        });
    }

    /** The group's viewer count: the count that its member list holds now. */
    @Override
    public void getGroupLiveViewersCount(int groupId, ProxyCallBack<Integer> callback) {
        service().getGroupLiveUsersCount(groupRequest(groupId), new ResponseCallBack<Integer>(callback) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                GroupVo vo = cachedGroup(groupId);
                return vo == null ? 0 : vo.getUserListCount();
            }
        });
    }

    @Override
    public void notifyRecallMsg(final PacketBase.TGroupNotify notify) {
        HomeNotifyInfo info = new HomeNotifyInfo();
        info.setNotifyType(HomeNotifyInfo.NotifyType.Recall);
        RecallInfo recallInfo = new RecallInfo();
        recallInfo.setSubjectDomain(MessageVo.DOMAIN.Group);
        recallInfo.setSubjectId((int) notify.getGroupId());
        info.setRecallInfo(recallInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRecallMessageChanged(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRecallMessageChanged(info);
    }

    @Override
    public void requestRecallMsg(final long groupId, final long messageTime, final int opUserId, ProxyCallBack<Boolean> callback) {
        service().requestRecallMsg(groupRequest(groupId), new ResponseCallBack<Boolean>(callback) {
            @Override
            Boolean convert(PacketBase.TGroupResponse response) {
                RecallInfo info = new RecallInfo();
                info.setSubjectDomain(MessageVo.DOMAIN.Group);
                info.setSubjectId((int) groupId);
                info.setServerMsgId(messageTime);
                info.setRecallTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
                info.setOperatorId(opUserId);
                List<RecallInfo> recalled = new ArrayList<>();
                recalled.add(info);
                DaoFactoryUtils.getMessageDao().updateMessageRecallStatus(recalled);
                return true;
            }
        });
    }

    @Override
    public void requestHistoryRecallMsg(long groupid, long token, ProxyCallBack<HashMap<Long, RecallInfo>> callback) {
        service().requestHistoryRecallMsg(groupRequest(groupid), new ResponseCallBack<HashMap<Long, RecallInfo>>(callback) {
            @Override
            HashMap<Long, RecallInfo> convert(PacketBase.TGroupResponse response) {
                return new HashMap<>();
            }
        });
    }

    /** The group's base info over the protocol, stored in the group caches. */
    @Override
    public void getGroupBaseInfo(final int groupId, ProxyCallBack<GroupVo> callback) {
        RalteDorTGroupOperationFlow.TGroupBaseInfoRequest request = RalteDorTGroupOperationFlow.TGroupBaseInfoRequest.newBuilder()
                .setBaseInfoMask(0xFFFF).build();
        service().getGroupBaseInfo(groupId, request, new CommandCallBack<GroupVo>(callback) {
            @Override
            GroupVo convert(TGroupCommandBase command) {
                if (!command.hasExtension(RalteDorTGroupOperationFlow.baseInfoResponse)) {
                    return cachedGroup(groupId);
                }
                RalteDorTGroupOperationFlow.TGroupBaseInfoResponse response = command.getExtension(RalteDorTGroupOperationFlow.baseInfoResponse);
                GroupVo vo = LogicVoConvertUtils.convertJsonToGroupVo(response.getJson());
                if (vo == null) {
                    return cachedGroup(groupId);
                }
                if (vo.getGroupId() <= 0) {
                    vo.setGroupId(groupId);
                }
                return storeGroup(vo);
            }
        });
    }

    @Override
    public void getGroupBaseInfo(int groupId) {
        getGroupBaseInfo(groupId, null);
    }

    @Override
    public void getGroupStatus(List<Integer> groupIds) {
        service().requestGroupStatus(RalteDorTGroupOperationFlow.TGroupGroupStatusRequest.newBuilder().build());
    }

    @Override
    public void recentlyRecordNotify(long cardTime, RalteDorTGroupOperationFlow.TGroupCardListNotify notify) {
        TGroupRecentlyRecordVo vo = new TGroupRecentlyRecordVo();
        vo.setCardTime(cardTime);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyRecentlyRecord(cardTime, vo);
    }

    /** The answer to getGroupStatus: the groups' active state changed. */
    @Override
    public void responseGroupStatus(final RalteDorTGroupOperationFlow.TGroupGroupStatusResponse notify) {
        getLocalGroupStatus();
    }

    @Override
    public void getLocalGroupStatus() {
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeCacheChanged();
    }

    @Override
    public void getGroupStatBaseInfo(int groupId, int userId, ProxyCallBack<GroupStatBaseInfo> callback) {
        webService().getGroupStatBaseInfo(groupId, TOP_MEMBER_COUNT, new WebCallBack<GroupStatBaseInfo>(callback) {
            @Override
            GroupStatBaseInfo convert(String data) {
                return JSONUtils.fromJsonString(data, GroupStatBaseInfo.class);
            }
        });
    }

    /**
     * Uploads the file at filePath under the form field paramsKey to uploadUrl, the caller's
     * values in the caller's order (the first commit's GroupWebServiceImpl.updateAvatar hands them
     * on so to RemoteUtils.httpFileUpload); the callback gets the upload's answer, the picture's
     * address.
     */
    @Override
    public void updateGroupAvatar(Context appContext, String uploadUrl, String paramsKey, String filePath,
                                  String mimeType, final ProxyCallBack<String> callback) {
        webService().updateAvatar(appContext, uploadUrl, paramsKey, filePath, mimeType, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String uploadedUrl) {
                if (callback != null) {
                    callback.onSuccess(uploadedUrl);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getGroupCategory(final ProxyCallBack<List<GroupCategoryDetailVo>> callback) {
        webService().getGroupCategory(token(), new ServiceCallBack<GroupCategoryVo>() {
            @Override
            public void onSuccess(GroupCategoryVo vo) {
                if (vo == null || vo.getStatus() != WEB_STATUS_OK) {
                    onFailure(vo == null ? -1 : vo.getStatus(), vo == null ? "" : vo.getMessage());
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(vo.getData());
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /** The group's base info from the web page API; forceRefresh asks the server again. */
    @Override
    public void getGroupBaseInfoByWeb(int groupId, boolean forceRefresh, ProxyCallBack<GroupBaseInfo> callback) {
        webService().getGroupBaseInfo(groupId, forceRefresh, new WebCallBack<GroupBaseInfo>(callback) {
            @Override
            GroupBaseInfo convert(String data) {
                return JSONUtils.fromJsonString(data, GroupBaseInfo.class);
            }
        });
    }

    /** The group chat's gap marker whose server id is time, if one is stored. */
    @Override
    public MessageVo handleSlipMessage(int groupId, long userId, long time) {
        return DaoFactoryUtils.getMessageDao().findMessage(MessageVo.CATEGORY.GroupChat.getValue(),
                MessageVo.DOMAIN.Group.getValue(), groupId, CONTENT_TYPE_SLIP, time);
    }

    @Override
    public void checkHasEvaluatedLesson(int courseId, int userId, ProxyCallBack<Boolean> callback) {
        webService().checkHasEvaluatedLesson(courseId, userId, new WebCallBack<Boolean>(callback) {
            @Override
            Boolean convert(String data) {
                return Boolean.parseBoolean(data) || JSONUtils.getBoolean(data, "evaluated", false);
            }
        });
    }

    @Override
    public void getLiveCopyrightSetting(long groupId, ProxyCallBack<ProtectionConfigVo> callback) {
        service().requestTGroupCopyrightSetting(groupRequest(groupId), new ResponseCallBack<ProtectionConfigVo>(callback) {
            @Override
            ProtectionConfigVo convert(PacketBase.TGroupResponse response) {
                return DaoFactoryUtils.getProtectionConfigDao().queryProjectionConfigVo(groupId);
            }
        });
    }

    @Override
    public void getLiveUsableTime(long groupId, ProxyCallBack<GroupLiveUsableTimeVo> callback) {
        service().requestUsableTime(groupRequest(groupId), new ResponseCallBack<GroupLiveUsableTimeVo>(callback) {
            @Override
            GroupLiveUsableTimeVo convert(PacketBase.TGroupResponse response) {
                return new GroupLiveUsableTimeVo();
            }
        });
    }

    @Override
    public void notifyStopUserActivity(int groupId, RalteDorTGroupOperationFlow.TGroupStopUserActivityNotify notify) {
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(groupId);
        info.setNotifyType(GroupNotifyInfo.NotifyType.Refresh);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupStopActivity(info);
    }

    /** The user's groups with their versions, as conversation rows of the group chat. */
    @Override
    public void getPatchUserGroupList(final ProxyCallBack<List<ConversationVo>> callback) {
        service().getPatchUserGroupList(PacketPBUtils.buildUserInfoRequest(PacketUser.groupListReq,
                PacketUser.UserInfoGroupListReq.newBuilder().build()), new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response) {
                List<ConversationVo> rows = new ArrayList<>();
                if (response != null && response.hasExtension(PacketUser.groupListRsp)) {
                    for (PacketUser.UserInfoGroupListRsp.GroupItem item : response.getExtension(PacketUser.groupListRsp).getGroupsList()) {
                        ConversationVo vo = new ConversationVo();
                        vo.setCategory(MessageVo.CATEGORY.GroupChat);
                        vo.setSubjectDomain(MessageVo.DOMAIN.Group);
                        vo.setSubjectId(item.getId());
                        rows.add(vo);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(rows);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void notifyTGroupMicReplyInvite(long groupId, PacketTGroup.TGroupMicReplyInviteNtf notify) {
        TGroupMicReplyInviteNotifyVo vo = new TGroupMicReplyInviteNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupMicReplyInvite(groupId, vo);
    }

    @Override
    public void requestMyActiveInfo(long groupId, ProxyCallBack<Integer> callback) {
        service().requestMyActiveInfo(groupRequest(groupId), new ResponseCallBack<Integer>(callback) {
            @Override
            Integer convert(PacketBase.TGroupResponse response) {
                return (int) groupId;
            }
        });
    }

    @Override
    public void notifyTGroupCancelMicInvite(long groupId, PacketTGroup.TGroupMicDelInviteNtf notify) {
        TGroupInviteMicCancelNotifyVo vo = new TGroupInviteMicCancelNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupCancelInviteMic(groupId, vo);
    }

    @Override
    public void notifyTGroupInviteVideoList(long groupId, PacketTGroup.TGroupMvInviteListNtf notify) {
        TGroupInviteVideoListNotifyVo vo = new TGroupInviteVideoListNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteVideoList(groupId, vo);
    }

    @Override
    public void notifyTGroupInviteVideo(long groupId, PacketTGroup.TGroupMvAddInviteNtf notify) {
        TGroupInviteVideoNotifyVo vo = new TGroupInviteVideoNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteVideo(groupId, vo);
    }

    @Override
    public void notifyTGroupCancelInviteVideo(long groupId, PacketTGroup.TGroupMvDelInviteNtf notify) {
        TGroupInviteVideoCancelNotifyVo vo = new TGroupInviteVideoCancelNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupCancelInviteVideo(groupId, vo);
    }

    @Override
    public void notifyTGroupInviteVideoAnswer(long groupId, PacketTGroup.TGroupMvReplyInviteNtf notify) {
        TGroupInviteVideoAnswerNotifyVo vo = new TGroupInviteVideoAnswerNotifyVo();
        vo.setGroupId(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteVideoAnswer(groupId, vo);
    }
}
