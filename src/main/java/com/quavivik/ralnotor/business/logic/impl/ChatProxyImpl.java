/*
 * Sends one-to-one and group chat messages over remote services, takes in pushed and offline
 * messages, stores them, and keeps users, conversations, notifications and read state current. It
 * also pages chat history around slip messages. A slip is a placeholder whose content "high_low"
 * marks a range of server message ids that is not held locally. Pushed group messages pass through
 * msgBuffer, whose listener runs slip detection and then the common receive path: user info,
 * database insert, UI notification, conversation update. getMessageList cuts the local page at its
 * newest slip and asks the group, buddy or study history service to fill that range. The group
 * path may repeat this for the next slip. The singleton and its buffer are the only state held
 * here; everything else is reached through ProxyFactory and the remote service factory.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import raltedor.pb.im.base.RalteDorBase;
import raltedor.pb.im.buddy.RalteDorIMBuddy;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupMessageManager;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupMessageIdentityCenter;
import com.quavivik.ralnotor.business.logic.ChatProxy;
import com.quavivik.ralnotor.business.logic.object.AckMessage;
import com.quavivik.ralnotor.business.logic.object.MessageSlipInfo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.BaseElement;
import com.quavivik.ralnotor.business.message.vo.MessageBuffer;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.business.tgroup.live.model.DownloadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.business.tgroup.live.model.UploadInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatProxyImpl implements ChatProxy
{
	/**
	 * Log tag built from the fully qualified class name.
	 */
	private String TAG = ChatProxyImpl.class.getName();

	/**
	 * Lazily created singleton. It is volatile so that the double-checked read in getInstance sees
	 * a fully built object.
	 */
	private static volatile ChatProxyImpl instance = null;
	/**
	 * Zero-length array used only as the monitor for creating the singleton.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Sender id that insertMessageIntoDB treats as the system: any message with this fromId gets
	 * its from-domain set to System before it is stored.
	 */
	private final int SYSTEM_MESSAGE = 10000;
	/**
	 * Collects pushed group messages. It hands them back in batches per subject id through the
	 * listener installed in the constructor.
	 */
	private MessageBuffer msgBuffer;

	private ChatProxyImpl()
	{
		// Slip detection must run before the batch is stored. If the receive path ran first, the
		// newest local message would already be the incoming one and handleLastMessageList could
		// not see a gap between local and server ids.
		msgBuffer = new MessageBuffer(new MessageBuffer.BufferListener()
		{
			@Override
			public void buffer(long subjectId, List<MessageVo> msgList)
			{
				handleGroupSlipMessage(subjectId, msgList);
				handleReceiveMessage(msgList);
			}
		});
	}

	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the second check inside the lock stops two racing callers from each building one.
	 */
	public static ChatProxyImpl getInstance()
	{

		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ChatProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	/**
	 * Routes by category: Chat goes to the buddy sender and GroupChat to the group sender. Any
	 * other category sends nothing, but a BI event is still attempted afterwards.
	 */
	@Override
	public void sendMessage(MessageVo msg, boolean isSupportTeacher, ProxyCallBack<MessageVo> callBack)
	{
		if (msg.getCategory() == MessageVo.CATEGORY.Chat) {
			sendMessageForBuddy(msg, callBack);

		} else if (msg.getCategory() == MessageVo.CATEGORY.GroupChat) {
			sendMessageForGroup(msg, isSupportTeacher, callBack);
		}
		this.sendBIMessage(msg);
	}

	/**
	 * Reports a send event with text length and emoji count. Without an emoji processor, the whole
	 * content length counts as text and the emoji count stays 0. With one, element 0 of
	 * filterEmo's result is read as the emoji count and element 1's length as the text length. For
	 * example {"2","hi"} gives emoCount 2 and textLength 2, while {"3",""} gives emoCount 3 and
	 * textLength 0. When the parsed count is 0 the defaults are kept.
	 */
	private void sendBIMessage(MessageVo vo)
	{
		int emoCount = 0;
		int textLength = vo.getContent().length();
		if (LogicContext.getInstance().getEmojiProcessor() != null) {
			String[] filterValue = LogicContext.getInstance().getEmojiProcessor().filterEmo(vo.getContent());
			int count = Integer.parseInt(filterValue[0]);
			if (count > 0) {
				if (TextUtils.isEmpty(filterValue[1])) {
					emoCount = Integer.parseInt(filterValue[0]);
					textLength = 0;
				} else {
					emoCount = Integer.parseInt(filterValue[0]);
					textLength = filterValue[1].length();
				}
			}
		}

		// Only the two chat categories produce an event. Other categories report nothing.
		if (vo.getCategory().getValue() == MessageVo.CATEGORY.Chat.getValue()) {
			BIPoint("click_1vs1chat_sendmsg", textLength, emoCount);
		} else if (vo.getCategory().getValue() == MessageVo.CATEGORY.GroupChat.getValue()) {
			BIPoint("click_groupchat_sendmsg", textLength, emoCount);
		}
	}

	/**
	 * Two chained remote calls. The first fetches recent contacts. The second fetches simple info
	 * for those user ids, which is saved as users and turned into buddy conversations stamped with
	 * each contact's time. Failures at either step are only logged, and nothing is reported to the
	 * caller.
	 */
	@Override
	public void getLastContactList()
	{
		ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse> callBack = new ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse>()
		{
			@Override
			public void onSuccess(final RalteDorIMUserInfo.LastContactListResponse response)
			{
				List<RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo> contact = response.getContactListList();
				RalteDorIMBuddy.BuddySimpleInfoRequest.Builder builder = RalteDorIMBuddy.BuddySimpleInfoRequest.newBuilder();
				// Contact times keyed by user id. A repeated user id keeps the time of its later
				// entry.
				final Map<Integer, Long> times = new HashMap<Integer, Long>();
				for (int i = 0; i < contact.size(); i++) {
					RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo info = contact.get(i);
					builder.addBuddyIdList(info.getUserId());
					// Contact time is scaled by 1000 into the millisecond form the conversation
					// converter receives, so 5 becomes 5000. The long literal makes the product a
					// long.
					times.put(info.getUserId(), info.getContactTime() * 1000L);
				}
				ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> infoCallBack = new ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse>()
				{
					@Override
					public void onSuccess(RalteDorIMBuddy.BuddySimpleInfoResponse body)
					{
						// The info response carries its user list as a JSON string, parsed here
						// into UserSimpleInfo objects.
						List<UserSimpleInfo> list = JSONUtils.fromJsonString(body.getJsonData(), new TypeToken<List<UserSimpleInfo>>()
						{
						}.getType());
						ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(list);
						List<ConversationVo> conversationVoList = ProxyFactory.getInstance().getConversationProxy().convertToConversationListForBuddy(list, times);
						// Conversations are stored, and the chat list and home screens refreshed,
						// only when the converter returns a list.
						if (conversationVoList != null) {
							ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVoList);
							ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
							ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
						}

					}

					@Override
					public void onFailure(Integer retCode, String errMsg)
					{
						LogUtils.e(errMsg);
					}
				};
				RemoteServiceFactory.getInstance().getBuddyService().getBuddySimpleInfo(builder.build(), infoCallBack);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				LogUtils.e(errMsg);
			}
		};
		RemoteServiceFactory.getInstance().getUserInfoService().getLastContactList(callBack);
	}

	/**
	 * Handles a pushed one-to-one message. It returns early when the packet is null or lacks the
	 * send-notify extension. The message is converted with no avatar and zero extras and goes
	 * straight to the receive path, without the group buffer or slip detection.
	 */
	@Override
	public void handleBuddyChatMessageNotify(PacketBase.BuddyNotify buddyNotify)
	{
		if (buddyNotify == null || !(buddyNotify.hasExtension(PacketBuddy.chatMsgSndNtf))) {
			LogUtils.d(TAG, "the chatMsgSndNtf result is null");
			return;
		}

		PacketBuddy.BuddyChatMsgSndNtf result = buddyNotify.getExtension(PacketBuddy.chatMsgSndNtf);
		if (result != null) {
			List<MessageVo> list = ChatUtils.getChatMsgVO(null, result.getMsgType(), result.getSenderId(), result.getReceiverId(),
					result.getMsg(), MessageVo.CATEGORY.Chat.getValue(), result.getMsgId64(), 0, 0, 0, 0);
			// An empty conversion result is logged and the push is dropped.
			if (list == null || list.size() == 0) {
				LogUtils.e("TAG", "msg转换错误");
				return;
			}
			handleReceiveMessage(list);
		}
	}

	/**
	 * Avatar edge size that getUserAvatar prefers when choosing among the sizes offered in a group
	 * push.
	 */
	private final static int SMALL_USER_HEAD = 96;

	/**
	 * Single-message variant used by handleGrupRecordCompletely: it shows one notification when
	 * isShowNotification allows and a notification processor is installed.
	 */
	private void handleMessageNotification(MessageVo msg)
	{
		if (isShowNotification(msg)) {
			if (LogicContext.getInstance().getNotificationProcessor() != null) {
				LogicContext.getInstance().getNotificationProcessor().showNotification(msg);
			}
		}
	}

	/**
	 * Asks the group proxy whether the current account is a member of the given group.
	 */
	private boolean checkInGroup(long groupId)
	{
		return ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(groupId);
	}

	/**
	 * No notification at all while a group live is running. Group messages are also silenced when
	 * isNeedUpdateMessageStatusAndForbidNotification says so. Otherwise a notification is shown
	 * only for messages from someone other than the current user.
	 */
	private boolean isShowNotification(MessageVo msg)
	{
		if (GroupStatusManager.getInstance().isGroupLive()) {
			return false;
		}

		if (msg.getCategory() == MessageVo.CATEGORY.GroupChat) {
			if (isNeedUpdateMessageStatusAndForbidNotification(msg))
				return false;
		}
		return msg.getFromId() != CCAccountSDK.getInstance().getUserId();
	}

	/**
	 * List variant: the last message of the batch decides everything, and the batch size is passed
	 * as the count. It stays silent when the user is viewing that chat or when the last message is
	 * a recall.
	 */
	private void handleMessageNotification(List<MessageVo> msgList)
	{
		if (msgList == null || msgList.size() == 0)
			return;
		int size = msgList.size();
		MessageVo msg = msgList.get(size - 1);
		if (ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(msg.getCategory().getValue(), msg.getSubjectDomain().getValue(), (int) msg.getSubjectId())) {
			return;
		}
		if (isShowNotification(msg)) {
			if (msg.getProperty() == MessageVo.PROPERTY.Recall) {
				return;
			}
			if (LogicContext.getInstance().getNotificationProcessor() != null) {
				LogicContext.getInstance().getNotificationProcessor().showNotification(msg, size);
			}
		}
	}

	/**
	 * Marks a group message read in the cases where its notification is also suppressed, so such
	 * messages do not add to unread counts.
	 */
	private void updateMessageStatus(MessageVo msg)
	{
		if (msg.getCategory() == MessageVo.CATEGORY.GroupChat) {
			if (isNeedUpdateMessageStatusAndForbidNotification(msg)) {
				msg.setReadStatus(MessageVo.READSTATUS.Read);
			}
		}
	}

	/**
	 * True for an unregistered account. True for a registered one when a live is hanging for this
	 * very group and the user is not a member. False in every other case.
	 */
	private boolean isNeedUpdateMessageStatusAndForbidNotification(MessageVo msg)
	{
		if (!CCAccountSDK.getInstance().isRegisterUser()) {
			return true;
		} else {
			long liveGroupId = GroupStatusManager.getInstance().getLiveGroupIdInHang();
			if (GroupStatusManager.getInstance().isLiveInHang() && (liveGroupId == msg.getSubjectId())) {
				if (!checkInGroup(msg.getSubjectId())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Picks the avatar whose size is closest to SMALL_USER_HEAD. An exact match ends the search at
	 * once, and on equal distance the earlier item wins. For sizes 60, 120 and 200 the distances
	 * are 36, 24 and 104, so the 120 avatar is chosen. An empty list or all-null items give "".
	 */
	private String getUserAvatar(List<PacketTGroup.TGroupChatMsgNtf.AvatarItem> avatarsList)
	{
		String userAvatar = "";
		int minSize = Integer.MAX_VALUE;
		for (int i = 0; i < avatarsList.size(); i++) {
			PacketTGroup.TGroupChatMsgNtf.AvatarItem item = avatarsList.get(i);
			if (item != null) {
				if (item.getSize() == SMALL_USER_HEAD) {
					userAvatar = item.getAvatar();
					break;
				}
				int value = Math.abs(item.getSize() - SMALL_USER_HEAD);
				if (minSize > value) {
					minSize = value;
					userAvatar = item.getAvatar();
				}
			}
		}
		return userAvatar;
	}

	/**
	 * Handles one pushed group message. It drops repeats by (group, message id), records the
	 * sender's identity for the group, converts the payload, adds recall info, caches @-mentions
	 * and feeds the buffer. Send flags other than 0 or 1 convert nothing, although the id is
	 * already marked as seen.
	 */
	@Override
	public void handleGroupChatMessageNotify(long groupId, PacketTGroup.TGroupChatMsgNtf tGroupChatMsgNtf)
	{
		String avatar = getUserAvatar(tGroupChatMsgNtf.getAvatarsList());
		// sendMessageForGroup also records the id returned for our own sends, so the echo of a
		// message this client sent is skipped here.
		if (GroupMessageManager.INSTANCE.contains(groupId, tGroupChatMsgNtf.getMsgId())) {
			return;
		} else {
			GroupMessageManager.INSTANCE.put(groupId, tGroupChatMsgNtf.getMsgId());
		}
		GroupMessageIdentityCenter.INSTANCE.insertOrUpdateMessageIdentity(groupId, tGroupChatMsgNtf.getSenderId(), tGroupChatMsgNtf.getSenderIdentity());

		// The two branches differ only in the operate-type argument passed to getChatMsgVO, which
		// takes the send flag's value: 0 here and 1 below.
		if (tGroupChatMsgNtf.getSendFlag() == 0) {
			List<MessageVo> list = ChatUtils.getChatMsgVO(avatar, tGroupChatMsgNtf.getMsgType(), tGroupChatMsgNtf.getSenderId(),
					(int) groupId, tGroupChatMsgNtf.getMsgData(), MessageVo.CATEGORY.GroupChat.getValue(), tGroupChatMsgNtf.getMsgId(), 0,
					tGroupChatMsgNtf.getAvatarFrame(), tGroupChatMsgNtf.getChatMedal(), tGroupChatMsgNtf.getVisibility());
			if (list == null || list.size() == 0) {
				LogUtils.e("TAG", "msg转换错误");
				return;
			}
			List<MessageVo> resultList = ChatUtils.fillOperateInfoForGroupMessageList(list, tGroupChatMsgNtf.getRecallTime(), tGroupChatMsgNtf.getRecallUserId());
			cacheUnreadAtMessage(resultList);
			msgBuffer.addItem(resultList);
		} else if (tGroupChatMsgNtf.getSendFlag() == 1) {
			List<MessageVo> list = ChatUtils.getChatMsgVO(avatar, tGroupChatMsgNtf.getMsgType(), tGroupChatMsgNtf.getSenderId(),
					(int) groupId, tGroupChatMsgNtf.getMsgData(), MessageVo.CATEGORY.GroupChat.getValue(), tGroupChatMsgNtf.getMsgId(), 1,
					tGroupChatMsgNtf.getAvatarFrame(), tGroupChatMsgNtf.getChatMedal(), tGroupChatMsgNtf.getVisibility());
			if (list == null || list.size() == 0) {
				LogUtils.e("TAG", "msg转换错误");
				return;
			}
			List<MessageVo> resultList = ChatUtils.fillOperateInfoForGroupMessageList(list, tGroupChatMsgNtf.getRecallTime(), tGroupChatMsgNtf.getRecallUserId());
			cacheUnreadAtMessage(resultList);
			msgBuffer.addItem(resultList);
		}
	}

	/**
	 * Records unread @-mentions for chats the user is not viewing. Callers pass a non-empty list,
	 * and the first message decides whether the chat is open. A mention of the current user is
	 * stored with marker 1. Only when that is absent is an @-all stored, with marker 3.
	 */
	private void cacheUnreadAtMessage(List<MessageVo> messageList)
	{
		if (messageList == null) {
			return;
		}
		MessageVo firstHead = messageList.get(0);
		if (ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(firstHead.getCategory().getValue(), firstHead.getSubjectDomain().getValue(), (int) firstHead.getSubjectId())) {
			return;
		}
		for (MessageVo msg : messageList) {
			int category = msg.getCategory().getValue();
			int subjectDomain = msg.getSubjectDomain().getValue();
			long subjectId = msg.getSubjectId();
			long messageId = msg.getServerMsgId();
			if (msg.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT && msg.getContentObject() != null
					&& msg.getContentObject() instanceof RichText) {
				RichText text = (RichText) msg.getContentObject();
				if (text.isAtMe()) {
					LogicStatusManager.getInstance().putAtUnreadMessage(category, subjectDomain, subjectId, messageId, 1);
				} else if (text.isAtAll()) {
					LogicStatusManager.getInstance().putAtUnreadMessage(category, subjectDomain, subjectId, messageId, 3);
				}
			}
		}
	}

	/**
	 * Runs once per group, for registered members, on the first buffered batch. It sets the
	 * per-group flag first, so later batches skip this work. It then lets handleLastMessageList
	 * compare the batch with local history and insert slip messages. Messages it reports back
	 * update the conversation and refresh the home screen.
	 */
	private void handleGroupSlipMessage(long groupId, List<MessageVo> list)
	{
		if (list == null || list.size() == 0) {
			return;
		}
		if (!CCAccountSDK.getInstance().isRegisterUser()) {
			return;
		}
		if (!checkInGroup(groupId)) {
			return;
		}
		if (!GroupStatusManager.getInstance().getGroupSlipMessageSettingStatus(groupId)) {
			LogUtils.d(TAG, String.format("groupId: %d, receive message,begain to set slipMessage status", groupId));
			GroupStatusManager.getInstance().setGroupSlipMessageStatusIntoCacheMap(groupId, true);
			LogUtils.d(TAG, String.format("groupId: %d, receive message,begain to handle  messagelist,generate slip message", groupId));
			handleLastMessageList(list, new ProxyCallBack<List<MessageVo>>()
			{
				@Override
				public void onSuccess(List<MessageVo> item)
				{
					if (item != null && item.size() > 0) {
						ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(item);
						ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
					}
				}

				@Override
				public void onFailure(Integer retCode, String errMsg)
				{

				}
			});
		}
	}

	/**
	 * Checks only the first message, and only rich text. If the conversation's last known message
	 * is more than one id behind, the same gap handling as handleGroupSlipMessage runs. For
	 * example a stored last id of 10 and an incoming 13 gives 13 > 11, so ids 11 to 12 are
	 * missing.
	 */
	private void handleAtMessage(List<MessageVo> list)
	{
		if (list == null || list.size() == 0) {
			return;
		}
		MessageVo msg = list.get(0);
		if (msg.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
			ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy().providerConversation(msg.getCategory().getValue(), msg.getSubjectDomain().getValue(), msg.getSubjectId());
			if (conversationVo != null) {
				MessageVo slipMsg = conversationVo.getMessageVo();
				if (slipMsg != null) {
					if (msg.getServerMsgId() > slipMsg.getServerMsgId() + 1) {
						handleLastMessageList(list, new ProxyCallBack<List<MessageVo>>()
						{
							@Override
							public void onSuccess(List<MessageVo> item)
							{
								if (item != null && item.size() > 0) {
									ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(item);
									ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
								}
							}

							@Override
							public void onFailure(Integer retCode, String errMsg)
							{

							}
						});
					}
				}
			}
		}
	}

	/**
	 * Sends a receipt for a delivered message. Group receipts go to the group proxy. User receipts
	 * build a buddy ack with the 32-bit id set to 0 and the 64-bit id carrying the server id, from
	 * the current user to the subject, sent without a callback. Other domains send no receipt.
	 */
	private void handleReceiveMessageAck(MessageVo.DOMAIN domain, long serverId, int subjectId)
	{
		switch (domain)
		{
			case Group:
				LogUtils.e("Group ackMessage " + serverId);
				ProxyFactory.getInstance().getGroupProxy().ackGroupMessage(subjectId, serverId);
				break;
			case User:
				LogUtils.e("User ackMessage " + serverId);
				PacketBuddy.BuddyChatAckSndReq.Builder builder = PacketBuddy.BuddyChatAckSndReq.newBuilder();
				builder.setMsgId(0);
				builder.setMsgId64(serverId);
				builder.setReceiverId(subjectId);
				builder.setSenderId(CCAccountSDK.getInstance().getUserId());
				PacketBase.BuddyRequest buddyRequest = PacketPBUtils.buildBuddyRequest(PacketBuddy.chatAckSndReq, builder.build());
				RemoteServiceFactory.getInstance().getBuddyService().sendAckMessage(buddyRequest, null);
				break;
		}
	}

	@Override
	public void handleMessageAck(int domain, long serverId, int subjectId)
	{
		handleReceiveMessageAck(MessageVo.DOMAIN.fromValue(domain), serverId, subjectId);
	}

	/**
	 * Restores the parsed content objects on messages read from the database, keeping order; a
	 * null or empty input yields null. A content type above the radix holds a raw message type
	 * plus that radix. System and group-file types are converted again through getChatMsgVO, given
	 * their stored content type, and the converted records written back to the message store.
	 */
	private List<MessageVo> setExtraInfoInMessageList(List<MessageVo> list)
	{
		if (list == null || list.size() == 0) {
			return null;
		}
		List<MessageVo> msgList = new ArrayList<MessageVo>();
		for (int i = 0; i < list.size(); i++) {
			MessageVo vo = list.get(i);
			if (vo.getContentType() > ChatUtils.MSG_TYPE_TO_CONTENT_TYPE_RADIX) {
				int type = vo.getContentType() - ChatUtils.MSG_TYPE_TO_CONTENT_TYPE_RADIX;
				switch (type)
				{
					// contentBy 1 maps to operate type 0 and contentBy 2 to operate type 1; any
					// other value keeps 0.
					case ChatUtils.MSG_SYSTEM:
						int operateType = 0;
						if (vo.getContentBy() == 1) {
							operateType = 0;
						} else if (vo.getContentBy() == 2) {
							operateType = 1;
						}
						// The re-converted text replaces the content, and the sender becomes the
						// System domain with id 1.
						List<MessageVo> recordList = ChatUtils.getChatMsgVO("", type, (int) vo.getFromId(), (int) vo.getToId(), vo.getContent(),
								vo.getCategory().getValue(), vo.getServerMsgId(), operateType, 0, 0, 0);
						if (recordList != null && recordList.size() > 0) {
							vo.setContent(recordList.get(0).getContent());
							vo.setFromDomain(MessageVo.DOMAIN.System);
							vo.setFromId(1);
						}
						vo.setContentType(Constant.CONTENT_TYPE_SYSTEM);
						ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageList(recordList);
						break;
					case ChatUtils.MSG_TYPE_GROUP_FILE:
						int operateType2 = 0;
						if (vo.getContentBy() == 1) {
							operateType2 = 0;
						} else if (vo.getContentBy() == 2) {
							operateType2 = 1;
						}
						UserInfoVo userInfoVo = null;
						String avatar = "";
						int frame = 0;
						int medal = 0;
						// Group-file conversion reuses the avatar, frame and medal of the stored
						// sender when a UserInfoVo is attached; otherwise it uses "" and zeros.
						if (vo.getFromObject() != null && vo.getFromObject() instanceof UserInfoVo) {
							userInfoVo = (UserInfoVo) vo.getFromObject();
							if (userInfoVo != null) {
								avatar = userInfoVo.getAvatar();
								frame = userInfoVo.getAvatarFrame();
								medal = userInfoVo.getChatMedal();
							}
						}
						List<MessageVo> mList = ChatUtils.getChatMsgVO(avatar, type, (int) vo.getFromId(), (int) vo.getToId(), vo.getContent(),
								vo.getCategory().getValue(), vo.getServerMsgId(), operateType2, frame, medal, vo.getVisibility());
						if (mList != null && mList.size() > 0) {
							vo.setContentObject(mList.get(0).getContentObject());
							vo.setContent(mList.get(0).getContent());
						}
						vo.setContentType(Constant.CONTENT_TYPE_GROUP_FILE);
						ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageList(mList);
						break;
				}
			}
			// This chain sees the content type as rewritten by the switch above, so a rebuilt
			// group-file message also gets its GroupFileVo here. A parse that yields null leaves
			// the message without a content object, but it is still returned.
			if (vo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
				RichText richText = JSONUtils.fromJsonString(vo.getContent(), RichText.class, BaseElement.class, TextElement.class, AtElement.class);
				if (richText != null) {
					vo.setContentObject(richText);
				}
				msgList.add(vo);
			} else if (vo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
				VoiceResourceInfo info = ChatUtils.getVoiceResource(vo);
				if (info != null) {
					vo.setContentObject(info);
				}
				msgList.add(vo);
			} else if (vo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || vo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
				PictureVo pictureVo = JSONUtils.fromJsonString(vo.getContent(), PictureVo.class);
				if (pictureVo != null) {
					vo.setContentObject(pictureVo);
				}
				msgList.add(vo);
			} else if (vo.getContentType() == Constant.CONTENT_TYPE_GROUP_FILE) {
				GroupFileVo groupFileVo = ChatUtils.getGroupFileVo(vo);
				if (groupFileVo != null) {
					vo.setContentObject(groupFileVo);
				}
				msgList.add(vo);
			} else {
				msgList.add(vo);
			}
		}
		return msgList;
	}

	/**
	 * Returns the same list when it is null or empty. Otherwise it returns a new list without
	 * live-start and live-stop messages.
	 */
	private List<MessageVo> filterLiveStartAndStopMessage(List<MessageVo> list)
	{
		if (list == null || list.size() == 0) {
			return list;
		}
		int size = list.size();
		List<MessageVo> resultList = new ArrayList<MessageVo>();
		for (int i = 0; i < size; i++) {
			MessageVo vo = list.get(i);
			if (vo.getContentType() == Constant.CONTENT_TYPE_LIVE_START ||
					vo.getContentType() == Constant.CONTENT_TYPE_LIVE_STOP) {
				continue;
			}
			resultList.add(vo);
		}
		return resultList;
	}

	/**
	 * Loads a page of local messages and delivers it as a pair whose Boolean is false only for an
	 * early partial delivery. A null DAO result fails with -400; an empty one succeeds with the
	 * empty list. For group, user and study domains the page is cut at its newest slip. Messages
	 * after the slip are shown first, and the slip's range is then fetched from the server for the
	 * remaining count.
	 */
	@Override
	public void getMessageList(final int category, final int domain, final long partnerId, final int num, final long timeStamp,
			final int type, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		List<MessageVo> list = DaoFactoryUtils.getMessageDao().listMessage(category, domain, partnerId, num, timeStamp, type);
		if (list == null) {
			if (callBack != null) {
				callBack.onFailure(-400, "");
			}
			return;
		}
		if (list.size() == 0) {
			if (callBack != null) {
				callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
			}
			return;
		}

		List<MessageVo> messageList = setExtraInfoInMessageList(filterLiveStartAndStopMessage(list));
		if (messageList == null) {
			messageList = new ArrayList<MessageVo>();
		}
		// The page is reversed before findSlipMessage, which scans from the end of this list.
		Collections.reverse(messageList);
		if (domain == MessageVo.DOMAIN.Group.getValue() ||
				domain == MessageVo.DOMAIN.User.getValue() || domain == MessageVo.DOMAIN.Study.getValue()) {
			List<MessageVo> slipList = this.findSlipMessage(messageList);
			MessageSlipInfo slipInfo = calculateSlipMessage(slipList);
			// No slip at the head of the tail means findSlipMessage found none, so the whole page
			// is final.
			if (slipInfo == null) {
				if (callBack != null) {
					callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(messageList, true));
				}
				return;
			} else {
				// The tail, slip included, is taken out of messageList so the history fetch can
				// look for the next slip in what remains. The slip itself is then dropped from
				// what is shown.
				messageList.removeAll(slipList);
				slipList.remove(0);
				if (slipList.size() > 0) {
					// 可以在这里显示消息，提高用户体验
					if (callBack != null) {
						callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(slipList, false));
					}
				}
				// For example, num 20 with 5 messages after the slip delivers those 5 at once and
				// asks the server for up to 15 more.
				int remainNum = num - slipList.size();
				getHistoryMessageList(new ArrayList<MessageVo>(), messageList, slipInfo, remainNum, callBack);
			}
		} else {
			if (callBack != null) {
				callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(messageList, true));
			}
		}
	}

	/**
	 * Inserts a slip covering the ids between the newest local message and toMessageId, then
	 * optionally fetches that range at once. With a local last id of 10 and toMessageId 15 the
	 * slip content is "15_11". With no local messages and toMessageId 15 it is "15_1". Nothing
	 * happens when toMessageId is not ahead, or when it is at most 1 with nothing local.
	 */
	@Override
	public void handleSlipMessage(int category, int domain, long subjectId, long toMessageId, int num, boolean toReadStatus, boolean isForceRead)
	{
		List<MessageVo> list = DaoFactoryUtils.getMessageDao().listMessage(category, domain, subjectId, 1, toMessageId, num);
		MessageVo msg = null;
		if (list != null && list.size() > 0) {
			MessageVo lastMessage = list.get(0);
			if (toMessageId > lastMessage.getServerMsgId()) {
				msg = this.buildNewSlipMessage(category, domain, subjectId, toMessageId, lastMessage.getServerMsgId() + 1, toMessageId);
			}
		} else {
			if (toMessageId > 1) {
				msg = this.buildNewSlipMessage(category, domain, subjectId, toMessageId, 1, toMessageId);
			}
		}
		if (msg != null) {
			//插入斥候消息
			ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(msg);
			ProxyFactory.getInstance().getUINotifyProxy().notifyMessageListChanged(category, domain, subjectId);

			// With toReadStatus set, the fetched history updates the conversation. isForceRead
			// makes that fetch mark the messages read even when the chat is not open.
			if (toReadStatus) {
				getGroupSlipHistoryMessageList(msg, isForceRead, new ProxyCallBack<Pair<List<MessageVo>, Boolean>>()
				{
					@Override
					public void onSuccess(Pair<List<MessageVo>, Boolean> item)
					{
						if (item != null) {
							ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(item.first);
						}
					}

					@Override
					public void onFailure(Integer retCode, String errMsg)
					{

					}
				});
			}
		}
	}

	/**
	 * Two slips count as the same when their server id and content both match. This keeps one
	 * batch from inserting the same range twice.
	 */
	private boolean checkMessageInSlipMessageList(List<MessageVo> slipList, MessageVo msg)
	{
		if (slipList == null || slipList.size() == 0 || msg == null) {
			return false;
		}
		for (int i = 0; i < slipList.size(); i++) {
			MessageVo vo = slipList.get(i);
			if (vo.getServerMsgId() == msg.getServerMsgId() && vo.getContent().equals(msg.getContent())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares each incoming message with the newest local message the DAO returns for its
	 * subject. A gap of more than one id records a slip and keeps the message. An equal id keeps
	 * only a recall but still reports the message. The next id keeps it. No local history keeps it
	 * and adds a slip from 1 when its id is above 1. With local 10, incoming 15 gives slip
	 * "14_11", 11 is kept plainly, and 10 is kept only as a recall. Any other relation adds
	 * nothing. An empty input returns without calling the callback.
	 */
	@Override
	public void handleLastMessageList(List<MessageVo> list, ProxyCallBack<List<MessageVo>> callBack)
	{
		if (list == null || list.size() == 0) {
			return;
		}

		int size = list.size();
		List<MessageVo> slipList = new ArrayList<MessageVo>();
		List<MessageVo> messageList = new ArrayList<MessageVo>();
		List<MessageVo> receiveList = new ArrayList<MessageVo>();
		for (int i = 0; i < size; i++) {
			MessageVo vo = list.get(i);
			int category = vo.getCategory().getValue();
			int domain = vo.getSubjectDomain().getValue();
			long subjectId = vo.getSubjectId();
			long lastServerMessage = vo.getServerMsgId();
			List<MessageVo> localList = null;
			// Study subjects use the DAO overload that takes the study domain value as an extra
			// argument.
			if (domain == MessageVo.DOMAIN.Study.getValue()) {
				localList = DaoFactoryUtils.getMessageDao().listMessage(category, domain, MessageVo.DOMAIN.Study.getValue(), subjectId, 1, lastServerMessage, Integer.MAX_VALUE);
			} else {
				localList = DaoFactoryUtils.getMessageDao().listMessage(category, domain, subjectId, 1, lastServerMessage, Integer.MAX_VALUE);
			}
			if (localList != null && localList.size() > 0) {
				MessageVo localLastMessage = localList.get(0);
				LogUtils.d(TAG, String.format("handle last message,subjectId: %d,localLastMessage: %d ,LastServerMessage: %d ",
						subjectId, localLastMessage.getServerMsgId(), lastServerMessage));
				if (lastServerMessage > localLastMessage.getServerMsgId() + 1) {
					MessageVo msg = this.buildNewSlipMessage(category, domain, subjectId, lastServerMessage - 1, localLastMessage.getServerMsgId() + 1, lastServerMessage);
					if (!this.checkMessageInSlipMessageList(slipList, msg)) {
						slipList.add(msg);
					}
					messageList.add(vo);
					receiveList.add(vo);
				} else if (lastServerMessage == localLastMessage.getServerMsgId()) {
					//撤回消息
					if (vo.getProperty() == MessageVo.PROPERTY.Recall) {
						messageList.add(vo);
					}
					receiveList.add(vo);
				} else if (lastServerMessage == localLastMessage.getServerMsgId() + 1) {
					messageList.add(vo);
					receiveList.add(vo);
				}
			} else {
				if ((lastServerMessage > 1)) {
					MessageVo msg = this.buildNewSlipMessage(category, domain, subjectId, lastServerMessage - 1, 1, lastServerMessage);
					if (!this.checkMessageInSlipMessageList(slipList, msg)) {
						slipList.add(msg);
					}
				}
				messageList.add(vo);
				receiveList.add(vo);
			}
		}
		// Kept messages are stored and announced one at a time before the slips are stored. Each
		// slip then triggers a list refresh for its subject.
		if (messageList.size() > 0) {
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(messageList);
			for (int i = 0; i < messageList.size(); i++) {
				MessageVo msg = messageList.get(i);
				int category = msg.getCategory().getValue();
				int domain = msg.getSubjectDomain().getValue();
				long subjectId = msg.getSubjectId();
				List<MessageVo> instantList = new ArrayList<MessageVo>();
				instantList.add(msg);
				ProxyFactory.getInstance().getUINotifyProxy().notifyChat(category, domain, subjectId, instantList);
			}

		}

		if (slipList.size() > 0) {
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(slipList);
			for (int i = 0; i < slipList.size(); i++) {
				MessageVo msg = slipList.get(i);
				int category = msg.getCategory().getValue();
				int domain = msg.getSubjectDomain().getValue();
				long subjectId = msg.getSubjectId();
				ProxyFactory.getInstance().getUINotifyProxy().notifyMessageListChanged(category, domain, subjectId);
			}
		}

		// Reports every message that was matched against local history, including equal-id ones
		// that were not stored.
		if (callBack != null) {
			callBack.onSuccess(receiveList);
		}

	}

	/**
	 * Offline buddy messages take the same receive path as live pushes.
	 */
	@Override
	public void handleBuddyOfflineMessage(List<MessageVo> list)
	{
		handleReceiveMessage(list);
	}

	/**
	 * Asks for voice upload parameters on the buddy side. A response without the expected
	 * extension still succeeds, with a null UploadInfo. The callback is used without a null check.
	 */
	@Override
	public void requestUploadParameter(final ProxyCallBack<UploadInfo> callBack)
	{
		ServiceCallBack<PacketBase.Packet> serviceCallBack = new ServiceCallBack<PacketBase.Packet>()
		{
			@Override
			public void onSuccess(PacketBase.Packet body)
			{
				UploadInfo info = null;
				PacketBuddy.BuddyUploadVoiceInfoRsp result = body.getBuddyResponse().getExtension(PacketBuddy.uploadVoiceInfoRsp);
				if (result != null) {
					info = new UploadInfo();
					info.key = result.getFileName();
					info.host = result.getUploadAddr();
					info.token = result.getUploadToken();
				}
				callBack.onSuccess(info);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				callBack.onFailure(retCode, errMsg);
			}
		};
		RemoteServiceFactory.getInstance().getTMessageService().requestUploadParameter(serviceCallBack);
	}

	/**
	 * Download counterpart for buddy voice: file key and address, or null when the extension is
	 * missing.
	 */
	@Override
	public void requestDownloadParameter(String key, final ProxyCallBack<DownloadInfo> callBack)
	{
		ServiceCallBack<PacketBase.Packet> serviceCallBack = new ServiceCallBack<PacketBase.Packet>()
		{
			@Override
			public void onSuccess(PacketBase.Packet body)
			{
				DownloadInfo info = null;
				PacketBuddy.BuddyDownloadVoiceInfoRsp rsp = body.getBuddyResponse().getExtension(PacketBuddy.downloadVoiceInfoRsp);
				if (rsp != null) {
					info = new DownloadInfo();
					info.key = rsp.getFileName();
					info.url = rsp.getDownloadAddr();
				}
				callBack.onSuccess(info);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				callBack.onFailure(retCode, errMsg);
			}
		};
		RemoteServiceFactory.getInstance().getTMessageService().requestDownloadParameter(key, serviceCallBack);
	}

	/**
	 * Group-side upload parameters, read from the tgroup response instead of the buddy response.
	 */
	@Override
	public void requestTGroupUploadParameter(final ProxyCallBack<UploadInfo> callBack)
	{
		ServiceCallBack<PacketBase.Packet> responseCallBack = new ServiceCallBack<PacketBase.Packet>()
		{
			@Override
			public void onSuccess(PacketBase.Packet body)
			{
				UploadInfo info = null;
				PacketTGroup.TGroupUploadVoiceInfoRsp result = body.getTgroupResponse().getExtension(PacketTGroup.uploadVoiceInfoRsp);
				if (result != null) {
					info = new UploadInfo();
					info.key = result.getFileName();
					info.host = result.getUploadAddr();
					info.token = result.getUploadToken();
				}
				callBack.onSuccess(info);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				callBack.onFailure(retCode, errMsg);
			}
		};
		RemoteServiceFactory.getInstance().getTMessageService().requestTGroupUploadParameter(responseCallBack);
	}

	/**
	 * Group-side download parameters; as with the others, a missing extension yields
	 * onSuccess(null).
	 */
	@Override
	public void requestTGroupDownloadParameter(String key, final ProxyCallBack<DownloadInfo> callBack)
	{
		ServiceCallBack<PacketBase.Packet> responseCallBack = new ServiceCallBack<PacketBase.Packet>()
		{
			@Override
			public void onSuccess(PacketBase.Packet body)
			{
				DownloadInfo info = null;
				PacketTGroup.TGroupDownloadVoiceInfoRsp result = body.getTgroupResponse().getExtension(PacketTGroup.downloadVoiceInfoRsp);
				if (result != null) {
					info = new DownloadInfo();
					info.key = result.getFileName();
					info.url = result.getDownloadAddr();
				}
				callBack.onSuccess(info);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				callBack.onFailure(retCode, errMsg);
			}
		};
		RemoteServiceFactory.getInstance().getTMessageService().requestTGroupDownloadParameter(key, responseCallBack);

	}

	/**
	 * Reads the videoId query parameter from the card's schema URL and strips every slash. The
	 * whole URL is lowercased first, so the parameter name and value are both matched and returned
	 * in lower case; a value of AB/12 becomes ab12. A null card or URL gives "". A URL without the
	 * parameter gives whatever Uri returns for a missing parameter.
	 */
	@Override
	public String getVideoId(RecordCardVo recordCardVo)
	{
		String videoId = "";
		if (recordCardVo != null && recordCardVo.getSchemaUrl() != null) {
			String url = recordCardVo.getSchemaUrl().toLowerCase();
			videoId = Uri.parse(url).getQueryParameter("videoId".toLowerCase());
			if (!TextUtils.isEmpty(videoId)) {
				videoId = videoId.replace("/", "");
			}
		}
		return videoId;
	}

	/**
	 * Tells the server the chat with this friend has been read; no callback is attached.
	 */
	@Override
	public void handleBuddyChatMsgRead(int friendUserId)
	{
		PacketBuddy.BuddyChatMsgReadReq.Builder builder = PacketBuddy.BuddyChatMsgReadReq.newBuilder();
		builder.setBuddyId(friendUserId);
		PacketBase.BuddyRequest buddyRequest = PacketPBUtils.buildBuddyRequest(PacketBuddy.chatMsgReadReq, builder.build());
		RemoteServiceFactory.getInstance().getBuddyService().sendBuddyChatMsgRead(buddyRequest, null);
	}

	/**
	 * Parses a slip whose content is two ids joined by "_" into start and end. A non-positive part
	 * becomes 0. Returns null unless the message is a slip.
	 */
	@Override
	public MessageSlipInfo calculateSlipMessage(MessageVo slipMessage)
	{
		if (slipMessage == null || slipMessage.getContentType() != Constant.CONTENT_TYPE_SLIP) {
			return null;
		}

		MessageSlipInfo slipInfo = new MessageSlipInfo();
		Long[] messageIds = new Long[2];
		String[] slips = slipMessage.getContent().split("_");
		if (slips.length == 2) {
			messageIds[0] = Long.valueOf(slips[0]);
			messageIds[1] = Long.valueOf(slips[1]);
		}
		if (messageIds[0] > 0) {
			slipInfo.setStartMessageServerId(messageIds[0]);
		} else {
			slipInfo.setStartMessageServerId(0L);
		}

		if (messageIds[1] > 0) {
			slipInfo.setEndMessageServerId(messageIds[1]);
		} else {
			slipInfo.setEndMessageServerId(0L);
		}
		slipInfo.setMessageVo(slipMessage);
		return slipInfo;
	}

	/**
	 * Dispatches the fetch by the slip's subject domain. Group, user and study are handled; for
	 * any other domain the callback is never called.
	 */
	private void getHistoryMessageList(final List<MessageVo> localContinualMessageList, final List<MessageVo> messageList, final MessageSlipInfo slipInfo, final int num, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		if (slipInfo == null || slipInfo.getMessageVo() == null) {
			return;
		} else {
			if (MessageVo.DOMAIN.Group.getValue() == slipInfo.getMessageVo().getSubjectDomain().getValue()) {
				getGroupHistoryMessageList(false, localContinualMessageList, messageList, slipInfo, num, callBack);
			} else if (MessageVo.DOMAIN.User.getValue() == slipInfo.getMessageVo().getSubjectDomain().getValue()) {
				getBuddyHistoryMessageList(localContinualMessageList, messageList, slipInfo, num, callBack);
			} else if (MessageVo.DOMAIN.Study.getValue() == slipInfo.getMessageVo().getSubjectDomain().getValue()) {
				getStudyHistoryMessageList(localContinualMessageList, messageList, slipInfo, num, callBack);
			}
		}
	}

	/**
	 * Fetches exactly the slip's range: the count is start minus end plus one, so "14_11" requests
	 * 4 messages. No local continuation or remaining page is passed along.
	 */
	private void getGroupSlipHistoryMessageList(MessageVo slipMessageVo, boolean isForceRead, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		if (slipMessageVo == null || slipMessageVo.getContentType() != Constant.CONTENT_TYPE_SLIP) {
			return;
		}

		List<MessageVo> list = new ArrayList<MessageVo>();
		list.add(slipMessageVo);
		MessageSlipInfo slipInfo = this.calculateSlipMessage(list);
		this.getGroupHistoryMessageList(isForceRead, new ArrayList<MessageVo>(), new ArrayList<MessageVo>(), slipInfo, (int) (slipInfo.getStartMessageServerId() - slipInfo.getEndMessageServerId() + 1), callBack);
	}

	/**
	 * Fetches a group's missing range from start down to end and replaces the slip with the
	 * messages received. A further slip is added if the server stopped short. When fewer than num
	 * came back, older local messages are prepended up to the next slip, and the remaining range
	 * is fetched recursively. localContinualMessageList holds what has been gathered so far and is
	 * appended after each new page.
	 */
	private void getGroupHistoryMessageList(final boolean isForceRead, final List<MessageVo> localContinualMessageList, final List<MessageVo> fullMessageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}
		ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>()
		{
			@Override
			public void onSuccess(PacketBase.TGroupResponse body)
			{
				PacketTGroup.TGroupHistoryMsgsRsp rsp = body.getExtension(PacketTGroup.historyMsgsRsp);
				if (rsp == null) {
					LogUtils.e("subCmd = 5,GET_TGRP_HISTORY_REQ extension error");
					return;
				}

				int msgSize = rsp.getMsgsList().size();
				List<MessageVo> list = new ArrayList<MessageVo>();
				MessageVo lastItem = null;
				List<UserInfoVo> userList = new ArrayList<>();
				for (int i = 0; i < msgSize; i++) {
					PacketTGroup.TGroupHistoryMsgsRsp.MsgItem item = rsp.getMsgsList().get(i);
					// Each history item can expand to several messages. Deleted ones are not kept,
					// but their sender is still collected and the last item still sets the
					// follow-up slip.
					List<MessageVo> resultList = convertGroupMessageItem(messageSlipInfo.getMessageVo().getSubjectId(), item);
					if (resultList != null && resultList.size() > 0) {
						Collections.reverse(resultList);
						if (resultList.get(0).getSendStatus() != MessageVo.SENDSTATUS.Del) {
							list.addAll(resultList);
						}
						if (resultList.get(0).getFromObject() != null) {
							userList.add((UserInfoVo) resultList.get(0).getFromObject());
						}

						if (msgSize - 1 == i) {
							lastItem = resultList.get(0);
						}
					}
				}
				// Items were reversed one by one and now the whole list is reversed, so the result
				// is in the opposite order from the server's.
				Collections.reverse(list);
				if (list.size() > 0) {
					list = setAudioMessageListPlayStatus(list, list.get(0).getSubjectId());
				}
				// The old slip is deleted before the new messages are inserted, so its range is no
				// longer marked missing.
				ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageSlipInfo.getMessageVo());
				// If the last returned id is not the requested lower bound and is above 1, the
				// rest of the range is still missing. For example a last id of 20 with toMsgId 11
				// adds slip "19_11" carrying server id 20.
				if (lastItem != null && lastItem.getServerMsgId() != rsp.getToMsgId() && lastItem.getServerMsgId() > 1) {
					MessageVo slipMessage = buildNewSlipMessage(lastItem, lastItem.getServerMsgId() - 1, rsp.getToMsgId());
					ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(slipMessage);
				}
				if (list != null && list.size() > 0)
					ProxyFactory.getInstance().getMessageProxy().insertMessageList(list);
				if (userList.size() > 0) {
					ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(userList);
				}

				// Read marking applies when the last item's chat is open, or in every case when
				// isForceRead is set.
				if (lastItem != null && ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(lastItem.getCategory().getValue(), lastItem.getSubjectDomain().getValue(), (int) lastItem.getSubjectId()) ||
						isForceRead) {
					updateMessageReadStatus(list);
				}
				ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(list);

				// For example num 15 with 10 returned leaves 5. If the next local tail holds 8
				// messages, only its last 5 are prepended and the page ends. If it holds 5 or
				// fewer and starts with a slip, it is prepended without the slip and the slip's
				// range is fetched for the rest.
				if (msgSize < num) {
					list.addAll(localContinualMessageList);
					List<MessageVo> fList = findSlipMessage(fullMessageList);
					// The reverse, sublist and reverse-back sequence takes the last num minus
					// msgSize messages of the tail in their original order.
					if (fList.size() > num - msgSize) {
						Collections.reverse(fList);
						List<MessageVo> removedList = fList.subList(0, num - msgSize);
						Collections.reverse(removedList);
						list.addAll(0, removedList);
						if (callBack != null) {
							callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
						}
					} else {
						MessageSlipInfo currentMessageSlipInfo = calculateSlipMessage(fList);
						if (currentMessageSlipInfo != null) {
							fullMessageList.removeAll(fList);
							fList.remove(0);
							list.addAll(0, fList);
							int currentNum = num - msgSize - fList.size();
							// The recursive call passes the page built so far as its local
							// continuation, so each deeper page is prepended to it.
							getGroupHistoryMessageList(false, list, fullMessageList, currentMessageSlipInfo, currentNum, callBack);
						} else {
							list.addAll(0, fList);
							if (callBack != null) {
								callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
							}
						}
					}
				} else {
					list.addAll(localContinualMessageList);
					if (callBack != null) {
						callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
					}
				}
			}

			// A failure after some messages were gathered still delivers them as a final success;
			// only an empty page reports the failure.
			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				if (callBack != null) {
					if (localContinualMessageList.size() > 0) {
						callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(localContinualMessageList, true));
					} else {
						callBack.onFailure(retCode, errMsg);
					}
				}
			}
		};

		// Message ids and the group id are cast to int for this request.
		PacketTGroup.TGroupHistoryMsgsReq.Builder builder = PacketTGroup.TGroupHistoryMsgsReq.newBuilder();
		builder.setFromMsgId((int) messageSlipInfo.getStartMessageServerId());
		builder.setToMsgId((int) messageSlipInfo.getEndMessageServerId());
		builder.setNum(num);
		PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest((int) messageSlipInfo.getMessageVo().getSubjectId(), PacketTGroup.historyMsgsReq, builder.build());
		RemoteServiceFactory.getInstance().getTGroupService().getHistoryMessageList(tGroupRequest, serviceCallBack);
	}

	/**
	 * Voice messages newer than the group's last read server id get play status 0, and all others
	 * 1. With a read id of 50, a voice message with id 51 gets 0 and one with id 50 gets 1. The
	 * returned list is new but holds the same message objects.
	 */
	private List<MessageVo> setAudioMessageListPlayStatus(List<MessageVo> historyList, long groupId)
	{
		if (historyList == null || historyList.size() == 0) {
			return historyList;
		}
		long readServerMessageId = GroupStatusManager.getInstance().getGroupLastReadMessageServerId(groupId);
		int size = historyList.size();
		List<MessageVo> resultList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			MessageVo vo = historyList.get(i);
			if (vo.getContentType() == Constant.CONTENT_TYPE_VOICE) {
				if (vo.getServerMsgId() > readServerMessageId) {
					vo.setVoicePlayStatus(0);
				} else {
					vo.setVoicePlayStatus(1);
				}
			}
			resultList.add(vo);
		}
		return resultList;
	}

	/**
	 * Buddy version of the history fill. It skips items at either range boundary, replaces the
	 * slip, and adds a follow-up slip when the server stopped short. It delivers one page without
	 * recursing. It then makes sure the conversation has a last message.
	 */
	private void getBuddyHistoryMessageList(final List<MessageVo> localContinualMessageList, final List<MessageVo> messageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}
		ServiceCallBack<PacketBase.BuddyResponse> serviceCallBack = new ServiceCallBack<PacketBase.BuddyResponse>()
		{
			@Override
			public void onSuccess(PacketBase.BuddyResponse body)
			{
				PacketBuddy.BuddyHistoryMsgsRsp rsp = body.getExtension(PacketBuddy.historyMsgsRsp);
				if (rsp == null) {
					LogUtils.e("subCmd = 6,GET_BUDDY_HISTORY_REQ extension error");
					return;
				}

				int msgSize = rsp.getMsgsList().size();
				List<MessageVo> list = new ArrayList<MessageVo>();
				MessageVo lastItem = null;
				for (int i = 0; i < msgSize; i++) {
					PacketBuddy.BuddyHistoryMsgsRsp.MsgItem item = rsp.getMsgsList().get(i);
					// 这里过滤头点消息和开始消息
					if (item.getMsgId64() == messageSlipInfo.getStartMessageServerId() || item.getMsgId64() == messageSlipInfo.getEndMessageServerId()) {
						continue;
					}
					// The converter's receiver is the friend when the current user sent the item,
					// and the current user otherwise.
					int buddyUserId = 0;
					if (item.getSenderId() == CCAccountSDK.getInstance().getUserId()) {
						buddyUserId = rsp.getBuddyId();
					} else {
						buddyUserId = CCAccountSDK.getInstance().getUserId();
					}
					List<MessageVo> resultList = convertBuddyMessageItem(buddyUserId, item);
					if (resultList != null && resultList.size() > 0) {
						Collections.reverse(resultList);
						if (resultList.get(0).getSendStatus() != MessageVo.SENDSTATUS.Del) {
							list.addAll(resultList);
						}
						if (msgSize - 1 == i) {
							lastItem = resultList.get(0);
						}
					}
				}
				Collections.reverse(list);
				ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageSlipInfo.getMessageVo());
				if (list.size() > 0) {
					ProxyFactory.getInstance().getMessageProxy().insertMessageList(list);
				}

				if (lastItem != null && lastItem.getServerMsgId() != rsp.getToMsgId64() && lastItem.getServerMsgId() > 1) {
					MessageVo slipMessage = buildNewSlipMessage(lastItem, lastItem.getServerMsgId() - 1, rsp.getToMsgId64());
					ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(slipMessage);
				}

				// Unlike the group path, a slip at the head of the next local tail is dropped from
				// the page without fetching its range.
				if (msgSize < num) {
					list.addAll(localContinualMessageList);
					List<MessageVo> fList = findSlipMessage(messageList);
					if (fList.size() > num - msgSize) {
						Collections.reverse(fList);
						List<MessageVo> removedList = fList.subList(0, num - msgSize);
						Collections.reverse(removedList);
						list.addAll(0, removedList);
					} else {
						MessageSlipInfo currentMessageSlipInfo = calculateSlipMessage(fList);
						if (currentMessageSlipInfo != null) {
							fList.remove(0);
							list.addAll(0, fList);
						} else {
							list.addAll(0, fList);
						}
					}
				} else {
					list.addAll(localContinualMessageList);
				}
				if (callBack != null) {
					callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
				}
				//更新conversation表
				if (list.size() > 0) {
					// The conversation is created when missing, or filled when it has no message;
					// a conversation that already has a last message is left as it is.
					MessageVo lastMessage = list.get(list.size() - 1);
					final ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy().providerConversation(lastMessage.getCategory().getValue(), lastMessage.getSubjectDomain().getValue(),
							(int) lastMessage.getSubjectId());
					if (conversationVo == null) {
						ConversationVo vo = new ConversationVo();
						vo.setCategory(lastMessage.getCategory());
						vo.setSubjectDomain(lastMessage.getSubjectDomain());
						vo.setSubjectId(lastMessage.getSubjectId());
						vo.setUpdateTime(lastMessage.getCreateTime());
						vo.setMessageVo(lastMessage);
						ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
						ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
						ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
					} else if (conversationVo.getMessageVo() == null) {
						conversationVo.setUpdateTime(lastMessage.getCreateTime());
						conversationVo.setMessageVo(lastMessage);
						ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
						ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
						ProxyFactory.getInstance().getUINotifyProxy().notifyChatListRefresh();
					}
				}
			}

			// When local messages were already gathered they are delivered as a success first, and
			// the failure is then reported as well.
			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				if (localContinualMessageList.size() > 0) {
					if (callBack != null) {
						callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(localContinualMessageList, true));
					}
				}
				if (callBack != null) {
					callBack.onFailure(retCode, errMsg);
				}
			}
		};

		// The 32-bit id fields are sent as 0 and the range travels in the 64-bit fields; the buddy
		// is the slip's subject id.
		PacketBuddy.BuddyHistoryMsgsReq.Builder builder = PacketBuddy.BuddyHistoryMsgsReq.newBuilder();
		builder.setFromMsgId(0);
		builder.setToMsgId(0);
		builder.setFromMsgId64(messageSlipInfo.getStartMessageServerId());
		builder.setToMsgId64(messageSlipInfo.getEndMessageServerId());
		builder.setNum(num);
		builder.setBuddyId((int) messageSlipInfo.getMessageVo().getSubjectId());
		PacketBase.BuddyRequest buddyRequest = PacketPBUtils.buildBuddyRequest(PacketBuddy.historyMsgsReq, builder.build());
		RemoteServiceFactory.getInstance().getTMessageService().getBuddyHistoryMessageList(buddyRequest, serviceCallBack);
	}

	/**
	 * Study version. The study proxy receives the lower bound before the upper one. After
	 * reversal, the first message is compared with the range's lower bound to decide whether a
	 * follow-up slip is needed.
	 */
	private void getStudyHistoryMessageList(final List<MessageVo> localContinualMessageList, final List<MessageVo> messageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<Pair<List<MessageVo>, Boolean>> callBack)
	{
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}

		ProxyFactory.getInstance().getStudyProxy().getStudyMessageFromServer(messageSlipInfo.getEndMessageServerId(), messageSlipInfo.getStartMessageServerId(), (int) messageSlipInfo.getMessageVo().getSubjectId(), num,
				new ServiceCallBack<List<MessageVo>>()
				{
					@Override
					public void onSuccess(List<MessageVo> list)
					{
						int msgSize = list.size();
						// The list is reversed in place before storage, so msgSize is the count
						// the server returned.
						Collections.reverse(list);
						ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageSlipInfo.getMessageVo());
						ProxyFactory.getInstance().getMessageProxy().insertMessageList(list);

						if (msgSize > 0) {
							MessageVo msg = list.get(0);
							// A first message that is not the lower bound and is above 1 leaves
							// ids below it missing, so a slip from its id minus one down to the
							// lower bound replaces the old one.
							if (msg.getServerMsgId() != messageSlipInfo.getEndMessageServerId() && msg.getServerMsgId() > 1) {
								MessageVo slipMessage = buildNewSlipMessage(msg, msg.getServerMsgId() - 1, messageSlipInfo.getEndMessageServerId());
								ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(slipMessage);
							}
						}
						// The same local tail handling as the buddy path: at most num minus
						// msgSize older local messages are prepended, and no further fetch is
						// made.
						if (msgSize < num) {
							list.addAll(localContinualMessageList);
							List<MessageVo> fList = findSlipMessage(messageList);
							if (fList.size() > num - msgSize) {
								Collections.reverse(fList);
								List<MessageVo> removedList = fList.subList(0, num - msgSize);
								Collections.reverse(removedList);
								list.addAll(0, removedList);
							} else {
								MessageSlipInfo currentMessageSlipInfo = calculateSlipMessage(fList);
								if (currentMessageSlipInfo != null) {
									fList.remove(0);
									list.addAll(0, fList);
								} else {
									list.addAll(0, fList);
								}
							}
						} else {
							list.addAll(localContinualMessageList);
						}
						if (callBack != null) {
							callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(list, true));
						}
						//更新conversation表
						if (list.size() > 0) {
							MessageVo lastMessage = list.get(list.size() - 1);
							final ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy().providerConversation(lastMessage.getCategory().getValue(), lastMessage.getSubjectDomain().getValue(),
									(int) lastMessage.getSubjectId());
							if (conversationVo == null) {
								ConversationVo vo = new ConversationVo();
								vo.setCategory(lastMessage.getCategory());
								vo.setSubjectDomain(lastMessage.getSubjectDomain());
								vo.setSubjectId(lastMessage.getSubjectId());
								vo.setUpdateTime(lastMessage.getCreateTime());
								vo.setMessageVo(lastMessage);
								ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(vo);
								ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
							} else if (conversationVo.getMessageVo() == null) {
								conversationVo.setUpdateTime(lastMessage.getCreateTime());
								conversationVo.setMessageVo(lastMessage);
								ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
								ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
							}
						}
					}

					// As in the buddy path, gathered local messages are delivered before the
					// failure is reported.
					@Override
					public void onFailure(Integer retCode, String errMsg)
					{
						if (localContinualMessageList.size() > 0) {
							if (callBack != null) {
								callBack.onSuccess(new Pair<List<MessageVo>, Boolean>(localContinualMessageList, true));
							}
						}
						if (callBack != null) {
							callBack.onFailure(retCode, errMsg);
						}
					}
				});
	}

	/**
	 * List form: only the first element is considered, and it must be a slip. Parsing then matches
	 * the single-message overload.
	 */
	private MessageSlipInfo calculateSlipMessage(List<MessageVo> list)
	{
		if (list == null || list.size() <= 0) {
			return null;
		}
		MessageVo slipMessage = list.get(0);
		if (slipMessage.getContentType() != Constant.CONTENT_TYPE_SLIP) {
			return null;
		}

		MessageSlipInfo slipInfo = new MessageSlipInfo();
		Long[] messageIds = new Long[2];
		String[] slips = slipMessage.getContent().split("_");
		if (slips.length == 2) {
			messageIds[0] = Long.valueOf(slips[0]);
			messageIds[1] = Long.valueOf(slips[1]);
		}
		if (messageIds[0] > 0) {
			slipInfo.setStartMessageServerId(messageIds[0]);
		} else {
			slipInfo.setStartMessageServerId(0L);
		}

		if (messageIds[1] > 0) {
			slipInfo.setEndMessageServerId(messageIds[1]);
		} else {
			slipInfo.setEndMessageServerId(0L);
		}
		slipInfo.setMessageVo(slipMessage);
		return slipInfo;
	}

	/**
	 * Walks back from the end and returns the newest slip followed by every later message. For [a,
	 * S1, b, S2, c, d] it returns [S2, c, d]. With no slip it returns all the messages in their
	 * order, and with a null or empty input an empty list.
	 */
	private List<MessageVo> findSlipMessage(List<MessageVo> list)
	{
		List<MessageVo> resultList = new ArrayList<MessageVo>();
		if (list == null || list.size() == 0) {
			return resultList;
		}

		for (int i = list.size() - 1; i >= 0; i--) {
			MessageVo vo = list.get(i);
			if (vo.getContentType() == Constant.CONTENT_TYPE_SLIP) {
				resultList.add(0, vo);
				break;
			} else {
				resultList.add(0, vo);
			}
		}
		return resultList;
	}

	/**
	 * Saves the sender attached to a message. An unknown user is inserted, and a new object with
	 * id, nickname, user name and avatar is returned. A known user has each non-null differing
	 * field copied onto the stored record, and is updated only if something changed. Returns null
	 * when no sender is attached.
	 */
	private UserInfoVo insertOrUpdateUser(MessageVo vo)
	{
		UserInfoVo user = (UserInfoVo) vo.getFromObject();
		if (user == null) {
			return null;
		} else {
			UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(user.getUserId());
			if (userInfoVo == null) {
				ProxyFactory.getInstance().getUserProxy().insertUser(user);
				userInfoVo = new UserInfoVo();
				userInfoVo.setUserId(user.getUserId());
				userInfoVo.setNickName(user.getNickName());
				userInfoVo.setUserName(user.getUserName());
				userInfoVo.setAvatar(user.getAvatar());
			} else {
				boolean falg = false;
				String nickName = user.getNickName();
				if (nickName != null) {
					if (!nickName.equals(userInfoVo.getNickName())) {
						userInfoVo.setNickName(nickName);
						falg = true;
					}
				}
				String userName = user.getUserName();
				if (userName != null) {
					if (!userName.equals(userInfoVo.getUserName())) {
						userInfoVo.setUserName(userName);
						falg = true;
					}
				}

				String avatar = user.getAvatar();
				if (avatar != null) {
					if (!avatar.equals(userInfoVo.getAvatar())) {
						userInfoVo.setAvatar(avatar);
						falg = true;
					}
				}
				if (falg) {
					ProxyFactory.getInstance().getUserProxy().updateUser(userInfoVo);
				}
			}
			return userInfoVo;
		}
	}

	/**
	 * Full handling of one group message. It saves the sender, notifies unless the chat is open,
	 * applies forced read status, hands the message to the message proxy, replaces the
	 * conversation with this message, and pushes it to the chat view.
	 */
	private void handleGrupRecordCompletely(MessageVo msg)
	{
		UserInfoVo user = insertOrUpdateUser(msg);
		msg.setFromObject(user);
		boolean falg = ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(msg.getCategory().getValue(),
				msg.getSubjectDomain().getValue(), (int) msg.getSubjectId());

		if (!falg) {
			handleMessageNotification(msg);
		}

		updateMessageStatus(msg);
		ProxyFactory.getInstance().getMessageProxy().handlePushMessage(msg);
		final ConversationVo conversationVo = new ConversationVo();
		conversationVo.setCategory(msg.getCategory());
		conversationVo.setSubjectDomain(msg.getSubjectDomain());
		conversationVo.setSubjectId(msg.getSubjectId());
		conversationVo.setUpdateTime(msg.getCreateTime());
		conversationVo.setMessageVo(msg);
		ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
		ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

		List<MessageVo> list = new ArrayList<MessageVo>();
		list.add(msg);
		ProxyFactory.getInstance().getUINotifyProxy().notifyChat(msg.getCategory().getValue(),
				msg.getSubjectDomain().getValue(), msg.getSubjectId(), list);
	}

	/**
	 * 说明：处理列表里面的消息，前提是连贯的
	 *
	 * @param list
	 */
	private void notifyMessageList(List<MessageVo> list)
	{
		// Every UI call is keyed by the last message of the batch. In an open group chat the last
		// server id is acknowledged as read. A one-to-one message from someone else is
		// acknowledged as delivered.
		if (list == null || list.size() == 0) {
			return;
		}
		handleMessageNotification(list);
		handleAtMessage(list);
		MessageVo tailHead = list.get(list.size() - 1);

		ProxyFactory.getInstance().getUINotifyProxy().notifyChat(tailHead.getCategory().getValue(), tailHead.getSubjectDomain().getValue(),
				tailHead.getSubjectId(), list);
		ProxyFactory.getInstance().getUINotifyProxy().notifyGroupMsgChange(tailHead.getCategory().getValue(), tailHead.getSubjectDomain().getValue(),
				tailHead.getSubjectId(), list);

		//检测是否在群聊界面中
		if (ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(tailHead.getCategory().getValue(), tailHead.getSubjectDomain().getValue(),
				(int) tailHead.getSubjectId()) && (tailHead.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue())) {
			ProxyFactory.getInstance().getGroupMessageAckProxy().ackMessage(new AckMessage((int) tailHead.getSubjectId(), (int) tailHead.getServerMsgId()));
		}
		//通知服务器端，好友信息已经被获取
		if (tailHead.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue() && tailHead.getFromId() != CCAccountSDK.getInstance().getUserId()) {
			handleReceiveMessageAck(MessageVo.DOMAIN.User, tailHead.getServerMsgId(), (int) tailHead.getSubjectId());
		}
	}

	/**
	 * Whether forced read status applies is decided once from the first message, and the whole
	 * batch then follows it. If the first message's chat is open, every message is marked read
	 * before insertion. The returned list is the same list, with those changes made in place.
	 */
	private List<MessageVo> insertMessageIntoDB(List<MessageVo> msgList)
	{
		if (msgList == null || msgList.size() == 0) {
			return msgList;
		}

		int size = msgList.size();
		MessageVo firstHead = msgList.get(0);

		boolean flag = false;
		if (((firstHead.getCategory() == MessageVo.CATEGORY.GroupChat) && isNeedUpdateMessageStatusAndForbidNotification(firstHead))) {
			flag = true;
		}
		for (int i = 0; i < size; i++) {
			MessageVo msg = msgList.get(i);
			if (msg != null) {
				if (msg.getFromId() == SYSTEM_MESSAGE) {
					msg.setFromDomain(MessageVo.DOMAIN.System);
				}
				if (flag) {
					updateMessageStatus(msg);
				}
			}
		}
		if (!ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(firstHead.getCategory().getValue(), firstHead.getSubjectDomain().getValue(), (int) firstHead.getSubjectId())) {
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(msgList);
		} else {
			//处于当前会话中，先更新已读状态，再进行插入
			msgList = updateMessageReadStatus(msgList);
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(msgList);
		}
		return msgList;
	}

	/**
	 * Updates conversations from the batch, and clears the unread count when the first message's
	 * chat is currently open.
	 */
	private void updateConversation(List<MessageVo> msgList)
	{
		if (msgList == null || msgList.size() == 0) {
			return;
		}

		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(msgList);
		//超过一条消息,只有第一个判断是否处在通话界面中即可
		//更新会话列表未读列表
		MessageVo firstHead = msgList.get(0);
		if (ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(firstHead.getCategory().getValue(), firstHead.getSubjectDomain().getValue(), (int) firstHead.getSubjectId())) {
			ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(firstHead.getCategory().getValue(), firstHead.getSubjectDomain().getValue(), firstHead.getSubjectId());
		}
	}

	/**
	 * Saves every sender. For group messages it also caches the sender's group card, with a null
	 * group nickname stored as "". When the card changed, observers are told with the key
	 * "groupId_userId", for example "123_45".
	 */
	private void insertOrUpdateUserInfo(List<MessageVo> msgList)
	{
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		for (MessageVo msg : msgList) {
			UserInfoVo user = this.insertOrUpdateUser(msg);
			if (user != null && msg.getSubjectDomain() == MessageVo.DOMAIN.Group) {
				//缓存群名片
				String fromGroupNickName = msg.getFromGroupNickName() == null ? "" : msg.getFromGroupNickName();
				boolean isChanged = ProxyFactory.getInstance().getTGroupCardCacheProxy().setGroupCardCache(msg.getSubjectId(), user, fromGroupNickName);
				//如果群名片发生了改变，通知UI做相应的改变
				if (isChanged) {
					String key = msg.getSubjectId() + "_" + user.getUserId();
					ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().notifyObservers(key);
				}
			}
		}
	}

	/**
	 * 说明：保存发送者信息，消息入库，通知界面并更新会话
	 *
	 * @param arrayList
	 */
	private void handleReceiveMessage(final List<MessageVo> arrayList)
	{
		this.insertOrUpdateUserInfo(arrayList);
		List<MessageVo> newList = this.insertMessageIntoDB(arrayList);
		this.notifyMessageList(newList);
		this.updateConversation(newList);
	}

	/**
	 * 说明：更新消息已读状态
	 *
	 * @param arrayList
	 */
	private List<MessageVo> updateMessageReadStatus(List<MessageVo> arrayList)
	{
		if (arrayList == null && arrayList.size() == 0) {
			return null;
		}
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			MessageVo vo = arrayList.get(i);
			vo.setReadStatus(MessageVo.READSTATUS.Read);
		}
		return arrayList;
	}

	/**
	 * Builds and sends a group chat request. The message type follows the content type, the
	 * @-mentioned user ids come from rich text, and the payload is built with the sender's names
	 * and cached group card. A voice message without resource info returns without sending or
	 * calling back. A content type none of the builders covers is sent with empty data.
	 */
	private void sendMessageForGroup(final MessageVo msg, boolean isSupportTeacher, final ProxyCallBack<MessageVo> callBack)
	{
		if (msg == null) {
			return;
		}
		PacketTGroup.TGroupChatMsgReq.Builder builder = PacketTGroup.TGroupChatMsgReq.newBuilder();
		if (msg.getContentType() == Constant.CONTENT_TYPE_VOICE) {
			builder.setMsgType(RalteDorBase.ChatMsgType.CHAT_MSG_TYPE_VOICE.getNumber());
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
			builder.setMsgType(10);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_SHARE) {
			builder.setMsgType(14);
		} else {
			builder.setMsgType(RalteDorBase.ChatMsgType.CHAT_MSG_TYPE_TEXT.getNumber());
		}
		RichText richText = ChatUtils.getRichText(msg);
		if (richText != null) {
			builder.addAllAtUserids(richText.getAtUserIdList());
		}
		String content = "";
		String userName = "";
		String nickName = "";
		if (msg.getFromObject() != null) {
			UserInfoVo userInfoVo = (UserInfoVo) msg.getFromObject();
			userName = userInfoVo.getUserName();
			nickName = userInfoVo.getNickName();
		}
		String groupNickName = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(msg.getSubjectId(), (int) msg.getFromId());
		if (msg.getContentType() == Constant.CONTENT_TYPE_TEXT || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE) {
			//文字消息，创建时间在消息中
			content = ChatUtils.buildChatContent(msg, msg.getCreateTime(), userName, nickName, groupNickName);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
			content = ChatUtils.buildPictureContent(msg, userName, nickName, groupNickName, msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL ? "gif" : "png");
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT) {
			content = ChatUtils.buildChatContent(msg, msg.getCreateTime(), userName, nickName, groupNickName);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_VOICE) {
			VoiceResourceInfo info = ChatUtils.getVoiceResource(msg);
			if (info == null) {
				return;
			}
			content = ChatUtils.buildVoiceContent(msg, info, msg.getCreateTime(), userName, nickName, groupNickName);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_SHARE) {
			content = ChatUtils.buildShareContent(msg, msg.getCreateTime(), userName, nickName, groupNickName);
		}
		builder.setMsgData(content);
		// A null body or missing response extension fails with -1002 and leaves the stored send
		// status unchanged.
		ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>()
		{
			@Override
			public void onSuccess(PacketBase.TGroupResponse body)
			{
				if (body == null) {
					LogUtils.e("subCmd = 85,TGroupMsgResValue result null");
					if (callBack != null) {
						callBack.onFailure(-1002, "");
					}
					return;
				}
				PacketTGroup.TGroupChatMsgRsp rsp = body.getExtension(PacketTGroup.chatMsgRsp);
				if (rsp == null) {
					LogUtils.e("subCmd = 22,TGroupMsgResValue extension error");
					if (callBack != null) {
						callBack.onFailure(-1002, "");
					}
					return;
				}
				// The returned id is recorded so the pushed copy of this message is ignored by
				// handleGroupChatMessageNotify.
				GroupMessageManager.INSTANCE.put(msg.getSubjectId(), rsp.getMsgId());

				// The message is saved by its local database id with the server id before the
				// caller is told. The conversation is updated last, with that server id cast to
				// int.
				msg.setSendStatus(MessageVo.SENDSTATUS.Succ);
				msg.setServerMsgId(rsp.getMsgId());
				msg.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
				ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(msg);
				if (callBack != null) {
					callBack.onSuccess(msg);
				}

				ConversationVo conValue = new ConversationVo();
				conValue.setCategory(msg.getCategory());
				conValue.setSubjectDomain(msg.getSubjectDomain());
				conValue.setSubjectId(msg.getSubjectId());
				conValue.setUpdateTime(msg.getCreateTime());
				conValue.setMessageVo(msg);
				conValue.setLastServerMsgId((int) msg.getServerMsgId());
				ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conValue);
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				// A transport failure marks the message as errored in storage before the caller
				// hears of it.
				msg.setSendStatus(MessageVo.SENDSTATUS.Err);
				ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(msg.getSendStatus(), msg.getId());
				if (callBack != null) {
					callBack.onFailure(retCode, errMsg);
				}
			}
		};
		PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest((int) msg.getSubjectId(), PacketTGroup.chatMsgReq, builder.build());
		RemoteServiceFactory.getInstance().getGroupService().sendMessage(tGroupRequest, serviceCallBack);
	}

	/**
	 * Buddy send: the local database id travels as the 64-bit message id and the 32-bit id is 0.
	 * Content is built without a group card. As in the group path, a voice message without
	 * resource info is dropped silently.
	 */
	private void sendMessageForBuddy(final MessageVo msg, final ProxyCallBack<MessageVo> callBack)
	{
		PacketBuddy.BuddyChatMsgSndReq.Builder builder = PacketBuddy.BuddyChatMsgSndReq.newBuilder();
		builder.setReceiverId((int) msg.getToId());
		if (msg.getContentType() == Constant.CONTENT_TYPE_VOICE) {
			builder.setMsgType(8);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
			builder.setMsgType(10);
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_SHARE) {
			builder.setMsgType(14);
		} else {
			builder.setMsgType(0);
		}
		builder.setMsgId(0);
		builder.setMsgId64(msg.getId());
		String content = "";
		String userName = "";
		String nickName = "";
		if (msg.getFromObject() != null) {
			UserInfoVo userInfoVo = (UserInfoVo) msg.getFromObject();
			userName = userInfoVo.getUserName();
			nickName = userInfoVo.getNickName();
		}
		if (msg.getContentType() == Constant.CONTENT_TYPE_TEXT || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE) {
			//文字消息，创建时间在消息中
			content = ChatUtils.buildChatContent(msg, msg.getCreateTime(), userName, nickName, "");
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_IMAGEURL || msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
			content = ChatUtils.buildPictureContent(msg, userName, nickName, "", msg.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL ? "gif" : "png");
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_VOICE) {
			VoiceResourceInfo info = ChatUtils.getVoiceResource(msg);
			if (info == null) {
				return;
			}
			content = ChatUtils.buildVoiceContent(msg, info, msg.getCreateTime(), userName, nickName, "");
		} else if (msg.getContentType() == Constant.CONTENT_TYPE_SHARE) {
			content = ChatUtils.buildShareContent(msg, msg.getCreateTime(), userName, nickName, "");
		}
		builder.setMsg(content);
		PacketBase.BuddyRequest buddyRequest = PacketPBUtils.buildBuddyRequest(PacketBuddy.chatMsgSndReq, builder.build());
		ServiceCallBack<PacketBase.BuddyResponse> serviceCallBack = new ServiceCallBack<PacketBase.BuddyResponse>()
		{
			@Override
			public void onSuccess(PacketBase.BuddyResponse body)
			{
				// A missing body is reported as a failure, as a failed send.
				if (body == null) {
					onFailure(-1002, "");
					return;
				}
				// A response without the send extension is only logged, so the caller gets neither
				// success nor failure.
				PacketBuddy.BuddyChatMsgSndRsp rsp = body.getExtension(PacketBuddy.chatMsgSndRsp);
				if (rsp == null) {
					LogUtils.e("subCmd = " + PacketBuddy.BuddyCommand.SCMD_BUDDY_CHAT_MSG_SND_RSP + ", extension error");
					return;
				}
				// Only return code 1 is taken as success. Here the caller hears first, then the
				// message and conversation are saved. Any other code marks the message errored and
				// fails with that code.
				if (rsp.getRetCode() == 1) {
					msg.setSendStatus(MessageVo.SENDSTATUS.Succ);
					msg.setServerMsgId(rsp.getMsgId64());
					msg.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
					if (callBack != null) {
						callBack.onSuccess(msg);
					}
					ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(msg);
					ConversationVo conValue = new ConversationVo();
					conValue.setCategory(msg.getCategory());
					conValue.setSubjectDomain(msg.getSubjectDomain());
					conValue.setSubjectId(msg.getSubjectId());
					conValue.setUpdateTime(msg.getCreateTime());
					conValue.setMessageVo(msg);
					conValue.setLastServerMsgId((int) msg.getServerMsgId());
					ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conValue);
				} else {
					msg.setSendStatus(MessageVo.SENDSTATUS.Err);
					ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(msg.getSendStatus(), msg.getId());
					if (callBack != null) {
						callBack.onFailure(rsp.getRetCode(), "");
					}
				}
			}

			@Override
			public void onFailure(Integer retCode, String errMsg)
			{
				msg.setSendStatus(MessageVo.SENDSTATUS.Err);
				ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(msg.getSendStatus(), msg.getId());
				if (callBack != null) {
					callBack.onFailure(retCode, errMsg);
				}
			}
		};
		RemoteServiceFactory.getInstance().getBuddyService().sendMessage(buddyRequest, serviceCallBack);
	}

	/**
	 * Commits one BI event carrying the text length and emoji count as string extras.
	 */
	private void BIPoint(String eventName, int textLength, int emoCount)
	{
		BIReportHammer.create().buildEvent(LogicContext.getInstance().getContext(), eventName)
				.addExtData("text", String.valueOf(textLength)).addExtData("emotion", String.valueOf(emoCount))
				.commit();
	}

	/**
	 * Converts one group history item with no avatar and operate type 0, keeping frame, medal and
	 * visibility, then attaches recall time and recall user.
	 */
	private List<MessageVo> convertGroupMessageItem(long groupId, PacketTGroup.TGroupHistoryMsgsRsp.MsgItem item)
	{
		if (item == null) {
			return null;
		}

		List<MessageVo> list = ChatUtils.getChatMsgVO(null, item.getMsgType(), item.getSenderId(), (int) groupId, item.getMsgContent(),
				MessageVo.CATEGORY.GroupChat.getValue(), item.getMsgId(), 0, item.getAvatarFrame(), item.getChatMedal(), item.getVisibility());

		List<MessageVo> resultList = ChatUtils.fillOperateInfoForGroupMessageList(list, item.getRecallTime(), item.getRecallUserId());

		return resultList;

	}

	/**
	 * Converts one buddy history item with the given receiver and zeroed extras, then attaches its
	 * recall time; buddy items carry no recall user.
	 */
	private List<MessageVo> convertBuddyMessageItem(int buddyUserId, PacketBuddy.BuddyHistoryMsgsRsp.MsgItem item)
	{
		if (item == null) {
			return null;
		}
		List<MessageVo> list = ChatUtils.getChatMsgVO(null, item.getMsgType(), item.getSenderId(), buddyUserId, item.getMsgContent(),
				MessageVo.CATEGORY.Chat.getValue(), item.getMsgId64(), 0, 0, 0, 0);
		List<MessageVo> resultList = ChatUtils.fillOperateInfoForBuddyMessageList(list, item.getRecallTime());

		return resultList;
	}

	/**
	 * Copies category, domain and subject from the given message and uses its server id as the
	 * slip's own server id.
	 */
	private MessageVo buildNewSlipMessage(MessageVo vo, long start, long end)
	{
		return this.buildNewSlipMessage(vo.getCategory().getValue(), vo.getSubjectDomain().getValue(), vo.getSubjectId(), start, end, vo.getServerMsgId());
	}

	/**
	 * Builds an unsaved slip that is already read and sent, addressed to the subject in the given
	 * domain and stamped with the current time. Its content is start and end joined by "_", so
	 * start 14 and end 11 give "14_11", which calculateSlipMessage parses back.
	 */
	private MessageVo buildNewSlipMessage(int category, int domain, long subjectId, long start, long end, long maxServerId)
	{
		MessageVo msg = new MessageVo();
		msg.setReadStatus(MessageVo.READSTATUS.Read);
		msg.setSendStatus(MessageVo.SENDSTATUS.Succ);
		msg.setToId(subjectId);
		msg.setToDomain(MessageVo.DOMAIN.fromValue(domain));
		msg.setSubjectDomain(MessageVo.DOMAIN.fromValue(domain));
		msg.setCategory(MessageVo.CATEGORY.fromValue(category));
		msg.setFromDomain(MessageVo.DOMAIN.fromValue(domain));
		msg.setSubjectId(subjectId);
		msg.setContentType(Constant.CONTENT_TYPE_SLIP);
		msg.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
		msg.setServerMsgId(maxServerId);
		msg.setContent(start + "_" + end);
		msg.setSubSn(MessageVo.SUBSN.SLIP_DOWN.getValue());
		return msg;
	}

}
