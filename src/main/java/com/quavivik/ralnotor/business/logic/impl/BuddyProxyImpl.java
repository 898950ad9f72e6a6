/*
 * Keeps the local store of buddies, buddy groups, follows, remarks and one-to-one chat messages in
 * step with the server, and tells the UI when data changes. Outgoing calls build protobuf requests
 * and send them through services from RemoteServiceFactory. Their callbacks, like the server-push
 * handlers, turn replies into value objects, write them through DAOs or proxies from ProxyFactory,
 * then fire UINotifyProxy notifications. List syncs compare the ids the server sends with the ids
 * already stored, delete stored ids the server no longer sends, then insert the new data. Message
 * sync is a chain: getBuddyOfflineMsg stores offline messages with gap markers, then asks for the
 * last message of every contact that handleRecentBuddyList saved in LogicStatusManager. Several
 * steps run on HJExecutorManager executors, so their callbacks may run after the calling method
 * has returned and on another thread.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.R;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.logic.BuddyProxy;
import com.quavivik.ralnotor.business.logic.MessageProxy;
import com.quavivik.ralnotor.business.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.LastOneMsgInfo;
import com.quavivik.ralnotor.business.logic.object.MsgInfo;
import com.quavivik.ralnotor.business.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.InviteMessageTool;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.FollowVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.MessageVo.CATEGORY;
import com.quavivik.ralnotor.model.business.MessageVo.DOMAIN;
import com.quavivik.ralnotor.model.business.MessageVo.SUBSN;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.personal.FullFocusVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.user.PacketUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton with no instance fields. Everything it reads or writes lives in DAOs,
 * proxy caches, LogicStatusManager or SPDefaultContext, so any number of calls share that state.
 */
public class BuddyProxyImpl implements BuddyProxy {

    /**
     * Joins the parts of every pinyin and remark-pinyin string built here. Changing it changes the
     * format of each such value written to the user store.
     */
    public static final String SEPARATOR = ",";

    private static final String TAG = "BuddyProxyImpl";

    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static BuddyProxyImpl instance;
    /**
     * Zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Checks for null outside the lock so that later calls skip synchronization. It checks again
     * inside the lock so that two threads passing the first check together create only one
     * instance.
     */
    public static BuddyProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BuddyProxyImpl();
                }
                // Returns from inside the synchronized block. Calls that find the instance already
                // set take the outer return instead.
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void insertBuddyGroup(final List<BuddyGroupInfo> buddyGroupInfoList) {
        insertBuddyGroupListIntoDB(buddyGroupInfoList);
    }

    @Override
    public List<BuddyGroupInfo> queryBuddyGroupForAdd() {
        // Straight read from the buddy DAO, with no server call.
        return DaoFactoryUtils.getBuddyDao().queryBuddyGroupForAdd();
    }

    @Override
    public List<ContactVo> queryBuddyGroup(ProxyCallBack<List<ContactVo>> callBack) {
        List<ContactVo> list = DaoFactoryUtils.getBuddyDao().queryBuddyGroup();
        if (callBack != null) {
            callBack.onSuccess(list);
        }
        return list;
    }

    @Override
    public void insertBuddy(final List<BuddyListInfo> buddyListInfoList) {
        insertBuddyListIntoDB(buddyListInfoList);
    }

    @Override
    public List<ContactVo> queryBuddy(List<ContactVo> contactVos, ProxyCallBack<List<ContactVo>> callBack) {
        int size = contactVos.size();
        for (int i = 0; i < size; i++) {
            int groupId = contactVos.get(i).getGroupId();
            List<BuddyVo> userInfoVos = DaoFactoryUtils.getBuddyDao().queryBuddy(groupId);
            if (userInfoVos != null) {
                contactVos.get(i).setGroupNumber(userInfoVos.size());
                contactVos.get(i).setList(userInfoVos);
            }
        }

        if (callBack != null) {
            callBack.onSuccess(contactVos);
        }

        return contactVos;
    }

    @Override
    public List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> callBack) {
        List<ContactVo> list = queryBuddyGroup(null);
        if (list == null || list.size() < 1) {
            if (callBack != null) {
                callBack.onFailure(10001, "query buddy group null");
            }
            return null;
        }
        return queryBuddy(list, callBack);
    }

    @Override
    public boolean isBuddyInDB(int userId) {
        return DaoFactoryUtils.getBuddyDao().isBuddyInDB(userId);
    }

    @Override
    public List<ContactVo> queryBuddy(List<ContactVo> contactVos, ProxyCallBack<List<ContactVo>> callBack, String query) {
        int size = contactVos.size();
        for (int i = 0; i < size; i++) {
            int groupId = contactVos.get(i).getGroupId();
            List<BuddyVo> userInfoVos = DaoFactoryUtils.getBuddyDao().queryBuddy(groupId, query);
            if (userInfoVos != null) {
                contactVos.get(i).setGroupNumber(userInfoVos.size());
                contactVos.get(i).setList(userInfoVos);
            }
        }

        if (callBack != null) {
            callBack.onSuccess(contactVos);
        }

        return contactVos;
    }

    @Override
    public List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> callBack, String query) {
        List<ContactVo> list = queryBuddyGroup(null);
        if (list == null || list.size() < 1) {
            if (callBack != null) {
                callBack.onFailure(10001, "query buddy group null");
            }
            return null;
        }
        return queryBuddy(list, callBack, query);
    }

    @Override
    public List<Integer> queryMutualUserIdList() {
        return DaoFactoryUtils.getFollowDao().queryMutualUserIdList();
    }

    @Override
    public void handleBuddyInfo(RalteDorIMBuddy.BuddyInfoResponse response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        ProxyFactory.getInstance().getCacheProxy().put(response.getBuddyId(), response.getStatus().getNumber());
        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(1);

    }

    /**
     * Builds one searchable string from the nickname and the user name. Example: nickname "Ann"
     * and user name "ann01" give the source "Ann,ann01". The result is pinyin(source) + "," +
     * headChars(source) + "," + source. Returns "" for a null user or when both names are empty.
     */
    private String getPinYin(UserInfoVo userInfoVo) {
        String userPinyin = "";

        if (userInfoVo == null) {
            return userPinyin;
        }

        if (!TextUtils.isEmpty(userInfoVo.getNickName())) {
            userPinyin = userInfoVo.getNickName();
        }

        if (!TextUtils.isEmpty(userInfoVo.getUserName())) {
            // A user name equal to the nickname is not appended, so the same text does not appear
            // twice in the source.
            if (!userInfoVo.getUserName().equals(userInfoVo.getNickName())) {
                if (!TextUtils.isEmpty(userPinyin)) {
                    // The separator goes in only when a nickname is already present. With only a
                    // user name, the source is that name alone.
                    userPinyin = new StringBuffer(userPinyin).append(SEPARATOR).append(userInfoVo.getUserName()).toString();
                } else {
                    userPinyin = userInfoVo.getUserName();
                }
            }
        }

        // Packs three forms into one value: full pinyin, initials, and the original text.
        if (!TextUtils.isEmpty(userPinyin)) {
            userPinyin = new StringBuffer(PinYin4JUtils.getPinYin(userPinyin)).
                    append(SEPARATOR).append(PinYin4JUtils.getPinYinHeadChar(userPinyin)).append(SEPARATOR).append(userPinyin).toString();
        }

        return userPinyin;
    }

    /**
     * Syncs the buddy table with a full server list. A null list is logged and an empty list is
     * ignored, so stored buddies stay; empty group lists behave differently. When the DAO cannot
     * return the stored id set, nothing is written. The two branches differ only in the delete
     * step that runs first when ids are already stored; the stored id set is passed to insertBuddy
     * in both.
     */
    private void insertBuddyListIntoDB(List<BuddyListInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return;
        }

        if (list.size() >= 1) {
            Set<Integer> set = DaoFactoryUtils.getBuddyDao().queryBuddyId();
            if (set == null) {
                return;
            }

            if (set.size() < 1) {
                DaoFactoryUtils.getBuddyDao().insertBuddy(list, set);
            } else {
                compareBuddyIdToDeleteBuddyFromDB(list, set);
                DaoFactoryUtils.getBuddyDao().insertBuddy(list, set);
            }
        }
    }

    /** 逻辑仅支持单条删除 */
    @Deprecated
    private void compareBuddyIdToDeleteBuddyFromDB_Old(List<BuddyListInfo> list, Set<Integer> set) {
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            int buddyId = iterator.next().intValue();
            boolean flag = true;
            int requestSize = list.size();
            for (int j = 0; j < requestSize; j++) {
                int requestBuddyId = list.get(j).getBuddyId();
                if (buddyId == requestBuddyId) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                DaoFactoryUtils.getBuddyDao().deleteBuddy(buddyId);
            }
        }
    }

    /**
     * Collects stored ids that are missing from the incoming list and deletes them in one DAO
     * call, passing them as strings. The nested scan costs stored × incoming comparisons. Example:
     * stored {5, 7, 9} and incoming ids [5, 9] give deleteIds ["7"]. When nothing is stale, the
     * DAO is not called.
     */
    private void compareBuddyIdToDeleteBuddyFromDB(List<BuddyListInfo> list, Set<Integer> set) {
        List<String> deleteIds = new ArrayList<String>();

        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            int buddyId = iterator.next().intValue();
            boolean flag = true;
            int requestSize = list.size();
            for (int j = 0; j < requestSize; j++) {
                int requestBuddyId = list.get(j).getBuddyId();
                if (buddyId == requestBuddyId) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                deleteIds.add(String.valueOf(buddyId));
            }
        }

        if (deleteIds.size() > 0) {
            DaoFactoryUtils.getBuddyDao().deleteBuddy(deleteIds);
        }

    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null.
     */
    private List<Integer> getBuddyIdListFromBuddyList(List<BuddyListInfo> list) {
        List<Integer> buddyList = new ArrayList<Integer>();
        if (list == null || list.size() < 1) {
            LogUtils.d(TAG, "list is null");
            return null;
        }

        for (BuddyListInfo buddyInfo : list) {
            buddyList.add(buddyInfo.getBuddyId());
        }

        return buddyList;
    }

    /**
     * String form of the buddy ids, in the shape getUserVersion expects. Returns null for null or
     * empty input.
     */
    private List<String> getStringBuddyIdListFromBuddyList(List<BuddyListInfo> list) {
        List<String> buddyList = new ArrayList<String>();
        if (list == null || list.size() < 1) {
            LogUtils.d(TAG, "list is null");
            return null;
        }

        for (BuddyListInfo buddyInfo : list) {
            buddyList.add(String.valueOf(buddyInfo.getBuddyId()));
        }

        return buddyList;
    }

    /**
     * Picks the buddies whose stored profile is missing or older than the server's lite version,
     * so only those are fetched again. Example: stored versions {3: 10, 4: 12} and entries [3 ser
     * 10, 4 ser 15, 6 ser 1] give [4, 6]. A null version map returns null, and callers then skip
     * the fetch.
     */
    private List<Integer> getBuddyIdListForReqBuddyInfo(List<BuddyListInfo> list) {
        Map<Integer, Long> userVersion = DaoFactoryUtils.getUserDao().getUserVersion(getStringBuddyIdListFromBuddyList(list), 1);
        if (userVersion == null) {
            return null;
        }

        List<Integer> buddyList = new ArrayList<Integer>();
        for (BuddyListInfo buddyInfo : list) {
            int buddyId = buddyInfo.getBuddyId();
            // An id missing from the map, an id mapped to null, and an id with a lower stored
            // version all cause a fetch. The stored Long is unboxed for the comparison only after
            // the null checks.
            if (!userVersion.containsKey(buddyId) ||
                    (userVersion.get(buddyId) == null) ||
                    (userVersion.get(buddyId) != null && userVersion.get(buddyId) < buddyInfo.getSerVersion())) {
                buddyList.add(buddyId);
            }
        }

        return buddyList;
    }

    /**
     * Copies id, name, order and the enum number of the type from each protobuf group. Returns
     * null for null input, which insertBuddyGroupListIntoDB then ignores.
     */
    private List<BuddyGroupInfo> convertPBIntoBuddyGroupInfo(List<RalteDorIMBuddy.BuddyGroupListResponse.BuddyGroupInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return null;
        }

        List<BuddyGroupInfo> buddyGroupList = new ArrayList<BuddyGroupInfo>();
        for (RalteDorIMBuddy.BuddyGroupListResponse.BuddyGroupInfo groupInfo : list) {
            BuddyGroupInfo buddyGroupInfo = new BuddyGroupInfo();
            buddyGroupInfo.setGroupId(groupInfo.getGroupId());
            buddyGroupInfo.setName(groupInfo.getName());
            buddyGroupInfo.setOrder(groupInfo.getOrder());
            buddyGroupInfo.setGroupType(groupInfo.getType().getNumber());

            buddyGroupList.add(buddyGroupInfo);
        }

        return buddyGroupList;
    }

    @Override
    public void getBuddyGroupList() {
        RalteDorIMBuddy.BuddyGroupListRequest.Builder builder = RalteDorIMBuddy.BuddyGroupListRequest.newBuilder();

        ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse> callBack = new ServiceCallBack<RalteDorIMBuddy.BuddyGroupListResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.BuddyGroupListResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response is null");
                    return;
                }

                List<BuddyGroupInfo> buddyGroupList = convertPBIntoBuddyGroupInfo(response.getGroupListList());

                insertBuddyGroup(buddyGroupList);

                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.e(TAG, "result = " + result + "; resultMsg = " + resultMsg);
            }

        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyGroupList(builder.build(), callBack);
    }

    /**
     * Syncs the group table. Unlike the buddy sync, an empty list deletes every stored group. A
     * non-empty list first deletes stale groups, then inserts the list together with the stored id
     * set. A null id set from the DAO stops the sync without writing.
     */
    private void insertBuddyGroupListIntoDB(List<BuddyGroupInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return;
        }

        if (list.size() < 1) {
            DaoFactoryUtils.getBuddyDao().deleteAllBuddyGroup();
        } else {
            Set<Integer> set = DaoFactoryUtils.getBuddyDao().queryBuddyGroupId();
            if (set == null) {
                return;
            }

            if (set.size() < 1) {
                DaoFactoryUtils.getBuddyDao().insertBuddyGroup(list, set);
            } else {
                compareGroupIdToDeleteBuddyGroupFromDB(list, set);
                DaoFactoryUtils.getBuddyDao().insertBuddyGroup(list, set);
            }
        }
    }

    /**
     * Deletes each stored group id that the incoming list lacks, with one DAO call per id.
     * Example: stored {1, 2, 3} and incoming [1, 3] delete group 2 only.
     */
    private void compareGroupIdToDeleteBuddyGroupFromDB(List<BuddyGroupInfo> list, Set<Integer> set) {
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            int groupId = iterator.next().intValue();
            boolean flag = true;
            int requestSize = list.size();
            for (int j = 0; j < requestSize; j++) {
                int requestGroupId = list.get(j).getGroupId();
                if (groupId == requestGroupId) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                DaoFactoryUtils.getBuddyDao().deleteBuddyGroup(groupId);
            }
        }
    }

    /**
     * Copies only buddy id, group id and nickname. No version fields are copied, unlike
     * convertPBIntoBuddyList.
     */
    private List<BuddyListInfo> convertPBIntoBuddyListInfo(List<RalteDorIMBuddy.BuddyListForAppResponse.SimpleInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return null;
        }

        List<BuddyListInfo> buddyGroupList = new ArrayList<BuddyListInfo>();
        for (RalteDorIMBuddy.BuddyListForAppResponse.SimpleInfo buddyInfo : list) {
            BuddyListInfo buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(buddyInfo.getBuddyId());
            buddyListInfo.setGroupId(buddyInfo.getGroupId());
            buddyListInfo.setNickname(buddyInfo.getNickname());

            buddyGroupList.add(buddyListInfo);
        }

        return buddyGroupList;
    }

    @Override
    public void getBuddyOnlineStatus(int id) {
        RalteDorIMBuddy.BuddyOnlineStatusRequest.Builder builder = RalteDorIMBuddy.BuddyOnlineStatusRequest.newBuilder();
        builder.setBuddyId(id);

        ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse> callBack = new ServiceCallBack<RalteDorIMBuddy.BuddyOnlineStatusResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.BuddyOnlineStatusResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response result is null");
                    return;
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.e(TAG, "result = " + result + "; resultMsg = " + resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyOnlineStatus(builder.build(), callBack);
    }

    @Override
    public void setBuddyRemark(int buddyId, final String markName, final ProxyCallBack<UserInfoVo> callBack) {
        RalteDorIMBuddy.SetBuddyRemarkRequest.Builder builder = RalteDorIMBuddy.SetBuddyRemarkRequest.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setRemark(markName);

        ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.SetBuddyRemarkResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.SetBuddyRemarkResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response of setBuddyRemark is null");
                    return;
                }

                int remoteBuddyId = response.getBuddyId();
                String remoteRemark = response.getRemark();

                UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(remoteBuddyId);
                if (userInfoVo != null) {
                    userInfoVo.setMarkName(remoteRemark);
                    ProxyFactory.getInstance().getUserProxy().updateUser(userInfoVo);
                }
                ProxyFactory.getInstance().getBuddyRemarkCacheProxy().setBuddyRemark(remoteBuddyId, remoteRemark);

                ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().notifyObservers(remoteBuddyId);

                if (callBack != null) {
                    callBack.onSuccess(userInfoVo);
                }
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().setBuddyRemark(builder.build(), responseServiceCallBack);

    }

    @Override
    public void createBuddyGroup(String name, final ProxyCallBack<Void> callBack) {
        RalteDorIMBuddy.CreateBuddyGroupRequest.Builder builder = RalteDorIMBuddy.CreateBuddyGroupRequest.newBuilder();
        builder.setGroupName(name);

        ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.CreateBuddyGroupResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.CreateBuddyGroupResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response of createBuddyGroup is null");
                    return;
                }

                response.getGroupId();
                response.getGroupName();
                response.getOrder();
                response.getSuccess();
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().createBuddyGroup(builder.build(), responseServiceCallBack);
    }

    @Override
    public void deleteBuddyGroup(int groupId, final ProxyCallBack<Void> callBack) {
        RalteDorIMBuddy.DeleteBuddyGroupRequest.Builder builder = RalteDorIMBuddy.DeleteBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);

        ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.DeleteBuddyGroupResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.DeleteBuddyGroupResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response of deleteBuddyGroup is null");
                    return;
                }

                response.getGroupId();
                response.getSuccess();
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().deleteBuddyGroup(builder.build(), responseServiceCallBack);
    }

    @Override
    public void addUserToBuddyGroup(int groupId, List<Integer> buddyIdList, final ProxyCallBack<Void> callBack) {
        if (buddyIdList == null || buddyIdList.size() == 0) {
            return;
        }

        RalteDorIMBuddy.AddUserToBuddyGroupRequest.Builder builder = RalteDorIMBuddy.AddUserToBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);

        int size = buddyIdList.size();
        for (int index = 0; index < size; index++) {
            builder.addBuddyIdList(buddyIdList.get(index));
        }

        ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.AddUserToBuddyGroupResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.AddUserToBuddyGroupResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response of addUserToBuddyGroup is null");
                    return;
                }

                response.getSuccess();
                response.getGroupId();
                response.getBuddyIdListList();
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().addUserToBuddyGroup(builder.build(), responseServiceCallBack);
    }

    @Override
    public void renameBuddyGroup(int groupId, String name, final ProxyCallBack<Void> callBack) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        RalteDorIMBuddy.RenameBuddyGroupRequest.Builder builder = RalteDorIMBuddy.RenameBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);
        builder.setName(name);

        ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.RenameBuddyGroupResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.RenameBuddyGroupResponse response) {
                if (response == null) {
                    LogUtils.d(TAG, "the response of renameBuddyGroup is null");
                    return;
                }

                response.getSuccess();
                response.getGroupId();
                response.getName();
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().renameBuddyGroup(builder.build(), responseServiceCallBack);
    }

    @Override
    public void updateBuddyGroupOrder(int groupId, List<Object> groupOrderList, final ProxyCallBack<Void> callBack) {
        if (groupOrderList == null || groupOrderList.size() == 0) {
            return;
        }

        RalteDorIMBuddy.UpdateBuddyGroupOrderRequest.Builder builder = RalteDorIMBuddy.UpdateBuddyGroupOrderRequest.newBuilder();

        ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.UpdateBuddyGroupOrderResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.UpdateBuddyGroupOrderResponse response) {
                response.getOrderListList();
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().updateBuddyGroupOrder(builder.build(), responseServiceCallBack);
    }

    @Override
    public void getBuddyCurrentRoom(List<Integer> uidList, final ProxyCallBack<Void> callBack) {
        if (uidList == null || uidList.size() == 0) {
            return;
        }

        RalteDorIMBuddy.BuddyCurrentRoomRequest.Builder builder = RalteDorIMBuddy.BuddyCurrentRoomRequest.newBuilder();

        int size = uidList.size();
        for (int index = 0; index < size; index++) {
            builder.addBuddyIdList(uidList.get(index));
        }

        ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.BuddyCurrentRoomResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.BuddyCurrentRoomResponse response) {
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyCurrentRoom(builder.build(), responseServiceCallBack);
    }

    @Override
    public void getBuddyMisState(final ProxyCallBack<Void> callBack) {
        RalteDorIMBuddy.BuddyMisStateRequest.Builder builder = RalteDorIMBuddy.BuddyMisStateRequest.newBuilder();

        ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.BuddyMisStateResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.BuddyMisStateResponse response) {
            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyMisState(builder.build(), responseServiceCallBack);
    }

    @Override
    public void getBuddySimpleInfo(List<Integer> uidList, final ProxyCallBack<List<UserSimpleInfo>> callBack) {
        if (uidList == null || uidList.size() == 0) {
            return;
        }

        RalteDorIMBuddy.BuddySimpleInfoRequest.Builder builder = RalteDorIMBuddy.BuddySimpleInfoRequest.newBuilder();
        builder.addAllBuddyIdList(uidList);

        ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> responseServiceCallBack = new ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse>() {
            @Override
            public void onSuccess(RalteDorIMBuddy.BuddySimpleInfoResponse response) {

                if (response == null) {
                    LogUtils.e("BuddySimpleInfoResponse  error");
                    return;
                }
                List<UserSimpleInfo> userSimpleInfoVoList = parseUserSimpleListJson(response.getJsonData());
                if (userSimpleInfoVoList == null || userSimpleInfoVoList.size() == 0) {
                    return;
                }
                ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userSimpleInfoVoList);
                if (callBack != null) {
                    callBack.onSuccess(userSimpleInfoVoList);
                }


            }

            @Override
            public void onFailure(Integer i, String s) {
                LogUtils.e(TAG, "result = " + i + "; resultMsg = " + s);
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddySimpleInfo(builder.build(), responseServiceCallBack);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type for Gson, so the result
     * holds UserSimpleInfo objects rather than untyped maps. Empty text returns null without
     * parsing.
     */
    private List<UserSimpleInfo> parseUserSimpleListJson(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        return (List<UserSimpleInfo>) JSONUtils.fromJsonString(jsonData, new TypeToken<List<UserSimpleInfo>>() {
        }.getType());
    }

    @Override
    public void buddyStateChangedNotify(RalteDorIMBuddy.BuddyStateChangedNotify response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        ProxyFactory.getInstance().getCacheProxy().put(response.getUserId(), response.getStatus().getNumber());
        boolean isBuddy = ProxyFactory.getInstance().getCacheProxy().isBuddy(response.getUserId());
        if (!isBuddy) {
            return;
        }

        LogUtils.d(TAG, "id = " + response.getUserId() + "; status = " + response.getStatus().getNumber());

        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(1);

    }

    @Override
    public void buddyChangeStateAction(RalteDorIMBuddy.BuddyChangeStateAction response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

    }

    @Override
    public void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        /** 这里处理好友申请命令 */
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(response.getRequestor());
        userInfoVo.setUserName(response.getRequestorAccount());
        userInfoVo.setNickName(response.getRequestorNickname());
        String pinyin = getPinYin(userInfoVo);
        userInfoVo.setPinyin(pinyin);

        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);

        // insert into messageDB
        long userId = CCAccountSDK.getInstance().getUserId();
        MessageVo messageVo = new MessageVo();
        messageVo.setFromDomain(MessageVo.DOMAIN.User);
        messageVo.setFromId(response.getRequestor());
        messageVo.setToDomain(MessageVo.DOMAIN.User);
        messageVo.setToId(userId);
        messageVo.setSubjectDomain(MessageVo.DOMAIN.User);
        messageVo.setSubjectId(response.getRequestor());
        messageVo.setCategory(MessageVo.CATEGORY.OneInviteMeToHim);
        messageVo.setReadStatus(MessageVo.READSTATUS.UnRead);
        // The invite JSON is created with state 0. newFriendRefreshForAnswerAddBuddyMessage
        // rewrites the same invite with state 1, keeping the invite id and the request text.
        messageVo.setContent(InviteMessageTool.generateInviteJsonContent(response.getRequestor(),
                response.getRequestInfo(), 0));
        messageVo.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
        // Uses the clock corrected by the remote offset, while insertIntoMessageDB uses the raw
        // device time.
        messageVo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
    }

    @Override
    public void applyAddBuddyMessage(int buddyId, int requestor, String requestorAccount,
                                     String requestorNickname, String requestInfo) {
        RalteDorIMBuddy.ApplyAddBuddyMessage.Builder builder = RalteDorIMBuddy.ApplyAddBuddyMessage.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setRequestor(requestor);
        builder.setRequestorAccount(requestorAccount);
        builder.setRequestorNickname(requestorNickname);
        builder.setRequestInfo(requestInfo);

        RemoteServiceFactory.getInstance().getBuddyService().applyAddBuddyMessage(builder.build());
    }

    /**
     * Creates or updates the chat conversation for the buddy, stamped with the offset-corrected
     * time. A null message is skipped, so the conversation is saved without an attached message.
     */
    private void insertIntoConversationDB(int buddyId, MessageVo messageVo) {
        ConversationVo conversationVo = new ConversationVo();
        conversationVo.setCategory(MessageVo.CATEGORY.Chat);
        conversationVo.setSubjectDomain(MessageVo.DOMAIN.User);
        conversationVo.setSubjectId(buddyId);
        conversationVo.setUpdateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        if (messageVo != null) {
            conversationVo.setMessageVo(messageVo);
        }

        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
    }

    /**
     * Builds a local system text message from sender id 1 to the buddy, using the
     * logic_we_are_friends string resource. It is stamped with device time and marked unread, and
     * the method returns whatever handleLocalFakeMessage returns.
     */
    private MessageVo insertIntoMessageDB(int buddyId) {

        MessageVo vo = new MessageVo();
        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1L);
        vo.setToDomain(MessageVo.DOMAIN.User);
        vo.setToId((long) buddyId);
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setSubjectId((long) buddyId);
        vo.setCategory(MessageVo.CATEGORY.Chat);
        vo.setReadStatus(MessageVo.READSTATUS.UnRead);
        vo.setContent(LogicContext.getInstance().getContext().getString(R.string.logic_we_are_friends));
        vo.setContentType(Constant.CONTENT_TYPE_TEXT);
        vo.setCreateTime(System.currentTimeMillis());
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

        return ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(vo);

    }

    @Override
    public void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        if (response.getRetCode() == RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESS) {

            //将对方插入Userinfo，插入通讯录表.
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(response.getBuddyId());
            userInfoVo.setUserName(response.getBuddyAccount());
            userInfoVo.setNickName(response.getBuddyNickname());
            // pinyin
            String userPinyin = getPinYin(userInfoVo);
            userInfoVo.setPinyin(userPinyin);

            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);

            //刷新聊天列表页，首页.
            ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

            // 刷新通讯录
            BuddyListInfo buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(response.getBuddyId());
            // New buddies go into group id 0, the same id used in
            // newFriendRefreshForAnswerAddBuddyMessage.
            buddyListInfo.setGroupId(0);
            buddyListInfo.setNickname(response.getBuddyNickname());

            DaoFactoryUtils.getBuddyDao().insertBuddy(buddyListInfo);

            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);

            DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
            discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.AddFriend);
            ProxyFactory.getInstance().getUINotifyProxy().notifyFriendChat(discussNotifyInfo);

        } else if (response.getRetCode() == RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_FAIL) {

        } else if (response.getRetCode() == RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_MYFULL) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyAddFriend(response.getRetCode().getNumber());
        }

    }

    /**
     * Finds the invite from buddyId, keeps its request text and invite id, and rewrites its JSON
     * with state 1 before passing it to handleInviteMessage. When no invite is stored, null is
     * passed on unchanged.
     */
    private void newFriendRefreshForAddEachOther(int buddyId) {
        MessageProxy messageProxy = ProxyFactory.getInstance().getMessageProxy();
        MessageVo messageVo = messageProxy.findMessage(MessageVo.CATEGORY.OneInviteMeToHim.getValue(), MessageVo.DOMAIN.User.getValue(), (long) buddyId, MessageVo.DOMAIN.User.getValue(), (long) buddyId);
        if (messageVo != null) {
            String content = messageVo.getContent();
            String reason = InviteMessageTool.getInviteInfo(content);
            // The invite id is read as a long and narrowed to int for generateInviteJsonContent.
            int inviteId = (int) InviteMessageTool.getInviteId(content);
            content = InviteMessageTool.generateInviteJsonContent(inviteId, reason, 1);
            messageVo.setContent(content);
        }

        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);
    }

    /**
     * Maps the wire integer 0..8 onto the answer enum in order. Any other value falls back to
     * RET_CODE_NULL, the same as 0. Example: 3 gives RET_CODE_DENY, and 9 gives RET_CODE_NULL.
     */
    private RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode convertIntIntoAddBuddyRetCode(int value) {
        switch (value) {
            case 0:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_NULL;
            case 1:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_ACCEPT;
            case 2:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_ACCEPTANDADD;
            case 3:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_DENY;
            case 4:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_MYFULL;
            case 5:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_HISFULL;
            case 6:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_FAIL;
            case 7:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESS;
            case 8:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESSWITHOUTNOTIFY;
            default:
                return RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_NULL;
        }
    }

    /**
     * Runs after answering a request from buddyId. It replaces the stored invite with a read copy
     * in state 1 that keeps the original creation time. It adds the buddy to group 0 when the user
     * is cached, opens a chat conversation and refreshes the views. Without a stored invite from
     * buddyId no read copy is written.
     */
    private void newFriendRefreshForAnswerAddBuddyMessage(int buddyId) {

        // myUserId becomes the receiver of the rewritten invite, matching how applyAddBuddyMessage
        // addressed the original.
        long myUserId = CCAccountSDK.getInstance().getUserId();
        // Both ids hold buddyId because the stored invite has the requester as both its from id
        // and its subject id.
        long firstBuddyId = buddyId;
        long secondBuddyId = buddyId;

        MessageProxy messageProxy = ProxyFactory.getInstance().getMessageProxy();
        MessageVo messageVo = messageProxy.findMessage(CATEGORY.OneInviteMeToHim.getValue(),
                DOMAIN.User.getValue(), firstBuddyId, DOMAIN.User.getValue(), secondBuddyId);

        // The rewritten invite is already marked read, unlike the unread original.
        MessageVo newMessage = new MessageVo();
        newMessage.setFromDomain(MessageVo.DOMAIN.User);
        newMessage.setFromId(firstBuddyId);
        newMessage.setToDomain(MessageVo.DOMAIN.User);
        newMessage.setToId(myUserId);
        newMessage.setSubjectDomain(MessageVo.DOMAIN.User);
        newMessage.setSubjectId(firstBuddyId);
        newMessage.setCategory(MessageVo.CATEGORY.OneInviteMeToHim);
        newMessage.setReadStatus(MessageVo.READSTATUS.Read);
        if (messageVo != null) {
            String content = messageVo.getContent();
            String reason = InviteMessageTool.getInviteInfo(content);
            int inviteId = (int) InviteMessageTool.getInviteId(content);
            // Keeps the original request text and invite id and changes only the state, from 0 to
            // 1.
            content = InviteMessageTool.generateInviteJsonContent(inviteId, reason, 1);
            newMessage.setContent(content);
            newMessage.setContentType(Constant.CONTENT_TYPE_INVITEJSON);
            newMessage.setCreateTime(messageVo.getCreateTime());
            newMessage.setSendStatus(MessageVo.SENDSTATUS.Succ);
            newMessage.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(newMessage);
        } else {
            // Dropped so that insertIntoConversationDB saves the conversation without a message
            // when there is no invite to copy.
            newMessage = null;
        }


        // The buddy row needs the cached user for its nickname. Without a user row no buddy row is
        // inserted, but the conversation and the refreshes below still happen.
        UserInfoVo cache = ProxyFactory.getInstance().getUserProxy().findUser(buddyId);
        if (cache != null) {

            BuddyListInfo buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(cache.getUserId());
            buddyListInfo.setGroupId(0);
            buddyListInfo.setNickname(cache.getNickName());

            DaoFactoryUtils.getBuddyDao().insertBuddy(buddyListInfo);
        }

        // The conversation is written whether or not an invite was found.
        insertIntoConversationDB(buddyId, newMessage);

        ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();

        ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();

        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

        // The user-card refresh carries the buddy id so that only that card reloads its data.
        UserNotifyInfo userNotifyInfo = new UserNotifyInfo();
        userNotifyInfo.setNotifyType(UserNotifyInfo.NotifyType.Refresh);
        userNotifyInfo.setUserId(buddyId);
        ProxyFactory.getInstance().getUINotifyProxy().notifyUserCard(userNotifyInfo);

        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
    }

    /**
     * Sends the answer, then runs the local friend refresh keyed by the requester, unless
     * retCode is a deny.
     */
    @Override
    public void answerAddBuddyMessage(int requestor, int buddyId, String buddyAccount,
                                      String buddyNickname, int retCode, String denyInfo) {
        RalteDorIMBuddy.AnswerAddBuddyMessage.Builder builder = RalteDorIMBuddy.AnswerAddBuddyMessage.newBuilder();
        builder.setRequestor(requestor);
        builder.setBuddyId(buddyId);
        builder.setBuddyAccount(buddyAccount);
        builder.setBuddyNickname(buddyNickname);
        builder.setRetCode(convertIntIntoAddBuddyRetCode(retCode));
        builder.setDenyInfo(denyInfo);

        // Sent without a callback, so the local refresh below runs at once and does not wait for
        // the server.
        RemoteServiceFactory.getInstance().getBuddyService().answerAddBuddyMessage(builder.build());

        // Compares after conversion, so any value that does not map to RET_CODE_DENY triggers the
        // refresh. Example: retCode 9 maps to RET_CODE_NULL and the friend refresh still runs,
        // while retCode 3 skips it.
        if (convertIntIntoAddBuddyRetCode(retCode) != RalteDorIMBuddy.AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_DENY) {
            newFriendRefreshForAnswerAddBuddyMessage(requestor);
        }
    }

    @Override
    public void buddyNickChangedNotify(RalteDorIMBuddy.BuddyNickChangedNotify response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        DaoFactoryUtils.getBuddyDao().updateNickName(response.getBuddyId(), response.getNickName());
        UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(response.getBuddyId());
        if (userInfoVo == null) {
            return;
        }

        userInfoVo.setNickName(response.getNickName());
        // Pinyin is rebuilt because it embeds the old nickname. Leaving it alone would keep search
        // matching the old name.
        String userPinyin = getPinYin(userInfoVo);
        userInfoVo.setPinyin(userPinyin);

        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);

        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);

        DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
        discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.ModifyNickName);
        discussNotifyInfo.setMessage(response.getNickName());
        ProxyFactory.getInstance().getUINotifyProxy().notifyFriendChat(discussNotifyInfo);

        ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().notifyObservers(userInfoVo);

        ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(CATEGORY.Chat.getValue(), DOMAIN.User.getValue(), userInfoVo.getUserId());

    }

    @Override
    public void buddyMoodChangedNotify(RalteDorIMBuddy.BuddyMoodChangedNotify response) {
        if (response == null) {
            LogUtils.d(TAG, "the response result is null");
            return;
        }

        ProxyFactory.getInstance().getUserProxy().updateMood(response.getBuddyId(), response.getMood());
        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
    }

    @Override
    public void requestDeleteBuddy(int userId, int buddyId, boolean deleteFromHisList) {
        RalteDorIMBuddy.DeleteBuddyRequest.Builder builder = RalteDorIMBuddy.DeleteBuddyRequest.newBuilder();
        builder.setUserId(userId);
        builder.setBuddyId(buddyId);
        builder.setDeleleFromHisList(deleteFromHisList);
        RemoteServiceFactory.getInstance().getBuddyService().deleteBuddy(builder.build(), null);
    }

    @Override
    public void notifyDeleteBuddy(RalteDorIMBuddy.DeleteBuddyResponse response) {

        if (response == null) {
            LogUtils.d(TAG, "the delete buddy response result is null");
            return;
        }
        int buddyId = response.getBuddyId();
        if (response.getSuccess()) {
            DaoFactoryUtils.getBuddyDao().deleteBuddy(buddyId);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(CATEGORY.Chat.getValue(),
                    (long) buddyId, DOMAIN.User.getValue());
            DaoFactoryUtils.getMessageDao().deleteMessage(CATEGORY.Chat.getValue(), DOMAIN.User.getValue(), (long) buddyId);
            ProxyFactory.getInstance().getUINotifyProxy().notifyDeleteBuddy(response.getBuddyId(), true);
            ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

        } else {
            ProxyFactory.getInstance().getUINotifyProxy().notifyDeleteBuddy(response.getBuddyId(), false);
        }
    }

    /**
     * Flattens the grouped reply into one list, with each entry carrying its group id and lite and
     * full versions. Example: groups holding 3 and 1 users give 4 entries. It also caches each
     * user's online status as a side effect. A null group or user item ends that loop early.
     */
    private List<BuddyListInfo> convertPBIntoBuddyList(PacketUser.UserInfoBuddyListRsp userInfoBuddyListRsp) {

        if (userInfoBuddyListRsp == null) {
            LogUtils.d(TAG, "getBuddyList::userInfoBuddyListRsp is null");
            return null;
        }

        List<BuddyListInfo> list = new ArrayList<BuddyListInfo>();
        int bgroupCount = userInfoBuddyListRsp.getBuddyGroupsCount();//有多少个组
        for (int groupIndex = 0; groupIndex < bgroupCount; ++groupIndex) {
            PacketUser.UserInfoBuddyListRsp.BuddyGroupItem buddyGroupItem = userInfoBuddyListRsp.getBuddyGroups(groupIndex);
            if (buddyGroupItem == null)
                break;
            int count = buddyGroupItem.getUsersCount();//每一组里有多少个好友
            int groupId = buddyGroupItem.getBgid();//好友列表id
            for (int userIndex = 0; userIndex < count; ++userIndex) {
                PacketUser.UserInfoBuddyListRsp.BuddyGroupItem.UserItem userItem = buddyGroupItem.getUsers(userIndex);
                if (userItem == null)
                    break;
                BuddyListInfo buddyListInfo = new BuddyListInfo();
                buddyListInfo.setGroupId(groupId);
                buddyListInfo.setBuddyId(userItem.getId());//好友id
                buddyListInfo.setSerVersion(userItem.getLiteVer());
                buddyListInfo.setSerVersionFull(userItem.getFullVer());

                list.add(buddyListInfo);
                //缓存在线状况.
                ProxyFactory.getInstance().getCacheProxy().put(userItem.getId(), userItem.getStatus());

            }
        }

        return list;
    }

    @Override
    public void getBuddyList() {
        PacketUser.UserInfoBuddyListReq.Builder builder = PacketUser.UserInfoBuddyListReq.newBuilder();

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyListReq,
                builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> responseServiceCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response) {
                // hasExtension must be true before getExtension so that the payload read is the
                // buddy-list reply.
                if (response == null || !response.hasExtension(PacketUser.buddyListRsp)) {
                    LogUtils.d(TAG, "the response is null");
                    return;
                }
                PacketUser.UserInfoBuddyListRsp userInfoBuddyListRsp = response.getExtension(PacketUser.buddyListRsp);
                List<BuddyListInfo> buddyList = convertPBIntoBuddyList(userInfoBuddyListRsp);
                if (buddyList == null || buddyList.size() <= 0) {
                    return;
                }

                LogUtils.d(TAG, "getBuddyList::buddy size = " + buddyList.size());

                insertBuddy(buddyList);

                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);

                // Runs after insertBuddy so that the version check uses the versions from this
                // reply.
                List<Integer> reqList = getBuddyIdListForReqBuddyInfo(buddyList);

                if (reqList != null) {
                    LogUtils.d(TAG, "getBuddyList::need request buddy info size = " + reqList.size());
                }

                if (reqList != null && reqList.size() > 0) {
                    getBuddyInfoList(reqList, null);
                }

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }

        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyList(request, responseServiceCallBack);
    }

    /**
     * Converts profile items and computes pinyin for each. The server's lite version is written to
     * both serVersion and curVersion, and the full version is not copied. A null item ends the
     * loop early.
     */
    private List<UserInfoVo> convertPBIntoUserInfo(PacketUser.UserInfoBuddyInfoRsp userInfoBuddyInfoRsp) {
        if (userInfoBuddyInfoRsp == null) {
            LogUtils.d(TAG, "getBuddyInfoList::userInfoBuddyInfoRsp = null");
            return null;
        }

        List<UserInfoVo> list = new ArrayList<UserInfoVo>();

        int ucount = userInfoBuddyInfoRsp.getUsersCount();//用户信息列表
        for (int index = 0; index < ucount; ++index) {
            PacketUser.UserInfoBuddyInfoRsp.UserItem userItem = userInfoBuddyInfoRsp.getUsers(index);
            if (userItem == null)
                break;

            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(userItem.getId());
            userInfoVo.setNickName(userItem.getNickname());
            userInfoVo.setUserName(userItem.getAccount());//账号
            userInfoVo.setMood(userItem.getMood());
            userInfoVo.setSerVersion(userItem.getLiteVer());
            userInfoVo.setCurVersion(userItem.getLiteVer());

            // pinyin
            String userPinyin = getPinYin(userInfoVo);
            userInfoVo.setPinyin(userPinyin);

            list.add(userInfoVo);
        }

        return list;
    }

    /**
     * Runs on the executor. It stores and refreshes only for a non-empty list, but calls the
     * callback's onSuccess with the list even when it is null or empty.
     */
    private void buddyInfoUpdateThreadTransform(final PacketBase.UserInfoResponse response, final ProxyCallBack<List<UserInfoVo>> buddyInfoCallback) {
        List<UserInfoVo> list = convertPBIntoUserInfo(response.getExtension(PacketUser.buddyInfoRsp));

        if (list != null && list.size() > 0) {
            LogUtils.d(TAG, "getBuddyInfoList::buddy info size = " + list.size());

            DaoFactoryUtils.getUserDao().insertOrUpdate(list);

            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }

        if (buddyInfoCallback != null) {
            buddyInfoCallback.onSuccess(list);
        }

    }

    @Override
    public void getBuddyInfoList(List<Integer> ids, final ProxyCallBack<List<UserInfoVo>> buddyInfoCallback) {

        PacketUser.UserInfoBuddyInfoReq.Builder builder = PacketUser.UserInfoBuddyInfoReq.newBuilder();

        builder.addAllUserids(ids);//id 列表

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyInfoReq,
                builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> responseServiceCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(final PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyInfoRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                    if (buddyInfoCallback != null) {
                        buddyInfoCallback.onFailure(1000, "onSuccess: no server data");
                        return;
                    }
                    return;
                }

                // result is final so that the Runnable can capture it after onSuccess returns.
                HJExecutorManager.getInstance().singleThreadExecute(new Runnable() {
                    @Override
                    public void run() {
                        buddyInfoUpdateThreadTransform(result, buddyInfoCallback);

                    }
                });

            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
                if (buddyInfoCallback != null) {
                    buddyInfoCallback.onFailure(resultCode, resultMsg);
                    return;
                }
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyInfoList(request, responseServiceCallBack);
    }

    @Override
    public void getBuddyInfo(int userId, final ProxyCallBack<UserInfoVo> callBack) {
        PacketUser.UserInfoBuddyInfoReq.Builder builder = PacketUser.UserInfoBuddyInfoReq.newBuilder();

        builder.addUserids(userId);//id 列表

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyInfoReq,
                builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> responseServiceCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse response) {
                if (response == null || !response.hasExtension(PacketUser.buddyInfoRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                    return;
                }

                List<UserInfoVo> list = convertPBIntoUserInfo(response.getExtension(PacketUser.buddyInfoRsp));
                if (list != null && list.size() > 0) {
                    UserInfoVo userInfoVo = list.get(0);
                    if (userInfoVo != null) {
                        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);

                        if (callBack != null) {
                            callBack.onSuccess(userInfoVo);
                        }
                    }
                } else if (list != null && list.size() < 1) {
                    if (callBack != null) {
                        callBack.onFailure(10000, LogicContext.getInstance().getContext().getString(R.string.logic_no_buddy_info));
                    }
                }
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(resultCode, resultMsg);
                }
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyInfoList(request, responseServiceCallBack);
    }

    /**
     * Builds the remark search string in the same three-part form as getPinYin. Example: "Bo"
     * gives pinyin("Bo") + "," + headChars("Bo") + ",Bo". Null or empty input returns "", never
     * null.
     */
    private String getRemarkPinYin(String remark) {

        String remarkPinyin = "";

        if(TextUtils.isEmpty(remark)){
            remark = "" ;
        }

        remarkPinyin = remark;

        if (!TextUtils.isEmpty(remarkPinyin)) {
            remarkPinyin = new StringBuffer(PinYin4JUtils.getPinYin(remarkPinyin)).
                    append(SEPARATOR).append(PinYin4JUtils.getPinYinHeadChar(remarkPinyin)).append(SEPARATOR).append(remarkPinyin).toString();
        }

        return remarkPinyin;
    }

    /**
     * Each object carries only the user id, remark and remark pinyin; other fields are left unset.
     * A null item ends the loop early.
     */
    private List<UserInfoVo> convertPBIntoRemarkInfo(PacketUser.UserInfoBuddyRemarkRsp userInfoBuddyRemarkRsp) {
        if (userInfoBuddyRemarkRsp == null) {
            LogUtils.d(TAG, "getBuddyRemarkList::userInfoBuddyRemarkRsp = null");
            return null;
        }

        List<UserInfoVo> list = new ArrayList<UserInfoVo>();

        int v2Count = userInfoBuddyRemarkRsp.getUsersCount();//有效信息列表
        for (int index = 0; index < v2Count; ++index) {
            PacketUser.UserInfoBuddyRemarkRsp.UserItem userItem = userInfoBuddyRemarkRsp.getUsers(index);
            if (userItem == null)
                break;

            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(userItem.getId());
            userInfoVo.setMarkName(userItem.getRemark());//备注

            userInfoVo.setRemarkPinyin(getRemarkPinYin(userItem.getRemark()));

            list.add(userInfoVo);

        }

        return list;
    }

    /**
     * Executor-side step of getBuddyRemarkList. It stores the remarks and refreshes with argument
     * 0 only when at least one remark came back.
     */
    private void buddyRemarkUpdateThreadTransform(PacketBase.UserInfoResponse response) {
        List<UserInfoVo> list = convertPBIntoRemarkInfo(response.getExtension(PacketUser.buddyRemarkRsp));

        if (list != null && list.size() > 0) {
            LogUtils.d(TAG, "getBuddyRemarkList::buddy remark size = " + list.size());

            DaoFactoryUtils.getUserDao().insertOrUpdate(list);

            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }
    }

    @Override
    public void getBuddyRemarkList() {
        PacketUser.UserInfoBuddyRemarkReq.Builder builder = PacketUser.UserInfoBuddyRemarkReq.newBuilder();

        PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyRemarkReq, builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> responseServiceCallBack = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(final PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyRemarkRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                    return;
                }

                HJExecutorManager.getInstance().singleThreadExecute(new Runnable() {
                    @Override
                    public void run() {
                        buddyRemarkUpdateThreadTransform(result);

                    }
                });


            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyRemarkList(request, responseServiceCallBack);
    }

    /**
     * Builds one chat conversation per recent buddy, stamped with that buddy's time. Before
     * upserting, it deletes existing user chats that are absent from the list and have no unread
     * messages. Example: buddies [2, 5] and stored chats 2, 8 (0 unread) and 9 (3 unread) delete
     * [8] and keep 9. An empty list writes nothing.
     */
    private void constructConversationList(List<BuddyListInfo> buddyListInfoList) {
        List<ConversationVo> conversationVoList = new ArrayList<ConversationVo>();

        List<Long> buddyIdList = new ArrayList<Long>();

        for (BuddyListInfo buddyListInfo : buddyListInfoList) {
            ConversationVo conversationVo = new ConversationVo();
            conversationVo.setCategory(MessageVo.CATEGORY.Chat);
            conversationVo.setSubjectDomain(MessageVo.DOMAIN.User);
            conversationVo.setSubjectId(buddyListInfo.getBuddyId());
            conversationVo.setUpdateTime(buddyListInfo.getTime());

            conversationVoList.add(conversationVo);
            buddyIdList.add((long) buddyListInfo.getBuddyId());
        }

        if (conversationVoList.size() > 0) {
            List<Long> deleteList = new ArrayList<Long>();
            List<ConversationVo> listConversationVo = ProxyFactory.getInstance().getConversationProxy()
                    .listConversation(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue());
            if (listConversationVo != null && listConversationVo.size() > 0) {
                ConversationVo conversationVoItem = null;
                int size = listConversationVo.size();
                for (int index = 0; index < size; index++) {
                    conversationVoItem = listConversationVo.get(index);
                    if (conversationVoItem == null) {
                        continue;
                    }
                    // Chats that still have unread messages are kept even when their subject is no
                    // longer a recent buddy.
                    if (!buddyIdList.contains(conversationVoItem.getSubjectId()) &&
                            conversationVoItem.getUnreadMessageCount() <= 0) {
                        deleteList.add(conversationVoItem.getSubjectId());
                    }
                }

                if (deleteList.size() > 0) {
                    ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), deleteList);
                }
            }

            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVoList);

            ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        }

    }

    @Override
    public void handleRecentBuddyList(final List<BuddyListInfo> buddyListInfoList) {
        handleRecentBuddyList(buddyListInfoList, true);
    }

    @Override
    public void handleRecentBuddyList(final List<BuddyListInfo> buddyListInfoList, boolean isGetOfflineMsg) {

        if (!ArrayUtils.isEmpty(buddyListInfoList)) {
            List<Integer> buddyIdList = new ArrayList<Integer>();
            List<ConversationVo> conversationVoList = new ArrayList<ConversationVo>();
            for (BuddyListInfo buddyListInfo : buddyListInfoList) {
                buddyIdList.add(buddyListInfo.getBuddyId());
                ConversationVo conversationVo = new ConversationVo();
                conversationVo.setSubjectDomain(MessageVo.DOMAIN.User);
                conversationVo.setCategory(MessageVo.CATEGORY.Chat);
                conversationVo.setSubjectId(buddyListInfo.getBuddyId());
                conversationVoList.add(conversationVo);
            }

            ProxyFactory.getInstance().getConversationProxy().updateConversationDeleteStatus(conversationVoList, 1);

            // Must be set before getBuddyOfflineMsg runs, because its success path reads this
            // contact list to request last messages.
            LogicStatusManager.getInstance().setContactList(buddyIdList);

            List<Integer> reqList = getBuddyIdListForReqBuddyInfo(buddyListInfoList);

            if (reqList != null) {
                LogUtils.d(TAG, "getBuddyListRecently::recently need request buddy info size = " + reqList.size());
            }

            if (reqList != null && reqList.size() >= 1) {
                getBuddyInfoList(reqList, new ProxyCallBack<List<UserInfoVo>>() {
                    @Override
                    public void onSuccess(List<UserInfoVo> list) {
                        // size() >= 0 holds for any list, so every non-null reply builds
                        // conversations. A null list or a failure leaves them unbuilt.
                        if (list != null && list.size() >= 0) {
                            constructConversationList(buddyListInfoList);
                        }
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {
                        LogUtils.e(TAG, "result = " + resultCode + "; resultMsg = " + resultMsg);
                    }
                });
            } else {
                // No profile is stale, so conversations are built at once on this thread.
                constructConversationList(buddyListInfoList);
            }
        } else {
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue());
        }

        if (isGetOfflineMsg) {
            getBuddyOfflineMsg();
        }

    }

    @Override
    public void fansFocusMeNotify(PacketBase.UserInfoNotify response) {
        if (response == null || !response.hasExtension(PacketUser.addFollowNtf)) {
            LogUtils.d("ChatProxyImpl", "the response result is null");
            return;
        }

        PacketUser.UserInfoAddFollowNotify userInfoAddFollowNotify = response.getExtension(PacketUser.addFollowNtf);
        if (userInfoAddFollowNotify != null) {

            long userId = CCAccountSDK.getInstance().getUserId();
            int newFansCount = userInfoAddFollowNotify.getToUserFansCount();
            int oldFansCount = SPDefaultContext.getInstance().getLastFansCount(userId);

            SPDefaultContext.getInstance().setLastFansCount(userId, newFansCount);

            if (newFansCount > oldFansCount) {
                SPDefaultContext.getInstance().setNewFans(userId, true);
                RedDotVo redDotVo = new RedDotVo();
                redDotVo.setType(RedDotVo.TYPE.FANS);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
            }

        }

    }

    @Override
    public void callFansNotify(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.callFollowerNtf)) {
            LogUtils.d("ChatProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyCallFollowerNtf callFollowerNtf = response.getExtension(PacketBuddy.callFollowerNtf);
        if (callFollowerNtf != null) {
            CallFollowerNtfVo callFollowerNtfVo = new CallFollowerNtfVo();
            callFollowerNtfVo.setFollowingId(callFollowerNtf.getFollowingId());
            callFollowerNtfVo.setFollowingName(callFollowerNtf.getFollowingName());
            callFollowerNtfVo.setGroupId(callFollowerNtf.getGroupId());
            callFollowerNtfVo.setGroupName(callFollowerNtf.getGroupName());
            callFollowerNtfVo.setContent(callFollowerNtf.getContent());

            // The report is committed before the UI notice, so it is sent even if the UI step
            // throws.
            BIReportHammer.create()
                    .buildEvent(LogicContext.getInstance().getContext(), "ralnotor_playon_receive")
                    .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                    .addExtData("senderid", String.valueOf(callFollowerNtfVo.getFollowingId()))
                    .addExtData("groupid", String.valueOf(callFollowerNtfVo.getGroupId()))
                    .addExtData("source", "android")
                    .commit();

            ProxyFactory.getInstance().getUINotifyProxy().notifyFollowingCalling(callFollowerNtfVo);
        }


    }

    @Override
    public void programStartNotify(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.remindSubNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyRemindSubNtf remindSubNtf = response.getExtension(PacketBuddy.remindSubNtf);
        if (remindSubNtf != null) {
            ProgramNtfVo programNtfVo = new ProgramNtfVo();
            programNtfVo.setGroupId(remindSubNtf.getGroupId());
            programNtfVo.setCourseName(remindSubNtf.getCourseName());
            programNtfVo.setProgramId(remindSubNtf.getCourseId());
            ProxyFactory.getInstance().getUINotifyProxy().notifyProgramStart(programNtfVo);
        }

    }

    @Override
    public void programmeStartNotify(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.remindPlistNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyRemindPlistNtf plistNtf = response.getExtension(PacketBuddy.remindPlistNtf);
        if (plistNtf != null) {
            ProgrammeStartNtfVo programNtfVo = new ProgrammeStartNtfVo();
            programNtfVo.setGroupId(plistNtf.getGroupId());
            programNtfVo.setProgrammeId(plistNtf.getPlistId());
            programNtfVo.setProgrammeName(plistNtf.getPlistName());
            programNtfVo.setContentId(plistNtf.getCourseId());
            programNtfVo.setContentName(plistNtf.getCourseName());

            ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeStart(programNtfVo);
        }
    }

    /**
     * For contacts the server did not return, this inserts an upward gap marker so that their
     * history can be loaded later. A local last message that is already a gap marker is left
     * alone. Example: contacts [1, 2, 3] and reply ids [1] leave [2, 3]. A local max id of 40 for
     * 2 gives content "2147483647_41" with server id 40. Contact 3, with no local message, gets
     * "2147483647_1" with server id 1.
     */
    private void handleContactsLastMessage(final List<Integer> contactList, List<MsgInfo> msgInfos) {
        if (contactList == null || msgInfos == null || contactList.size() == 0) {
            return;
        }

        List<Integer> contactSubListByAddAll = new ArrayList<Integer>();
        // Works on a copy, because contactList is the shared list from LogicStatusManager and
        // removeAll would change it.
        contactSubListByAddAll.addAll(contactList);

        /** 一条消息都没有从远端获取到，则认为联系人列表的这部分全部都没有消息 */
        if (msgInfos.size() != 0) {
            List<Integer> idList = new ArrayList<Integer>();
            for (int i = 0; i < msgInfos.size(); i++) {
                idList.add(msgInfos.get(i).getId());
            }

            contactSubListByAddAll.removeAll(idList);
        }

        Map<Integer, MessageVo> localMessageMap = ProxyFactory.getInstance().getMessageProxy()
                .getMaxServerMsgIdMap(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), contactSubListByAddAll);

        List<MessageVo> insertMsgList = new ArrayList<MessageVo>();

        for (int i = 0; i < contactSubListByAddAll.size(); i++) {
            /** 这部分无消息的联系人，需要拉取最近的数据 */
            Set<Integer> localIdSet = localMessageMap.keySet();
            int targetId = contactSubListByAddAll.get(i).intValue();
            if (localIdSet.contains(targetId)) {
                MessageVo messageVo = localMessageMap.get(targetId);
                if(messageVo.getContentType() != Constant.CONTENT_TYPE_SLIP){
                    insertMsgList.add(buildSlipMessageVo(targetId, messageVo.getServerMsgId() + 1, messageVo.getServerMsgId()));
                }
            } else {
                insertMsgList.add(buildSlipMessageVo(targetId, 1, 1));
            }
        }

        // Called even when no marker was built.
        ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageList(insertMsgList);
    }

    /**
     * Builds a downward gap marker, stored as read, for the range from contentStartId to
     * contentEndId, with content "end_start". Example: end 49 and start 11 give "49_11". The
     * sender domain is copied from the subject domain, and no sender id is set.
     */
    private MessageVo buildNewSlipMessage(int category, int subjectDomain, long subjectId,
                                          long contentEndId, long contentStartId, long msgId) {
        MessageVo vo = new MessageVo();
        vo.setReadStatus(MessageVo.READSTATUS.Read);
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setToId(subjectId);  //会话subject
        vo.setToDomain(MessageVo.DOMAIN.fromValue(subjectDomain)); //根据subject Domain
        vo.setSubjectDomain(MessageVo.DOMAIN.fromValue(subjectDomain)); //会话的Domain
        vo.setCategory(MessageVo.CATEGORY.fromValue(category));
        vo.setFromDomain(MessageVo.DOMAIN.fromValue(subjectDomain));//来自与会话的Domain
        vo.setSubjectId(subjectId); //会话id
        vo.setContentType(Constant.CONTENT_TYPE_SLIP);
        vo.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
        vo.setServerMsgId(msgId);

        vo.setContent(contentEndId + "_" + contentStartId);
        vo.setSubSn(MessageVo.SUBSN.SLIP_DOWN.getValue());

        return vo;
    }

    /**
     * Builds an unread upward gap marker from system sender 1, with content Integer.MAX_VALUE +
     * "_" + startMsgId, so the range is open above startMsgId.
     */
    private MessageVo buildSlipMessageVo(int fromId, long startMsgId, long serverMsgId) {
        MessageVo vo = new MessageVo();
        vo.setReadStatus(MessageVo.READSTATUS.UnRead);
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setCategory(MessageVo.CATEGORY.Chat);
        vo.setSubjectId((long) fromId);
        vo.setContentType(Constant.CONTENT_TYPE_SLIP);
        vo.setCreateTime(System.currentTimeMillis());
        vo.setServerMsgId(serverMsgId);

        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1L);
        vo.setToId((long) fromId);
        vo.setToDomain(MessageVo.DOMAIN.User);

        vo.setContent(Integer.MAX_VALUE + "_" + startMsgId);
        vo.setSubSn(MessageVo.SUBSN.SLIP_UPPER.getValue());

        return vo;
    }

    /**
     * Changes the messages in place and returns the same list. A null list is returned as null.
     */
    private List<MessageVo> setMessageReadStatus(List<MessageVo> messageVoListByBuddyId) {
        if (messageVoListByBuddyId != null) {
            for (MessageVo vo : messageVoListByBuddyId) {
                vo.setReadStatus(MessageVo.READSTATUS.Read);
            }
        }

        return messageVoListByBuddyId;
    }

    @Override
    public void getBuddyLastOneMessage(final List<Integer> contactList) {
        if (contactList == null || contactList.size() == 0) {
            LogUtils.d(TAG, "contactList is null or contactList size is 0");
            return;
        }

        // 获取最后一条消息内容的回调
        ServiceCallBack<PacketBase.BuddyResponse> callback = new ServiceCallBack<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse result) {

                LogUtils.i("TEST_MSG", "getBuddyLastOneMessage > 获取最后一条消息内容 请求成功了");
                // The last-message list is read from this reply's extension, and the loop below
                // trusts getUsermsgCount for its length.
                PacketBuddy.BuddyLastOneMsgRsp rsp = result.getExtension(PacketBuddy.lastOneMsgRsp);
                if (rsp == null || rsp.getUsermsgList() == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_LAST_ONE_MSG_RSP.values() +
                            ", extension error");
                    return;
                }

                int userMsgListCount = rsp.getUsermsgCount();//消息列表
                List<PacketBuddy.BuddyLastOneMsgRsp.UserItem> msglist = rsp.getUsermsgList();
                List<LastOneMsgInfo> lastOneMsgInfoList = new ArrayList<LastOneMsgInfo>();
                for (int index = 0; index < userMsgListCount; ++index) {
                    PacketBuddy.BuddyLastOneMsgRsp.UserItem userItem = msglist.get(index);
                    LastOneMsgInfo lastOneMsgInfo = new LastOneMsgInfo();

                    // The reply gives only the sender, so the receiver is derived. If the current
                    // user sent the message, the receiver is the buddy; otherwise it is the
                    // current user.
                    int toId = userItem.getSenderId() == CCAccountSDK.getInstance().getUserId() ?
                            userItem.getBuddyId() :
                            CCAccountSDK.getInstance().getUserId();
                    List<MessageVo> messageVoList = convertMessageItem(toId, userItem);

                    // Contacts whose messages convert to nothing are dropped from the update.
                    if (messageVoList != null && messageVoList.size() > 0) {
                        lastOneMsgInfo.setId(userItem.getBuddyId());
                        lastOneMsgInfo.setMessageVoList(messageVoList);
                        lastOneMsgInfoList.add(lastOneMsgInfo);
                    }
                }

                if (lastOneMsgInfoList.size() == 0) {
                    LogUtils.d("convert buddy lastone  message fail");
                    return;
                }

                // Every fetched message is marked read before being handed on.
                for (int i = 0; i < lastOneMsgInfoList.size(); ++i) {
                    setMessageReadStatus(lastOneMsgInfoList.get(i).getMessageVoList());
                }

                List<MessageVo> messageVoList = new ArrayList<MessageVo>();
                List<MessageVo> lastMessageVoList = new ArrayList<MessageVo>();
                List<UserInfoVo> usrInfoVoList = new ArrayList<UserInfoVo>();

                for (LastOneMsgInfo lastOneMsgInfo : lastOneMsgInfoList) {
                    if (lastOneMsgInfo == null || lastOneMsgInfo.getMessageVoList() == null) {
                        continue;
                    }

                    messageVoList.addAll(lastOneMsgInfo.getMessageVoList());
                    // The first converted message of each contact is treated as its last message.
                    // Its sender object, when present, is collected so that those users are saved
                    // in one batch.
                    lastMessageVoList.add(lastOneMsgInfo.getMessageVoList().get(0));
                    if (lastOneMsgInfo.getMessageVoList().get(0).getFromObject() != null) {
                        usrInfoVoList.add((UserInfoVo) lastOneMsgInfo.getMessageVoList().get(0).getFromObject());
                    }
                }

                if (usrInfoVoList.size() > 0) {
                    ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(usrInfoVoList);
                }

                if (lastMessageVoList.size() != 0) {
                    long s = System.currentTimeMillis();
                    // handleLastMessageList gets every converted message. Conversations and the
                    // chat list are updated only from the list its callback returns. The logged
                    // duration covers the call itself, not the callback.
                    ProxyFactory.getInstance().getChatProxy().handleLastMessageList(messageVoList,
                            new ProxyCallBack<List<MessageVo>>() {
                                @Override
                                public void onSuccess(List<MessageVo> messageVos) {
                                    if (messageVos == null || messageVos.size() <= 0) {
                                        return;
                                    }

                                    ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVos);

                                    ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                                    ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                                }

                                @Override
                                public void onFailure(Integer resultCode, String resultMsg) {

                                }
                            });

                    LogUtils.d("handleLastMessageList time = " + (System.currentTimeMillis() - s));
                }

            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.i("TEST_MSG", "getBuddyLastOneMessage > 获取最后一条消息内容 请求失败了result=" + result + ",resultMsg=" + resultMsg);
            }

        };

        /**
         * 获取最后一条消息的ID号
         */
        PacketBuddy.BuddyLastOneMsgIdReq.Builder builder = PacketBuddy.BuddyLastOneMsgIdReq.newBuilder();
        builder.addAllUserids(contactList);//用户ID列表
        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.lastOneMagIdReq, builder.build());
        RemoteServiceFactory.getInstance().getTMessageService().getBuddyLastOneMsgId(request, new ServiceCallBack<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse buddyResponse) {
                if (buddyResponse == null) {
                    return;
                }
                PacketBuddy.BuddyLastOneMsgIdRsp rsp = buddyResponse.getExtension(PacketBuddy.lastOneMagIdRsp);

                if (rsp == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_LAST_ONE_MSG_ID_RSP.values() +
                            ", extension error");
                    return;
                }

                // Reply items are copied into MsgInfo with their 64-bit last message ids.
                int usersCount = rsp.getUsersCount();
                List<PacketBuddy.BuddyLastOneMsgIdRsp.UserItem> usersList = rsp.getUsersList();

                List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();

                for (int i = 0; i < usersCount; i++) {
                    MsgInfo msgInfo = new MsgInfo();

                    PacketBuddy.BuddyLastOneMsgIdRsp.UserItem palUserItem = usersList.get(i);
                    msgInfo.setId(palUserItem.getId());// 用户ID
                    msgInfo.setLastMsgId(palUserItem.getLastMsgId64());//最后一条消息的ID
                    msgInfoList.add(msgInfo);
                }

                if (msgInfoList.size() == 0) {
                    LogUtils.d("convert buddy lastone msgid error ");
                }

                List<Integer> buddyIdList = new ArrayList<Integer>();
                for (int i = 0; i < msgInfoList.size(); i++) {
                    buddyIdList.add(msgInfoList.get(i).getId());
                }

                // Local maximum server ids for the returned contacts, used to skip contacts whose
                // local copy is newer.
                Map<Integer, MessageVo> messageVoMap = ProxyFactory.getInstance().getMessageProxy().
                        getMaxServerMsgIdMap(MessageVo.CATEGORY.Chat.getValue(),
                                MessageVo.DOMAIN.User.getValue(), buddyIdList);

                Map<Integer, Long> lastOneMsgIdMap = new HashMap<Integer, Long>();
                for (int i = 0; i < msgInfoList.size(); i++) {

                    MsgInfo msgInfo = msgInfoList.get(i);

                    // Keeps the id when nothing is stored locally or the local max does not exceed
                    // the server's last id. Example: a server id of 118 with local 100 is kept,
                    // with local 118 is kept, and with local 120 is skipped.
                    if (messageVoMap == null || messageVoMap.size() == 0 || !messageVoMap.containsKey(msgInfo.getId())) {
                        lastOneMsgIdMap.put(msgInfo.getId(), msgInfo.getLastMsgId());
                    } else {
                        MessageVo messageVo = messageVoMap.get(msgInfo.getId());
                        if (messageVo.getServerMsgId() > msgInfo.getLastMsgId()) {
                            continue;
                        }
                        lastOneMsgIdMap.put(msgInfo.getId(), msgInfo.getLastMsgId());
                    }
                }

                /** 处理远端没有返回最后一条消息的联系人 */
                handleContactsLastMessage(contactList, msgInfoList);

                /** 上述请求完成后，需要从远端重新获取最后一条消息，长度为0则终止 */
                if (lastOneMsgIdMap.size() > 0) {
                    LogUtils.d(TAG, "requestLastMessage size is 0");

                    List<PacketBuddy.BuddyLastOneMsgReq.UserItem> listUserItem = new ArrayList<PacketBuddy.BuddyLastOneMsgReq.UserItem>();

                    /**
                     * 接着请求这个ID的最后聊天内容
                     */

                    Iterator<Integer> iterator = lastOneMsgIdMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next().intValue();

                        PacketBuddy.BuddyLastOneMsgReq.UserItem.Builder userItemBuilder = PacketBuddy.BuddyLastOneMsgReq.UserItem.newBuilder();
                        userItemBuilder.setId(id);// 用户ID
                        // The 32-bit id field is sent as 0, and the real id goes in the 64-bit
                        // field.
                        userItemBuilder.setMsgId(0);
                        userItemBuilder.setMsgId64(lastOneMsgIdMap.get(id));

                        listUserItem.add(userItemBuilder.build());
                    }

                    PacketBuddy.BuddyLastOneMsgReq.Builder builder = PacketBuddy.BuddyLastOneMsgReq.newBuilder();
                    builder.addAllUsers(listUserItem);//用户ID列表
                    final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.lastOneMsgReq, builder.build());

                    LogUtils.i("TEST_MSG", "getBuddyLastOneMessage > 获取最后一条消息内容 开始请求了" + listUserItem.size() + "条数据");

                    // Reuses the last-message callback declared at the top of this method.
                    RemoteServiceFactory.getInstance().getTMessageService().getBuddyLastOneMsg(request, callback);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {
                LogUtils.i("TEST_MSG", "getBuddyLastOneMessage > 获取最后一条消息ID列表报错了 result=" + integer + ",resultMsg=" + s);
            }
        });

    }

    @Override
    public void getBuddyOfflineMsg() {

        final long time = System.currentTimeMillis();

        LogUtils.i("好友离线消息---->获得请求开始");

        ServiceCallBack<PacketBase.BuddyResponse> callBack = new ServiceCallBack<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse response) {

                // Runs before the reply is processed so that later steps see current local values.
                initLocalMsgServerIdMap();

                final PacketBuddy.BuddyOfflineMsgsRsp offlineMsgsRsp = response.getExtension(PacketBuddy.offlineMsgsRsp);
                if (offlineMsgsRsp == null || offlineMsgsRsp.getUsermsgList() == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.values().toString() +
                            ", extension error");
                    return;
                }

                int userMsgListCount = offlineMsgsRsp.getUsermsgCount();//消息列表
                List<PacketBuddy.BuddyOfflineMsgsRsp.MsgItem> msglist = offlineMsgsRsp.getUsermsgList();
                Map<Integer, List<MessageVo>> buddyMessageGroupMap = new HashMap<Integer, List<MessageVo>>();

                for (int index = 0; index < userMsgListCount; ++index) {
                    PacketBuddy.BuddyOfflineMsgsRsp.MsgItem userItem = msglist.get(index);
                    // Each item converts to a list of messages. setAudioMessageListPlayStatus
                    // resets voice play state and returns a new list, or null when the conversion
                    // gave nothing.
                    List<MessageVo> messageVoList = convertMessageItem(userItem);

                    List<MessageVo> messageVos = setAudioMessageListPlayStatus(messageVoList);
                    // The first list for a sender is stored as it is, even if null. Later lists
                    // for that sender are appended only when both are non-null. Example: items A
                    // with 2 messages and B with 1 from sender 5 give 5 mapped to 3 messages.
                    if (!buddyMessageGroupMap.containsKey(userItem.getSender())) {
                        buddyMessageGroupMap.put(userItem.getSender(), messageVos);
                    } else {
                        List<MessageVo> tempMessageList = buddyMessageGroupMap.get(userItem.getSender());
                        if (messageVos != null && tempMessageList != null) {
                            tempMessageList.addAll(messageVos);
                        }
                    }
                }

                /** 一个buddy在一个组 */
                if (buddyMessageGroupMap.size() > 0) {
                    Iterator<Integer> iterator = buddyMessageGroupMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        int buddyId = iterator.next().intValue();
                        List<MessageVo> list = buddyMessageGroupMap.get(buddyId);

                        /** 获取最小的消息ID */
                        MessageVo tempMessageVo = findFirstMessage(list);

                        // insertOfflineSlipMessage ignores null, so a sender whose list is null or
                        // empty gets no marker.
                        insertOfflineSlipMessage(tempMessageVo);

                        ProxyFactory.getInstance().getChatProxy().handleBuddyOfflineMessage(list);
                    }
                }

                // Called through the proxy from ProxyFactory, with the contact list saved by
                // handleRecentBuddyList.
                ProxyFactory.getInstance().getBuddyProxy().getBuddyLastOneMessage(LogicStatusManager.getInstance().getContactList());
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {

                initLocalMsgServerIdMap();

                LogUtils.i("好友离线消息---->获得请求 请求失败 time = " + (System.currentTimeMillis() - time));
            }

        };

        PacketUser.UserInfoOfflineMsgReq.Builder builder = PacketUser.UserInfoOfflineMsgReq.newBuilder();

        final PacketBase.UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.offlineMsgReq, builder.build());

        RemoteServiceFactory.getInstance().getTMessageService().getBuddyOfflineMsg(request, callBack);

    }

    @Override
    public void requestBuddyVoiceMsgHearSyn(int buddyId, int msgId) {
        PacketBuddy.BuddyVoiceMsgHearSynReq.Builder builder = PacketBuddy.BuddyVoiceMsgHearSynReq.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setMsgId(0);
        builder.setMsgId64(msgId);

        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.voiceMsgHearReq, builder.build());
        RemoteServiceFactory.getInstance().getTMessageService().requestBuddyVoiceMsgHearSyn(request, new ServiceCallBack<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse buddyResponse) {
                if (buddyResponse == null) {
                    return;
                }
                PacketBuddy.BuddyVoiceMsgHearSynRsp rsp = buddyResponse.getExtension(PacketBuddy.voiceMsgHearRsp);

                if (rsp == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_VOICE_MSG_HEAR_SYN_RSP.values() +
                            ", extension error");
                    return;
                }

            }

            @Override
            public void onFailure(Integer integer, String s) {

            }
        });
    }

    @Override
    public void notifyBuddyVoiceMsgHearSyn(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.voiceMsgHearNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyVoiceMsgHearSynNtf voiceMsgHearNtf = response.getExtension(PacketBuddy.voiceMsgHearNtf);
        if (voiceMsgHearNtf != null) {
            int domain = DOMAIN.User.getValue();
            long buddyId = voiceMsgHearNtf.getBuddyId();
            int category = CATEGORY.Chat.getValue();
            int subSn = SUBSN.STARTSN.getValue();
            long serverMsgId = voiceMsgHearNtf.getMsgId64();

            MessageVo messageVo = DaoFactoryUtils.getMessageDao().findMessageByMsgId(category, domain,
                    buddyId, serverMsgId, subSn);
            if (messageVo == null) {
                return;
            }

            if(0 == messageVo.getVoicePlayStatus()){
                messageVo.setVoicePlayStatus(1);
                DaoFactoryUtils.getMessageDao().updateMessageByDbId(messageVo);

                ProxyFactory.getInstance().getUINotifyProxy().notifyAudioPlay(category, domain, buddyId, serverMsgId);
            }
        }
    }

    @Override
    public void notifyBuddyRemarkSyn(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.setRemarkSyncNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddySetRemarkSyncNtf remarkSyncNtf = response.getExtension(PacketBuddy.setRemarkSyncNtf);
        if (remarkSyncNtf != null) {
            int buddyId = remarkSyncNtf.getBuddyId();
            String remark = remarkSyncNtf.getRemark();

            UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(buddyId);
            if (userInfoVo != null) {
                userInfoVo.setMarkName(remark);
                userInfoVo.setRemarkPinyin(getRemarkPinYin(remark));

                ProxyFactory.getInstance().getUserProxy().updateUser(userInfoVo);
            }
            ProxyFactory.getInstance().getBuddyRemarkCacheProxy().setBuddyRemark(buddyId, remark);

            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }
    }

    @Override
    public void notifyChargeGroupProgramStart(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.remindChargeNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyRemindChargeNtf remindChargeNtf = response.getExtension(PacketBuddy.remindChargeNtf);
        if (remindChargeNtf != null) {
            ProgramNtfVo programNtfVo = new ProgramNtfVo();
            programNtfVo.setGroupId(remindChargeNtf.getGroupId());
            programNtfVo.setGroupName(remindChargeNtf.getGroupName());
            programNtfVo.setCourseId(remindChargeNtf.getCourseId());
            programNtfVo.setCourseName(remindChargeNtf.getCourseName());
            programNtfVo.setProgramId(remindChargeNtf.getCourseId());
            programNtfVo.setCharge(true);
            ProxyFactory.getInstance().getUINotifyProxy().notifyProgramStart(programNtfVo);
        }
    }

    @Override
    public void getBuddyFollowList() {
        HJActionCallback<PacketBase.BuddyResponse> callback = new HJActionCallback<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse response) {
                PacketBuddy.BuddyFollowListRsp buddyFollowListRsp = response.getExtension(PacketBuddy.followListRsp);
                if (buddyFollowListRsp == null || buddyFollowListRsp.getFollowsList() == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_FOLLOW_LIST_RSP.values().toString() +
                            ", extension error");
                    return;
                }

                final List<PacketBuddy.BuddyFollowListRsp.FollowInfo> followList = buddyFollowListRsp.getFollowsList();
                if (followList.size() == 0) {
                    LogUtils.d("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_FOLLOW_LIST_RSP.values().toString() +
                            ", data empty");
                }

                final int followSize = followList.size();

                LogUtils.d(TAG, "followSize = " + followList.size());

                List<FollowUserInfo> fullFocusList = new ArrayList<FollowUserInfo>();
                for (int index = 0; index < followSize; ++index) {
                    PacketBuddy.BuddyFollowListRsp.FollowInfo item = followList.get(index);
                    FollowUserInfo followListInfo = new FollowUserInfo();
                    followListInfo.setUserId(item.getId());//用户id
                    followListInfo.setRemark(item.getRemark());//备注 ...
                    followListInfo.setRelationState(item.getRelationState());
                    followListInfo.setFollowTime(item.getFollowTime());
                    fullFocusList.add(followListInfo);
                    // 用户备注
                    ProxyFactory.getInstance().getBuddyRemarkCacheProxy().setBuddyRemark(item.getId(), item.getRemark());
                }

                handleBuddyFollowList(fullFocusList);
            }

            @Override
            public void onFailure(Integer integer, String s) {

            }
        };

        PacketBuddy.BuddyFollowListReq.Builder builder = PacketBuddy.BuddyFollowListReq.newBuilder();

        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.followListReq, builder.build());

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyFollowList(request, callback);
    }

    /**
     * Builds the set of followed ids with status 0 and stores it in LogicStatusManager. For an
     * empty list, the null stored first is replaced by a vo with an empty id set.
     */
    private void handleFocusIdCache(List<FollowUserInfo> fullFocusList) {
        if (fullFocusList == null || fullFocusList.size() == 0) {
            LogicStatusManager.getInstance().setFullFocusVo(null);
        }

        FullFocusVo fullFocusVo = new FullFocusVo();
        fullFocusVo.setStatus(0);
        Set<Integer> dataList = new HashSet<Integer>();
        for (int i = 0, size = fullFocusList.size(); i < size; i++) {
            dataList.add(fullFocusList.get(i).getUserId());
        }

        fullFocusVo.setData(dataList);

        LogicStatusManager.getInstance().setFullFocusVo(fullFocusVo);
    }

    /**
     * Order: follow id cache; follow table sync and user rows from the follow data, both submitted
     * to the executor; a profile fetch; then a second user write with remarks merged in, which
     * refreshes the contact list, chat list and home. An empty list stops after the cache step.
     */
    private void handleBuddyFollowList(List<FollowUserInfo> fullFocusList) {
        handleFocusIdCache(fullFocusList);

        if (fullFocusList == null || fullFocusList.size() == 0) {
            return;
        }

        handleInsertFollowInfoInFollowDB(fullFocusList);

        insertFollowInfoInUserDB(fullFocusList, null);

        int size = fullFocusList.size();
        List<Integer> userIdList = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            userIdList.add(fullFocusList.get(i).getUserId());
        }

        // The profile reply has no remarks, so they are copied back from the follow entries before
        // the second write.
        getUserInfoList(userIdList, new ProxyCallBack<List<FollowUserInfo>>() {
            @Override
            public void onSuccess(List<FollowUserInfo> list) {
                // 填充一下备注信息
                List<FollowUserInfo> followUserInfoList = fillRemarkInfo(fullFocusList, list);
                insertFollowInfoInUserDB(followUserInfoList, new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
                            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Integer integer, String s) {

            }
        });
    }

    /**
     * Copies each follow entry's remark onto the profile with the same user id, changing
     * userInfoList in place, at a cost of profiles × follows comparisons. Example: follow 7 with
     * remark "Kim" sets "Kim" on profile 7. An empty list on either side returns userInfoList
     * unchanged.
     */
    private List<FollowUserInfo> fillRemarkInfo(List<FollowUserInfo> fullFocusList, List<FollowUserInfo> userInfoList) {
        if (fullFocusList == null || fullFocusList.size() == 0 || userInfoList == null || userInfoList.size() == 0) {
            return userInfoList;
        }

        int userInfoListSize = userInfoList.size();
        int followAllSize = fullFocusList.size();

        for (int index1 = 0; index1 < userInfoListSize; index1++) {
            FollowUserInfo followUserInfo = userInfoList.get(index1);
            for (int index2 = 0; index2 < followAllSize; index2++) {
                FollowUserInfo followUserAll = fullFocusList.get(index2);
                if (followUserAll.getUserId() == followUserInfo.getUserId()) {
                    followUserInfo.setRemark(followUserAll.getRemark());
                    break;
                }
            }
        }

        return userInfoList;
    }

    @Override
    public void getUserInfoList(List<Integer> userIdList, final ProxyCallBack<List<FollowUserInfo>> callBack) {
        HJActionCallback<PacketBase.BuddyResponse> callback = new HJActionCallback<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse response) {
                PacketBuddy.BuddyUserInfoRsp buddyUserInfoRsp = response.getExtension(PacketBuddy.userInfoRsp);
                if (buddyUserInfoRsp == null || buddyUserInfoRsp.getUserinfosList() == null) {
                    LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_USER_INFO_RSP.values() +
                            ", extension error");
                    return;
                }

                final List<PacketBuddy.BuddyUserInfoRsp.UserInfo> userInfoList = buddyUserInfoRsp.getUserinfosList();
                if (userInfoList.size() == 0) {
                    LogUtils.d("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_USER_INFO_RSP.values() +
                            ", data empty");
                }

                int userInfoListSize = userInfoList.size();

                List<FollowUserInfo> userInfoListByCache = new ArrayList<FollowUserInfo>();
                for (int index = 0; index < userInfoListSize; ++index) {
                    PacketBuddy.BuddyUserInfoRsp.UserInfo item = userInfoList.get(index);
                    FollowUserInfo followUserInfo = new FollowUserInfo();
                    followUserInfo.setUserId(item.getId());//用户id
                    followUserInfo.setAccount(item.getAccount());//用户account
                    followUserInfo.setNickname(item.getNickname());//用户nickname
                    userInfoListByCache.add(followUserInfo);
                }

                if (callBack != null) {
                    callBack.onSuccess(userInfoListByCache);
                }
            }

            @Override
            public void onFailure(Integer integer, String s) {

            }
        };

        PacketBuddy.BuddyUserInfoReq.Builder builder = PacketBuddy.BuddyUserInfoReq.newBuilder();
        builder.addAllUserids(userIdList);

        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.userInfoReq, builder.build());

        RemoteServiceFactory.getInstance().getBuddyService().getUserInfoList(request, callback);
    }

    @Override
    public void notifyAddFans(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.addFansNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyAddFansNtf addFansNtf = response.getExtension(PacketBuddy.addFansNtf);
        if (addFansNtf != null) {
            DaoFactoryUtils.getFollowDao()
                    .updateFollowState(addFansNtf.getUserid(),
                            addFansNtf.getRelationState(),
                            SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000);

            ProxyFactory.getInstance().getUINotifyProxy().notifyUserFansCountObserver();
        }
    }

    @Override
    public void notifyFollowChange(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.followChangeNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyFollowChangeNtf followChangeNtf = response.getExtension(PacketBuddy.followChangeNtf);
        if (followChangeNtf != null) {
            if (followChangeNtf.getType() == 0) {
                //关注
                LogicStatusManager.getInstance().addFocusId(followChangeNtf.getFollowUserid());

                DaoFactoryUtils.getFollowDao()
                        .insertFollowState(followChangeNtf.getFollowUserid(),
                                followChangeNtf.getRelationState(),
                                SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000);

                UserFollowRelationNotify userFollowRelationNotify = new UserFollowRelationNotify();
                userFollowRelationNotify.setUserId(followChangeNtf.getFollowUserid());
                userFollowRelationNotify.setRelationState(1);
                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(userFollowRelationNotify);

                // 获取用户信息
                List<Integer> userIdList = new ArrayList<Integer>();
                userIdList.add(followChangeNtf.getFollowUserid());
                // The profile fetch calls only onSuccess, so the change observer fires after the
                // user write completes on the executor.
                getUserInfoList(userIdList, new ProxyCallBack<List<FollowUserInfo>>() {
                    @Override
                    public void onSuccess(List<FollowUserInfo> list) {
                        insertFollowInfoInUserDB(list, new ProxyCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver();
                            }

                            @Override
                            public void onFailure(Integer resultCode, String resultMsg) {
                                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Integer resultCode, String resultMsg) {
                        ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver();
                    }
                });
            } else {
                //取消关注

                LogicStatusManager.getInstance().removeFocusId(followChangeNtf.getFollowUserid());

                DaoFactoryUtils.getFollowDao().deleteFollowState(followChangeNtf.getFollowUserid());

                UserFollowRelationNotify userFollowRelationNotify = new UserFollowRelationNotify();
                userFollowRelationNotify.setUserId(followChangeNtf.getFollowUserid());
                userFollowRelationNotify.setRelationState(0);
                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(userFollowRelationNotify);

                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver();

                // The remark is cleared in both the cache and the user row, so an unfollowed user
                // shows no remark.
                ProxyFactory.getInstance().getBuddyRemarkCacheProxy()
                        .setBuddyRemark(followChangeNtf.getFollowUserid(), "");

                UserInfoVo userInfoVo = DaoFactoryUtils.getUserDao().findUser(followChangeNtf.getFollowUserid());
                if (userInfoVo != null) {
                    userInfoVo.setMarkName("");
                    userInfoVo.setRemarkPinyin("");
                    DaoFactoryUtils.getUserDao().updateUser(userInfoVo);
                }
            }
        }
    }

    @Override
    public void notifyRemoveFans(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.removeFansNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyRemoveFansNtf removeFansNtf = response.getExtension(PacketBuddy.removeFansNtf);
        if (removeFansNtf != null) {
            DaoFactoryUtils.getFollowDao()
                    .updateFollowState(removeFansNtf.getUserid(),
                            1,
                            SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset() / 1000);

            ProxyFactory.getInstance().getUINotifyProxy().notifyUserFansCountObserver();
        }
    }

    @Override
    public List<ContactVo> getFollowList(final ProxyCallBack<List<ContactVo>> callBack) {
        List<FollowUserInfo> followUserInfoList = DaoFactoryUtils.getFollowDao().queryFollowUserInfoList();
        if (followUserInfoList == null) {
            if (callBack != null) {
                callBack.onSuccess(null);
            }

            return null;
        }

        ContactVo contactVo = convertFollowToContact(followUserInfoList);
        List<ContactVo> contactVoList = new ArrayList<ContactVo>();
        if (contactVo != null) {
            contactVoList.add(contactVo);
        }

        if (callBack != null) {
            callBack.onSuccess(contactVoList);
        }

        return contactVoList;
    }

    @Override
    public List<FollowUserInfo> getFollowUserList() {
        return DaoFactoryUtils.getFollowDao().queryFollowUserInfoList();
    }

    @Override
    public void updateFollowRemark(final int userId, final String remark) {
        ProxyFactory.getInstance().getBuddyRemarkCacheProxy().setBuddyRemark(userId, remark);
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserInfoVo userInfoVo = DaoFactoryUtils.getUserDao().findUser(userId);
                if (userInfoVo != null) {
                    userInfoVo.setMarkName(remark);
                    userInfoVo.setRemarkPinyin(getRemarkPinYin(remark));
                    DaoFactoryUtils.getUserDao().updateUser(userInfoVo);
                }

                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver();

                // 备注变更通知
                ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().notifyObservers(userId);

                // 通讯录界面刷新
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
            }
        });
    }

    @Override
    public void notifyChatMsgRead(PacketBase.BuddyNotify response) {
        if (response == null || !response.hasExtension(PacketBuddy.chatMsgReadNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
            return;
        }

        PacketBuddy.BuddyChatMsgReadNtf chatMsgReadNtf = response.getExtension(PacketBuddy.chatMsgReadNtf);
        if (chatMsgReadNtf != null) {
            ProxyFactory.getInstance().getMessageProxy().batchUpdateMessageReadStatus(CATEGORY.Chat.getValue(),
                    DOMAIN.User.getValue(), chatMsgReadNtf.getBuddyId(), MessageVo.READSTATUS.Read);
            ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(CATEGORY.Chat.getValue(),
                    DOMAIN.User.getValue(), chatMsgReadNtf.getBuddyId());
        }

    }

    @Override
    public void requestRecallMsg(long buddyId, final long serverMsgId, final ProxyCallBack<Boolean> callBack) {
        PacketBuddy.BuddyRecallMsgReq.Builder builder = PacketBuddy.BuddyRecallMsgReq.newBuilder();
        builder.setBuddyId((int) buddyId);
        builder.setMsgId(0);
        builder.setMsgId64(serverMsgId);

        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.recallMsgReq, builder.build());
        RemoteServiceFactory.getInstance().getBuddyService().requestRecallMsg(request, new HJActionCallback<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse buddyResponse) {
                if (buddyResponse == null) {
                    onFailure(-1, "");
                    return;
                }
                PacketBuddy.BuddyRecallMsgRsp rsp = buddyResponse.getExtension(PacketBuddy.recallMsgRsp);

                if (rsp == null) {
                    onFailure(-1, "");
                    LogUtils.e("subCmd = 35, extension error");
                    return;
                }

                // 撤回成功
                if (rsp.getRetCode() == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }

                } else {
                    onFailure(rsp.getRetCode(), "");
                }

            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(result, resultMsg);
                }
                LogUtils.e("result = " + result + ", resultMsg = " + resultMsg);
            }
        });
    }

    @Override
    public void notifyRecallMsg(PacketBase.BuddyNotify response) {
        if (response == null) {
            LogUtils.e(TAG, "notify == null");
            return;
        }

        PacketBuddy.BuddyRecallMsgNtf notifyRecall = response.getExtension(PacketBuddy.recallMsgNtf);
        if (notifyRecall != null) {
            List<MessageVo> listRecallMessageVo = DaoFactoryUtils.getMessageDao().listMessage(
                    CATEGORY.Chat.getValue(),
                    DOMAIN.User.getValue(),
                    DOMAIN.User.getValue(),
                    notifyRecall.getBuddyId(),
                    notifyRecall.getMsgId64());

            if (listRecallMessageVo != null && listRecallMessageVo.size() > 0) {
                // The first matching message supplies the category, subject, server id and
                // operator for every later step.
                MessageVo oneMessageVo = listRecallMessageVo.get(0);
                int category = oneMessageVo.getCategory().getValue();
                int domain = oneMessageVo.getSubjectDomain().getValue();
                long buddyId = oneMessageVo.getSubjectId();
                long serverMsgId = oneMessageVo.getServerMsgId();
                long operatorId = oneMessageVo.getFromId();

                int chatUnreadCount = DaoFactoryUtils.getConversationDao().getUnreadMessageCount(category, buddyId, domain);
                if (chatUnreadCount > 0) {
                    List<MessageVo> listUnReadMessage = DaoFactoryUtils.getMessageDao().listUnreadMessage(
                            category, domain, DOMAIN.User.getValue(), buddyId);

                    if (listUnReadMessage != null && listUnReadMessage.size() > 0) {

                        boolean needUpdateUnread = false;
                        for (MessageVo messageVo : listUnReadMessage) {
                            // The check on chatUnreadCount keeps the count from going below zero.
                            // Example: count 3 with the recalled id unread once gives 2, which is
                            // stored and reported in RecallInfo.
                            if (messageVo.getServerMsgId() == serverMsgId && chatUnreadCount > 0) {
                                needUpdateUnread = true;
                                chatUnreadCount--;
                            }
                        }

                        if (needUpdateUnread) {
                            DaoFactoryUtils.getConversationDao().updateUnreadMessageCount(category,
                                    buddyId, domain, chatUnreadCount);
                        }
                    }
                }

                // All recalled copies share one operator time from the offset clock.
                long operatorTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();

                for (MessageVo messageVo : listRecallMessageVo) {
                    messageVo.setOperatorTime(operatorTime);
                    messageVo.setOperatorId(oneMessageVo.getFromId());
                    messageVo.setProperty(MessageVo.PROPERTY.Recall);
                }

                // Writes the changed messages back before the UI notifications, so views that
                // reload see the recall.
                DaoFactoryUtils.getMessageDao().insertMessageList(listRecallMessageVo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRecallMessage(category, domain, buddyId, listRecallMessageVo);

                HomeNotifyInfo homeNotifyInfo = new HomeNotifyInfo();
                RecallInfo recallInfo = new RecallInfo();
                recallInfo.setSubjectDomain(DOMAIN.User);
                recallInfo.setSubjectId((int) buddyId);
                recallInfo.setServerMsgId(serverMsgId);
                recallInfo.setRecallTime(operatorTime);
                recallInfo.setOperatorId(operatorId);
                recallInfo.setUnreadMessageCount(chatUnreadCount);

                homeNotifyInfo.setRecallInfo(recallInfo);
                homeNotifyInfo.setNotifyType(HomeNotifyInfo.NotifyType.Recall);

                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRecallMessageChanged(homeNotifyInfo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRecallMessageChanged(homeNotifyInfo);


                // A notification is considered only when that chat is not the one currently open.
                if(!ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(oneMessageVo.getCategory().getValue(),
                        oneMessageVo.getSubjectDomain().getValue(),
                        (int) oneMessageVo.getSubjectId())){

                    // 非当前聊天界面，需要进行通知
                    boolean needNotify = isShowNotification(oneMessageVo);

                    if(needNotify){
                        // notification
                        if(LogicContext.getInstance().getNotificationProcessor() != null){
                            // The type is set after the database write above, so it is not part of
                            // that write.
                            oneMessageVo.setNotificationType("recall");
                            LogicContext.getInstance().getNotificationProcessor().showNotification(oneMessageVo,0);
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns false while a group is live, for group-chat messages that fail the live-group
     * membership check, and for messages the current account sent. Otherwise it returns true.
     * Example: a buddy's message with no live group gives true.
     */
    private boolean isShowNotification(MessageVo oneMessageVo) {
        if(GroupStatusManager.getInstance().isGroupLive()){
            return false;
        }

        if(oneMessageVo.getCategory() == MessageVo.CATEGORY.GroupChat){
            /** 需要变更消息状态的直接不提醒. */
            if(isNeedUpdateMessageStatusAndForbidNotification(oneMessageVo)){
                return false;
            }
        }

        if(oneMessageVo.getFromId() == CCAccountSDK.getInstance().getUserId()){
            return false;
        }

        return true;
    }

    /**
     * 是否是当前 直播间，并且当前用户不是我的群组成员（订阅）
     */
    private boolean isNeedUpdateMessageStatusAndForbidNotification(MessageVo messageVo){
        // 游客
        if(!CCAccountSDK.getInstance().isRegisterUser()){
            // Guest accounts skip the notification without further checks.
            return true;
        }

        // For registered users the notification is skipped only when a live group is in hang, its
        // id equals the message subject, and the user is not a member of it.
        long liveId = GroupStatusManager.getInstance().getLiveGroupIdInHang();
        return GroupStatusManager.getInstance().isLiveInHang()
                && (liveId == messageVo.getSubjectId())
                && !ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(messageVo.getSubjectId());

    }

    @Override
    public void requestHistoryRecallMsg(long buddyId, long serverMsgId, final ProxyCallBack<HashMap<Long, RecallInfo>> callBack) {
        PacketBuddy.BuddyRecallHistoryMsgReq.Builder builder = PacketBuddy.BuddyRecallHistoryMsgReq.newBuilder();
        builder.setBuddyId((int) buddyId);
        builder.setMsgTime((int) serverMsgId);

        final PacketBase.BuddyRequest request = PacketPBUtils.buildBuddyRequest(PacketBuddy.recallHistoryMsgReq, builder.build());
        RemoteServiceFactory.getInstance().getBuddyService().requestHistoryRecallMsg(request, new HJActionCallback<PacketBase.BuddyResponse>() {
            @Override
            public void onSuccess(PacketBase.BuddyResponse buddyResponse) {
                if (buddyResponse == null) {

                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }

                    return;
                }

                PacketBuddy.BuddyRecallHistoryMsgRsp rsp = buddyResponse.getExtension(PacketBuddy.recallHistoryMsgRsp);

                if (rsp == null) {

                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }

                    LogUtils.e("subCmd = 38, extension error");
                    return;
                }

                if (rsp.getRecallInfoList() == null || rsp.getRecallInfoCount() < 1) {

                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }

                    LogUtils.i("RECALL_MESSAGE", "BuddyProxyImpl-result.getRecallInfoList() == null || result.getRecallInfoCount() < 1");
                    return;
                }

                List<RecallInfo> recallList = new ArrayList<RecallInfo>();
                HashMap<Long, RecallInfo> recallMap = new HashMap<Long, RecallInfo>();

                for (PacketBuddy.BuddyRecallHistoryMsgRsp.RecallInfo recallInfo : rsp.getRecallInfoList()) {
                    RecallInfo info = new RecallInfo();
                    info.setSubjectDomain(DOMAIN.User);
                    info.setSubjectId(rsp.getBuddyId());
                    info.setServerMsgId(recallInfo.getMsgId64());
                    // The reply's recall time is multiplied by 1000 before it is stored.
                    info.setRecallTime(recallInfo.getRecallTime() * 1000);
                    recallList.add(info);

                    recallMap.put(recallInfo.getMsgId64(), info);
                }

                LogUtils.i("RECALL_MESSAGE", "BuddyProxyImpl-requestHistoryRecallMsg-onSuccess-recallList.size() = " + recallList.size() + "; buddyId = " +
                        buddyId + "; serverMsgId = " + serverMsgId);

                DaoFactoryUtils.getMessageDao().updateMessageRecallStatus(recallList);

                if (callBack != null) {
                    callBack.onSuccess(recallMap);
                }

            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(result, resultMsg);
                }
                LogUtils.e("result = " + result + ", resultMsg = " + resultMsg);
            }
        });
    }

    /**
     * Wraps all follows in one ContactVo with no group id set. Returns null for null or empty
     * input, which getFollowList turns into an empty list.
     */
    private ContactVo convertFollowToContact(List<FollowUserInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        List<BuddyVo> buddyVoList = new ArrayList<BuddyVo>();
        int size = list.size();
        for (int index = 0; index < size; ++index) {
            FollowUserInfo followUserInfo = list.get(index);
            BuddyVo buddyVo = new BuddyVo();
            buddyVo.setBuddyId(followUserInfo.getUserId());
            buddyVo.setUserName(followUserInfo.getAccount());
            buddyVo.setNickName(followUserInfo.getNickname());
            buddyVo.setRemark(followUserInfo.getRemark());
            buddyVo.setPinyin(followUserInfo.getPinyin());
            buddyVo.setRemarkPinyin(followUserInfo.getRemarkPinyin());
            buddyVoList.add(buddyVo);
        }

        ContactVo contactVo = new ContactVo();
        contactVo.setList(buddyVoList);

        return contactVo;
    }

    /**
     * Converts follows into user rows on the executor. Only non-null account, nickname and remark
     * values are copied. Pinyin is computed only when the account or nickname is non-empty.
     * callBack gets onSuccess(true) on the executor after the write. An empty or null list returns
     * without calling it.
     */
    private void insertFollowInfoInUserDB(final List<FollowUserInfo> list, final ProxyCallBack<Boolean> callBack) {
        if (list == null || list.size() == 0) {
            return;
        }

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    FollowUserInfo followUserInfo = list.get(i);
                    UserInfoVo userInfoVo = new UserInfoVo();
                    userInfoVo.setUserId(followUserInfo.getUserId());
                    if (followUserInfo.getAccount() != null) {
                        userInfoVo.setUserName(followUserInfo.getAccount());
                    }

                    if (followUserInfo.getNickname() != null) {
                        userInfoVo.setNickName(followUserInfo.getNickname());
                    }

                    if (followUserInfo.getRemark() != null) {
                        userInfoVo.setMarkName(followUserInfo.getRemark());
                        userInfoVo.setRemarkPinyin(getRemarkPinYin(followUserInfo.getRemark()));
                    }

                    if (!TextUtils.isEmpty(followUserInfo.getAccount())
                            || !TextUtils.isEmpty(followUserInfo.getNickname())) {
                        userInfoVo.setPinyin(getPinYin(userInfoVo));
                    }

                    userInfoVoList.add(userInfoVo);
                }

                DaoFactoryUtils.getUserDao().insertOrUpdate(userInfoVoList);

                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }
        });
    }

    /**
     * Syncs the follow table on the executor. It deletes stored follows that are missing from the
     * new list, upserts the new list, then notifies observers with it. Example: stored [1, 2, 3]
     * and new [2, 4] delete [1, 3] and upsert [2, 4].
     */
    private void handleInsertFollowInfoInFollowDB(final List<FollowUserInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<FollowVo> followVoList = new ArrayList<FollowVo>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    FollowUserInfo followUserInfo = list.get(i);
                    FollowVo followVo = new FollowVo();
                    followVo.setUserId(followUserInfo.getUserId());
                    followVo.setRelationState(followUserInfo.getRelationState());
                    followVo.setFollowTime(followUserInfo.getFollowTime());
                    followVoList.add(followVo);
                }

                List<Integer> cacheUserIdList = getUserIdList(followVoList);
                List<FollowVo> cacheFollowList = DaoFactoryUtils.getFollowDao().queryFollowList();
                List<Integer> followIdList = getUserIdList(cacheFollowList);
                int followIdListSize = followIdList.size();
                // When follows are stored, deleteFollow is called even if every stored id is still
                // present and the delete list is empty.
                if (followIdListSize > 0) {
                    List<Integer> followIdDeleteList = new ArrayList<Integer>();
                    for (int i = 0; i < followIdListSize; i++) {
                        int followId = followIdList.get(i).intValue();
                        if (!cacheUserIdList.contains(followId)) {
                            followIdDeleteList.add(followId);
                        }
                    }

                    DaoFactoryUtils.getFollowDao().deleteFollow(followIdDeleteList);
                }

                DaoFactoryUtils.getFollowDao().insertOrUpdateFollowList(followVoList);

                ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowChangeObserver(followVoList);
            }
        });
    }

    /**
     * Never returns null. Null or empty input gives an empty list that callers can query with
     * contains.
     */
    private List<Integer> getUserIdList(List<FollowVo> list) {
        List<Integer> userIdList = new ArrayList<Integer>();

        if (list == null || list.size() == 0) {
            return userIdList;
        }

        int size = list.size();
        for (int index = 0; index < size; ++index) {
            FollowVo followVo = list.get(index);
            userIdList.add(followVo.getUserId());
        }

        return userIdList;
    }

    /**
     * Sets play status 0 on voice messages and returns a new list holding the same objects. Null
     * or empty input gives null.
     */
    private List<MessageVo> setAudioMessageListPlayStatus(List<MessageVo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        int size = list.size();
        List<MessageVo> result = new ArrayList<MessageVo>();
        for (int i = 0; i < size; i++) {
            MessageVo messageVo = list.get(i);
            if (messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
                messageVo.setVoicePlayStatus(0);
            }

            result.add(messageVo);
        }

        return result;
    }

    /**
     * Adds a downward gap marker below the lowest offline message of a chat. It lists local
     * messages with arguments 1, lowest id − 1 and Integer.MAX_VALUE and uses the first result as
     * the local bound. Example: offline id 50 and local id 10 give "49_11". Local 49 leaves no
     * gap, so nothing is added. No local match gives "49_1".
     */
    private void insertOfflineSlipMessage(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }

        List<MessageVo> insertMessageVoList = new ArrayList<MessageVo>();
        List<MessageVo> listMessageVo = DaoFactoryUtils.getMessageDao().listMessage(messageVo.getCategory().getValue(),
                messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(),
                1, messageVo.getServerMsgId() - 1, Integer.MAX_VALUE);
        if (listMessageVo != null && listMessageVo.size() > 0) {
            MessageVo localMinMessageVo = listMessageVo.get(0);
            if (messageVo.getServerMsgId() > localMinMessageVo.getServerMsgId() + 1) {
                MessageVo newMessageVo = buildNewSlipMessage(messageVo.getCategory().getValue(),
                        messageVo.getSubjectDomain().getValue(),
                        messageVo.getSubjectId(),
                        messageVo.getServerMsgId() - 1, localMinMessageVo.getServerMsgId() + 1, messageVo.getServerMsgId());
                insertMessageVoList.add(newMessageVo);
            }
        } else {
            MessageVo newMessageVo = buildNewSlipMessage(messageVo.getCategory().getValue(),
                    messageVo.getSubjectDomain().getValue(),
                    messageVo.getSubjectId(),
                    messageVo.getServerMsgId() - 1, 1, messageVo.getServerMsgId());
            insertMessageVoList.add(newMessageVo);
        }

        if (insertMessageVoList.size() > 0) {
            ProxyFactory.getInstance().getMessageProxy().insertMessageList(insertMessageVoList);
        }

    }

    /**
     * Returns the message with the lowest server id, keeping the earliest one on ties. Example:
     * ids [30, 12, 25] give 12. Null or empty input gives null.
     */
    private MessageVo findFirstMessage(List<MessageVo> messageVoList) {
        if (ArrayUtils.isEmpty(messageVoList)) {
            return null;
        }

        MessageVo messageVo = null;
        for (int i = 0; i < messageVoList.size(); i++) {
            if (messageVo == null) {
                messageVo = messageVoList.get(i);
            } else {
                MessageVo tempMessageVo = messageVoList.get(i);
                if (tempMessageVo.getServerMsgId() < messageVo.getServerMsgId()) {
                    messageVo = tempMessageVo;
                }
            }
        }

        return messageVo;
    }

    /**
     * Keeps, for each sender id, the message with the lowest server id. Example: sender 4 with ids
     * 9 and 6 maps to the message with id 6.
     */
    private Map<Long, MessageVo> getBuddyOfflineFirstMessage(List<MessageVo> messageVoList) {
        Map<Long, MessageVo> messageVoMap = new HashMap<Long, MessageVo>();
        for (int i = 0; i < messageVoList.size(); i++) {
            MessageVo messageVo = messageVoList.get(i);
            if (!messageVoMap.containsKey(messageVo.getFromId())) {
                messageVoMap.put(messageVo.getFromId(), messageVo);
            } else {
                MessageVo tempMessageVo = messageVoMap.get(messageVo.getFromId());
                if (messageVo.getServerMsgId() < tempMessageVo.getServerMsgId()) {
                    messageVoMap.put(messageVo.getFromId(), messageVo);
                }
            }
        }

        return messageVoMap;
    }

    /**
     * Builds chat messages from an offline item's sender, receiver, body and 64-bit number,
     * passing zeros for the four trailing arguments, then adds the item's recall time.
     */
    private List<MessageVo> convertMessageItem(final PacketBuddy.BuddyOfflineMsgsRsp.MsgItem msgItem) {
        if (msgItem == null) {
            return null;
        }

        return ChatUtils.fillOperateInfoForBuddyMessageList(ChatUtils.getChatMsgVO(null, msgItem.getMsgType(),
                msgItem.getSender(), msgItem.getReceiver(), msgItem.getMsg(),
                MessageVo.CATEGORY.Chat.getValue(), msgItem.getMsgNo64(),
                0, 0, 0, 0), msgItem.getRecallTime());
    }

    /**
     * Same conversion for a last-message item. It has no receiver field, so the receiver is the
     * toId computed by the caller.
     */
    private List<MessageVo> convertMessageItem(int toId, final PacketBuddy.BuddyLastOneMsgRsp.UserItem userItem) {
        if (userItem == null) {
            return null;
        }

        return ChatUtils.fillOperateInfoForBuddyMessageList(ChatUtils.getChatMsgVO(null, userItem.getMsgType(),
                userItem.getSenderId(), toId, userItem.getMsgContent(),
                MessageVo.CATEGORY.Chat.getValue(), userItem.getMsgId64(),
                0, 0, 0, 0), userItem.getRecallTime());
    }

    /**
     * Loads the recent chat subject ids, asks the message DAO for their latest send times, and
     * stores the result in LogicStatusManager. Nothing is stored when either lookup returns
     * nothing.
     */
    private void initLocalMsgServerIdMap() {
        List<Long> buddySubjectIdList = DaoFactoryUtils.getConversationDao()
                .listRecentlySubjectId(String.valueOf(CATEGORY.Chat.getValue()));
        if (buddySubjectIdList != null && buddySubjectIdList.size() > 0) {
            LogUtils.i("RECALL_MESSAGE", "ChatProxyImpl-initLocalMsgServerIdMap-buddySubjectIdList = " + buddySubjectIdList.size());
            Map<String, Long> buddyLocalMsgServerId = DaoFactoryUtils.getMessageDao().listMaxSendTime(buddySubjectIdList,
                    DOMAIN.User.getValue(), CATEGORY.Chat.getValue());
            if (buddyLocalMsgServerId != null && buddyLocalMsgServerId.size() > 0) {
                LogicStatusManager.getInstance().putAllLocalMsgServerId(buddyLocalMsgServerId);
                LogUtils.i("RECALL_MESSAGE", "ChatProxyImpl-initLocalMsgServerIdMap-buddyLocalMsgServerId = " + buddyLocalMsgServerId.size());
            }
        }
    }
}
