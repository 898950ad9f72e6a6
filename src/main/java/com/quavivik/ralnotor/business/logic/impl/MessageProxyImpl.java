/*
 * Gives the app one place to read and change stored chat messages, plus one remote query for a
 * group's latest message. Almost every method forwards to the message DAO from DaoFactoryUtils.
 * The paged list and count queries instead open the DAO for the current account's user id. The
 * handle* methods combine storage with updates from the conversation proxy, updating the
 * conversation before the message row is written. getGroupLastMessageServerId builds a protobuf
 * group request, sends it through the remote message service, and turns the first returned group
 * item into a MessageVo for the callback.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.app.Application;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.MessageProxy;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupLastOneMsgReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupLastOneMsgRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc   : Message proxy Implement
 */

public class MessageProxyImpl implements MessageProxy {
    private static MessageProxy instance;
    private static byte[] lock = new byte[0];


    private MessageProxyImpl() {

    }

    /**
     * The null check is repeated under the lock so that only one instance is created even when
     * several threads see null at once.
     */
    public static MessageProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MessageProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public boolean deleteMessage(MessageVo vo) {
        return DaoFactoryUtils.getMessageDao().deleteMessage(vo);
    }

    @Override
    public List<MessageVo> listMessage(int subjectDomain) {
        return DaoFactoryUtils.getMessageDao().listMessage(subjectDomain);
    }

    @Override
    public List<MessageVo> listMessage(int category, int subjectDomain, long subjectId, int limit, int offset, int status) {
        // This method and getMessageCount fetch the DAO on every call for the application context
        // and the logged-in user id as a string; for example, user 42 becomes "42".
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getMessageDao(application, userId).listMessage(category, subjectDomain, subjectId, limit, offset,
                status);
    }

    @Override
    public int getMessageCount(int category, int subjectDomain, long subjectId) {
        Application application = LogicContext.getInstance().getContext();
        String userId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        return DaoFactory.getDaoFactory().getMessageDao(application, userId).getMessageCount(category, subjectDomain, subjectId);
    }

    @Override
    public void deleteMessage(int category, int subjectDomain, long subjectId) {
        DaoFactoryUtils.getMessageDao().deleteMessage(category, subjectDomain, subjectId);

    }

    @Override
    public void updateReadStatusToRead(int subjectDomain) {
        DaoFactoryUtils.getMessageDao().updateReadStatusToRead(subjectDomain);
    }

    @Override
    public MessageVo insertOrUpdateMessageByDbId(MessageVo vo) {
        if (vo == null) {
            return null;
        }

        // An id of -1 marks a message that was never stored, so it goes straight to insert. Any
        // other id is updated only if a row with that id exists, otherwise it is inserted too; for
        // example, id 15 with no row 15 is inserted, not updated.
        boolean messageExiste = vo.getId() != -1 && DaoFactoryUtils.getMessageDao().findMessageByDbId(vo.getId()) != null;
        if (messageExiste) {
            DaoFactoryUtils.getMessageDao().updateMessageByDbId(vo);
            return vo;
        }
        // The value returned is whatever the DAO's insert returns, not necessarily the vo passed
        // in.
        return insertMessage(vo);
    }

    /**
     * Used by insertOrUpdateMessageByDbId and by the invite, local fake, slip and push handlers.
     */
    private MessageVo insertMessage(MessageVo vo) {
        return DaoFactoryUtils.getMessageDao().insertMessage(vo);
    }

    @Override
    public MessageVo findMessageByDbId(long dbId) {
        return DaoFactoryUtils.getMessageDao().findMessageByDbId(dbId);
    }

    @Override
    public MessageVo findMessage(int category, int subjectDomain, long subjectId, int fromDomain, long fromId) {
        return DaoFactoryUtils.getMessageDao().findMessage(category, subjectDomain, subjectId, fromDomain, fromId);
    }

    @Override
    public List<String> getUrlList(int category, int subjectDomain, long subjectId, int sortord) {
        return DaoFactoryUtils.getMessageDao().getUrlList(category, subjectDomain, subjectId, sortord);
    }

    @Override
    public List<MessageVo> insertOrUpdateMessageList(List<MessageVo> messageVoList) {
        return DaoFactoryUtils.getMessageDao().insertOrUpdateMessageList(messageVoList);
    }

    @Override
    public void updateMessageReadStatus(MessageVo messageVo, MessageVo.READSTATUS readStatus) {
        DaoFactoryUtils.getMessageDao().updateMessageReadStatus(messageVo, readStatus);
    }

    @Override
    public void updateMessageListStatus(List<MessageVo> messageVoList, MessageVo.READSTATUS readStatus) {
        DaoFactoryUtils.getMessageDao().updateMessageListReadStatus(messageVoList, readStatus);
    }

    @Override
    public int deleteMessageByServerMsgId(int category, int subjectDomain, long subjectId, long serverMsgId) {
        return DaoFactoryUtils.getMessageDao().deleteMessageByServerMsgId(category, subjectDomain, subjectId, serverMsgId);
    }

    @Override
    public void updateMessageSendStatus(MessageVo.SENDSTATUS sendstatus, int dbId) {

        DaoFactoryUtils.getMessageDao().updateMessageSendStatus(sendstatus, dbId);
    }

    @Override
    public void batchUpdateMessageReadStatus(int category, int subjectDomain, long subjectId, MessageVo.READSTATUS readStatus) {
        DaoFactoryUtils.getMessageDao().batchUpdateMessageReadStatus(category, subjectDomain, subjectId, readStatus);
    }

    @Override
    public long getMaxServerMsgId(int category, int subjectDomain, long subjectId) {
        return DaoFactoryUtils.getMessageDao().getMaxServerMsgId(category, subjectDomain, subjectId);
    }

    @Override
    public void deleteMessage(int category, int subjectDomain, long subjectId, int fromdomain) {
        DaoFactoryUtils.getMessageDao().deleteMessage(category, subjectDomain, subjectId, fromdomain);
        // FIXME 这里最好对删除调用的地方进行详细审查。看看哪里需要同步更新

    }

    @Override
    public boolean deleteMessage(int category, int subjectDomain, List<Long> dbIds) {
        return DaoFactoryUtils.getMessageDao().deleteMessage(category, subjectDomain, dbIds);
    }

    @Override
    public List<MessageVo> insertMessageList(List<MessageVo> messageVoList) {
        return DaoFactoryUtils.getMessageDao().insertMessageList(messageVoList);
    }

    /**
     * The conversation is updated from the list before the messages are stored;
     * handleStudyMessageVoList does exactly the same.
     */
    @Override
    public void handleLastMessageVoList(List<MessageVo> messageVoList) {
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVoList);
        insertOrUpdateMessageList(messageVoList);
    }

    @Override
    public void handleStudyMessageVoList(List<MessageVo> messageVoList) {
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVoList);
        insertOrUpdateMessageList(messageVoList);
    }

    @Override
    public MessageVo handleInviteMessage(MessageVo messageVo) {
        if (messageVo == null) {
            return null;
        }
        // An invite is matched by category, subject and sender rather than by database id, so a
        // repeated invite from the same sender replaces the stored one.
        MessageVo message = findMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId()
                , messageVo.getFromDomain().getValue(), messageVo.getFromId());
        if (message == null) {
            insertMessage(messageVo);
        } else {
            // Copying the found row's id into the incoming message makes updateMessageByDbId
            // overwrite that row, and the returned message carries that id.
            messageVo.setId(message.getId());
            DaoFactoryUtils.getMessageDao().updateMessageByDbId(messageVo);
        }
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
        return messageVo;
    }

    @Override
    public MessageVo handleLocalFakeMessage(MessageVo messageVo) {
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
        return insertMessage(messageVo);
    }

    /**
     * Unlike the local fake and push handlers, slip messages and sent messages are stored without
     * updating the conversation.
     */
    @Override
    public MessageVo handleSlipMessage(MessageVo messageVo) {
        return insertMessage(messageVo);
    }

    @Override
    public MessageVo handlePushMessage(MessageVo messageVo) {
        // Push messages always go through insertMessage, without the lookup for an existing row
        // that handleInviteMessage does.
        ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
        return insertMessage(messageVo);
    }

    @Override
    public MessageVo handleSendMessage(MessageVo messageVo) {
        // Calls the DAO directly rather than through insertMessage, with the same effect.
        return DaoFactoryUtils.getMessageDao().insertMessage(messageVo);
    }

    @Override
    public Map<Integer, MessageVo> getMaxServerMsgIdMap(int category, int subjectDomain, List<Integer> subjectIds) {
        // Batch form of getMaxServerMsgId: one DAO call covers the whole list of subject ids and
        // answers with a map keyed by integer.
        return DaoFactoryUtils.getMessageDao().getMaxServerMsgId(category, subjectDomain, subjectIds);
    }

    @Override
    public boolean deleteMessage(List<MessageVo> vos) {
        return DaoFactoryUtils.getMessageDao().deleteMessage(vos);
    }

    @Override
    public void updateMessageSendStatusLoadingToErr() {
        DaoFactoryUtils.getMessageDao().updateMessageSendStatusLoadingToErr();
    }

    @Override
    public void updateMessageSendStatusUploadToUploadFail() {
        DaoFactoryUtils.getMessageDao().updateMessageSendStatusUploadingToUploadFail();
    }

    @Override
    public void updateMessageRecallingStatus(MessageVo messageVo, boolean isRecalling) {
        DaoFactoryUtils.getMessageDao().updateMessageRecallingStatus(messageVo, isRecalling);
    }


    @Override
    public List<ConversationVo> listConversation(List<ConversationVo> conversationVoList) {
        return DaoFactoryUtils.getMessageDao().listConversation(conversationVoList);
    }



    @Override
    public Map<String, Long> listMutualBuddyMaxServerMsgId(List<Integer> buddyIdList){
        return DaoFactoryUtils.getMessageDao().listMutualBuddyMaxServerMsgId(buddyIdList);
    }

    @Override
    public void getGroupLastMessageServerId(Integer groupId, final ProxyCallBack<MessageVo> callBack) {
        // If the reply has no groups, the callback gets failure -400 with an empty message. A
        // transport failure passes its code and message through. A group item without a message,
        // or a conversion that yields nothing, calls neither callback method.
        ServiceCallBack<TGroupResponse> serviceCallBack = new ServiceCallBack<TGroupResponse>() {
            @Override
            public void onSuccess(TGroupResponse tGroupResponse) {
                TGroupLastOneMsgRsp rsp = tGroupResponse.getExtension(PacketTGroup.lastOneMsgRsp);
                if (rsp == null || rsp.getGroupsCount() == 0) {
                    if (callBack != null) {
                        callBack.onFailure(-400, "");
                    }
                    return;
                }
                List<TGroupLastOneMsgRsp.GroupItem> groupItemList = rsp.getGroupsList();
                // If the list is null or empty here, the method returns without calling back,
                // unlike the count check above.
                if (groupItemList == null || groupItemList.size() <= 0) {
                    return;
                }
                // Only one group id is requested, so only the first group item is read.
                TGroupLastOneMsgRsp.GroupItem groupItem = groupItemList.get(0);
                if (callBack == null) {
                    return;
                }
                if (groupItem.getMsg() == null) {
                    return;
                }
                List<MessageVo> messageVoList = convertMessageItem(groupItem.getId(), groupItem.getMsg());
                if (messageVoList != null && messageVoList.size() > 0) {
                    callBack.onSuccess(messageVoList.get(0));
                }
            }

            @Override
            public void onFailure(Integer errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFailure(errCode, errMsg);
                }
            }
        };
        // The single group id goes both into the body's group id list and into the outer request
        // built by PacketPBUtils.
        List<Integer> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        TGroupLastOneMsgReq.Builder builder = TGroupLastOneMsgReq.newBuilder();
        builder.addAllGroupids(groupIds);
        TGroupRequest request = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.lastOneMsgReq, builder.build());
        RemoteServiceFactory.getInstance().getTMessageService().getGroupLastMessageServerId(request, serviceCallBack);
    }

    /**
     * Returns null for a missing item; the caller already checks getMsg() for null before calling.
     */
    private List<MessageVo> convertMessageItem(int groupId, TGroupLastOneMsgRsp.GroupItem.MsgItem msgItem) {
        if (msgItem == null) {
            return null;
        }
        // getChatMsgVO receives the item's type, sender id, content and message id together with
        // the group id and the GroupChat category. Its result is passed with the item's recall
        // time and recall user id to fillOperateInfoForGroupMessageList.
        return ChatUtils.fillOperateInfoForGroupMessageList(ChatUtils.getChatMsgVO(null, msgItem.getMsgType(), msgItem.getSenderId(), groupId,
                msgItem.getMsgContent(), MessageVo.CATEGORY.GroupChat.getValue(), msgItem.getMsgId(), 0, 0, 0, 0),
                msgItem.getRecallTime(), msgItem.getRecallUserId());
    }


}
