/*
 * Fetches chat message metadata over TCP for one-to-one buddy chats and for groups. The buddy
 * calls build or forward a BuddyRequest under main command 3 or 5 and hand the raw response to the
 * caller. The group calls pack group ids into a TGroupRequest under main command 12. They then
 * wrap the caller's callback in an adapter that logs elapsed time and turns the TGroupResponse
 * into MsgInfo or LastOneMsgInfo lists before passing the result on. The instance is a lazily
 * created singleton, and every request completes asynchronously through ServiceCallBack.
 */
package com.quavivik.ralnotor.remote.tcp;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.object.LastOneMsgInfo;
import com.quavivik.ralnotor.logic.object.MsgInfo;
import com.quavivik.ralnotor.logic.utils.ChatUtils;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TMessageService;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TMessageServiceImpl implements TMessageService {
    private static TMessageServiceImpl instance = null;

    private TMessageServiceImpl() {

    }

    public static TMessageService getInstance() {
        if (instance == null) {
            // Creation is guarded by the TGroupServiceImpl class monitor, so it contends with any
            // other code that locks that class.
            synchronized (TGroupServiceImpl.class) {
                if (instance == null) {
                    instance = new TMessageServiceImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void getBuddyLastOneMsgId(List<Integer> ids, ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        PacketBuddy.BuddyLastOneMsgIdReq.Builder reqBuilder = PacketBuddy.BuddyLastOneMsgIdReq.newBuilder();
        // All ids go into one request; an empty list still sends a request that lists no users.
        reqBuilder.addAllUserids(ids);
        PacketBase.BuddyRequest buddyRequest = PacketPBUtils
                .buildBuddyRequest(PacketBuddy.lastOneMagIdReq, reqBuilder.build());

        // Main command 3, sub-command 1; the BUDDY_RESPONSE body goes to the caller unconverted.
        RemoteUtils
                .tcpRequest(3,
                        1, PacketBase.Packet.BodyCase.BUDDY_REQUEST,
                        buddyRequest, PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void getBuddyLastOneMsg(Map<Integer, Integer> infos,
            ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        List<PacketBuddy.BuddyLastOneMsgReq.UserItem> list = new ArrayList<>();
        // Each map entry becomes one UserItem that pairs the user id key with its message id
        // value, so {7→120} yields an item with id 7 and msgId 120. Item order follows the map's
        // key iteration order.
        for (Integer userId : infos.keySet()) {
            PacketBuddy.BuddyLastOneMsgReq.UserItem.Builder reqBuilder = PacketBuddy.BuddyLastOneMsgReq.UserItem.newBuilder();
            reqBuilder.setId(userId);
            reqBuilder.setMsgId(infos.get(userId));
            list.add(reqBuilder.build());
        }

        PacketBuddy.BuddyLastOneMsgReq.Builder reqBuilder = PacketBuddy.BuddyLastOneMsgReq.newBuilder();
        reqBuilder.addAllUsers(list);
        PacketBase.BuddyRequest buddyRequest = PacketPBUtils
                .buildBuddyRequest(PacketBuddy.lastOneMsgReq, reqBuilder.build());

        RemoteUtils
                .tcpRequest(3,
                        3, PacketBase.Packet.BodyCase.BUDDY_REQUEST,
                        buddyRequest, PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);
    }

    @Override
    public void getGroupMessageInfo(List<Integer> ids, final ServiceCallBack<List<MsgInfo>> callBack) {
        // The start time is captured so both the success and failure paths can log the round-trip
        // duration.
        final long time = System.currentTimeMillis();
        LogUtils.i("群组更新日志----->获得未读消息个数和id 请求开始");
        // The adapter converts the protobuf reply before forwarding it. A null caller callback is
        // allowed; the result is then dropped, but the timing is still logged.
        ServiceCallBack<PacketBase.TGroupResponse> endCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {
            @Override
            public void onSuccess(PacketBase.TGroupResponse response) {
                LogUtils.i("群组更新日志----->获得未读消息个数和id 请求成功 time = " + (System.currentTimeMillis() - time));
                PacketTGroup.TGroupMsgInfoRsp rsp = response.getExtension(PacketTGroup.msgInfoRsp);
                // Each group item becomes one MsgInfo, in response order, copying the unread
                // count, id, last message id, @-mention flag and last read id. For example, a
                // reply with 2 groups yields a 2-element list, and a reply with no groups yields
                // an empty list passed to onSuccess rather than a failure.
                int count = rsp.getGroupsCount();
                List<PacketTGroup.TGroupMsgInfoRsp.GroupItem> itemList = rsp.getGroupsList();
                List<MsgInfo> infoList = new ArrayList<MsgInfo>();
                for (int i = 0; i < count; i++) {
                    MsgInfo info = new MsgInfo();
                    PacketTGroup.TGroupMsgInfoRsp.GroupItem item = itemList.get(i);
                    info.setUnreadNum(item.getUnreadNum());
                    info.setId(item.getId());
                    info.setLastMsgId(item.getLastMsgId());
                    info.setHasAtMsg(item.getHasAtMsg());
                    info.setLastReadMsg(item.getLastReadId());
                    infoList.add(info);
                }
                if (callBack != null) {
                    callBack.onSuccess(infoList);
                }

            }

            @Override
            public void onFailure(Integer code, String message) {
                LogUtils.i("群组更新日志----->获得未读消息个数和id 请求失败 time = " + (System.currentTimeMillis() - time));
                if (callBack != null) {
                    callBack.onFailure(code, message);
                }
            }

        };

        PacketTGroup.TGroupMsgInfoReq.Builder reqBuilder = PacketTGroup.TGroupMsgInfoReq.newBuilder();
        reqBuilder.addAllGroupids(ids);
        // The leading argument to buildTGroupRequest is 0 here; the group ids travel inside the
        // message-info request instead.
        PacketBase.TGroupRequest groupRequest = PacketPBUtils.buildTGroupRequest(0,
                PacketTGroup.msgInfoReq, reqBuilder.build());
        // Main command 12, sub-command 1; the reply is read from the TGROUP_RESPONSE body.
        RemoteUtils.tcpRequest(12,
                1, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                groupRequest, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, endCallBack);
    }

    @Override
    public void getGroupLastOneMsg(List<Integer> ids,
            final ServiceCallBack<List<LastOneMsgInfo>> callBack) {
        final long time = System.currentTimeMillis();
        LogUtils.i("群组更新日志----->获得最后一条消息 请求开始");
        ServiceCallBack<PacketBase.TGroupResponse> endCallBack = new ServiceCallBack<PacketBase.TGroupResponse>() {

            @Override
            public void onSuccess(PacketBase.TGroupResponse response) {
                LogUtils.i("群组更新日志----->获得最后一条消息 请求成功 time = " + (System.currentTimeMillis() - time));
                PacketTGroup.TGroupLastOneMsgRsp rsp = response
                        .getExtension(PacketTGroup.lastOneMsgRsp);
                int count = rsp.getGroupsCount();
                List<PacketTGroup.TGroupLastOneMsgRsp.GroupItem> itemList = rsp.getGroupsList();
                List<LastOneMsgInfo> infoList = new ArrayList<LastOneMsgInfo>();
                for (int i = 0; i < count; i++) {
                    PacketTGroup.TGroupLastOneMsgRsp.GroupItem groupItem = itemList.get(i);
                    LastOneMsgInfo info = new LastOneMsgInfo();
                    // Groups whose message converts to null or an empty list are dropped, so the
                    // result can be shorter than the reply. For example, 3 groups where one has no
                    // convertible message yield 2 LastOneMsgInfo entries.
                    List<MessageVo> mvoList = convertMessageItem(groupItem.getId(), groupItem.getMsg());
                    if (mvoList != null && mvoList.size() > 0) {
                        info.setId(groupItem.getId());
                        info.setMessageVoList(mvoList);
                        infoList.add(info);
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(infoList);
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
                LogUtils.i("群组更新日志----->获得最后一条消息 请求失败 time = " + (System.currentTimeMillis() - time));
                if (callBack != null) {
                    callBack.onFailure(code, message);
                }

            }

        };

        PacketTGroup.TGroupLastOneMsgReq.Builder reqBuilder = PacketTGroup.TGroupLastOneMsgReq.newBuilder();
        reqBuilder.addAllGroupids(ids);
        // Same packing as the message-info call, but sent under main command 12, sub-command 3.
        PacketBase.TGroupRequest groupRequest = PacketPBUtils.buildTGroupRequest(0, PacketTGroup.lastOneMsgReq, reqBuilder.build());
        RemoteUtils.tcpRequest(12,
                3, PacketBase.Packet.BodyCase.TGROUP_REQUEST,
                groupRequest, PacketBase.Packet.BodyCase.TGROUP_RESPONSE, endCallBack);
    }

    @Override
    public void getBuddyHistoryMessageList(PacketBase.BuddyRequest request,
            ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        // Forwards a caller-built request unchanged under main command 3, sub-command 5.
        RemoteUtils
                .tcpRequest(3,
                        5, PacketBase.Packet.BodyCase.BUDDY_REQUEST,
                        request, PacketBase.Packet.BodyCase.BUDDY_RESPONSE, callBack);

    }

    @Override
    public void getBuddyOfflineMsg(PacketBase.UserInfoRequest request,
            ServiceCallBack<PacketBase.BuddyResponse> callBack) {
        // The request goes out as a USERINFO_REQUEST body, but the reply is read as a
        // BUDDY_RESPONSE, under main command 5, sub-command 23.
        RemoteUtils
                .tcpRequest(5,
                        23,
                        PacketBase.Packet.BodyCase.USERINFO_REQUEST, request, PacketBase.Packet.BodyCase.BUDDY_RESPONSE,
                        callBack);
    }

    /**
     * A null item gives null, which the caller treats like an empty list. Otherwise ChatUtils
     * builds the message objects from the type, sender, group id, content, the GroupChat category
     * value, the message id and a trailing 0.
     */
    private List<MessageVo> convertMessageItem(int id, PacketTGroup.TGroupLastOneMsgRsp.GroupItem.MsgItem item) {
        if (item == null) {
            return null;
        }
        return ChatUtils.getChatMsgVO(item.getMsgType(), item.getSenderId(), id, item.getMsgContent(), MessageVo.CATEGORY.GroupChat.getValue(), item.getMsgId(), 0);
    }

}
