/*
 * Declares chat operations for one-to-one and group conversations. These cover sending messages,
 * acknowledging and marking them read, and paging message lists in either direction. They also
 * cover upload and download parameters and handling of incoming chat notifications. Results come
 * back through ProxyCallBack. Paging answers with a Pair of messages and a Boolean.
 */
package com.quavivik.ralnotor.business.logic;

import android.util.Pair;

import com.quavivik.ralnotor.business.logic.object.MessageSlipInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.DownloadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.UploadInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.List;

public interface ChatProxy {

    /**
     * 发送好友消息
     *
     * @param messageVo
     * @param needAddOrder 是否需要顺序号
     */
    void sendMessage(MessageVo messageVo, boolean needAddOrder, ProxyCallBack<MessageVo> proxyCallBack);

    /**
     * 请求好友消息msgAck
     *
     * @param buddyId
     * @param msgId
     * @param msgType
     */
    void handleMessageAck(int buddyId, long msgId, int msgType);

    /**
     * 获取最新联系人【群聊、私聊】
     */
    void getLastContactList();

    /**
     * 通知好友消息推送
     *
     * @param notify
     */
    void handleBuddyChatMessageNotify(PacketBase.BuddyNotify notify);

    /**
     * 通知好友消息已读
     *
     * @param buddyId
     */
    void handleBuddyChatMsgRead(int buddyId);

    /**
     * 拉取聊天消息【包含群聊和私聊】
     *
     * @param buddyId        私聊id
     * @param oneOneType     私聊type
     * @param groupId        群聊id
     * @param oneGroupType   群聊type
     * @param startMessageId 开始拉取的messageId
     * @param direction      拉取方向
     */
    void getMessageList(int buddyId, int oneOneType, long groupId, int oneGroupType, long startMessageId, int direction, ProxyCallBack<Pair<List<MessageVo>, Boolean>> proxyCallBack);

    /**
     * Upload and download parameters come in two pairs: one for buddy chat and one prefixed TGroup
     * for group chat. Downloads are keyed by an fdkId string.
     */
    void requestUploadParameter(ProxyCallBack<UploadInfo> proxyCallBack);

    void requestDownloadParameter(String fdkId, ProxyCallBack<DownloadInfo> proxyCallBack);

    void requestTGroupUploadParameter(ProxyCallBack<UploadInfo> proxyCallBack);

    void requestTGroupDownloadParameter(String fdkId, ProxyCallBack<DownloadInfo> proxyCallBack);

    /**
     * 计算是否滑动了
     *
     * @return
     */
    MessageSlipInfo calculateSlipMessage(MessageVo messageVo);

    /**
     * Takes the paging arguments of getMessageList without oneGroupType, adds forward and
     * shouldRequest flags, and has no callback.
     */
    void handleSlipMessage(int buddyId, int oneOneType, long groupId, long startMessageId, int direction, boolean forward, boolean shouldRequest);

    /**
     * 获取最后一批最新消息列表
     *
     * @param messageVoList
     */
    void handleLastMessageList(List<MessageVo> messageVoList, ProxyCallBack<List<MessageVo>> proxyCallBack);

    /**
     * 拉取好友离线消息
     *
     * @param messageVoList
     */
    void handleBuddyOfflineMessage(List<MessageVo> messageVoList);

    /**
     * Derives a String id from a RecordCardVo synchronously.
     */
    String getVideoId(RecordCardVo recordCardVo);

    /**
     * 群聊新消息通知
     */
    void handleGroupChatMessageNotify(long groupId, PacketTGroup.TGroupChatMsgNtf tGroupChatMsgNtf);

}
