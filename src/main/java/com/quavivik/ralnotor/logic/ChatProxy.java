/*
 * Declares the chat operations: handling incoming group and buddy chat packets, paging stored
 * messages, sending and acknowledging messages, and processing offline, last-contact and slip
 * message ranges.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.List;

public interface ChatProxy {
    /**
     * 在线消息处理
     *
     * @param groupId
     * @param responsePacket
     */
    void handleGroupChatMessageNotify(long groupId, PacketTGroup.TGroupChatMsgNtf responsePacket);

    /**
     * 好友消息 处理
     *
     * @param responsePacket
     */
    void handleBuddyChatMessageNotify(RalteDorIMBuddy.BuddyChatMessage responsePacket);

    /**
     * 查询离线消息
     *
     * @param type
     * @param count
     * @param queryCount
     * @param callBack
     */
    void getMessageList(int type, int count, long ctime, int queryCount, long revMsgId, int revType, ProxyCallBack<List<MessageVo>> callBack);

    /**
     * 回复消息ack
     */
    void handleMessageAck(int chatType, int receiverId, int msgTUid);
    
    void sendMessage(MessageVo messageVo, boolean save, ProxyCallBack<MessageVo> callBack);

    /**
     * 处理历史消息
     *
     * @param list
     */
    void handleBuddyOfflineMessage(List<MessageVo> list);

    void getLastContactList();

    void handleLastMessageList(List<MessageVo> list);

    /**
     * The range is given by a start and an end message id plus a count, for one chat type and
     * target.
     */
    void handleSlipMessage(int chatType, int targetId, long startMessageId, long endMessageId, int count);

}
