/*
 * Connects the chat UI, the local message store and the remote IM services. Outgoing buddy and
 * group messages are sent, their send status is written back, and a BI event is reported. Pushed
 * and offline messages are turned into MessageVo lists; the sender is stored, the user is
 * notified, the message and conversation are saved, the UI is told, and an ack is sent. Gaps in
 * local history are held as placeholder messages of content type 11 whose content "start_end"
 * gives the missing server id range. When getMessageList finds such a placeholder, it fetches that
 * range from the server and merges it with local messages.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import raltedor.pb.im.base.RalteDorBase;
import raltedor.pb.im.buddy.RalteDorIMBuddy;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ChatProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.MessageSlipInfo;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.logic.utils.ChatUtils;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.manager.ChatNoticationManager;
import com.quavivik.ralnotor.module.message.vo.AtElement;
import com.quavivik.ralnotor.module.message.vo.BaseElement;
import com.quavivik.ralnotor.module.message.vo.RichText;
import com.quavivik.ralnotor.module.message.vo.TextElement;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.ChatEmoUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.tgroup.PacketTGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton with no per-call state of its own; every collaborator is fetched from ProxyFactory,
 * RemoteServiceFactory, DaoFactoryUtils or SystemContext at the moment it is used.
 */
public class ChatProxyImpl implements ChatProxy {

	/**
	 * Zero-length array that serves only as the monitor for creating the singleton lazily.
	 */
	private static byte[] lock = new byte[0];
	private static ChatProxyImpl instance = null;
	private String TAG = ChatProxyImpl.class.getName();
	/**
	 * Sender id that handleReceiveMessage maps to the System from-domain.
	 */
	private final int SYSTEM_MESSAGE = 10000;// 系统消息

	/**
	 * Double-checked creation: only the first caller that finds no instance builds one while
	 * holding lock, and every caller gets the same object back.
	 */
	public static ChatProxyImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ChatProxyImpl();
				}
			}
		} else {
			return instance;
		}
		return instance;
	}

	private ChatProxyImpl() {
	}

	@Override
	public void sendMessage(MessageVo messageVo, boolean isStopCurrentLive, ProxyCallBack<MessageVo> callBack) {
		// Only the Chat and GroupChat categories are sent; for any other category nothing goes
		// out, but the BI event below is still reported.
		if (messageVo.getCategory() == MessageVo.CATEGORY.Chat) {
			sendMessageForBuddy(messageVo, callBack);
		} else if (messageVo.getCategory() == MessageVo.CATEGORY.GroupChat) {
			sendMessageForGroup(messageVo, isStopCurrentLive, callBack);
		}
		// Runs as soon as the send has been dispatched and does not wait for the asynchronous send
		// result, so a failed send is still counted.
		sendBIMessage(messageVo);
	}

	/**
	 * filterEmo returns sp[0] as a decimal emoji count and sp[1] as the remaining text. When the
	 * count is positive, the text length becomes sp[1]'s length, or 0 if that is empty. Example:
	 * content of length 10 with sp = {"2", "abc"} reports text 3 and emotion 2. With a count of 0,
	 * the full content length is reported with emotion 0.
	 */
	private void sendBIMessage(MessageVo messageVo) {
		int textLen = messageVo.getContent().length();
		int emoCount = 0;
		String[] sp = ChatEmoUtils.filterEmo(messageVo.getContent());
		if (Integer.parseInt(sp[0]) > 0) {
			if (TextUtils.isEmpty(sp[1])) {
				textLen = 0;
				emoCount = Integer.parseInt(sp[0]);
			} else {
				textLen = sp[1].length();
				emoCount = Integer.parseInt(sp[0]);
			}
		}

		// Categories are compared by numeric value, and each chat kind gets its own event id;
		// other categories report nothing.
		if (messageVo.getCategory().getValue() == MessageVo.CATEGORY.Chat.getValue()) {
			BIPoint("click_1vs1chat_sendmsg", textLen, emoCount);
		} else if (messageVo.getCategory().getValue() == MessageVo.CATEGORY.GroupChat.getValue()) {
			BIPoint("click_groupchat_sendmsg", textLen, emoCount);
		}
	}

	/**
	 * Two chained requests. First the last-contact list is fetched, then simple info is requested
	 * for exactly those user ids. The result is stored as users, converted into conversations
	 * stamped with the contact times, saved, and the home screen is refreshed. Failures at either
	 * step are only logged, and no caller is told.
	 */
	@Override
	public void getLastContactList() {
		ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse> serviceCallBack = new
				ServiceCallBack<RalteDorIMUserInfo.LastContactListResponse>() {
					@Override
					public void onSuccess(RalteDorIMUserInfo.LastContactListResponse response) {
						List<RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo> lastContactListInfos;
						lastContactListInfos = response.getContactListList();
						RalteDorIMBuddy.BuddySimpleInfoRequest.Builder builder = RalteDorIMBuddy
								.BuddySimpleInfoRequest.newBuilder();

						// Maps each contact's user id to its contact time multiplied by 1000. The
						// long literal keeps the product in long arithmetic: a time of
						// 1,700,000,000 times 1000 would overflow an int. A repeated user id keeps
						// the last time seen.
						final Map lastContactsTimeMap = new HashMap<>();

						for (int i = 0; i < lastContactListInfos.size(); i++) {
							RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo lastContactListInfo =
									lastContactListInfos.get(i);
							builder.addBuddyIdList(lastContactListInfo.getUserId());
							lastContactsTimeMap.put(lastContactListInfo.getUserId(), lastContactListInfo
									.getContactTime()
									* 1000L);
						}

						ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse> serviceCallBack = new
								ServiceCallBack<RalteDorIMBuddy.BuddySimpleInfoResponse>() {

									@Override
									public void onSuccess(RalteDorIMBuddy.BuddySimpleInfoResponse response) {
										// The second response carries the users as a JSON array.
										// They are stored before the conversations are built from
										// the same list together with the time map.
										List<UserSimpleInfo> userSimpleInfos = JSONUtils.fromJsonString(response
												.getJsonData(), new TypeToken<List<UserSimpleInfo>>() {
										}.getType());

										ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser
												(userSimpleInfos);

										List<ConversationVo> conversationVoList =
											ProxyFactory
												.getInstance()
												.getConversationProxy()
												.convertToConversationListForBuddy(
													(List) userSimpleInfos,
													lastContactsTimeMap
												);
										// A null conversion result stores nothing and skips the
										// home refresh.
										if (conversationVoList != null) {
											ProxyFactory.getInstance().getConversationProxy().insertOrUpdate
													(conversationVoList);
											ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
										}
									}

									@Override
									public void onFailure(Integer code, String errorMsg) {
										LogUtils.e(errorMsg);
									}
								};

						RemoteServiceFactory.getInstance().getBuddyService().getBuddySimpleInfo(builder.build(),
								serviceCallBack);
					}

					@Override
					public void onFailure(Integer code, String errorMsg) {
						LogUtils.e(errorMsg);
					}
				};

		RemoteServiceFactory.getInstance().getUserInfoService().getLastContactList(serviceCallBack);
	}

	@Override
	public void handleBuddyChatMessageNotify(RalteDorIMBuddy.BuddyChatMessage response) {

		LogUtils.d("CID_BUDDY_MSG_CHAT:message.msgid = " + response.getMsgId() + ";data =" + response.getMsgData());

		// The trailing 0 is the same value the group path passes for sendFlag 0. An empty or
		// failed conversion drops the push without storing or acking anything.
		List<MessageVo> messageVoList = ChatUtils.getChatMsgVO(response.getMsgType(), response.getSender(), response
				.getReceiver(), response.getMsgData(), MessageVo.CATEGORY.Chat.getValue(), response.getMsgId(), 0);

		if (messageVoList == null || messageVoList.size() == 0) {
			LogUtils.e("TAG", "msg转换错误");
			return;
		}

		handleReceiveMessage(messageVoList);
	}

	/**
	 * Shows a system notification only when isShowNotification allows it; callers invoke this only
	 * when the message's chat is not the one currently open.
	 */
	private void handleMessageNotification(MessageVo vo) {
		if (isShowNotification(vo)) {
			ChatNoticationManager.getInstance().showNotification(vo);
		}
	}

	/**
	 * 当前用户是否在班级以内
	 *
	 * @param groudID
	 * @return
	 */
	private boolean checkInGroup(final long groudID) {
		// A group with no self-info record counts as not joined.
		TGroupMyselfInfoVo tGroupMyselfInfoVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerMyselfInfoVo(groudID);
		if (tGroupMyselfInfoVo == null) {
			return false;
		}
		return tGroupMyselfInfoVo.checkIsGroupMember();
	}

	/**
	 * 是否显示消息通知
	 *
	 * @param vo
	 * @return
	 */
	private boolean isShowNotification(MessageVo vo) {
		// Nothing is notified while Utils.isLive or a group live is active. Group messages that
		// isNeedUpdateMessageStatusAndForbidNotification marks are silenced. The current user's
		// own messages are never notified.
		if (!Utils.isLive && !SystemContext.getInstance().isGroupLive()) {
			if (vo.getCategory() == MessageVo.CATEGORY.GroupChat
					&& isNeedUpdateMessageStatusAndForbidNotification(vo)) {
				return false;
			}
		} else {
			return false;
		}
		if (vo.getFromId() == SystemContext.getInstance().getUserVo().getUserId()) {
			return false;
		}
		return true;
	}

	/**
	 * 更新消息已读未读状态
	 *
	 * @param vo
	 */
	private void updateMessageStatus(MessageVo vo) {
		// Uses the same condition that silences notifications, so a group message that raises no
		// notification is also stored as already read.
		if (vo.getCategory() == MessageVo.CATEGORY.GroupChat
				&& isNeedUpdateMessageStatusAndForbidNotification(vo)) {
			vo.setReadStatus(MessageVo.READSTATUS.Read);
		}
	}

	/**
	 * @param vo
	 * @return 返回是否需要更新消息已读未读状态,包括禁止通知
	 */
	private boolean isNeedUpdateMessageStatusAndForbidNotification(MessageVo vo) {
		// 助教不控制
		if (SystemContext.getInstance().getUserVo().getUserType() != 1) {
			// For every user type other than 1, each group message passed in counts as read and
			// silent.
			return true;
		}
		// For user type 1, a message is silenced only when a live is in hang, the hung live's
		// group id equals the message's subject id, and the user is not a member of that group.
		long limitUserId = SystemContext.getInstance().getLiveGroupIdInHang();
		if (SystemContext.getInstance().isLiveInHang() && limitUserId == vo.getSubjectId() && !checkInGroup
				(vo.getSubjectId())) {
			return true;
		}
		return false;
	}

	@Override
	public void handleGroupChatMessageNotify(long gid, PacketTGroup.TGroupChatMsgNtf response) {
		// A message of type 7 is recorded as a single message through handleGroupRecordCompletely
		// and acked at once. This branch does not return, so if sendFlag is also 0 or 1, the same
		// push is converted and handled again by the branches below.
		if (response.getMsgType() == 7) {
			List<MessageVo> messageVoList = ChatUtils.getChatMsgVO(response.getMsgType(), response.getSenderId(),
					(int) gid, response.getMsgData(), MessageVo.CATEGORY.GroupChat.getValue(), response
							.getMsgId(), 0);
			if (messageVoList == null || messageVoList.size() == 0) {
				LogUtils.e("TAG", "msg transform error");
				return;
			}
			// 对slip message 做处理
			handleGroupSlipMessage(gid, messageVoList);
			// 对消息做完整记录的处理
			handleGroupRecordCompletely(messageVoList.get(0));
			ProxyFactory.getInstance().getTGroupCacheProxy().setIsShowActive(gid, false);
			/** 对推送消息进行ACK */
			handleReceiveMessageAck(MessageVo.DOMAIN.Group, response.getMsgId(), (int) gid);
		}

		// sendFlag selects the last argument passed to getChatMsgVO, 0 or 1. For flag 0 the
		// messages are handled before the show-active flag is cleared; for flag 1, after. Any
		// other flag value is ignored here.
		if (response.getSendFlag() == 0) {
			List<MessageVo> messageVoList = ChatUtils.getChatMsgVO(response.getMsgType(), response.getSenderId(),
					(int) gid, response.getMsgData(), MessageVo.CATEGORY.GroupChat.getValue(), response
							.getMsgId(), 0);

			if (messageVoList == null || messageVoList.size() == 0) {
				LogUtils.e("TAG", "msg转换错误");
				return;
			}
			// 对slip message 做处理
			handleGroupSlipMessage(gid, messageVoList);

			// 正常消息直接 处理
			handleReceiveMessage(messageVoList);

			ProxyFactory.getInstance().getTGroupCacheProxy().setIsShowActive(gid, false);
		} else if (response.getSendFlag() == 1) {
			List<MessageVo> messageVoList = ChatUtils.getChatMsgVO(response.getMsgType(), response.getSenderId(),
					(int) gid, response.getMsgData(), MessageVo.CATEGORY.GroupChat.getValue(), response
							.getMsgId(), 1);
			if (messageVoList == null || messageVoList.size() == 0) {
				LogUtils.e("TAG", "msg转换错误");
				return;
			}
			// 对slip message 做处理
			handleGroupSlipMessage(gid, messageVoList);
			ProxyFactory.getInstance().getTGroupCacheProxy().setIsShowActive(gid, false);
			handleReceiveMessage(messageVoList);
		}
	}

	/**
	 * @param groupId
	 * @param messageVoList 生成slipMessage
	 */

	private void handleGroupSlipMessage(long groupId, List<MessageVo> messageVoList) {
		// Runs the gap check once per group. The first push for a group sets the cached flag and
		// then compares the pushed messages with local storage through handleLastMessageList.
		// Later pushes skip the check while the flag stays set. The flag is set before the
		// comparison starts.
		if (messageVoList == null || messageVoList.size() == 0) {
			return;
		}

		if (!SystemContext.getInstance().getGroupSlipMessageSettingStatus(groupId)) {
			LogUtils.d(TAG, String.format("groupId: %d, receive message,begain to set slipMessage status", groupId));
			SystemContext.getInstance().setGroupSlipMessageStatusIntoCacheMap(groupId, true);
			LogUtils.d(TAG, String.format("groupId: %d, receive message,begain to handle  messagelist,generate slip " +
					"message", groupId));
			handleLastMessageList(messageVoList);
		}
	}

	/**
	 * Group acks go to the group proxy with the group id and message id. A user ack is a
	 * BuddyChatMessage of type 5 with empty data, addressed to fromId and sent with no callback,
	 * so its outcome is never observed. The sender comes from parsing getCurrentUserId as an int,
	 * which throws if that string is not numeric. Other domains send nothing.
	 */
	private void handleReceiveMessageAck(MessageVo.DOMAIN domain, int msgId, int fromId) {
		switch (domain) {
			case Group:
				LogUtils.e("Group ackMessage " + msgId);
				ProxyFactory.getInstance().getGroupProxy().ackGroupMessage(fromId, msgId);
				break;
			case User:
				LogUtils.e("User ackMessage " + msgId);
				RalteDorIMBuddy.BuddyChatMessage.Builder builder = RalteDorIMBuddy.BuddyChatMessage.newBuilder();
				builder.setMsgType(5);
				builder.setMsgData("");
				builder.setMsgId(msgId);
				builder.setReceiver(fromId);
				builder.setSender(Integer.parseInt(SystemContext.getInstance().getCurrentUserId()));

				RemoteServiceFactory.getInstance().getBuddyService().sendMessage(builder.build(), null);
				break;
			default:
				break;
		}
	}

	@Override
	public void handleMessageAck(int domain, int msgId, int fromId) {
		// Converts the integer domain with DOMAIN.fromValue before dispatching.
		handleReceiveMessageAck(MessageVo.DOMAIN.fromValue(domain), msgId, fromId);
	}

	/**
	 * Returns a new list with the same messages in the same order. Messages of content type 12 get
	 * a RichText parsed from their JSON content, using the listed element classes for the
	 * polymorphic elements. If parsing yields null, the message is kept without rich text. A null
	 * or empty input yields null.
	 */
	private List<MessageVo> setRichTextInMessageList(List<MessageVo> messageList) {
		if (messageList == null || messageList.size() == 0) {
			return null;
		} else {
			List<MessageVo> checkedList = new ArrayList<>();
			for (int i = 0; i < messageList.size(); i++) {
				MessageVo messageVo = messageList.get(i);
				if (messageVo.getContentType() == 12) {
					RichText richText = JSONUtils.fromJsonString(messageVo.getContent(), RichText.class,
							BaseElement.class, TextElement.class, AtElement.class);
					if (richText != null) {
						messageVo.setRichText(richText);
					}
					checkedList.add(messageVo);
				} else {
					checkedList.add(messageVo);
				}
			}
			return checkedList;
		}
	}

	/**
	 * @param category @param domain @param subjectId @param pageCount 加载的条数 @param serverMessageId
	 *                 服务器端消息 @param limit @param callBack
	 */
	@Override
	public void getMessageList(int category, int domain, long subjectId, int pageCount, long serverMessageId, int limit, final ProxyCallBack<List<MessageVo>>
			callBack) {
		// Loads a page from the DAO and reverses it so that the tail holds the newest messages.
		// For Group and User domains, it cuts off the newest run that begins with a gap
		// placeholder. The placeholder's range is fetched from the server, and the older local
		// messages are kept for merging. Example: pageCount 20, placeholder at index 14. The run
		// holds 6 items; after the placeholder is dropped, 5 remain, so 15 messages are requested,
		// and the 14 older ones are kept aside.
		List<MessageVo> messageList = DaoFactoryUtils.getMessageDao().listMessage(category, domain, subjectId,
				pageCount, serverMessageId, limit);

		// A null list fails with -400. An empty list succeeds with that empty list, before rich
		// text parsing and reversal are skipped.
		if (messageList == null && callBack != null) {
			callBack.onFailure(-400, "");
			return;
		} else if (messageList.size() == 0 && callBack != null) {
			callBack.onSuccess(messageList);
			return;
		}

		messageList = setRichTextInMessageList(messageList);

		Collections.reverse(messageList);

		// Only Group and User subjects are checked for gaps; other domains return the reversed
		// page directly.
		if (domain == MessageVo.DOMAIN.Group.getValue() || domain == MessageVo.DOMAIN.User.getValue()) {
			// 至少会有一条数据
			List<MessageVo> continualMessageList = findSlipMessage(messageList);
			MessageSlipInfo messageSlipInfo = calculateSlipMessage(continualMessageList);
			// 此处逻辑是不能出现空数据的
			if (messageSlipInfo == null) {
				callBack.onSuccess(messageList);
			} else {
				// 先把数组处理掉
				messageList.removeAll(continualMessageList);
				continualMessageList.remove(0);
				int num = pageCount - continualMessageList.size();
				// 调用获取历史消息接口，再加上已经存的本地消息，返回给调用方
				getHistoryMessageList(continualMessageList, messageList, messageSlipInfo, num, callBack);
			}
		} else if (callBack != null) {
			callBack.onSuccess(messageList);
		}

	}

	@Override
	public void handleSlipMessage(int category, int domain, long subjectId, long serverMessageId, int pageCount) {
		// Takes the first local message returned for the subject relative to serverMessageId as
		// the reference. Example: reference 40, incoming 45. That gap yields a placeholder with
		// content "44_41" and server id 45. With no local messages and an id above 1, the content
		// is "44_1". Adjacent or older ids create nothing.
		List<MessageVo> messageVoList = DaoFactoryUtils.getMessageDao().listMessage(category, domain, subjectId, 1,
				serverMessageId, pageCount);
		MessageVo messageVo = null;
		if (messageVoList != null && messageVoList.size() > 0) {
			MessageVo tempMessageVo = messageVoList.get(0);
			if (serverMessageId > tempMessageVo.getServerMsgId() + 1) {
				messageVo = buildNewSlipMessage(category, domain, subjectId, (serverMessageId - 1), (tempMessageVo
						.getServerMsgId() + 1), serverMessageId);
			}
		} else {
			if (serverMessageId > 1) {
				messageVo = buildNewSlipMessage(category, domain, subjectId, (serverMessageId - 1), 1, serverMessageId);
			}
		}
		if (messageVo != null) {
			// The placeholder is handed to the message proxy, and only then is the open list told
			// to reload.
			ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(messageVo);
			ProxyFactory.getInstance().getUINotifyProxy().notifyMessageListChanged(category, domain, subjectId);
		}
	}

	private boolean checkMessageInSlipMessageList(List<MessageVo> slipMessageList, MessageVo slipMessageVo) {
		// Two placeholders are the same if both their server id and their "start_end" content
		// match; this keeps one batch from storing the same gap twice.
		if (slipMessageList == null || slipMessageList.size() == 0 || slipMessageVo == null) {
			return false;
		}
		for (int i = 0; i < slipMessageList.size(); i++) {
			MessageVo item = slipMessageList.get(i);
			if (item.getServerMsgId() == slipMessageVo.getServerMsgId() && item.getContent().equals(slipMessageVo
					.getContent())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 与本地最后一条消息比对，保存衔接的消息并为缺失的区间生成slip消息
	 *
	 * @param messageList
	 */
	@Override
	public void handleLastMessageList(List<MessageVo> messageList) {

		// Each message is compared with its subject's latest local message. A gap larger than 1
		// queues a placeholder, the message and a conversation update. An equal id only refreshes
		// the conversation with the local copy. Exactly the next id queues the message and the
		// update. An older id does nothing. With no local message, an id above 1 queues a
		// placeholder from 1; an id of 1 or less is neither stored nor counted.
		if (messageList == null || messageList.size() == 0) {
			return;
		}

		int count = messageList.size();

		List<MessageVo> slipSet = new ArrayList<>();
		List<MessageVo> insertSet = new ArrayList<>();
		List<MessageVo> conversationUpdateSet = new ArrayList<>();

		for (int i = 0; i < count; i++) {
			MessageVo message = messageList.get(i);
			int category = message.getCategory().getValue();
			int domain = message.getSubjectDomain().getValue();
			long subjectId = message.getSubjectId();
			long messageId = message.getServerMsgId();

			// Integer.MAX_VALUE removes the limit, and only element 0 is used as the local
			// reference.
			List<MessageVo> localMessageList = DaoFactoryUtils.getMessageDao().listMessage(category, domain,
					subjectId, 1, messageId, Integer.MAX_VALUE);

			if (localMessageList != null && localMessageList.size() > 0) {
				MessageVo localMessage = localMessageList.get(0);
				LogUtils.d(TAG, String.format("handle last message,subjectId: %d,localLastMessage: %d ,LastServerMessage: %d ", subjectId, localMessage
						.getServerMsgId(), messageId));
				if (messageId > localMessage.getServerMsgId() + 1) { // 间隔大于1
					MessageVo slipMessage = buildNewSlipMessage(category, domain, message.getSubjectId(),
							(messageId - 1), (localMessage.getServerMsgId() + 1), messageId);
					if (!checkMessageInSlipMessageList(slipSet, slipMessage)) {
						slipSet.add(slipMessage);
					}
					insertSet.add(message);
					conversationUpdateSet.add(message);
				} else if (messageId == localMessage.getServerMsgId()) { // 重复的最新消息
					conversationUpdateSet.add(localMessage);
				} else if (messageId == localMessage.getServerMsgId() + 1) { // 与本地会话记录衔接
					insertSet.add(message);
					conversationUpdateSet.add(message);
				}
			} else {
				if (messageId > 1) { // 本地无消息
					MessageVo slipMessage = buildNewSlipMessage(category, domain, subjectId,
							(messageId - 1), 1, messageId);
					if (!checkMessageInSlipMessageList(slipSet, slipMessage)) {
						slipSet.add(slipMessage);
					}
					insertSet.add(message);
					conversationUpdateSet.add(message);
				}
			}
		}

		// Messages are written first, and then one notifyChat is sent per message with a
		// single-element list.
		if (insertSet.size() > 0) {
			// 消息对象先保存起来
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(insertSet);
			for (int i = 0; i < insertSet.size(); i++) {
				MessageVo messageVo = insertSet.get(i);
				int category = messageVo.getCategory().getValue();
				int domain = messageVo.getSubjectDomain().getValue();
				long subjectId = messageVo.getSubjectId();
				List<MessageVo> messageVoList = new ArrayList<>();
				messageVoList.add(messageVo);
				ProxyFactory.getInstance().getUINotifyProxy().notifyChat(category, domain, subjectId,
						messageVoList);
			}
		}

		// Placeholders are stored after the messages, and a list-changed notice is sent per
		// placeholder; a subject with several placeholders is notified several times.
		if (slipSet.size() > 0) {
			// 消息对象先保存起来
			ProxyFactory.getInstance().getMessageProxy().insertMessageList(slipSet);
			for (int i = 0; i < slipSet.size(); i++) {
				MessageVo messageVo = slipSet.get(i);
				int category = messageVo.getCategory().getValue();
				int domain = messageVo.getSubjectDomain().getValue();
				long subjectId = messageVo.getSubjectId();
				ProxyFactory.getInstance().getUINotifyProxy().notifyMessageListChanged(category, domain,
						subjectId);
			}
		}

		// All conversation updates go in one call, followed by a single home refresh.
		if (conversationUpdateSet.size() > 0) {
			ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(conversationUpdateSet);
			ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
		}
	}

	@Override
	public void handleBuddyOfflineMessage(List<MessageVo> messageList) {
		// Offline buddy messages take the same path as live pushes, including notification and
		// ack.
		handleReceiveMessage(messageList);
	}

	private void getHistoryMessageList(final List<MessageVo> continualMessageList, final List<MessageVo>
			retrainMessageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<List<MessageVo>>
			callBack) {
		// With no placeholder, or a domain other than Group or User, nothing is requested and
		// callBack is never invoked.
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}
		if (MessageVo.DOMAIN.Group.getValue() == messageSlipInfo.getMessageVo().getSubjectDomain().getValue()) {
			getGroupHistoryMessageList(continualMessageList, retrainMessageList, messageSlipInfo, num, callBack);
		} else if (MessageVo.DOMAIN.User.getValue() == messageSlipInfo.getMessageVo().getSubjectDomain().getValue()) {
			getBuddyHistoryMessageList(continualMessageList, retrainMessageList, messageSlipInfo, num,
					callBack);
		}
	}

	private void getGroupHistoryMessageList(final List<MessageVo> continualMessageList, final List<MessageVo>
			retrainMessageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<List<MessageVo>>
			callBack) {
		// Requests the placeholder's range for the group: fromMsgId is the start, toMsgId is the
		// end, and at most num messages. The response is merged with the newer local run and with
		// older local messages. It recurses when an older placeholder still has to be fetched.
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}

		ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase.TGroupResponse>
				() {

			@Override
			public void onSuccess(PacketBase.TGroupResponse response) {
				// Set to false when a recursive fetch takes over, so callBack fires once, from the
				// deepest call.
				boolean needNotifyCallBack = true;
				PacketTGroup.TGroupHistoryMsgsRsp tGroupHistoryMsgsRsp = response.getExtension(PacketTGroup
						.historyMsgsRsp);
				// A response without the history extension returns without calling callBack.
				if (tGroupHistoryMsgsRsp == null) {
					LogUtils.e("subCmd = 5,GET_TGRP_HISTORY_REQ extension error");
					return;
				}
				int count = tGroupHistoryMsgsRsp.getMsgsList().size();
				List<MessageVo> messageList = new ArrayList<>();
				List<UserInfoVo> userList = new ArrayList<>();
				MessageVo lastMessageVo = null;

				// Each item is converted and reversed. Withdrawn messages (Del) are left out of
				// messageList, but their sender is still collected. The item at the last index
				// sets lastMessageVo even when it was withdrawn.
				for (int i = 0; i < count; i++) {
					PacketTGroup.TGroupHistoryMsgsRsp.MsgItem msgItem = tGroupHistoryMsgsRsp.getMsgsList().get(i);
					List<MessageVo> tempMessageList = convertGroupMessageItem(messageSlipInfo.getMessageVo()
							.getSubjectId(), msgItem);
					if (tempMessageList != null && tempMessageList.size() > 0) {
						Collections.reverse(tempMessageList);

						// 只保存非撤回消息
						if (tempMessageList.get(0).getSendStatus() != MessageVo.SENDSTATUS.Del) {
							messageList.addAll(tempMessageList);
						}

						if (tempMessageList.get(0).getFromObject() != null) {
							userList.add(((UserInfoVo) tempMessageList.get(0).getFromObject()));
						}

						// 标记一下最近的一条消息，需要后续check带段数据
						if (count - 1 == i) {
							lastMessageVo = tempMessageList.get(0);
						}
					}
				}

				/** 历史消息是逆序进来的，需要再翻转一次才是顺序的 */
				Collections.reverse(messageList);

				// 服务器端数据已经返回完毕，可以删除原来的分段数据
				ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageSlipInfo.getMessageVo());

				// If the last returned id has not reached toMsgId, the rest of the range gets a
				// new placeholder positioned at that message. Example: range 44_41, server returns
				// 44 and 43. The new placeholder reads "42_41" with server id 43.
				if (lastMessageVo != null && lastMessageVo.getServerMsgId() != tGroupHistoryMsgsRsp.getToMsgId()
						&& lastMessageVo.getServerMsgId() > 1) {
					MessageVo messageVo = buildNewSlipMessage(lastMessageVo, (lastMessageVo.getServerMsgId() - 1), tGroupHistoryMsgsRsp.getToMsgId());
					ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(messageVo);
				}

				if (messageList != null && messageList.size() > 0) {
					// 保存或者更新到数据库
					ProxyFactory.getInstance().getMessageProxy().insertMessageList(messageList);
				}

				if (userList != null && userList.size() > 0) {
					ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(userList);
				}

				// 已经拿到了所有的数据
				if (count < num) {
					// 合并本地的数据
					messageList.addAll(continualMessageList);
					List<MessageVo> slipMessaegList = findSlipMessage(retrainMessageList);
					// If the older local run has more than num - count items, only its newest num
					// - count are prepended. The reversal, the sublist view and the second
					// reversal keep them in their original order.
					if (slipMessaegList.size() > num - count) {
						// 反转，找到最后 num - count 条
						Collections.reverse(slipMessaegList);
						List<MessageVo> tempList = slipMessaegList.subList(0, num - count);
						// 再反转回去，head 是最老的一条数据
						Collections.reverse(tempList);
						messageList.addAll(0, tempList);
					} else {
						// If the older run begins with another placeholder, it is removed from the
						// retained list and its messages are prepended. The fetch recurses for the
						// remainder. Example: num 15, count 5, an older run of a placeholder plus
						// 4 messages. The recursion asks for 15 - 5 - 4 = 6 more.
						MessageSlipInfo nextMessageSlipInfo = calculateSlipMessage(slipMessaegList);
						if (nextMessageSlipInfo != null) {
							retrainMessageList.removeAll(slipMessaegList);
							slipMessaegList.remove(0);
							messageList.addAll(0, slipMessaegList);
							int tempNum = num - count - slipMessaegList.size();
							needNotifyCallBack = false;
							// 还是需要拉去更多的数据，如果此处不能覆盖代表这已经走到了尽头
							getGroupHistoryMessageList(messageList, retrainMessageList, nextMessageSlipInfo, tempNum,
									callBack);
						} else {
							messageList.addAll(0, slipMessaegList);
						}
					}
				} else {
					// 直接添加本地的数据
					messageList.addAll(continualMessageList);
				}

				if (callBack != null && needNotifyCallBack) {
					callBack.onSuccess(messageList);
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				// Callers can receive onSuccess with the local run and then onFailure for the same
				// request.
				if (continualMessageList.size() > 0 && callBack != null) {
					callBack.onSuccess(continualMessageList);
				}
				if (callBack != null) {
					callBack.onFailure(errorCode, errorMsg);
				}
			}
		};

		PacketTGroup.TGroupHistoryMsgsReq.Builder builder = PacketTGroup.TGroupHistoryMsgsReq.newBuilder();
		builder.setFromMsgId(messageSlipInfo.getStartMessageServerId());
		builder.setToMsgId(messageSlipInfo.getEndMessageServerId());
		builder.setNum(num);

		PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest((int) messageSlipInfo
						.getMessageVo().getSubjectId(), PacketTGroup.historyMsgsReq, builder.build()
		);

		RemoteServiceFactory.getInstance().getTGroupService().getHistoryMessageList(tGroupRequest, serviceCallBack);
	}

	/**
	 * Same flow as the group fetch, with these differences. Items at either range boundary are
	 * skipped in favour of the local copies. Messages are stored before the leftover placeholder
	 * is created, and no sender users are stored. A further older placeholder is dropped without
	 * another fetch. The conversation is filled from the merged list afterwards.
	 */
	private void getBuddyHistoryMessageList(final List<MessageVo> continualMessageList, final List<MessageVo>
			retrainMessageList, final MessageSlipInfo messageSlipInfo, final int num, final ProxyCallBack<List<MessageVo>>
			callBack) {
		if (messageSlipInfo == null || messageSlipInfo.getMessageVo() == null) {
			return;
		}

		ServiceCallBack<PacketBase.BuddyResponse> serviceCallBack = new ServiceCallBack<PacketBase.BuddyResponse>() {
			@Override
			public void onSuccess(PacketBase.BuddyResponse response) {
				PacketBuddy.BuddyHistoryMsgsRsp tGroupHistoryMsgsRsp = response.getExtension(PacketBuddy.historyMsgsRsp);
				if (tGroupHistoryMsgsRsp == null) {
					LogUtils.e("subCmd = 6,GET_BUDDY_HISTORY_REQ extension error");
					return;
				}
				int count = tGroupHistoryMsgsRsp.getMsgsList().size();
				List<MessageVo> messageList = new ArrayList<>();
				MessageVo lastMessageVo = null;

				for (int i = 0; i < count; i++) {
					PacketBuddy.BuddyHistoryMsgsRsp.MsgItem msgItem = tGroupHistoryMsgsRsp.getMsgsList().get(i);
					// 重复数据，以本地为准
					if (msgItem.getMsgId() == messageSlipInfo.getStartMessageServerId() || msgItem
							.getMsgId() == messageSlipInfo.getEndMessageServerId()) {
						continue;
					}
					// 获取对方uid
					int uid = 0;
					// The id passed as the receiver is the other side of the message: the buddy
					// when the current user sent it, otherwise the current user.
					if (msgItem.getSenderId() == SystemContext.getInstance().getUserVo().getUserId()) {
						uid = tGroupHistoryMsgsRsp.getBuddyId();
					} else {
						uid = (int) SystemContext.getInstance().getUserVo().getUserId();
					}

					List<MessageVo> tempMessageList = convertBuddyMessageItem(uid, msgItem);
					if (tempMessageList != null && tempMessageList.size() > 0) {
						Collections.reverse(tempMessageList);
						if (tempMessageList.get(0).getSendStatus() != MessageVo.SENDSTATUS.Del) { // 只添加非撤回消息
							messageList.addAll(tempMessageList);
						}

						if (count - 1 == i) {
							// 标记一下最近的一条消息
							lastMessageVo = tempMessageList.get(0);
						}
					}
				}

				// 反转列表就是需要的顺序
				Collections.reverse(messageList);

				// 服务器端数据已经返回完毕，可以删除原来的分段数据
				ProxyFactory.getInstance().getMessageProxy().deleteMessage(messageSlipInfo.getMessageVo());

				if (messageList.size() > 0) {
					// 保存或者更新到数据库
					ProxyFactory.getInstance().getMessageProxy().insertMessageList(messageList);
				}

				if (lastMessageVo != null && lastMessageVo.getServerMsgId() != tGroupHistoryMsgsRsp.getToMsgId()
						&& lastMessageVo.getServerMsgId() > 1) {
					MessageVo messageVo = buildNewSlipMessage(lastMessageVo, (lastMessageVo.getServerMsgId() - 1), tGroupHistoryMsgsRsp.getToMsgId());
					ProxyFactory.getInstance().getMessageProxy().handleSlipMessage(messageVo);
				}

				// 已经拿到了所有的数据
				if (count < num) {
					// 合并本地的数据
					messageList.addAll(continualMessageList);
					List<MessageVo> slipMessaegList = findSlipMessage(retrainMessageList);
					if (slipMessaegList.size() > num - count) {
						Collections.reverse(slipMessaegList);
						List<MessageVo> tempList = slipMessaegList.subList(0, num - count);
						Collections.reverse(tempList);
						messageList.addAll(0, tempList);
					} else { // 认为已经走到了尽头
						MessageSlipInfo nextMessageSlipInfo = calculateSlipMessage(slipMessaegList);
						if (nextMessageSlipInfo != null) {
							slipMessaegList.remove(0);
							messageList.addAll(0, slipMessaegList);
						} else {
							messageList.addAll(0, slipMessaegList);
						}
					}
				} else {
					// 直接添加本地的数据
					messageList.addAll(continualMessageList);
				}

				if (callBack != null) {
					callBack.onSuccess(messageList);
				}

				// The last element of the merged list fills the conversation only when none exists
				// or it holds no message; only then is the home screen refreshed.
				if (messageList.size() > 0) {
					MessageVo messageVo = messageList.get(messageList.size() - 1);
					ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy()
							.providerConversation(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), (int) messageVo.getSubjectId());
					if (conversationVo == null) {
						conversationVo = new ConversationVo();
						conversationVo.setCategory(messageVo.getCategory());
						conversationVo.setSubjectDomain(messageVo.getSubjectDomain());
						conversationVo.setSubjectId(messageVo.getSubjectId());
						conversationVo.setUpdateTime(messageVo.getCreateTime());
						conversationVo.setMessageVo(messageVo);
						ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
						ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
					} else if (conversationVo.getMessageVo() == null) {
						conversationVo.setUpdateTime(messageVo.getCreateTime());
						conversationVo.setMessageVo(messageVo);
						ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
						ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
					}
				}
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				// Unlike the group path, no local messages are delivered before the failure.
				if (callBack != null) {
					callBack.onFailure(errorCode, errorMsg);
				}
			}
		};

		PacketBuddy.BuddyHistoryMsgsReq.Builder builder = PacketBuddy.BuddyHistoryMsgsReq.newBuilder();
		builder.setFromMsgId(messageSlipInfo.getStartMessageServerId());
		builder.setToMsgId(messageSlipInfo.getEndMessageServerId());
		builder.setNum(num);
		// The buddy id comes from the placeholder's subject id, narrowed to int.
		builder.setBuddyId((int) messageSlipInfo.getMessageVo().getSubjectId());

		PacketBase.BuddyRequest buddyRequest = PacketPBUtils.buildBuddyRequest(PacketBuddy.historyMsgsReq, builder
				.build());

		RemoteServiceFactory.getInstance().getTMessageService().getBuddyHistoryMessageList(buddyRequest, serviceCallBack);
	}

	// 首条消息为slip消息时，解析出其起止的服务器消息id
	private MessageSlipInfo calculateSlipMessage(List<MessageVo> messageList) {
		// Only the first element is inspected. A content type 11 message with content "44_41"
		// yields start 44 and end 41. The parts are parsed only when the split gives exactly two,
		// and a non-numeric part makes Integer.valueOf throw. An empty list, or a first element of
		// another type, gives null.
		if (messageList.size() > 0) {
			MessageVo messageVo = messageList.get(0);
			if (messageVo.getContentType() == 11) {
				MessageSlipInfo messageSlipInfo = new MessageSlipInfo();
				Integer[] startToEndSn = new Integer[2];
				String[] contents = messageVo.getContent().split("_");
				if (contents.length == 2) {
					startToEndSn[0] = Integer.valueOf(contents[0]);
					startToEndSn[1] = Integer.valueOf(contents[1]);
				}
				messageSlipInfo.setStartMessageServerId(startToEndSn[0]);
				messageSlipInfo.setEndMessageServerId(startToEndSn[1]);
				messageSlipInfo.setMessageVo(messageVo);
				return messageSlipInfo;
			}
		}
		return null;
	}

	// 从messageList里面找到最近的slipMessage的及之后的消息用于展现接口，因为通过get接口拿到的messageList是有序的，所以这里slipMessage之前的数据用不上
	private List<MessageVo> findSlipMessage(List<MessageVo> messageList) {
		// Walks backward from the tail, prepending each message, and stops after including the
		// first placeholder met. Example: [a, S, b, c] gives [S, b, c]. With no placeholder, the
		// result is a copy of the whole list; an empty input gives an empty list.
		List<MessageVo> result = new ArrayList<>();
		for (int i = messageList.size() - 1; i >= 0; i--) {
			MessageVo messageVo = messageList.get(i);
			if (messageVo.getContentType() == 11) {
				result.add(0, messageVo);
				break;
			} else {
				result.add(0, messageVo);
			}
		}
		return result;
	}

	// 插入或者更新用户数据
	private UserInfoVo insertOrUpdateUser(MessageVo messageVo) {
		// getFromObject must hold a UserInfoVo. An unknown sender is inserted whole, but the
		// returned copy carries only the id, nick name and user name. For a known sender, only
		// non-null changed names overwrite the stored ones, and the row is updated only if
		// something changed.
		UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();

		UserInfoVo tempUserInfo = ProxyFactory.getInstance().getUserProxy().findUser(userInfoVo.getUserId());

		if (tempUserInfo == null) {
			ProxyFactory.getInstance().getUserProxy().insertUser(userInfoVo);

			tempUserInfo = new UserInfoVo();
			tempUserInfo.setUserId(userInfoVo.getUserId());
			tempUserInfo.setNickName(userInfoVo.getNickName());
			tempUserInfo.setUserName(userInfoVo.getUserName());
		} else {
			String nickName = userInfoVo.getNickName();
			String userName = userInfoVo.getUserName();
			boolean tagValue = false;

			if (nickName != null && !nickName.equals(tempUserInfo.getNickName())) {
				tagValue = true;
				tempUserInfo.setNickName(nickName);
			}

			if (userName != null && !userName.equals(tempUserInfo.getUserName())) {
				tagValue = true;
				tempUserInfo.setUserName(userName);
			}

			if (tagValue) {
				ProxyFactory.getInstance().getUserProxy().updateUser(tempUserInfo);
			}
		}

		return tempUserInfo;
	}

	private void handleGroupRecordCompletely(MessageVo messageVo) {
		// Handles one group message end to end. Read status is decided before handlePushMessage so
		// the stored state matches the notification decision. The conversation then gets this
		// message, and both the home screen and the chat are notified.
		UserInfoVo userInfoVo = insertOrUpdateUser(messageVo);

		messageVo.setFromObject(userInfoVo);

		if (!ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(messageVo.getCategory().getValue(),
				messageVo.getSubjectDomain().getValue(), (int) messageVo.getSubjectId())) {
			handleMessageNotification(messageVo);
		}
		updateMessageStatus(messageVo);
		ProxyFactory.getInstance().getMessageProxy().handlePushMessage(messageVo);

		ConversationVo conversationVo = new ConversationVo();
		conversationVo.setCategory(messageVo.getCategory());
		conversationVo.setSubjectDomain(messageVo.getSubjectDomain());
		conversationVo.setSubjectId(messageVo.getSubjectId());
		conversationVo.setUpdateTime(messageVo.getCreateTime());
		conversationVo.setMessageVo(messageVo);
		ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);

		ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

		List<MessageVo> messageVoList = new ArrayList<>();
		messageVoList.add(messageVo);
		ProxyFactory.getInstance().getUINotifyProxy().notifyChat(messageVo.getCategory().getValue(), messageVo
				.getSubjectDomain().getValue(), messageVo.getSubjectId(), messageVoList);
	}

	private void handleReceiveMessage(List<MessageVo> messageVoList) {

		// Every message in the batch is given the first message's sender; only the first message
		// drives the group card, the UI notice and the ack.
		if (messageVoList == null) {
			return;
		}

		MessageVo firstMessageVo = messageVoList.get(0);

		if (firstMessageVo == null) {
			return;
		}

		UserInfoVo userInfoVo = insertOrUpdateUser(firstMessageVo);

		// 群聊做特殊处理
		if (firstMessageVo.getSubjectDomain() == MessageVo.DOMAIN.Group) {
			String groupNick = firstMessageVo.getFromGroupNickName() == null ? "" : firstMessageVo
					.getFromGroupNickName();
			/** 更新群昵称cache一切以消息为准 */
			boolean isSet = ProxyFactory.getInstance().getTGroupCardCacheProxy().setGroupCardCache(firstMessageVo
					.getSubjectId(), userInfoVo, groupNick);
			if (isSet) {
				// Observers receive the key "subjectId_userId", for example "123_456".
				String subKey = firstMessageVo.getSubjectId() + "_" + userInfoVo.getUserId();
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance()
						.notifyObservers(subKey);
			}
		}

		int messageCount = messageVoList.size();

		for (int i = 0; i < messageCount; i++) {
			MessageVo messageVo = messageVoList.get(i);
			if (messageVo == null) {
				continue;
			}
			messageVo.setFromObject(userInfoVo);
			// A sender id of 10000 switches the message's from-domain to System.
			if (messageVo.getFromId() == SYSTEM_MESSAGE) {
				messageVo.setFromDomain(MessageVo.DOMAIN.System);
			}
			// 首先判断是不是在当前会话
			if (!ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(messageVo.getCategory().getValue(),
					messageVo.getSubjectDomain().getValue(), (int) messageVo.getSubjectId())) {
				handleMessageNotification(messageVo);
			}
			updateMessageStatus(messageVo);
		}

		// 会话记录
		ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(messageVoList);
		// 消息对象先保存起来
		ProxyFactory.getInstance().getMessageProxy().insertMessageList(messageVoList);

		ProxyFactory.getInstance().getUINotifyProxy().notifyChat(firstMessageVo.getCategory().getValue(),
				firstMessageVo.getSubjectDomain().getValue(), firstMessageVo.getSubjectId(), messageVoList);

		/** 私聊和群聊消息回答已收到 */
		if (firstMessageVo.getSubjectDomain().getValue() != MessageVo.DOMAIN.Discuss.getValue() && ProxyFactory
				.getInstance().getUINotifyProxy().checkCurrentChat(firstMessageVo.getCategory().getValue(), firstMessageVo
						.getSubjectDomain().getValue(), (int) firstMessageVo.getSubjectId())) {
			if (firstMessageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.Group.getValue()) {
				handleReceiveMessageAck(MessageVo.DOMAIN.Group, (int) firstMessageVo.getServerMsgId(), (int)
						firstMessageVo.getSubjectId());
			} else if (firstMessageVo.getSubjectDomain().getValue() == MessageVo.DOMAIN.User.getValue()) {
				if (firstMessageVo.getFromId() != SystemContext.getInstance().getUserVo().getUserId()) {
					handleReceiveMessageAck(MessageVo.DOMAIN.User, (int) firstMessageVo.getServerMsgId(),
							(int) firstMessageVo.getSubjectId());
				}
			}
		}
	}

	/**
	 * Always sent as a text-type chat message. Content types 1 and 12 are built with
	 * buildChatContent, and 4 is built as a picture. Any other content type sends empty data.
	 * Mentioned user ids come from the rich text, and the sender names and group card come from
	 * the cached sender, or empty strings.
	 */
	private void sendMessageForGroup(final MessageVo messageVo, boolean isStopCurrentLive, final ProxyCallBack<MessageVo> callBack) {
		long gid = messageVo.getSubjectId();
		getMySelfInfo(gid);
		PacketTGroup.TGroupChatMsgReq.Builder builder = PacketTGroup.TGroupChatMsgReq.newBuilder();
		builder.setMsgType(RalteDorBase.ChatMsgType.CHAT_MSG_TYPE_TEXT.getNumber());
		String userName = "";
		String nickName = "";

		if (messageVo.getRichText() != null) {
			builder.addAllAtUserids(messageVo.getRichText().getAtUserIdList());
		}

		if (messageVo.getFromObject() != null) {
			UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();
			userName = userInfoVo.getUserName();
			nickName = userInfoVo.getNickName();
		}

		String groupCard = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(messageVo
				.getSubjectId(), (int) messageVo.getFromId());
		String buildMsg = "";

		if (messageVo.getContentType() == 1) {
			buildMsg = ChatUtils.buildChatContent(messageVo, messageVo.getCreateTime(), userName, nickName,
					groupCard);
		} else if (messageVo.getContentType() == 4) {
			buildMsg = ChatUtils.buildPictureContent(messageVo.getContent(), messageVo.getCreateTime(), userName,
					nickName, groupCard);
		} else if (messageVo.getContentType() == 12) {
			buildMsg = ChatUtils.buildChatContent(messageVo, messageVo.getCreateTime(), userName, nickName,
					groupCard);
		}

		builder.setMsgData(buildMsg);

		ServiceCallBack<PacketBase.TGroupResponse> serviceCallBack = new ServiceCallBack<PacketBase
				.TGroupResponse>() {
			@Override
			public void onSuccess(PacketBase.TGroupResponse response) {
				// A null response, or one without the chat extension, fails the callback with
				// -1002. The stored send status is not changed on these two paths, whereas
				// onFailure marks it Err.
				if (response == null) {
					LogUtils.e("subCmd = 85,TGroupMsgResValue result null");
					if (callBack != null) {
						callBack.onFailure(-1002, "");
					}
					return;
				}
				PacketTGroup.TGroupChatMsgRsp tGroupChatMsgRsp = response.getExtension(PacketTGroup
						.chatMsgRsp);
				if (tGroupChatMsgRsp == null) {
					LogUtils.e("subCmd = 22,TGroupMsgResValue extension error");
					if (callBack != null) {
						callBack.onFailure(-1002, "");
					}
					return;
				}
				// On success the message takes the server id and STARTSN. The callback runs before
				// the message is persisted by its local db id and the conversation is updated; no
				// home refresh is sent here.
				messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
				messageVo.setServerMsgId(tGroupChatMsgRsp.getMsgId());
				messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
				if (callBack != null) {
					callBack.onSuccess(messageVo);
				}
				ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(messageVo);
				ConversationVo conversationVo = new ConversationVo();
				conversationVo.setCategory(messageVo.getCategory());
				conversationVo.setSubjectDomain(messageVo.getSubjectDomain());
				conversationVo.setSubjectId(messageVo.getSubjectId());
				conversationVo.setUpdateTime(messageVo.getCreateTime());
				conversationVo.setMessageVo(messageVo);
				ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				// The Err status is written by local db id, so the stored copy matches what the
				// caller sees.
				messageVo.setSendStatus(MessageVo.SENDSTATUS.Err);

				ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(messageVo.getSendStatus(),
						messageVo.getId());

				if (callBack != null) {
					callBack.onFailure(errorCode, errorMsg);
				}
			}
		};

		PacketBase.TGroupRequest tGroupRequest = PacketPBUtils.buildTGroupRequest((int) messageVo.getSubjectId(), PacketTGroup.chatMsgReq, builder
				.build());
		RemoteServiceFactory.getInstance().getGroupService().sendMessage(tGroupRequest, serviceCallBack);
	}

	/**
	 * The request's msgId is the message's local id, and the sender and receiver ids are narrowed
	 * to int. Only content types 1 and 4 produce data; buddy chats use an empty group card.
	 */
	private void sendMessageForBuddy(final MessageVo messageVo, final ProxyCallBack<MessageVo> callBack) {
		RalteDorIMBuddy.BuddyChatMessage.Builder builder = RalteDorIMBuddy.BuddyChatMessage
				.newBuilder();
		builder.setSender((int) messageVo.getFromId());
		builder.setReceiver((int) messageVo.getToId());
		builder.setMsgType(0);
		builder.setMsgId(messageVo.getId());

		String userName = "";
		String nickName = "";

		if (messageVo.getFromObject() != null) {
			UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();
			userName = userInfoVo.getUserName();
			nickName = userInfoVo.getNickName();
		}

		String buildMsg = "";

		if (messageVo.getContentType() == 1) {
			buildMsg = ChatUtils.buildChatContent(messageVo, messageVo.getCreateTime(), userName, nickName, "");
		} else if (messageVo.getContentType() == 4) {
			buildMsg = ChatUtils.buildPictureContent(messageVo.getContent(), messageVo.getCreateTime(), userName,
					nickName, "");
		}

		builder.setMsgData(buildMsg);

		ServiceCallBack<RalteDorIMBuddy.BuddyChatNotify> serviceCallBack = new ServiceCallBack<RalteDorIMBuddy
				.BuddyChatNotify>() {
			@Override
			public void onSuccess(RalteDorIMBuddy.BuddyChatNotify response) {
				// A null response is routed into this callback's own onFailure with -1002, so the
				// message is also marked Err and stored.
				if (response == null) {
					LogUtils.e("subCmd = 37,CID_BUDDY_MSG_CHAT_VALUE  error");
					onFailure(-1002, "");
					return;
				}
				messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
				messageVo.setServerMsgId(response.getMsgId());
				messageVo.setSubSn(MessageVo.SUBSN.STARTSN.getValue());
				if (callBack != null) {
					callBack.onSuccess(messageVo);
				}

				ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageByDbId(messageVo);
				ConversationVo conversationVo = new ConversationVo();
				conversationVo.setCategory(messageVo.getCategory());
				conversationVo.setSubjectDomain(messageVo.getSubjectDomain());
				conversationVo.setSubjectId(messageVo.getSubjectId());
				conversationVo.setUpdateTime(messageVo.getCreateTime());
				conversationVo.setMessageVo(messageVo);
				ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
			}

			@Override
			public void onFailure(Integer errorCode, String errorMsg) {
				messageVo.setSendStatus(MessageVo.SENDSTATUS.Err);

				ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatus(messageVo.getSendStatus(),
						messageVo.getId());

				if (callBack != null) {
					callBack.onFailure(errorCode, errorMsg);
				}
			}
		};
		RemoteServiceFactory.getInstance().getBuddyService().sendMessage(builder.build(), serviceCallBack);
	}

	/**
	 * Returns the current user's self-info for the group from the provider proxy.
	 */
	private TGroupMyselfInfoVo getMySelfInfo(final long groupId) {
		TGroupMyselfInfoVo infoVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerMyselfInfoVo
				(groupId);
		return infoVo;
	}

	/**
	 * The event parameters are "text" for the text length and "emotion" for the emoji count.
	 */
	private void BIPoint(String eventId, int text, int emoji) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("text", text);
		hashMap.put("emotion", emoji);
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), eventId, hashMap);
	}

	/**
	 * 转换数据
	 *
	 * @param groupId
	 * @param msgItem
	 * @return
	 */
	private List<MessageVo> convertGroupMessageItem(long groupId, PacketTGroup.TGroupHistoryMsgsRsp.MsgItem msgItem) {
		// A null item gives null. The group id is narrowed to int, and the category is always
		// GroupChat.
		if (msgItem == null) {
			return null;
		}

		return ChatUtils.getChatMsgVO(msgItem.getMsgType(), msgItem.getSenderId(), (int) groupId, msgItem
				.getMsgContent(), MessageVo.CATEGORY.GroupChat.getValue(), msgItem.getMsgId(), 0);
	}

	/**
	 * 转换数据
	 *
	 * @param uid
	 * @param msgItem
	 * @return
	 */
	private List<MessageVo> convertBuddyMessageItem(int uid, PacketBuddy.BuddyHistoryMsgsRsp.MsgItem msgItem) {
		// A null item gives null. uid is used as the receiver, and the category is always Chat.
		if (msgItem == null) {
			return null;
		}

		return ChatUtils.getChatMsgVO(msgItem.getMsgType(), msgItem.getSenderId(), uid, msgItem
				.getMsgContent(), MessageVo.CATEGORY.Chat.getValue(), msgItem.getMsgId(), 0);
	}

	/**
	 * The placeholder is placed at the given message's server id, with the same category, domain
	 * and subject.
	 */
	private MessageVo buildNewSlipMessage(MessageVo messageVo, long startSn, long endSn) {
		int category = messageVo.getCategory().getValue();
		int subjectDomain = messageVo.getSubjectDomain().getValue();
		long subjectId = messageVo.getSubjectId();
		long serverId = messageVo.getServerMsgId();
		return buildNewSlipMessage(category, subjectDomain, subjectId, startSn, endSn, serverId);
	}

	/**
	 * The placeholder is stored already read and successfully sent. Its to-domain, subject domain
	 * and from-domain all equal the subject domain, and it carries no sender id. startSn 44 and
	 * endSn 41 give the content "44_41", which calculateSlipMessage splits back on "_".
	 */
	private MessageVo buildNewSlipMessage(int category, int subjectDomain, long subjectId, long startSn, long endSn, long serverId) {
		MessageVo slipMessageVo = new MessageVo();
		slipMessageVo.setReadStatus(MessageVo.READSTATUS.Read);
		slipMessageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);

		slipMessageVo.setToId(subjectId);
		slipMessageVo.setToDomain(MessageVo.DOMAIN.fromValue(subjectDomain));
		slipMessageVo.setSubjectDomain(MessageVo.DOMAIN.fromValue(subjectDomain));
		slipMessageVo.setCategory(MessageVo.CATEGORY.fromValue(category));
		slipMessageVo.setFromDomain(MessageVo.DOMAIN.fromValue(subjectDomain));
		slipMessageVo.setSubjectId(subjectId);
		slipMessageVo.setContentType(11);
		slipMessageVo.setCreateTime(DateTimeUtils.getCurrentTimeStamp());
		slipMessageVo.setServerMsgId(serverId);

		String stringBuilder = startSn + "_" + endSn;
		slipMessageVo.setContent(stringBuilder);
		slipMessageVo.setSubSn(MessageVo.SUBSN.SLIP_DOWN.getValue());
		return slipMessageVo;
	}
}
