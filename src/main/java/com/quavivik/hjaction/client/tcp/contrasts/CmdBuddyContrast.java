/*
 * Registers the buddy (friend) commands in the four shared tables passed in from CmdContrast.init.
 * Each request code is mapped to the reply code the server answers with. Reply and push codes get
 * a protobuf parser keyed by the code on the incoming frame. Some reply codes are also placed in
 * the sub-response set, while server-initiated codes go into the notification set instead of the
 * request map. Nothing is returned; the caller's collections are filled in place.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdBuddyContrast {
    /**
     * 好友相关
     */
    public static void init(Map<Integer, Integer> cmdContrast, Set<Integer> cmdNotificationContrast, Set<Integer> cmdSubResContrast, final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass) {
        //根据好友id获取用户信息
        Integer CMD_REQ_BUDDY_SIMPLE_INFO = 0x30028;
        Integer CMD_RES_BUDDY_SIMPLE_INFO = 0x30029;
        // Keys are request codes and values the matching reply codes. In every pair in this method
        // the reply is the request plus one, e.g. 0x30028 maps to 0x30029.
        cmdContrast.put(CMD_REQ_BUDDY_SIMPLE_INFO, CMD_RES_BUDDY_SIMPLE_INFO);
        // Four replies go into cmdSubResContrast: simple info, group list, buddy list and the app
        // buddy list. The online-status and remark replies further down are left out of it.
        cmdSubResContrast.add(CMD_RES_BUDDY_SIMPLE_INFO);
        // The parser is keyed by the reply code, not the request, so a frame arriving as 0x30029
        // is decoded as BuddySimpleInfoResponse.
        cmdResContrastClass.put(CMD_RES_BUDDY_SIMPLE_INFO, RalteDorIMBuddy.BuddySimpleInfoResponse.parser());
        //好友分组
        Integer CMD_REQ_BUDDY_GROUP_LIST = 0x30018;
        Integer CMD_RES_BUDDY_GROUP_LIST = 0x30019;
        cmdContrast.put(CMD_REQ_BUDDY_GROUP_LIST, CMD_RES_BUDDY_GROUP_LIST);
        cmdSubResContrast.add(CMD_RES_BUDDY_GROUP_LIST);
        cmdResContrastClass.put(CMD_RES_BUDDY_GROUP_LIST, RalteDorIMBuddy.BuddyGroupListResponse.parser());
        //我的好友列表
        Integer CMD_REQ_BUDDY_LIST = 0x30001;
        Integer CMD_RES_BUDDY_LIST = 0x30002;
        cmdContrast.put(CMD_REQ_BUDDY_LIST, CMD_RES_BUDDY_LIST);
        cmdSubResContrast.add(CMD_RES_BUDDY_LIST);
        cmdResContrastClass.put(CMD_RES_BUDDY_LIST, RalteDorIMBuddy.BuddyListResponse.parser());
        //好友资料改变
        Integer CMD_NOTIFICATION_BUDDY_INFO_CHANGED = 0x30007;
        // Pushes get no entry in cmdContrast, since no request leads to them. They are only marked
        // in the notification set and given a parser under their own code.
        cmdNotificationContrast.add(CMD_NOTIFICATION_BUDDY_INFO_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_BUDDY_INFO_CHANGED, RalteDorIMBuddy.BuddyInfoResponse.parser());
        //好友在线状态
        Integer CMD_REQ_BUDDY_ONLINE_STATUS = 0x30026;
        Integer CMD_RES_BUDDY_ONLINE_STATUS = 0x30027;
        cmdContrast.put(CMD_REQ_BUDDY_ONLINE_STATUS, CMD_RES_BUDDY_ONLINE_STATUS);
        // Unlike the list replies above, 0x30027 gets only a request mapping and a parser, with no
        // sub-response membership.
        cmdResContrastClass.put(CMD_RES_BUDDY_ONLINE_STATUS, RalteDorIMBuddy.BuddyOnlineStatusResponse.parser());
        //from server friend list with version number
        Integer CMD_REQ_BUDDY_LIST_FOR_APP = 0x3002a;
        Integer CMD_RES_BUDDY_LIST_FOR_APP = 0x3002b;
        cmdContrast.put(CMD_REQ_BUDDY_LIST_FOR_APP, CMD_RES_BUDDY_LIST_FOR_APP);
        cmdSubResContrast.add(CMD_RES_BUDDY_LIST_FOR_APP);
        cmdResContrastClass.put(CMD_RES_BUDDY_LIST_FOR_APP, RalteDorIMBuddy.BuddyListForAppResponse.parser());
        //OnlineStatus
        Integer CMD_NOTIFICATION_BUDDY_CHANGE_STATE_ACTION = 0x30010;
        cmdNotificationContrast.add(CMD_NOTIFICATION_BUDDY_CHANGE_STATE_ACTION);
        // The two state pushes, 0x30010 and 0x30011, are separate codes that each decode with
        // their own message type.
        cmdResContrastClass.put(CMD_NOTIFICATION_BUDDY_CHANGE_STATE_ACTION, RalteDorIMBuddy.BuddyChangeStateAction.parser());
        Integer CMD_NOTIFICATION_BUDDY_STATE_CHANGED = 0x30011;
        cmdNotificationContrast.add(CMD_NOTIFICATION_BUDDY_STATE_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_BUDDY_STATE_CHANGED, RalteDorIMBuddy.BuddyStateChangedNotify.parser());
        //好友申请
        Integer CMD_NOTIFICATION_APPLY_ADD_BUDDY = 0x30003;
        cmdNotificationContrast.add(CMD_NOTIFICATION_APPLY_ADD_BUDDY);
        cmdResContrastClass.put(CMD_NOTIFICATION_APPLY_ADD_BUDDY, RalteDorIMBuddy.ApplyAddBuddyMessage.parser());
        //请求回复
        Integer CMD_NOTIFICATION_ANSWER_ADD_BUDDY = 0x30004;
        cmdNotificationContrast.add(CMD_NOTIFICATION_ANSWER_ADD_BUDDY);
        cmdResContrastClass.put(CMD_NOTIFICATION_ANSWER_ADD_BUDDY, RalteDorIMBuddy.AnswerAddBuddyMessage.parser());
        //好友昵称改变
        Integer CMD_NOTIFICATION_BUDDY_NICK_CHANGED = 0x30016;
        cmdNotificationContrast.add(CMD_NOTIFICATION_BUDDY_NICK_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_BUDDY_NICK_CHANGED, RalteDorIMBuddy.BuddyNickChangedNotify.parser());
        //好友心情改变
        Integer CMD_NOTIFICATION_BUDDY_MOOD_CHANGED = 0x30017;
        cmdNotificationContrast.add(CMD_NOTIFICATION_BUDDY_MOOD_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_BUDDY_MOOD_CHANGED, RalteDorIMBuddy.BuddyMoodChangedNotify.parser());
        //删除好友
        Integer CMD_NOTIFICATION_DELETE_BUDDY = 0x3000f;
        cmdNotificationContrast.add(CMD_NOTIFICATION_DELETE_BUDDY);
        // This push decodes with DeleteBuddyResponse even though it is registered only as a
        // notification and has no request mapping.
        cmdResContrastClass.put(CMD_NOTIFICATION_DELETE_BUDDY, RalteDorIMBuddy.DeleteBuddyResponse.parser());
        //添加备注
        Integer CMD_REQ_SET_BUDDY_REMARK = 0x30008;
        Integer CMD_RES_SET_BUDDY_REMARK = 0x30009;
        cmdContrast.put(CMD_REQ_SET_BUDDY_REMARK, CMD_RES_SET_BUDDY_REMARK);
        cmdResContrastClass.put(CMD_RES_SET_BUDDY_REMARK, RalteDorIMBuddy.SetBuddyRemarkResponse.parser());

    }
}
