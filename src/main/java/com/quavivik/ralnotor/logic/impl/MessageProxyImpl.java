/*
 * A singleton layer over the message DAO. Nearly every method forwards its arguments to the DAO
 * from DaoFactoryUtils. The paged list and count queries instead build the DAO through DaoFactory
 * from the context and current user id held by SystemContext. Each handle method pairs storage
 * with a conversation update, and its order differs per path. The push and local fake paths update
 * the conversation first and then insert. The invite path stores first and updates the
 * conversation afterwards. The slip and send paths only insert. insertOrUpdateMessageByDbId and
 * handleInviteMessage each look up an existing row to choose between insert and update.
 */
package com.quavivik.ralnotor.logic.impl;

import android.content.Context;
import android.util.Pair;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.localdb.dao.DaoFactory;
import com.quavivik.ralnotor.logic.MessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.MessageVo;

import java.util.List;
import java.util.Map;

public class MessageProxyImpl implements MessageProxy {

	/**
	 * An empty array used only as the monitor for the synchronized block in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static MessageProxy instance = null;
	
	private MessageProxyImpl() {
	}
	
	/**
	 * Creates the single instance on the first call. The null test is repeated inside the
	 * synchronized block, so two threads that both pass the outer test still create only one
	 * object.
	 */
	public static MessageProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new MessageProxyImpl();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	@Override
	public List<MessageVo> listMessage(int category) {
		return DaoFactoryUtils.getMessageDao().listMessage(category);
	}

	@Override
	public List<MessageVo> listMessage(int category, int subjectDomain, long subjectId, int limit, int lastMsgId, int readStatus) {
		// The context and the user id are read again on each call, so the DAO built below always
		// matches whichever user is current at that moment.
		Context context = SystemContext.getInstance().getContext();
		String userId = SystemContext.getInstance().getCurrentUserId();
		return DaoFactory.getDaoFactory().getMessageDao(context, userId).listMessage(category, subjectDomain, subjectId, limit, lastMsgId, readStatus);
	}

	@Override
	public int getMessageCount(int category, int subjectDomain, long subjectId) {
		Context context = SystemContext.getInstance().getContext();
		String userId = SystemContext.getInstance().getCurrentUserId();
		return DaoFactory.getDaoFactory().getMessageDao(context, userId).getMessageCount(category, subjectDomain, subjectId);
	}

	@Override
	public void deleteMessage(int category, int subjectDomain, long subjectId) {
		DaoFactoryUtils.getMessageDao().deleteMessage(category, subjectDomain, subjectId);
	}
	
	@Override
	public void updateReadStatusToRead(int messageId) {
		DaoFactoryUtils.getMessageDao().updateReadStatusToRead(messageId);
	}

	@Override
	public MessageVo insertOrUpdateMessageByDbId(MessageVo messageVo) {
		if (messageVo == null) {
			return null;
		}
		
		boolean update = false;
		if (messageVo.getId() == -1) {
			//需要插入库的消息
		} else {
			//如果存在库则更新，不存在库则插入库
			MessageVo vo = DaoFactoryUtils.getMessageDao().findMessageByDbId(messageVo.getId());
			if (vo != null) {
				update = true;
			}
		}
		
		// On the update branch the caller gets back its own argument, not an object re-read from
		// the DAO.
		if (update) {
			DaoFactoryUtils.getMessageDao().updateMessageByDbId(messageVo);
			return messageVo;
		}
		return insertMessage(messageVo);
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
	public List<String> getUrlList(int category, int subjectDomain, long subjectId, int fromDomain) {
		return DaoFactoryUtils.getMessageDao().getUrlList(category, subjectDomain, subjectId, fromDomain);
	}

	@Override
	public void updateMessageListStatus(List<MessageVo> msgList, MessageVo.READSTATUS readstatus) {
		DaoFactoryUtils.getMessageDao().updateMessageListReadStatus(msgList, readstatus);
	}

	@Override
	public int deleteMessageByServerMsgId(int category, int subjectDomain, long subjectId, long serverMsgId) {
		return DaoFactoryUtils.getMessageDao().deleteMessageByServerMsgId(category, subjectDomain, subjectId, serverMsgId);
	}

	@Override
	public void listInviteMessage(ProxyCallBack<Pair<List<MessageVo>, List<MessageVo>>> callBack) {
		List<MessageVo> inviteMessages = listMessage(MessageVo.CATEGORY.OneInviteMeToHim.getValue());
		List<MessageVo> responseninviteMessages = listMessage(MessageVo.CATEGORY.OneJoinToMyGroup.getValue());

		callBack.onSuccess(new Pair<>(inviteMessages, responseninviteMessages));
	}

	@Override
	public void updateMessageReadStatus(MessageVo messageVo, MessageVo.READSTATUS readstatus) {
		DaoFactoryUtils.getMessageDao().updateMessageReadStatus(messageVo, readstatus);
	}

	@Override
	public List<MessageVo> insertOrUpdateMessageList(List<MessageVo> msgList) {
		return DaoFactoryUtils.getMessageDao().insertOrUpdateMessageList(msgList);
	}

	@Override
	public void updateMessageSendStatus(MessageVo.SENDSTATUS sendstatus, int messageId) {
		DaoFactoryUtils.getMessageDao().updateMessageSendStatus(sendstatus, messageId);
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
	public void deleteMessage(int category, int subjectDomain, long subjectId, int readStatus) {
		DaoFactoryUtils.getMessageDao().deleteMessage(category, subjectDomain, subjectId, readStatus);
	}

	@Override
	public boolean deleteMessage(int category, int targetDomain, List<Long> subjectId) {
		return DaoFactoryUtils.getMessageDao().deleteMessage(category, targetDomain, subjectId);
	}
	
	@Override
	public List<MessageVo> insertMessageList(List<MessageVo> msgList) {
		return DaoFactoryUtils.getMessageDao().insertMessageList(msgList);
	}
	
	@Override
	public void handleLastMessageVoList(List<MessageVo> lastMessageList) {
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(lastMessageList);
		//更新对应的MessageVO
		insertOrUpdateMessageList(lastMessageList);
	}
	
	@Override
	public void handleStudyMessageVoList(List<MessageVo> studyMessageList) {
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(studyMessageList);
		//更新对应的MessageVO
		insertOrUpdateMessageList(studyMessageList);
	}
	
	@Override
	public MessageVo handleInviteMessage(MessageVo messageVo) {
		if (messageVo == null) {
			return null;
		}
		//把邀请消息插入数据库
		MessageVo existMessage = findMessage(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId(), messageVo.getFromDomain().getValue(), messageVo.getFromId());
		if (existMessage == null) {
			insertMessage(messageVo);
		} else {
			messageVo.setId(existMessage.getId());
			DaoFactoryUtils.getMessageDao().updateMessageByDbId(messageVo);
		}
		
		//更新最新的消息
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
		return messageVo;
		
	}
	
	@Override
	public MessageVo handleLocalFakeMessage(MessageVo localFakeMessageVo) {
		//更新消息列表
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(localFakeMessageVo);
		
		//把虚假信息插入数据库
		return insertMessage(localFakeMessageVo);
	}
	
	@Override
	public MessageVo handleSlipMessage(MessageVo messageVo) {
        return insertMessage(messageVo);
	}
	
	@Override
	public MessageVo handlePushMessage(MessageVo messageVo) {
		//更新最新的消息
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVo);
		
		//把消息插入数据库
		return insertMessage(messageVo);
	}
	
	@Override
	public MessageVo handleSendMessage(MessageVo messageVo) {
		return DaoFactoryUtils.getMessageDao().insertMessage(messageVo);
	}

	@Override
	public Map<Integer, MessageVo> getMaxServerMsgIdMap(int category, int subjectDomain, List<Integer> subjectIds) {
		return DaoFactoryUtils.getMessageDao().getMaxServerMsgId(category, subjectDomain, subjectIds);
	}
	
	@Override
	public boolean deleteMessage(List<MessageVo> messageVos) {
		return DaoFactoryUtils.getMessageDao().deleteMessage(messageVos);
	}

	@Override
	public boolean deleteMessage(MessageVo messageVo) {
		return DaoFactoryUtils.getMessageDao().deleteMessage(messageVo);
	}
	
	@Override
	public void updateMessageSendStatusLoadingToErr() {
		DaoFactoryUtils.getMessageDao().updateMessageSendStatusLoadingToErr();
	}
	
	/**
	 * A shared insert helper for the upsert and handle paths; it returns the DAO's result
	 * unchanged.
	 */
	private MessageVo insertMessage(MessageVo messageVo) {
		return DaoFactoryUtils.getMessageDao().insertMessage(messageVo);
	}

}
