/*
 * Declares storage and state operations on MessageVo records, most addressed by an int userId
 * together with some of msgType, cmd, a chat id and a message id. Read and send state changes use
 * the MessageVo.READSTATUS and SENDSTATUS enums.
 */
package com.quavivik.ralnotor.logic;

import android.util.Pair;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.vo.MessageVo;

import java.util.List;
import java.util.Map;

public interface MessageProxy {

    public void handleLastMessageVoList(List<MessageVo> messageVoList);

    public void handleStudyMessageVoList(List<MessageVo> messageVoList);

    /**
     * Delivers two MessageVo lists at once as a Pair through the callback, instead of returning a
     * list as the other list methods do.
     */
    void listInviteMessage(ProxyCallBack<Pair<List<MessageVo>, List<MessageVo>>> callBack);

    public MessageVo handleSlipMessage(MessageVo messageVo);

    public MessageVo handleLocalFakeMessage(MessageVo messageVo);

    public MessageVo handleInviteMessage(MessageVo messageVo);

    public MessageVo handlePushMessage(MessageVo messageVo);

    public MessageVo handleSendMessage(MessageVo messageVo);

    /**
     * offset and limit select a slice of the matching messages; the listMessage(int) overload
     * takes only a userId.
     */
    public List<MessageVo> listMessage(int userId, int msgType, long dbChatId, int cmd, int offset, int limit);

    public MessageVo findMessage(int userId, int msgType, long chatId, int cmd, long msgId);

    public List<MessageVo> insertMessageList(List<MessageVo> dataList);

    public MessageVo insertOrUpdateMessageByDbId(MessageVo messageVo);

    public MessageVo findMessageByDbId(long id);

    public List<MessageVo> listMessage(int userId);

    List<MessageVo> insertOrUpdateMessageList(List<MessageVo> dataList);

    public void batchUpdateMessageReadStatus(int userId, int msgType, long chatId, MessageVo.READSTATUS readstatus);

    public void updateMessageListStatus(List<MessageVo> needSendList, MessageVo.READSTATUS readstatus);

    public void updateMessageReadStatus(MessageVo messageVo, MessageVo.READSTATUS readstatus);

    public int deleteMessageByServerMsgId(int userId, int msgType, long ownerId, long msgId);

    public void updateReadStatusToRead(int userId);

    public void updateMessageSendStatus(MessageVo.SENDSTATUS sendstatus, int cmd);

    public void updateMessageSendStatusLoadingToErr();

    /**
     * In the deleteMessage overloads the second int is msgType here but cmd in the List<Long> and
     * msgId forms, so identical-looking int arguments mean different things; the list and
     * MessageVo forms return boolean, and the others return void.
     */
    public void deleteMessage(int userId, int msgType, long chatId);

    public boolean deleteMessage(int userId, int cmd, List<Long> msgIdList);

    public void deleteMessage(int userId, int cmd, long chatId, int msgId);

    public int getMessageCount(int userId, int cmd, long chatId);

    /**
     * Returns MessageVo values in a map keyed by Integer, while getMaxServerMsgId returns a bare
     * long for one chatId.
     */
    public Map<Integer, MessageVo> getMaxServerMsgIdMap(int userId, int cmd, List<Integer> typeList);

    public long getMaxServerMsgId(int userId, int cmd, long chatId);

    public boolean deleteMessage(List<MessageVo> messageVoList);

    public boolean deleteMessage(MessageVo messageVo);

    public List<String> getUrlList(int userId, int msgType, long chatId, int cmd);
}
