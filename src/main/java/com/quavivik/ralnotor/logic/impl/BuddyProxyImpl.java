/*
 * Keeps the local buddy (friend) data in step with the server and turns buddy-related server
 * pushes into database writes and UI notifications. Outgoing calls build a protobuf request, send
 * it through a service from RemoteServiceFactory, and handle the reply in an anonymous
 * ServiceCallBack; replies are converted into model objects, written through the DAOs or the user,
 * message and conversation proxies, and then announced through the UI notify proxy. Push handlers
 * (state, nick, mood, invite, answer, delete, fans and follower calls) follow the same convert,
 * store, notify path. Several SystemContext flags are shared between getBuddyListRecently and
 * getBuddyOfflineMsg so that the later of the two starts getBuddyLastOneMessage once. Profile and
 * remark writes run on the executor from HJExecutorManager rather than on the reply thread.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import raltedor.pb.im.buddy.RalteDorIMBuddy.AddUserToBuddyGroupRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.AddUserToBuddyGroupResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.AnswerAddBuddyMessage;
import raltedor.pb.im.buddy.RalteDorIMBuddy.ApplyAddBuddyMessage;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyChangeStateAction;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyCurrentRoomRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyCurrentRoomResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyGroupListRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyGroupListResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyInfoResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyListForAppResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyMisStateRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyMisStateResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyMoodChangedNotify;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyNickChangedNotify;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyOnlineStatusRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyOnlineStatusResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddySimpleInfoRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddySimpleInfoResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.BuddyStateChangedNotify;
import raltedor.pb.im.buddy.RalteDorIMBuddy.CreateBuddyGroupRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.CreateBuddyGroupResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.DeleteBuddyGroupRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.DeleteBuddyGroupResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.DeleteBuddyRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.DeleteBuddyResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.RenameBuddyGroupRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.RenameBuddyGroupResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.SetBuddyRemarkRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.SetBuddyRemarkResponse;
import raltedor.pb.im.buddy.RalteDorIMBuddy.UpdateBuddyGroupOrderRequest;
import raltedor.pb.im.buddy.RalteDorIMBuddy.UpdateBuddyGroupOrderResponse;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.BuddyProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.logic.object.LastOneMsgInfo;
import com.quavivik.ralnotor.logic.object.MsgInfo;
import com.quavivik.ralnotor.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.logic.utils.ChatUtils;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.logic.utils.InviteMessageTool;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.manager.ChatNoticationManager;
import com.quavivik.ralnotor.module.main.object.RedDotVo;
import com.quavivik.ralnotor.module.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.module.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.PinYin4JUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.BuddyVo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.PacketBase.BuddyResponse;
import com.quavivik.pb.PacketBase.UserInfoRequest;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.buddy.PacketBuddy.BuddyCommand;
import com.quavivik.pb.buddy.PacketBuddy.BuddyLastOneMsgIdRsp;
import com.quavivik.pb.buddy.PacketBuddy.BuddyLastOneMsgRsp;
import com.quavivik.pb.buddy.PacketBuddy.BuddyOfflineMsgsRsp;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyInfoReq;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyInfoRsp;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyListReq;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyListRsp;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyRemarkReq;
import com.quavivik.pb.user.PacketUser.UserInfoBuddyRemarkRsp;
import com.quavivik.pb.user.PacketUser.UserInfoRecentListBuddyReq;
import com.quavivik.pb.user.PacketUser.UserInfoRecentListBuddyRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance fields besides the constants; all persistent state lives in the DAOs, the
 * cache proxy and SystemContext, so every method reads current data on each call.
 */
public class BuddyProxyImpl implements BuddyProxy {

    private static final String TAG = BuddyProxyImpl.class.getSimpleName();
    /**
     * Joins the segments of the search strings built by getPinYin and getRemarkPinYin: full
     * pinyin, head characters, then the raw text.
     */
    public static final String SEPARATOR = ",";

    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static BuddyProxyImpl instance = null;
    /**
     * Empty array used only as the monitor for the creation lock; its contents are never read.
     */
    private static byte[] lock = new byte[]{};

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops a second thread that waited on the lock from building another instance.
     * Both returns yield the same object.
     */
    public static BuddyProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BuddyProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }


    /**
     * Replaces the stored groups with the given list: null is ignored, an empty list deletes every
     * group, otherwise groups missing from the list are deleted before the list is written.
     */
    @Override
    public void insertBuddyGroup(List<BuddyGroupInfo> list) {
        insertBuddyGroupListIntoDB(list);
    }

    @Override
    public List<BuddyGroupInfo> queryBuddyGroupForAdd() {
        return DaoFactoryUtils.getBuddyDao().queryBuddyGroupForAdd();
    }

    /**
     * Reads synchronously and hands the same list to the callback before returning it; the
     * callback may be null, as queryContact passes it.
     */
    @Override
    public List<ContactVo> queryBuddyGroup(ProxyCallBack<List<ContactVo>> callBack) {
        List<ContactVo> result = DaoFactoryUtils.getBuddyDao().queryBuddyGroup();
        if (callBack != null) {
            callBack.onSuccess(result);
        }
        return result;
    }

    @Override
    public void insertBuddy(List<BuddyListInfo> list) {
        insertBuddyListIntoDB(list);
    }

    /**
     * Fills each group in place with its buddies and their count, then returns the same list it
     * was given. A group whose DAO query returns null keeps whatever list and count it had.
     * Example: groups 0 and 3 holding 2 and 0 buddies end with group numbers 2 and 0. The callback
     * receives the mutated list once, after all groups are filled.
     */
    @Override
    public List<ContactVo> queryBuddy(List<ContactVo> list, ProxyCallBack<List<ContactVo>> callBack) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int groupId = list.get(i).getGroupId();
            List<BuddyVo> subList = DaoFactoryUtils.getBuddyDao().queryBuddy(groupId);
            if (subList != null) {
                list.get(i).setGroupNumber(subList.size());
                list.get(i).setList(subList);
            }

        }
        if (callBack != null) {
            callBack.onSuccess(list);
        }
        return list;
    }

    /**
     * Loads groups first, then their buddies. With no groups the callback gets onFailure with
     * 10001 and the method returns null; otherwise queryBuddy both returns the list and calls
     * onSuccess, so a non-null callback hears exactly one outcome.
     */
    @Override
    public List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> callBack) {
        // Null callback here so the group query does not report a partial result before the
        // buddies are attached.
        List<ContactVo> list = queryBuddyGroup(null);

        if (list == null || list.size() < 1) {
            if (callBack != null) {
                callBack.onFailure(10001, "query buddy group null");
            }
        } else {
            return queryBuddy(list, callBack);
        }
        return null;
    }

    @Override
    public boolean isBuddyInDB(int uid) {
        return DaoFactoryUtils.getBuddyDao().isBuddyInDB(uid);
    }

    @Override
    public int getUnreadCountForNewFriend() {
        return DaoFactoryUtils.getMessageDao().getUnreadCountForNewFriend();
    }

    /**
     * Same as the two-argument queryBuddy, except that the filter string is passed to the DAO for
     * each group, so group numbers count only matching buddies.
     */
    @Override
    public List<ContactVo> queryBuddy(List<ContactVo> list, ProxyCallBack<List<ContactVo>> callBack, String filter) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int groupId = list.get(i).getGroupId();
            List<BuddyVo> subList = DaoFactoryUtils.getBuddyDao().queryBuddy(groupId, filter);
            if (subList != null) {
                list.get(i).setGroupNumber(subList.size());
                list.get(i).setList(subList);
            }

        }
        if (callBack != null) {
            callBack.onSuccess(list);
        }
        return list;
    }

    /**
     * Filtered counterpart of queryContact, with the same 10001 failure and null return when no
     * groups are stored.
     */
    @Override
    public List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> callBack, String filter) {
        List<ContactVo> list = queryBuddyGroup(null);

        if (list == null || list.size() < 1) {
            if (callBack != null) {
                callBack.onFailure(10001, "query buddy group null");
            }
        } else {
            return queryBuddy(list, callBack, filter);
        }
        return null;
    }


    @Override
    public void handleBuddyInfo(BuddyInfoResponse result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            ProxyFactory.getInstance().getCacheProxy().put(result.getBuddyId(), result.getStatus().getNumber());
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(1);
        }
    }

    /**
     * Builds the search key stored as a user's pinyin. Nickname and account are joined with the
     * separator, the account added only when non-empty and different from the nickname; the joined
     * text is then prefixed by its full pinyin and head characters. Example: nickname N and
     * account A give pinyin(N,A) + "," + heads(N,A) + "," + "N,A". A null user or two empty names
     * give "".
     */
    private String getPinYin(UserInfoVo user) {
        String result = "";
        if (user == null) {
            return result;
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            result = user.getNickName();
        }
        String name = user.getUserName();
        if (!TextUtils.isEmpty(name) && !name.equals(user.getNickName())) {
            if (!TextUtils.isEmpty(result)) {
                result = new StringBuffer(result).append(SEPARATOR).append(user.getUserName()).toString();
            } else {
                result = user.getUserName();
            }
        }
        // Conversion runs on the joined text, so the pinyin segment already contains the separator
        // between the two names.
        if (!TextUtils.isEmpty(result)) {
            result = new StringBuffer(PinYin4JUtils.getPinYin(result)).append(SEPARATOR).append(PinYin4JUtils.getPinYinHeadChar(result)).append(SEPARATOR).append(result).toString();
        }
        return result;
    }

    /**
     * Syncs the buddy table to the server list. Null is logged and ignored, and an empty list
     * changes nothing, unlike the group sync, which wipes all groups on empty input. A null id set
     * from the DAO aborts the whole sync.
     */
    private void insertBuddyListIntoDB(List<BuddyListInfo> buddyList) {
        if (buddyList == null) {
            LogUtils.d(TAG, "list is null");
            return;
        }

        if (buddyList.size() >= 1) {
            // Stored ids are read before any write so they reflect the table as it was before this
            // sync.
            Set<Integer> buddyIds = DaoFactoryUtils.getBuddyDao().queryBuddyId();
            if (buddyIds == null) {

                return;
            }
            if (buddyIds.size() < 1) {  //the table BuddyList is empty
                DaoFactoryUtils.getBuddyDao().insertBuddy(buddyList, buddyIds);
            } else {      // check list, if the buddyId is not in the list, delete it from the table
                // Deletion must run before insertion; the stored id set passed to insertBuddy
                // still holds the ids just deleted, since only the table is changed.
                compareBuddyIdToDeleteBuddyFromDB(buddyList, buddyIds);
                DaoFactoryUtils.getBuddyDao().insertBuddy(buddyList, buddyIds);
            }
        }
    }

    /**
     * 通过buddyId到列表中比对，进行数据库中的数据的删除
     *
     * @param buddyList 服务器返回的好友列表
     * @param buddyIds  数据库保存的好友列表
     */
    @Deprecated
    private void compareBuddyIdToDeleteBuddyFromDB_Old(List<BuddyListInfo> buddyList, Set<Integer> buddyIds) {
        boolean isDelete = true;
        // Each stored id is checked against the whole server list, and each id not found costs its
        // own DAO delete call.
        for (Integer buddyId : buddyIds) {
            isDelete = true;
            for (BuddyListInfo info : buddyList) {
                if (buddyId == info.getBuddyId()) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                DaoFactoryUtils.getBuddyDao().deleteBuddy(buddyId);
            }
        }
    }

    /**
     * Collects every stored id absent from the server list, as strings, and deletes them in one
     * DAO call; no call is made when nothing is missing. Example: stored {1, 2, 3} and server ids
     * [2, 3, 4] give deleteIds ["1"]; id 4 is left for the insert step. The scan is stored count
     * times server count.
     */
    private void compareBuddyIdToDeleteBuddyFromDB(List<BuddyListInfo> buddyList, Set<Integer> buddyIds) {
        boolean isDelete = true;
        List<String> deleteIds = new ArrayList<String>();
        for (Integer buddyId : buddyIds) {
            isDelete = true;
            for (BuddyListInfo info : buddyList) {
                if (buddyId == info.getBuddyId()) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                deleteIds.add(String.valueOf(buddyId));
            }
        }
        if (deleteIds.size() > 0) {
            DaoFactoryUtils.getBuddyDao().deleteBuddy(deleteIds);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input; otherwise ids in list order,
     * duplicates kept.
     */
    private List<Integer> getBuddyIdListFromBuddyList(List<BuddyListInfo> list) {
        List<Integer> result = new ArrayList<Integer>();
        if (list == null || list.size() < 1) {
            LogUtils.d(TAG, "list is null");
            return null;
        }
        for (BuddyListInfo info : list) {
            result.add(info.getBuddyId());
        }
        return result;
    }

    /**
     * String form of the ids, as the user DAO's version lookup expects; null for null or empty
     * input, like the integer variant.
     */
    private List<String> getStringBuddyIdListFromBuddyList(List<BuddyListInfo> list) {
        List<String> result = new ArrayList<String>();
        if (list == null || list.size() < 1) {
            LogUtils.d(TAG, "list is null");
            return null;
        }
        for (BuddyListInfo info : list) {
            result.add(String.valueOf(info.getBuddyId()));
        }
        return result;
    }

    /**
     * Picks the buddies whose stored profile must be fetched. An id is kept when the version map
     * has no entry for it, maps it to null, or holds a version lower than the server lite version.
     * Example: server version 5 for id 7 with 5 stored skips it, 3 stored keeps it, and an id with
     * no row is kept. A null map from the DAO makes the whole result null, which callers treat as
     * nothing to fetch.
     */
    private List<Integer> getBuddyIdListForReqBuddyInfo(List<BuddyListInfo> list) {
        List<String> buddyIdList = getStringBuddyIdListFromBuddyList(list);
        // The second argument 1 is passed unchanged to the user DAO.
        Map<Integer, Long> map = DaoFactoryUtils.getUserDao().getUserVersion(buddyIdList, 1);
        if (map == null) {
            return null;
        }
        List<Integer> result = new ArrayList<Integer>();
        for (BuddyListInfo info : list) {
            int id = info.getBuddyId();
            if (!map.containsKey(id)) {
                result.add(id);
                continue;
            }
            if (map.get(id) == null) {
                result.add(id);
                continue;
            }
            // Greater-or-equal means an equal stored version counts as current.
            if (map.get(id) >= info.getSerVersion()) {
                continue;
            }
            result.add(id);
        }
        return result;
    }

    /**
     * Maps server group entries one to one; the group type is stored as its protobuf enum number,
     * and null input gives null rather than an empty list.
     */
    private List<BuddyGroupInfo> convertPBIntoBuddyGroupInfo(List<BuddyGroupListResponse.BuddyGroupInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return null;
        }
        List<BuddyGroupInfo> result = new ArrayList<BuddyGroupInfo>();
        BuddyGroupInfo groupInfo = null;
        for (BuddyGroupListResponse.BuddyGroupInfo info : list) {
            groupInfo = new BuddyGroupInfo();
            groupInfo.setGroupId(info.getGroupId());
            groupInfo.setName(info.getName());
            groupInfo.setOrder(info.getOrder());
            groupInfo.setGroupType(info.getType().getNumber());
            result.add(groupInfo);
        }
        return result;
    }


    @Override
    public void getBuddyGroupList() {
        BuddyGroupListRequest.Builder builder = BuddyGroupListRequest.newBuilder();

        ServiceCallBack<BuddyGroupListResponse> callback = new ServiceCallBack<BuddyGroupListResponse>() {

            @Override
            public void onSuccess(BuddyGroupListResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response is null");
                } else {
                    List<BuddyGroupInfo> list = convertPBIntoBuddyGroupInfo(result.getGroupListList());
                    // Goes through insertBuddyGroup, so an empty server list deletes every stored
                    // group.
                    insertBuddyGroup(list);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyGroupList(builder.build(), callback);
    }

    /**
     * Null is ignored, while an empty list deletes all groups. For a non-empty list it reads the
     * stored group ids; a null id set aborts, an empty table is filled directly, and otherwise
     * groups missing from the list are deleted before the list is written with the id set.
     */
    private void insertBuddyGroupListIntoDB(List<BuddyGroupInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return;
        }
        if (list.size() < 1) {     //list is empty, delete all the buddygroup from db
            DaoFactoryUtils.getBuddyDao().deleteAllBuddyGroup();
        } else {   // list size is larger than 0
            Set<Integer> groupIds = DaoFactoryUtils.getBuddyDao().queryBuddyGroupId();
            if (groupIds == null) {

                return;
            }
            if (groupIds.size() < 1) {  // the table BuddyGroup is empty
                DaoFactoryUtils.getBuddyDao().insertBuddyGroup(list, groupIds);
            } else {   // check list, if the groupId is not in the list, delete the groupId
                compareGroupIdToDeleteBuddyGroupFromDB(list, groupIds);
                DaoFactoryUtils.getBuddyDao().insertBuddyGroup(list, groupIds);
            }
        }
    }

    /**
     * Each stored group id not in the new list is deleted with its own DAO call.
     */
    private void compareGroupIdToDeleteBuddyGroupFromDB(List<BuddyGroupInfo> list, Set<Integer> groupIds) {
        boolean isDelete = true;
        for (Integer groupId : groupIds) {
            isDelete = true;
            for (BuddyGroupInfo info : list) {
                if (groupId == info.getGroupId()) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                DaoFactoryUtils.getBuddyDao().deleteBuddyGroup(groupId);
            }
        }
    }

    /**
     * Copies only id, group id and nickname from each server entry; version fields are left at
     * their defaults, and null input gives null.
     */
    private List<BuddyListInfo> convertPBIntoBuddyListInfo(List<BuddyListForAppResponse.SimpleInfo> list) {
        if (list == null) {
            LogUtils.d(TAG, "list is null");
            return null;
        }
        List<BuddyListInfo> result = new ArrayList<BuddyListInfo>();
        BuddyListInfo buddyListInfo;
        for (BuddyListForAppResponse.SimpleInfo info : list) {
            buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(info.getBuddyId());
            buddyListInfo.setGroupId(info.getGroupId());
            buddyListInfo.setNickname(info.getNickname());
            result.add(buddyListInfo);
        }
        return result;
    }


    @Override
    public void getBuddyOnlineStatus(int buddyId) {
        BuddyOnlineStatusRequest.Builder builder = BuddyOnlineStatusRequest.newBuilder();
        builder.setBuddyId(buddyId);

        ServiceCallBack<BuddyOnlineStatusResponse> callback = new ServiceCallBack<BuddyOnlineStatusResponse>() {

            @Override
            public void onSuccess(BuddyOnlineStatusResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response result is null");
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyOnlineStatus(builder.build(), callback);
    }


    @Override
    public void setBuddyRemark(int buddyId, String remark, final ProxyCallBack<UserInfoVo> callBack) {
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        SetBuddyRemarkRequest.Builder builder = SetBuddyRemarkRequest.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setRemark(remark);

        ServiceCallBack<SetBuddyRemarkResponse> callback = new ServiceCallBack<SetBuddyRemarkResponse>() {

            @Override
            public void onSuccess(SetBuddyRemarkResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response of setBuddyRemark is null");
                } else {
                    // The ids and remark come from the response. The remark is written as the
                    // stored user's remark and remark pinyin.
                    int buddyId = result.getBuddyId();
                    String remark = result.getRemark();
                    UserInfoVo userInfo = ProxyFactory.getInstance().getUserProxy().findUser(buddyId);
                    if (userInfo != null) {
                        userInfo.setMarkName(remark);
                        // The remark pinyin is rebuilt from the remark so search on the remark
                        // matches the stored text.
                        userInfo.setRemarkPinyin(getRemarkPinYin(remark));
                        ProxyFactory.getInstance().getUserProxy().updateUser(userInfo);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(userInfo);
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().setBuddyRemark(builder.build(), callback);
    }


    @Override
    public void createBuddyGroup(String name, final ProxyCallBack<Void> callBack) {
        CreateBuddyGroupRequest.Builder builder = CreateBuddyGroupRequest.newBuilder();
        builder.setGroupName(name);

        ServiceCallBack<CreateBuddyGroupResponse> callback = new ServiceCallBack<CreateBuddyGroupResponse>() {

            @Override
            public void onSuccess(CreateBuddyGroupResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response of createBuddyGroup is null");
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().createBuddyGroup(builder.build(), callback);
    }


    @Override
    public void deleteBuddyGroup(int groupId, final ProxyCallBack<Void> callBack) {
        DeleteBuddyGroupRequest.Builder builder = DeleteBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);

        ServiceCallBack<DeleteBuddyGroupResponse> callback = new ServiceCallBack<DeleteBuddyGroupResponse>() {

            @Override
            public void onSuccess(DeleteBuddyGroupResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response of deleteBuddyGroup is null");
                } else {
                    int groupId = result.getGroupId();
                    boolean success = result.getSuccess();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().deleteBuddyGroup(builder.build(), callback);
    }


    @Override
    public void addUserToBuddyGroup(int groupId, List<Integer> buddyIdList, final ProxyCallBack<Void> callBack) {
        if (buddyIdList == null || buddyIdList.size() == 0) {
            return;
        }
        AddUserToBuddyGroupRequest.Builder builder = AddUserToBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);

        for (int i = 0; i < buddyIdList.size(); i++) {
            builder.addBuddyIdList(buddyIdList.get(i));
        }

        ServiceCallBack<AddUserToBuddyGroupResponse> callback = new ServiceCallBack<AddUserToBuddyGroupResponse>() {

            @Override
            public void onSuccess(AddUserToBuddyGroupResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response of addUserToBuddyGroup is null");
                } else {
                    boolean success = result.getSuccess();
                    int GroupId = result.getGroupId();
                    List<Integer> list = result.getBuddyIdListList();

                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().addUserToBuddyGroup(builder.build(), callback);
    }


    @Override
    public void renameBuddyGroup(int groupId, String name, final ProxyCallBack<Void> callBack) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        RenameBuddyGroupRequest.Builder builder = RenameBuddyGroupRequest.newBuilder();
        builder.setGroupId(groupId);
        builder.setName(name);

        ServiceCallBack<RenameBuddyGroupResponse> callback = new ServiceCallBack<RenameBuddyGroupResponse>() {

            @Override
            public void onSuccess(RenameBuddyGroupResponse result) {
                if (result == null) {
                    LogUtils.d(TAG, "the response of renameBuddyGroup is null");
                } else {
                    boolean success = result.getSuccess();
                    int groupId = result.getGroupId();
                    String name = result.getName();

                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().renameBuddyGroup(builder.build(), callback);
    }


    @Override
    public void updateBuddyGroupOrder(int groupId, List<Object> orderList, final ProxyCallBack<Void> callBack) {
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        UpdateBuddyGroupOrderRequest.Builder builder = UpdateBuddyGroupOrderRequest.newBuilder();

        ServiceCallBack<UpdateBuddyGroupOrderResponse> callback = new ServiceCallBack<UpdateBuddyGroupOrderResponse>() {

            @Override
            public void onSuccess(UpdateBuddyGroupOrderResponse result) {

            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().updateBuddyGroupOrder(builder.build(), callback);
    }


    @Override
    public void getBuddyCurrentRoom(List<Integer> buddyIdList, final ProxyCallBack<Void> callBack) {
        if (buddyIdList == null || buddyIdList.size() == 0) {
            return;
        }
        BuddyCurrentRoomRequest.Builder builder = BuddyCurrentRoomRequest.newBuilder();
        for (int i = 0; i < buddyIdList.size(); i++) {
            builder.addBuddyIdList(buddyIdList.get(i));
        }

        ServiceCallBack<BuddyCurrentRoomResponse> callback = new ServiceCallBack<BuddyCurrentRoomResponse>() {

            @Override
            public void onSuccess(BuddyCurrentRoomResponse result) {

            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyCurrentRoom(builder.build(), callback);
    }


    @Override
    public void getBuddyMisState(final ProxyCallBack<Void> callBack) {
        BuddyMisStateRequest.Builder builder = BuddyMisStateRequest.newBuilder();

        ServiceCallBack<BuddyMisStateResponse> callback = new ServiceCallBack<BuddyMisStateResponse>() {

            @Override
            public void onSuccess(BuddyMisStateResponse result) {

            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyMisState(builder.build(), callback);
    }


    @Override
    public void getBuddySimpleInfo(List<Integer> buddyIdList, final ProxyCallBack<Void> callBack) {
        if (buddyIdList == null || buddyIdList.size() == 0) {
            return;
        }
        BuddySimpleInfoRequest.Builder builder = BuddySimpleInfoRequest.newBuilder();
        builder.addAllBuddyIdList(buddyIdList);

        ServiceCallBack<BuddySimpleInfoResponse> callback = new ServiceCallBack<BuddySimpleInfoResponse>() {

            @Override
            public void onSuccess(BuddySimpleInfoResponse result) {
                if (result == null) {
                    LogUtils.e("BuddySimpleInfoResponse  error");
                } else {
                    List<UserSimpleInfo> infos = parseUserSimpleListJson(result.getJsonData());
                    if (infos != null && infos.size() != 0) {
                        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(infos);
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddySimpleInfo(builder.build(), callback);
    }

    /**
     * A null or empty string gives null. The anonymous TypeToken subclass keeps the generic type
     * List<UserSimpleInfo> for Gson, which erasure would otherwise lose; the cast is unchecked.
     */
    private List<UserSimpleInfo> parseUserSimpleListJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<UserSimpleInfo> userSimpleInfos = (List<UserSimpleInfo>) JSONUtils.fromJsonString(json, new TypeToken<List<UserSimpleInfo>>() {
        }.getType());
        return userSimpleInfos;
    }

    @Override
    public void buddyStateChangedNotify(BuddyStateChangedNotify result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            ProxyFactory.getInstance().getCacheProxy().put(result.getUserId(), result.getStatus().getNumber());
            // Runs after the put, so the buddy check reads the cache with the new status already
            // stored.
            boolean flag = ProxyFactory.getInstance().getCacheProxy().isBuddy(result.getUserId());
            if (flag) {
                LogUtils.d(TAG, "id = " + result.getUserId() + "; status = " + result.getStatus().getNumber());
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(1);
            }

        }
    }

    @Override
    public void buddyChangeStateAction(BuddyChangeStateAction result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        }
    }

    @Override
    public void applyAddBuddyMessage(ApplyAddBuddyMessage result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            // 获得好友验证消息
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(result.getRequestor());
            userInfoVo.setUserName(result.getRequestorAccount());
            userInfoVo.setNickName(result.getRequestorNickname());
            // Names must be set before this call, since getPinYin reads them from the same object.
            userInfoVo.setPinyin(getPinYin(userInfoVo));
            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
            // Current user id is read as a Long and used as the message recipient.
            long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
            // 消息表记录新朋友消息
            MessageVo vo = new MessageVo();
            vo.setFromDomain(MessageVo.DOMAIN.User);
            vo.setFromId(result.getRequestor());
            vo.setToDomain(MessageVo.DOMAIN.User);
            vo.setToId(userId);
            vo.setSubjectDomain(MessageVo.DOMAIN.User);
            vo.setSubjectId(result.getRequestor());
            vo.setCategory(MessageVo.CATEGORY.OneInviteMeToHim);
            vo.setReadStatus(MessageVo.READSTATUS.UnRead);
            // Invite content is generated with state 0; both answer paths later regenerate it from
            // the same invite id and info with state 1.
            vo.setContent(InviteMessageTool.generateInviteJsonContent(result.getRequestor(), result.getRequestInfo(), 0));
            vo.setContentType(5);
            // Time adjusted by the remote offset, so invites sort with server-timed messages.
            vo.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
            vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
            vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(vo);
            // 通知新朋友刷新
            ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().newFriendObservableNotify(getUnreadCountForNewFriend());
        }
    }

    @Override
    public void applyAddBuddyMessage(int buddyId, int requestor, String account, String nick, String requestInfo) {

        ApplyAddBuddyMessage.Builder builder = ApplyAddBuddyMessage.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setRequestor(requestor);
        builder.setRequestorAccount(account);
        builder.setRequestorNickname(nick);
        builder.setRequestInfo(requestInfo);
        RemoteServiceFactory.getInstance().getBuddyService().applyAddBuddyMessage(builder.build());
    }

    /**
     * Creates or updates the one-to-one chat conversation for the given user, stamped with the
     * remote-offset time. A null message still writes the conversation, just without a message
     * attached.
     */
    private void insertIntoConversationDB(int subjectId, MessageVo vo) {
        ConversationVo conversationVo = new ConversationVo();
        conversationVo.setCategory(MessageVo.CATEGORY.Chat);
        conversationVo.setSubjectDomain(MessageVo.DOMAIN.User);
        conversationVo.setSubjectId(subjectId);
        conversationVo.setUpdateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
        if (vo != null) {
            conversationVo.setMessageVo(vo);
        }
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
    }

    /**
     * Stores a local unread chat message from system id 1 whose text is the we_are_friends string
     * resource. Its time comes from the device clock, not the remote offset. The returned message
     * is what handleLocalFakeMessage gives back, and answerAddBuddyMessage reads its id.
     */
    private MessageVo insertIntoMessageDB(int buddyId) {
        MessageVo vo = new MessageVo();
        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1);
        vo.setToDomain(MessageVo.DOMAIN.User);
        vo.setToId(buddyId);
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setSubjectId(buddyId);
        vo.setCategory(MessageVo.CATEGORY.Chat);
        vo.setReadStatus(MessageVo.READSTATUS.UnRead);
        vo.setContent(SystemContext.getInstance().getContext().getString(R.string.we_are_friends));
        vo.setContentType(1);
        vo.setCreateTime(System.currentTimeMillis());
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
        return ProxyFactory.getInstance().getMessageProxy().handleLocalFakeMessage(vo);
    }

    @Override
    public void answerAddBuddyMessage(AnswerAddBuddyMessage result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            if (result.getRetCode() == AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESS) {
                // 好友关系建立成功
                UserInfoVo userInfoVo = new UserInfoVo();
                userInfoVo.setUserId(result.getBuddyId());
                userInfoVo.setUserName(result.getBuddyAccount());
                userInfoVo.setNickName(result.getBuddyNickname());
                // Pinyin is computed after both names are set on the new user object.
                userInfoVo.setPinyin(getPinYin(userInfoVo));
                ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);

                // 写入会话消息
                MessageVo vo = insertIntoMessageDB(result.getBuddyId());
                // 写入会话
                insertIntoConversationDB(result.getBuddyId(), vo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                // 添加好友到联系人列表
                BuddyListInfo buddyListInfo = new BuddyListInfo();
                buddyListInfo.setBuddyId(result.getBuddyId());
                // New buddies from an accepted request are placed in group 0.
                buddyListInfo.setGroupId(0);
                buddyListInfo.setNickname(result.getBuddyNickname());
                DaoFactoryUtils.getBuddyDao().insertBuddy(buddyListInfo);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
                DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
                // The friend-chat notice carries the stored message's id as a string.
                discussNotifyInfo.setMessage(String.valueOf(vo.getId()));
                discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.AddFriend);
                ProxyFactory.getInstance().getUINotifyProxy().notifyFriendChat(discussNotifyInfo);
            } else if (result.getRetCode() == AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_FAIL) {
                // 好友关系建立失败
            } else if (result.getRetCode() == AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_MYFULL) {
                // 我的好友数目已满
                ProxyFactory.getInstance().getUINotifyProxy().notifyAddFriend(result.getRetCode().getNumber());
            } else if (result.getRetCode() == AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_HISFULL) {
                // 对方好友数目已满
            }
        }
    }

    /**
     * Finds the invite this user received from fromId and rewrites its content with state 1,
     * keeping the invite id and info taken from the old content, then passes the message back to
     * handleInviteMessage.
     */
    private void newFriendRefreshForAddEachOther(int fromId) {
        // 更新消息表
        MessageVo msgVo = ProxyFactory.getInstance().getMessageProxy().findMessage(MessageVo.CATEGORY.OneInviteMeToHim.getValue(), MessageVo.DOMAIN.User.getValue(), fromId, MessageVo.DOMAIN.User.getValue(), fromId);
        if (msgVo != null) {
            String userName = InviteMessageTool.getInviteInfo(msgVo.getContent());
            msgVo.setContent(InviteMessageTool.generateInviteJsonContent(InviteMessageTool.getInviteId(msgVo.getContent()), userName, 1));
        }
        ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(msgVo);
    }

    /**
     * Maps an integer answer code to the protobuf enum: 0 to 8 in declared order, with any other
     * value, negatives included, falling back to RET_CODE_NULL, so bad input cannot throw.
     * Example: 3 gives RET_CODE_DENY, 9 gives RET_CODE_NULL.
     */
    private AnswerAddBuddyMessage.AddBuddyRetCode convertIntIntoAddBuddyRetCode(int result) {
        switch (result) {
            case 0:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_NULL;
            case 1:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_ACCEPT;
            case 2:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_ACCEPTANDADD;
            case 3:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_DENY;
            case 4:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_MYFULL;
            case 5:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_HISFULL;
            case 6:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_FAIL;
            case 7:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESS;
            case 8:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_SUCCESSWITHOUTNOTIFY;
            default:
                return AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_NULL;
        }
    }

    /**
     * Updates local state after the current user answers a request from fromId. It writes a read
     * replacement of the invite, adds the buddy row when the user is known, updates the chat
     * conversation, and sends home, new-friend, user-card and list refreshes.
     */
    private void newFriendRefreshForAnswerAddBuddyMessage(int fromId) {
        long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        // 更新消息表
        MessageVo friendVo = ProxyFactory.getInstance().getMessageProxy().findMessage(MessageVo.CATEGORY.OneInviteMeToHim.getValue(), MessageVo.DOMAIN.User.getValue(), fromId, MessageVo.DOMAIN.User.getValue(), fromId);
        MessageVo vo = new MessageVo();
        vo.setFromDomain(MessageVo.DOMAIN.User);
        vo.setFromId(fromId);
        vo.setToDomain(MessageVo.DOMAIN.User);
        vo.setToId(userId);
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setSubjectId(fromId);
        vo.setCategory(MessageVo.CATEGORY.OneInviteMeToHim);
        vo.setReadStatus(MessageVo.READSTATUS.Read);
        // When an invite message from fromId exists, its content and creation time are copied
        // into the read replacement with status 1.
        if (friendVo != null) {
            String userName = InviteMessageTool.getInviteInfo(friendVo.getContent());
            vo.setContent(InviteMessageTool.generateInviteJsonContent(InviteMessageTool.getInviteId(friendVo.getContent()), userName, 1));
            vo.setContentType(5);
            vo.setCreateTime(friendVo.getCreateTime());
            vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
            vo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(vo);
        } else {
            // With no original invite nothing is stored here, and the null makes the conversation
            // below carry no message.
            vo = null;
        }
        // The buddy row is added only if the user is stored locally. The user-card notice below
        // uses fromId.
        UserInfoVo userInfo = ProxyFactory.getInstance().getUserProxy().findUser(fromId);
        // 添加到好友列表
        if (userInfo != null) {
            BuddyListInfo buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(userInfo.getUserId());
            buddyListInfo.setGroupId(0);
            buddyListInfo.setNickname(userInfo.getNickName());
            DaoFactoryUtils.getBuddyDao().insertBuddy(buddyListInfo);
        }
        // 通知会话回话列表刷新
        insertIntoConversationDB(fromId, vo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyNewFriendRefresh();
        ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        UserNotifyInfo notifyInfo = new UserNotifyInfo();
        notifyInfo.setNotifyType(UserNotifyInfo.NotifyType.Refresh);
        notifyInfo.setUserId(fromId);
        ProxyFactory.getInstance().getUINotifyProxy().notifyUserCard(notifyInfo);
        ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
    }

    @Override
    public void answerAddBuddyMessage(int requestor, int buddyId, String account, String nick, int retCode, String denyInfo) {

        AnswerAddBuddyMessage.Builder builder = AnswerAddBuddyMessage.newBuilder();
        builder.setRequestor(requestor); //call to others
        builder.setBuddyId(buddyId); //this me!!
        builder.setBuddyAccount(account);
        builder.setBuddyNickname(nick);
        builder.setRetCode(convertIntIntoAddBuddyRetCode(retCode));
        builder.setDenyInfo(denyInfo);
        RemoteServiceFactory.getInstance().getBuddyService().answerAddBuddyMessage(builder.build());

        // The local records are updated right after the answer is sent, without waiting for a
        // reply, unless the invite was denied.
        if (convertIntIntoAddBuddyRetCode(retCode) != AnswerAddBuddyMessage.AddBuddyRetCode.RET_CODE_DENY) {
            newFriendRefreshForAnswerAddBuddyMessage(requestor);
        }
    }

    @Override
    public void buddyNickChangedNotify(BuddyNickChangedNotify result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            DaoFactoryUtils.getBuddyDao().updateNickName(result.getBuddyId(), result.getNickName());
            UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(result.getBuddyId());
            if (userInfoVo == null) {
                return;
            }
            userInfoVo.setNickName(result.getNickName());
            // The search key embeds the nickname, so it is rebuilt after the nickname changes.
            userInfoVo.setPinyin(getPinYin(userInfoVo));
            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
            DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
            discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.ModifyNickName);
            discussNotifyInfo.setMessage(result.getNickName());
            ProxyFactory.getInstance().getUINotifyProxy().notifyFriendChat(discussNotifyInfo);
            ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().notifyObservers(userInfoVo);
            // Drops the cached subject for this user's chat conversation, keyed by chat category,
            // user domain and user id.
            ProxyFactory.getInstance().getConversationProxy().removeSubjectCache(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), userInfoVo.getUserId());
        }
    }

    @Override
    public void buddyMoodChangedNotify(BuddyMoodChangedNotify result) {
        if (result == null) {
            LogUtils.d(TAG, "the response result is null");
        } else {
            ProxyFactory.getInstance().getUserProxy().updateMood(result.getBuddyId(), result.getMood());
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }
    }

    @Override
    public void requestDeleteBuddy(int userId, int buddyId, boolean deleteFromHisList) {
        DeleteBuddyRequest.Builder builder = DeleteBuddyRequest.newBuilder();
        builder.setUserId(userId);
        builder.setBuddyId(buddyId);
        builder.setDeleleFromHisList(deleteFromHisList);
        RemoteServiceFactory.getInstance().getBuddyService().deleteBuddy(builder.build(), null);
    }

    @Override
    public void notifyDeleteBuddy(DeleteBuddyResponse result) {
        if (result == null) {
            LogUtils.d(TAG, "the delete buddy response result is null");
        } else {
            int buddyId = result.getBuddyId();
            if (result.getSuccess()) { // successfully deleted, then delete buddy from db
                DaoFactoryUtils.getBuddyDao().deleteBuddy(buddyId);
                ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
                // The conversation DAO takes category, subject id, domain, while the message DAO
                // below takes category, domain, subject id; the argument orders differ and must be
                // kept.
                DaoFactoryUtils.getConversationDao().deleteConversation(MessageVo.CATEGORY.Chat.getValue(), buddyId, MessageVo.DOMAIN.User.getValue());
                DaoFactoryUtils.getMessageDao().deleteMessage(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), buddyId);
                ProxyFactory.getInstance().getUINotifyProxy().notifyDeleteBuddy(result.getBuddyId(), true);
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            } else {          // delete fails
                ProxyFactory.getInstance().getUINotifyProxy().notifyDeleteBuddy(result.getBuddyId(), false);
            }
        }
    }

    /**
     * Flattens the grouped server list into one entry per user, carrying the group's bgid and the
     * lite and full versions. As a side effect each user's status is cached. A null group or user
     * stops that loop rather than skipping it. Example: group 1 with users 5 and 6 plus group 2
     * with user 7 give three entries with group ids 1, 1, 2.
     */
    private List<BuddyListInfo> convertPBIntoBuddyList(UserInfoBuddyListRsp result) {
        if (result == null) {
            LogUtils.d(TAG, "getBuddyList::userInfoBuddyListRsp is null");
            return null;
        }
        List<BuddyListInfo> list = new ArrayList<>();
        int buddyGroupsCount = result.getBuddyGroupsCount();
        BuddyListInfo buddyListInfo = null;
        int groupId = 0;
        for (int i = 0; i < buddyGroupsCount; i++) {
            UserInfoBuddyListRsp.BuddyGroupItem buddyGroup = result.getBuddyGroups(i);
            if (buddyGroup == null) {
                break;
            }
            int usersCount = buddyGroup.getUsersCount();
            groupId = buddyGroup.getBgid();
            for (int j = 0; j < usersCount; j++) {
                UserInfoBuddyListRsp.BuddyGroupItem.UserItem userInfo = buddyGroup.getUsers(j);
                if (userInfo == null) {
                    break;
                }
                buddyListInfo = new BuddyListInfo();
                buddyListInfo.setGroupId(groupId);
                buddyListInfo.setBuddyId(userInfo.getId());
                buddyListInfo.setSerVersion(userInfo.getLiteVer());
                buddyListInfo.setSerVersionFull(userInfo.getFullVer());
                list.add(buddyListInfo);
                ProxyFactory.getInstance().getCacheProxy().put(userInfo.getId(), userInfo.getStatus());
            }
        }
        return list;
    }

    /**
     * 获取好友列表（含分组）
     */
    @Override
    public void getBuddyList() {
        UserInfoBuddyListReq.Builder builder = UserInfoBuddyListReq.newBuilder();
        // The buddy-list request travels as an extension inside the generic UserInfoRequest; the
        // reply must carry the matching buddyListRsp extension.
        UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyListReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> callback = new ServiceCallBack<PacketBase.UserInfoResponse>() {
            @Override
            public void onSuccess(PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyListRsp)) {
                    LogUtils.d(TAG, "the response is null");
                    return;
                }
                UserInfoBuddyListRsp userInfoBuddyListRsp = result.getExtension(PacketUser.buddyListRsp);
                List<BuddyListInfo> list = convertPBIntoBuddyList(userInfoBuddyListRsp);
                if (list != null && list.size() > 0) {
                    LogUtils.d(TAG, "getBuddyList::buddy size = " + list.size());
                    // Syncs by deleting buddies absent from the list before inserting, so a buddy
                    // dropped on the server disappears locally.
                    insertBuddy(list);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
                    List<Integer> buddyIdList = getBuddyIdListForReqBuddyInfo(list);
                    if (buddyIdList != null) {
                        LogUtils.d(TAG, "getBuddyList::need request buddy info size = " + buddyIdList.size());
                    }
                    if (buddyIdList != null && buddyIdList.size() > 0) {
                        // Profiles are fetched with a null callback; their write and refresh
                        // happen in buddyInfoUpdateThreadTransform.
                        getBuddyInfoList(buddyIdList, null);
                    }
                }
                // The remark check runs even when the buddy list came back empty.
                long localVersion = SystemContext.getInstance().getRemarkVersion(SystemContext.getInstance().getCurrentUserId());
                if (userInfoBuddyListRsp != null && userInfoBuddyListRsp.getRemarkVer() > localVersion) {
                    // The new remark version is stored before the remark request is sent.
                    SystemContext.getInstance().setRemarkVersion(SystemContext.getInstance().getCurrentUserId(), userInfoBuddyListRsp.getRemarkVer());
                    getBuddyRemarkList();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };

        RemoteServiceFactory.getInstance().getBuddyService().getBuddyList(request, callback);
    }

    /**
     * Maps server user items to users; the lite version is written as both the server and current
     * version, and the search key is computed after the names are set. A null item stops the loop,
     * and null input gives null.
     */
    private List<UserInfoVo> convertPBIntoUserInfo(UserInfoBuddyInfoRsp result) {
        if (result == null) {
            LogUtils.d(TAG, "getBuddyInfoList::userInfoBuddyInfoRsp = null");
            return null;
        }
        List<UserInfoVo> list = new ArrayList<>();
        int usersCount = result.getUsersCount();
        UserInfoVo userInfoVo = null;
        for (int i = 0; i < usersCount; i++) {
            UserInfoBuddyInfoRsp.UserItem userItem = result.getUsers(i);
            if (userItem == null) {
                break;
            }
            userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(userItem.getId());
            userInfoVo.setNickName(userItem.getNickname());
            userInfoVo.setUserName(userItem.getAccount());
            userInfoVo.setMood(userItem.getMood());
            userInfoVo.setSerVersion(userItem.getLiteVer());
            userInfoVo.setCurVersion(userItem.getLiteVer());
            userInfoVo.setPinyin(getPinYin(userInfoVo));
            list.add(userInfoVo);
        }
        return list;
    }

    /**
     * Runs on the executor: converts the reply, bulk-writes non-empty results through the user DAO
     * and sends refresh 0. The callback then gets onSuccess even when the list is null or empty.
     */
    private void buddyInfoUpdateThreadTransform(PacketBase.UserInfoResponse result, ProxyCallBack<List<UserInfoVo>> callBack) {
        UserInfoBuddyInfoRsp userInfoBuddyInfoRsp = result.getExtension(PacketUser.buddyInfoRsp);
        List<UserInfoVo> list = convertPBIntoUserInfo(userInfoBuddyInfoRsp);
        if (list != null && list.size() > 0) {
            LogUtils.d(TAG, "getBuddyInfoList::buddy info size = " + list.size());
            DaoFactoryUtils.getUserDao().insertOrUpdate(list);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }
        if (callBack != null) {
            callBack.onSuccess(list);
        }
    }

    /**
     * 获取好友数据包
     */
    @Override
    public void getBuddyInfoList(List<Integer> buddyIdList, final ProxyCallBack<List<UserInfoVo>> callBack) {
        UserInfoBuddyInfoReq.Builder builder = UserInfoBuddyInfoReq.newBuilder();
        builder.addAllUserids(buddyIdList);
        UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyInfoReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> callback = new ServiceCallBack<PacketBase.UserInfoResponse>() {

            @Override
            public void onSuccess(final PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyInfoRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                    if (callBack != null) {
                        callBack.onFailure(1000, "onSuccess: no server data");
                    }
                    return;
                }
                HJExecutorManager.getInstance().singleThreadExecute(new Runnable() {
                    @Override
                    public void run() {
                        buddyInfoUpdateThreadTransform(result, callBack);
                    }
                });
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyInfoList(request, callback);
    }

    @Override
    public void getBuddyInfo(int buddyId, final ProxyCallBack<UserInfoVo> callBack) {
        UserInfoBuddyInfoReq.Builder builder = UserInfoBuddyInfoReq.newBuilder();
        builder.addUserids(buddyId);
        UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyInfoReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> callback = new ServiceCallBack<PacketBase.UserInfoResponse>() {

            @Override
            public void onSuccess(PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyInfoRsp)) {
                    // A reply without the extension is only logged; the callback is not called on
                    // this path.
                    LogUtils.d(TAG, "the response result is null");
                } else {
                    UserInfoBuddyInfoRsp userInfoBuddyInfoRsp = result.getExtension(PacketUser.buddyInfoRsp);
                    List<UserInfoVo> list = convertPBIntoUserInfo(userInfoBuddyInfoRsp);
                    if (list != null && list.size() > 0) {
                        UserInfoVo userVo = list.get(0);
                        if (userVo != null) {
                            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userVo);
                            if (callBack != null) {
                                callBack.onSuccess(userVo);
                            }
                        }
                    } else if (list != null && list.size() < 1) {
                        if (callBack != null) {
                            callBack.onFailure(10000, SystemContext.getInstance().getContext().getString(R.string.no_buddy_info));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyInfoList(request, callback);
    }

    /**
     * Builds the remark search key in the same three-part form as getPinYin, from the remark
     * alone: pinyin(R) + "," + heads(R) + "," + R for remark R. A null or empty remark gives "".
     */
    private String getRemarkPinYin(String remark) {
        String pinYin = "";
        if (!TextUtils.isEmpty(remark)) {
            pinYin = remark;
        }
        if (!TextUtils.isEmpty(pinYin)) {
            pinYin = new StringBuffer(PinYin4JUtils.getPinYin(pinYin)).append(SEPARATOR).append(PinYin4JUtils.getPinYinHeadChar(pinYin)).append(SEPARATOR).append(pinYin).toString();
        }
        return pinYin;
    }

    /**
     * Each user object carries only id, remark and remark pinyin; other fields keep their
     * defaults. A null item stops the loop, and null input gives null.
     */
    private List<UserInfoVo> convertPBIntoRemarkInfo(UserInfoBuddyRemarkRsp result) {
        if (result == null) {
            LogUtils.d(TAG, "getBuddyRemarkList::userInfoBuddyRemarkRsp = null");
            return null;
        }
        List<UserInfoVo> list = new ArrayList<>();
        int usersCount = result.getUsersCount();
        UserInfoVo userInfoVo = null;
        for (int i = 0; i < usersCount; i++) {
            UserInfoBuddyRemarkRsp.UserItem userItem = result.getUsers(i);
            if (userItem == null) {
                break;
            }
            userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(userItem.getId());
            userInfoVo.setMarkName(userItem.getRemark());
            userInfoVo.setRemarkPinyin(getRemarkPinYin(userItem.getRemark()));
            list.add(userInfoVo);
        }
        return list;
    }

    /**
     * Runs on the executor: non-empty remark lists are bulk-written through the user DAO, then
     * refresh 0 is sent.
     */
    private void buddyRemarkUpdateThreadTransform(PacketBase.UserInfoResponse result) {
        UserInfoBuddyRemarkRsp userInfoBuddyRemarkRsp = result.getExtension(PacketUser.buddyRemarkRsp);
        List<UserInfoVo> list = convertPBIntoRemarkInfo(userInfoBuddyRemarkRsp);
        if (list != null && list.size() > 0) {
            LogUtils.d(TAG, "getBuddyRemarkList::buddy remark size = " + list.size());
            DaoFactoryUtils.getUserDao().insertOrUpdate(list);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRefresh(0);
        }
    }

    @Override
    public void getBuddyRemarkList() {
        UserInfoBuddyRemarkReq.Builder builder = UserInfoBuddyRemarkReq.newBuilder();
        UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.buddyRemarkReq, builder.build());
        ServiceCallBack<PacketBase.UserInfoResponse> callback = new ServiceCallBack<PacketBase.UserInfoResponse>() {

            @Override
            public void onSuccess(final PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.buddyRemarkRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                } else {
                    HJExecutorManager.getInstance().singleThreadExecute(new Runnable() {
                        @Override
                        public void run() {
                            buddyRemarkUpdateThreadTransform(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyRemarkList(request, callback);
    }

    /**
     * Turns the recent-contact reply into buddy entries, skipping null items and the current user.
     * It records them as the contact list, may start the last-message fetch, fetches outdated
     * profiles, and writes a chat conversation per contact.
     */
    private void handleBuddyListRecently(UserInfoRecentListBuddyRsp result) {
        if (result == null) {
            return;
        }
        final List<BuddyListInfo> list = new ArrayList<>();
        int usersCount = result.getUsersCount();
        BuddyListInfo buddyListInfo = null;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < usersCount; i++) {
            UserInfoRecentListBuddyRsp.UserItem userItem = result.getUsers(i);
            if (userItem == null || userItem.getId() == SystemContext.getInstance().getUserVo().getUserId()) {
                continue;
            }
            buddyListInfo = new BuddyListInfo();
            buddyListInfo.setBuddyId(userItem.getId());
            // Server time is in seconds; multiplying by 1000L keeps the product in long, since for
            // example 1,700,000,000 seconds times 1000 is beyond int range.
            buddyListInfo.setTime(userItem.getTime() * 1000L);
            buddyListInfo.setSerVersion(userItem.getLiteVer());
            buddyListInfo.setSerVersionFull(userItem.getFullVer());
            ids.add(userItem.getId());
            list.add(buddyListInfo);
        }
        LogUtils.d(TAG, "getBuddyListRecently::recently buddy size = " + list.size());
        if (list.size() < 1) {
            // Returning here leaves alreadyGetContacts false, so getBuddyOfflineMsg will not start
            // the last-message fetch from an empty contact list.
            return;
        }
        SystemContext.getInstance().setContactList(ids);
        SystemContext.getInstance().setAlreadyGetContacts(true);
        // The last-message fetch needs both the contacts and the offline messages. Whichever of
        // this method and getBuddyOfflineMsg finishes second starts it, and the flag is set before
        // the call so the other path cannot repeat it.
        if (SystemContext.getInstance().isAlreadyGetUserOfflineMsg()) {
            if (!SystemContext.getInstance().isAlreadyGetUserLastMsg()) {
                SystemContext.getInstance().setAlreadyGetUserLastMsg(true);
                getBuddyLastOneMessage(ids);
            }
        }
        List<Integer> buddyIdList = getBuddyIdListForReqBuddyInfo(list);
        if (buddyIdList != null) {
            LogUtils.d(TAG, "getBuddyListRecently::recently need request buddy info size = " + buddyIdList.size());
        }
        if (buddyIdList != null && buddyIdList.size() >= 1) {
            // Conversations are built only after the profile fetch reports success with a non-null
            // list; a failed fetch leaves them unwritten.
            getBuddyInfoList(buddyIdList, new ProxyCallBack<List<UserInfoVo>>() {
                @Override
                public void onSuccess(List<UserInfoVo> result) {
                    if (result == null || result.size() < 0) {
                        return;
                    }
                    constructConversationList(list);
                }

                @Override
                public void onFailure(Integer errorCode, String errorMsg) {
                    LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                }
            });
        } else {
            // With every profile current, conversations are written right away.
            constructConversationList(list);
        }
    }

    /**
     * Creates one chat conversation per recent contact, timed by the contact's server time in
     * milliseconds and with no message attached. They are written in one batch, and home is
     * refreshed only when at least one was built.
     */
    private void constructConversationList(List<BuddyListInfo> list) {
        ConversationVo conversationVo = null;
        List<ConversationVo> conversationList = new ArrayList<>();
        for (BuddyListInfo info : list) {
            conversationVo = new ConversationVo();
            conversationVo.setCategory(MessageVo.CATEGORY.Chat);
            conversationVo.setSubjectDomain(MessageVo.DOMAIN.User);
            conversationVo.setSubjectId(info.getBuddyId());
            conversationVo.setUpdateTime(info.getTime());
            conversationList.add(conversationVo);
        }
        if (conversationList.size() > 0) {
            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationList);
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        }
    }

    /**
     * 最近联系人及其版本号的同步
     */
    @Override
    public void getBuddyListRecently() {
        UserInfoRecentListBuddyReq.Builder builder = UserInfoRecentListBuddyReq.newBuilder();
        builder.setNum(50);
        UserInfoRequest request = PacketPBUtils.buildUserInfoRequest(PacketUser.recentListBuddyReq, builder.build());

        ServiceCallBack<PacketBase.UserInfoResponse> callback = new ServiceCallBack<PacketBase.UserInfoResponse>() {

            @Override
            public void onSuccess(final PacketBase.UserInfoResponse result) {
                if (result == null || !result.hasExtension(PacketUser.recentListBuddyRsp)) {
                    LogUtils.d(TAG, "the response result is null");
                } else {
                    handleBuddyListRecently(result.getExtension(PacketUser.recentListBuddyRsp));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.e(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
            }
        };
        RemoteServiceFactory.getInstance().getBuddyService().getBuddyListRecently(request, callback);
    }

    @Override
    public void fansFocusMeNotify(PacketBase.UserInfoNotify notify) {
        if (notify == null || !notify.hasExtension(PacketUser.addFollowNtf)) {
            LogUtils.d("ChatProxyImpl", "the response result is null");
        } else {
            PacketUser.UserInfoAddFollowNotify notifyObj = notify.getExtension(PacketUser.addFollowNtf);
            if (notifyObj != null) {
                long userId = 0;
                if (SystemContext.getInstance().getUserType() == 2) {
                    userId = 0;
                } else {
                    userId = SystemContext.getInstance().getUserVo().getUserId();
                }
                int count = notifyObj.getToUserFansCount();
                int localCount = SystemContext.getInstance().getLastFansCount(userId);//只记录一次粉丝数量，如果有变化则提示有新粉丝
                // The new count is always saved, even when it fell. Example: stored 10 and notice
                // 12 set new-fans and send a red dot; a notice of 9 stores 9 with no dot, so a
                // later 10 counts as a rise again.
                SystemContext.getInstance().setLastFansCount(userId, count);
                if (count > localCount) {
                    SystemContext.getInstance().setNewFans(userId, true);
                    RedDotVo redDotVo = new RedDotVo();
                    redDotVo.setType(RedDotVo.TYPE.FANS);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
                }
            }

        }
    }

    @Override
    public void callFansNotify(PacketBase.BuddyNotify notify) {
        if (notify == null || !notify.hasExtension(PacketBuddy.callFollowerNtf)) {
            LogUtils.d("ChatProxyImpl", "the response result is null");
        } else {
            PacketBuddy.BuddyCallFollowerNtf notifyObj = notify.getExtension(PacketBuddy.callFollowerNtf);
            if (notifyObj != null) {
                if (notify == null || ProxyFactory.getInstance().getTGroupProxy().isGroupAlreadyInChat(notifyObj.getGroupId())) {
                    LogUtils.d(TAG, "the PacketBuddy.BuddyCallFollowerNtf is null or user has joined group live");
                    return;
                }
                CallFollowerNtfVo callFollowerNtfVo = new CallFollowerNtfVo();
                callFollowerNtfVo.setFollowingId(notifyObj.getFollowingId());
                callFollowerNtfVo.setFollowingName(notifyObj.getFollowingName());
                callFollowerNtfVo.setGroupId(notifyObj.getGroupId());
                callFollowerNtfVo.setGroupName(notifyObj.getGroupName());
                callFollowerNtfVo.setContent(notifyObj.getContent());
                // Receipt is reported before display, so it is counted whichever way the call is
                // shown.
                biReportReceiveCallFollowNotify(callFollowerNtfVo);

                if (Utils.isTopApp(SystemContext.getInstance().getContext())) {
                    ProxyFactory.getInstance().getUINotifyProxy().notifyFollowingCalling(callFollowerNtfVo);
                } else {
                    ChatNoticationManager.getInstance().showCallFollowNotification(callFollowerNtfVo);
                }
            }
        }
    }

    @Override
    public void programStartNotify(PacketBase.BuddyNotify notify) {
        if (notify == null || !notify.hasExtension(PacketBuddy.remindSubNtf)) {
            LogUtils.d("BuddyProxyImpl", "the response result is null");
        } else {
            PacketBuddy.BuddyRemindSubNtf notifyObj = notify.getExtension(PacketBuddy.remindSubNtf);
            if (notifyObj != null) {
                if (notify == null || ProxyFactory.getInstance().getTGroupProxy().isGroupAlreadyInChat(notifyObj.getGroupId())) {
                    LogUtils.d(TAG, "the PacketBuddy.RemindSubNtf is null or user has joined group live");
                    return;
                }
                ProgramNtfVo programNtfVo = new ProgramNtfVo();
                programNtfVo.setGroupId(notifyObj.getGroupId());
                programNtfVo.setCourseName(notifyObj.getCourseName());
                programNtfVo.setProgramId(notifyObj.getCourseId());
                if (Utils.isTopApp(SystemContext.getInstance().getContext())) {
                    ProxyFactory.getInstance().getUINotifyProxy().notifyProgramStart(programNtfVo);
                } else {
                    ChatNoticationManager.getInstance().showProgramStartNotification(programNtfVo);
                }
            }
        }
    }


    /**
     * For contacts the server returned no last-message id for, writes a slip marker above the
     * newest local message so older history can be loaded later. Contacts whose newest local
     * message already has content type 11, the type both slip builders set, are skipped so markers
     * are not stacked.
     */
    private void handleContactsLastMessage(List<Integer> contactList, List<MsgInfo> msgInfoList) {
        if (contactList == null || msgInfoList == null || contactList.size() == 0) {
            return;
        }
        List<Integer> bufferList = new ArrayList<>();
        bufferList.addAll(contactList);

        if (msgInfoList.size() != 0) {
            List<Integer> idList = new ArrayList<>();
            for (int i = 0; i < msgInfoList.size(); i++) {
                idList.add(msgInfoList.get(i).getId());
            }
            // removeAll compares by equals, so every occurrence of a returned id is removed from
            // the copy; the caller's list is not changed.
            bufferList.removeAll(idList);
        }
        Map<Integer, MessageVo> map = ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgIdMap(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), bufferList);
        List<MessageVo> localMsgInfoList = new ArrayList<>();
        for (int i = 0; i < bufferList.size(); i++) {
            Set<Integer> keys = map.keySet();
            int key = bufferList.get(i);
            if (keys.contains(key)) {
                MessageVo vo = map.get(key);
                if (vo.getContentType() == 11) {
                    continue;
                }
                // Example: contacts [5, 6, 7] with server ids for 5 only leave [6, 7]. Contact 6
                // with newest local id 40 gets content "2147483647_41" and server id 40; contact
                // 7, with nothing stored, gets "2147483647_1" and server id 1 below.
                localMsgInfoList.add(buildSlipMessageVo(key, vo.getServerMsgId() + 1, vo.getServerMsgId()));
            } else {
                localMsgInfoList.add(buildSlipMessageVo(key, 1, 1));
            }
        }
        ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageList(localMsgInfoList);
    }


    /**
     * Builds a read downward slip marker whose content is "start_end", where the caller passes the
     * higher id as start. Sender, recipient and subject all use the given domain; no sender id is
     * set, and the server id is the read id passed in.
     */
    private MessageVo buildNewSlipMessage(int category, int domain, long subjectId, long startMsgId, long endMsgId, long readMsgId) {
        MessageVo vo = new MessageVo();
        vo.setReadStatus(MessageVo.READSTATUS.Read);
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setToId(subjectId);
        vo.setToDomain(MessageVo.DOMAIN.fromValue(domain));
        vo.setSubjectDomain(MessageVo.DOMAIN.fromValue(domain));
        vo.setCategory(MessageVo.CATEGORY.fromValue(category));
        vo.setFromDomain(MessageVo.DOMAIN.fromValue(domain));
        vo.setSubjectId(subjectId);
        vo.setContentType(11);
        vo.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
        vo.setServerMsgId(readMsgId);
        vo.setContent(startMsgId + "_" + endMsgId);
        vo.setSubSn(MessageVo.SUBSN.SLIP_DOWN.getValue());
        return vo;
    }

    /**
     * Builds an unread upward slip marker from system id 1 for a user chat, with content
     * Integer.MAX_VALUE joined by "_" to the given id, and the server id set to the read id.
     */
    private MessageVo buildSlipMessageVo(int id, long maxSlipMsgId, long readMsgId) {
        MessageVo vo = new MessageVo();
        vo.setReadStatus(MessageVo.READSTATUS.UnRead);
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setSubjectDomain(MessageVo.DOMAIN.User);
        vo.setCategory(MessageVo.CATEGORY.Chat);
        vo.setSubjectId(id);
        vo.setContentType(11);
        vo.setCreateTime(System.currentTimeMillis());
        vo.setServerMsgId(readMsgId);
        vo.setFromDomain(MessageVo.DOMAIN.System);
        vo.setFromId(1);
        vo.setToId(id);
        vo.setToDomain(MessageVo.DOMAIN.User);
        vo.setContent(Integer.MAX_VALUE + "_" + maxSlipMsgId);
        vo.setSubSn(MessageVo.SUBSN.SLIP_UPPER.getValue());
        return vo;
    }

    /**
     * Marks each message read in place and returns the same list; a null list is returned
     * unchanged.
     */
    private List<MessageVo> setMessageReadStatus(List<MessageVo> msgList) {
        List<MessageVo> list = msgList;
        if (list != null) {
            for (MessageVo vo : list) {
                vo.setReadStatus(MessageVo.READSTATUS.Read);
            }
        }
        return msgList;
    }

    /**
     * 获取好友最近的消息(离线)
     */
    @Override
    public void getBuddyLastOneMessage(final List<Integer> contactList) {
        if (contactList == null || contactList.size() == 0) {
            LogUtils.d(TAG, "contactList is null or contactList size is 0");
            return;
        }
        final ServiceCallBack<BuddyResponse> callBack = new ServiceCallBack<BuddyResponse>() {
            @Override
            public void onSuccess(BuddyResponse result) {

                BuddyCommand subCmd = BuddyCommand.SCMD_BUDDY_LAST_ONE_MSG_RSP;
                BuddyLastOneMsgRsp bodyRsp = result.getExtension(PacketBuddy.lastOneMsgRsp);
                if (bodyRsp == null || bodyRsp.getUsermsgList() == null) {
                    LogUtils.e("subCmd = " + subCmd.values() + ", extension error");
                    return;
                }
                int usermsgCount = bodyRsp.getUsermsgCount();
                List<BuddyLastOneMsgRsp.UserItem> usermsgList = bodyRsp.getUsermsgList();
                List<LastOneMsgInfo> msgInfos = new ArrayList<>();
                for (int i = 0; i < usermsgCount; i++) {
                    BuddyLastOneMsgRsp.UserItem userItem = (BuddyLastOneMsgRsp.UserItem) usermsgList.get(i);
                    LastOneMsgInfo lastOneMsgInfo = new LastOneMsgInfo();
                    int receiverId;
                    // A message the current user sent is filed under the buddy as receiver; any
                    // other message is filed under the current user.
                    if (userItem.getSenderId() == SystemContext.getInstance().getUserVo().getUserId()) {
                        receiverId = userItem.getBuddyId();
                    } else {
                        receiverId = SystemContext.getInstance().getUserVo().getUserId();
                    }
                    List<MessageVo> lastMsgVo = convertMessageItem(receiverId, userItem);
                    if (lastMsgVo != null && lastMsgVo.size() > 0) {
                        // Grouped by the buddy id from the item, whichever side sent the message.
                        lastOneMsgInfo.setId(userItem.getBuddyId());
                        lastOneMsgInfo.setMessageVoList(lastMsgVo);
                        msgInfos.add(lastOneMsgInfo);
                    }
                }
                if (msgInfos == null || msgInfos.size() == 0) {
                    LogUtils.d("convert buddy lastone  message fail");
                    return;
                }
                for (int i = 0; i < msgInfos.size(); i++) {
                    LastOneMsgInfo info = msgInfos.get(i);
                    // Every fetched last message is stored as read.
                    setMessageReadStatus(info.getMessageVoList());
                }
                List<MessageVo> list = new ArrayList<>();
                List<MessageVo> messageVos = new ArrayList<>();
                List<UserInfoVo> userInfoVos = new ArrayList<>();
                for (LastOneMsgInfo info : msgInfos) {
                    if (info == null || info.getMessageVoList() == null) {
                        continue;
                    }
                    list.addAll(info.getMessageVoList());
                    // Only the first message of each buddy's list supplies a sender user; those
                    // users are batch-stored before the messages are handled.
                    messageVos.add(info.getMessageVoList().get(0));
                    if (info.getMessageVoList().get(0).getFromObject() != null) {
                        userInfoVos.add((UserInfoVo) info.getMessageVoList().get(0).getFromObject());
                    }
                }
                if (userInfoVos.size() > 0) {
                    ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(userInfoVos);
                }
                // messageVos is only checked for emptiness; the full list goes to the chat proxy.
                if (messageVos.size() == 0) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                ProxyFactory.getInstance().getChatProxy().handleLastMessageList(list);
                long totalTime = System.currentTimeMillis() - startTime;
                LogUtils.d("handleLastMessageList time = " + totalTime);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
            }
        };
        ServiceCallBack<BuddyResponse> callBackForMsgId = new ServiceCallBack<BuddyResponse>() {
            @Override
            public void onSuccess(final BuddyResponse result) {
                if (result == null) {
                    return;
                }
                BuddyCommand subCmd = BuddyCommand.SCMD_BUDDY_LAST_ONE_MSG_ID_RSP;
                BuddyLastOneMsgIdRsp bodyRsp = result.getExtension(PacketBuddy.lastOneMagIdRsp);
                if (bodyRsp == null) {
                    LogUtils.e("subCmd = " + subCmd.values() + ", extension error");
                    return;
                }

                // Entries are read by count from the returned list, one MsgInfo per contact
                // holding its id and last server message id.
                int usersCount = bodyRsp.getUsersCount();
                List<BuddyLastOneMsgIdRsp.UserItem> usersList = bodyRsp.getUsersList();
                List<MsgInfo> msgInfos = new ArrayList<>();
                for (int i = 0; i < usersCount; i++) {
                    MsgInfo msgInfo = new MsgInfo();
                    BuddyLastOneMsgIdRsp.UserItem userItem = usersList.get(i);
                    msgInfo.setId(userItem.getId());
                    msgInfo.setLastMsgId(userItem.getLastMsgId());
                    msgInfos.add(msgInfo);
                }
                if (msgInfos.size() == 0) {
                    LogUtils.d("convert buddy lastone msgid error ");
                }

                List<Integer> buddyIds = new ArrayList<>();
                for (int i = 0; i < msgInfos.size(); i++) {
                    buddyIds.add(msgInfos.get(i).getId());
                }
                Map<Integer, MessageVo> maxLocalServerMsgId = ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgIdMap(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue(), buddyIds);
                Map<Integer, Integer> map = new HashMap<>();
                for (int i = 0; i < msgInfos.size(); i++) {
                    MsgInfo info = msgInfos.get(i);
                    // Example: buddy 5 with server last id 40 and newest local 38 is requested;
                    // local 40 skips it; no local messages requests it.
                    if (maxLocalServerMsgId == null || maxLocalServerMsgId.size() == 0 || !maxLocalServerMsgId.containsKey(info.getId())) {
                        map.put(info.getId(), info.getLastMsgId());
                    } else {
                        MessageVo vo = maxLocalServerMsgId.get(info.getId());
                        if (vo.getServerMsgId() < info.getLastMsgId()) {
                            map.put(info.getId(), info.getLastMsgId());
                        }
                    }
                }
                // Runs even when the server returned no ids, in which case every contact gets a
                // slip marker.
                handleContactsLastMessage(contactList, msgInfos);
                if (map.size() > 0) {
                    LogUtils.d(TAG, "requestLastMessage size is 0");
                    RemoteServiceFactory.getInstance().getTMessageService().getBuddyLastOneMsg(map, callBack);
                }
                return;
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {

            }
        };
        // The contact list is captured by the reply handler, so the same list is used for the slip
        // markers after the reply arrives.
        RemoteServiceFactory.getInstance().getTMessageService().getBuddyLastOneMsgId(contactList, callBackForMsgId);
    }


    /**
     * 获取好友离线消息
     */
    @Override
    public void getBuddyOfflineMsg() {
        // Start time, used only to log how long a failed request took.
        final long time = System.currentTimeMillis();
        LogUtils.i("好友离线消息---->获得请求开始");
        ServiceCallBack<BuddyResponse> callBack = new ServiceCallBack<BuddyResponse>() {

            @Override
            public void onSuccess(BuddyResponse result) {

                BuddyOfflineMsgsRsp bodyRsp = result.getExtension(PacketBuddy.offlineMsgsRsp);
                if (bodyRsp == null || bodyRsp.getUsermsgList() == null) {
                    LogUtils.e("subCmd = " + BuddyCommand.values() + ", extension error");
                    return;
                }
                int usermsgCount = bodyRsp.getUsermsgCount();
                List<BuddyOfflineMsgsRsp.MsgItem> usermsgList = bodyRsp.getUsermsgList();
                List<MessageVo> messageVos = new ArrayList<>();
                Map<Integer, List<MessageVo>> map = new HashMap<>();
                for (int i = 0; i < usermsgCount; i++) {
                    BuddyOfflineMsgsRsp.MsgItem msgItem = (BuddyOfflineMsgsRsp.MsgItem) usermsgList.get(i);
                    List<MessageVo> list = convertMessageItem(msgItem);
                    if (list != null && list.size() > 0) {
                        messageVos.addAll(list);
                    }
                    // Groups by sender so each sender gets one marker for its earliest message.
                    if (!map.containsKey(msgItem.getSender())) {
                        map.put(msgItem.getSender(), list);
                    } else {
                        List<MessageVo> buffer = map.get(msgItem.getSender());
                        buffer.addAll(list);
                    }
                }
                if (map.size() > 0) {
                    Set<Integer> keys = map.keySet();
                    for (Integer key : keys) {
                        List<MessageVo> values = map.get(key);
                        MessageVo firstMessageVo = findFirstMessage(values);
                        // The marker is written before that sender's messages are handled by the
                        // chat proxy.
                        insertOfflineSlipMessage(firstMessageVo);
                        ProxyFactory.getInstance().getChatProxy().handleBuddyOfflineMessage(values);
                    }
                }
                // Set only on success; after a failure this stays false, so
                // handleBuddyListRecently will not start the last-message fetch either.
                SystemContext.getInstance().setAlreadyGetUserOfflineMsg(true);

                if (SystemContext.getInstance().isAlreadyGetContacts()) {
                    if (!SystemContext.getInstance().isAlreadyGetUserLastMsg()) {
                        SystemContext.getInstance().setAlreadyGetUserLastMsg(true);
                        ProxyFactory.getInstance().getBuddyProxy().getBuddyLastOneMessage(SystemContext.getInstance().getContactList());
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                LogUtils.i("好友离线消息---->获得请求 请求失败 time = " + (System.currentTimeMillis() - time));
            }
        };
        //get buddy offline msg
        PacketUser.UserInfoOfflineMsgReq.Builder builder = PacketUser.UserInfoOfflineMsgReq.newBuilder();
        UserInfoRequest userInfoRequest = PacketPBUtils.buildUserInfoRequest(PacketUser.offlineMsgReq, builder.build());
        RemoteServiceFactory.getInstance().getTMessageService().getBuddyOfflineMsg(userInfoRequest, callBack);
    }

    /**
     * Checks local messages of the same conversation below the first offline message and adds a
     * downward slip marker over any gap. Example: first offline id 50 with local entry 45 gives
     * content "49_46"; local 49 means no gap and no marker; no local entries give "49_1". The
     * comparison uses the first entry the DAO returns. A null message is ignored.
     */
    private void insertOfflineSlipMessage(MessageVo messageVo) {
        if (messageVo == null) {
            return;
        }
        List<MessageVo> list = new ArrayList<>();
        List<MessageVo> slipsFirstMessageVo = DaoFactoryUtils.getMessageDao().listMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(), 1, messageVo.getServerMsgId() - 1, Integer.MAX_VALUE);
        if (slipsFirstMessageVo != null && slipsFirstMessageVo.size() > 0) {
            MessageVo vo = slipsFirstMessageVo.get(0);
            if (messageVo.getServerMsgId() > vo.getServerMsgId() + 1) {
                list.add(buildNewSlipMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(), messageVo.getServerMsgId() - 1, vo.getServerMsgId() + 1, messageVo.getServerMsgId()));
            }
        } else {   //cannot find it in the database, add a slip down to the first message
            list.add(buildNewSlipMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(), messageVo.getServerMsgId() - 1, 1, messageVo.getServerMsgId()));
        }
        if (list.size() > 0) {
            ProxyFactory.getInstance().getMessageProxy().insertMessageList(list);
        }
    }

    /**
     * Returns the message with the lowest server id; on ties the earlier one in the list is kept,
     * and an empty list gives null.
     */
    private MessageVo findFirstMessage(List<MessageVo> list) {
        MessageVo messageVo = null;
        for (int i = 0; i < list.size(); i++) {
            MessageVo vo = list.get(i);
            if (messageVo == null) {
                messageVo = vo;
            } else {
                if (vo.getServerMsgId() < messageVo.getServerMsgId()) {
                    messageVo = vo;
                }
            }
        }
        return messageVo;
    }

    /**
     * 根据好友ID获得离线消息中的第一条消息
     *
     * @return Key 好友Id，value 第一条消息
     */
    private Map<Long, MessageVo> getBuddyOfflineFirstMessage(List<MessageVo> list) {
        Map<Long, MessageVo> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MessageVo vo = list.get(i);
            if (!map.containsKey(vo.getFromId())) {
                map.put(vo.getFromId(), vo);
            } else {
                MessageVo temp = map.get(vo.getFromId());
                if (vo.getServerMsgId() < temp.getServerMsgId()) {
                    map.put(vo.getFromId(), vo);
                }
            }
        }
        return map;
    }

    /**
     * Converts an offline item using its sender, receiver and message number as the server id,
     * with chat category and a final 0.
     */
    private List<MessageVo> convertMessageItem(BuddyOfflineMsgsRsp.MsgItem msgItem) {
        return ChatUtils.getChatMsgVO(msgItem.getMsgType(), msgItem.getSender(), msgItem.getReceiver(), msgItem.getMsg(), MessageVo.CATEGORY.Chat.getValue(), msgItem.getMsgNo(), 0);
    }

    /**
     * Same conversion for a last-message item, with the receiver chosen by the caller and the
     * item's message id as the server id.
     */
    private List<MessageVo> convertMessageItem(int id, BuddyLastOneMsgRsp.UserItem userItem) {
        return ChatUtils.getChatMsgVO(userItem.getMsgType(), userItem.getSenderId(), id, userItem.getMsgContent(), MessageVo.CATEGORY.Chat.getValue(), userItem.getMsgId(), 0);
    }

    /**
     * Reports receipt of a follower call as the event ralnotor_playon_receive, with the receiver,
     * sender and group ids.
     */
    private void biReportReceiveCallFollowNotify(CallFollowerNtfVo vo) {
        // Besides the three ids, the event carries a source value of "android"; ids are put as
        // their numeric types.
        HashMap<String, Object> values = new HashMap<>();
        values.put("userid", SystemContext.getInstance().getUserVo().getUserId());
        values.put("senderid", vo.getFollowingId());
        values.put("groupid", vo.getGroupId());
        values.put("source", "android");
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_playon_receive", values);
    }

}
