/*
 * Keeps the app's official accounts ("study" accounts) and their messages in step between the
 * server and the local store, through one shared instance. A list response flows through
 * handleAcquireOfficialAccountListResponseNotify: it saves conversations and study rows, fetches
 * full account info when stored names or avatars are blank, then asks for each account's unseen
 * messages. The message callback parses the JSON, reverses it into ascending order, saves it, and
 * updates each account's conversation. It then notifies the UI, may show notifications, and
 * reports each message. The static localStudyVoListCache is the only state kept between calls.
 */
package com.quavivik.ralnotor.logic.impl;

import static raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.msgResponse;

import android.text.TextUtils;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.AcquireOfficialAccountMsgRequest;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountMsg;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountMsgContentType;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase.OfficialAccountResponseBase;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.AsyncNotifyHandler;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.StudyProxy;
import com.quavivik.ralnotor.logic.object.StudyItemInfo;
import com.quavivik.ralnotor.logic.object.StudyMessage;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.manager.ChatNoticationManager;
import com.quavivik.ralnotor.module.study.object.StudyInfoModel;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.MessageVo.CATEGORY;
import com.quavivik.ralnotor.vo.MessageVo.DOMAIN;
import com.quavivik.ralnotor.vo.MessageVo.READSTATUS;
import com.quavivik.ralnotor.vo.MessageVo.SENDSTATUS;
import com.quavivik.ralnotor.vo.MessageVo.SUBSN;
import com.quavivik.ralnotor.vo.StudyVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理cctalk的我的班级的事务
 * 
 */
public class StudyProxyImpl implements StudyProxy {

	/**
	 * Stored study rows that needRequestStudyInfo checks against. It is reloaded from the DAO when
	 * it is null or when checking it found no incomplete row.
	 */
	private static List<StudyVo> localStudyVoListCache;

	/**
	 * A zero-length array that serves only as the monitor for creating the singleton.
	 */
	private static byte[] lock = new byte[0];

	private static StudyProxy instance = null;

	private StudyProxyImpl() {
	}

	/**
	 * Double-checked creation. The outer null check skips locking once the instance exists. The
	 * inner check stops two threads that both saw null from each building an instance.
	 */
	public static StudyProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new StudyProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	@Override
	public void getOfficialAccountList() {

		AcquireOfficialAccountListRequest.Builder builder = AcquireOfficialAccountListRequest.newBuilder();
		// The current user id is held as a string and parsed here; Integer.parseInt throws
		// NumberFormatException if it is not numeric.
		builder.setUserId(Integer.parseInt(SystemContext.getInstance().getCurrentUserId()));
	
		// No callback is passed, so nothing in this method sees the response.
		RemoteServiceFactory.getInstance().getStudyService().getAcquireOfficialAccountList(builder.build());
	}

	@Override
	public void getAcquireOfficialAccountFirstUse() {
		AcquireOfficialAccountFirstUseRequest.Builder builder = AcquireOfficialAccountFirstUseRequest.newBuilder();
		builder.setUserId(Integer.parseInt(SystemContext.getInstance().getCurrentUserId()));
		// Unlike the regular message path, this callback converts with firstIn set to true and
		// hands the list straight to handleStudyMessageVoList, without first calling
		// insertOrUpdateMessageList.
		ServiceCallBack<OfficialAccountResponseBase> callback = new ServiceCallBack<OfficialAccountResponseBase>() {
			@Override
			public void onSuccess(OfficialAccountResponseBase data) {
				OfficialAccountMsg msgInfo = data.getExtension(msgResponse);
				if(msgInfo == null){
					return;
				}
				String msgJsonResult = msgInfo.getMsgJsonContent();
				LogUtils.d(msgJsonResult);
				// parseJsonData returns null for a non-array payload or a malformed element;
				// convertToMessageList then returns null and the size check below ends the
				// callback.
				List<StudyMessage> studyMessage = parseJsonData(msgJsonResult);
				List<MessageVo> messageVoList = convertToMessageList(
						studyMessage, true);
				if (messageVoList == null || messageVoList.size() == 0) {
					return;
				}
				Collections.reverse(messageVoList);// 服务端按时间降序返回消息，保存时须把顺序变成升序
				ProxyFactory.getInstance().getMessageProxy()
						.handleStudyMessageVoList(messageVoList);

			}
			
			@Override
			public void onFailure(Integer result, String resultMsg) {
				LogUtils.d(resultMsg);

			}
		};
		
		RemoteServiceFactory.getInstance().getStudyService().getAcquireOfficialAccountFirstUse(builder.build(),callback);
	}

	@Override
	public List<StudyVo> listStudy() {
		return DaoFactoryUtils.getStudyDao().listStudy();
	}

	@Override
	public List<Integer> getStudyIdList() {
		return DaoFactoryUtils.getStudyDao().getStudyIdList();
	}

	@Override
	public void handleAcquireOfficialAccountListResponseNotify(
			AcquireOfficialAccountListResponse result) {
		if (result == null) {
			return;
		}
		String listDatas = result.getListJsonInfo();
		LogUtils.d("studyItemInfoList = " + listDatas);
		// Gson needs the TypeToken to build a List of StudyItemInfo rather than a list of untyped
		// maps; the cast is unchecked.
		List<StudyItemInfo> studyItemInfoList = (List<StudyItemInfo>) JSONUtils.fromJsonString(
				listDatas, new TypeToken<List<StudyItemInfo>>() {
				}.getType());
		// 公众号的会话列表
		List<ConversationVo> conversationList = ProxyFactory.getInstance()
				.getConversationProxy()
				.convertToConversationListForStudy(studyItemInfoList);
		// 保存到数据库
		ProxyFactory.getInstance().getConversationProxy()
				.insertOrUpdate(conversationList);

		// Only type, id and name are copied from the list items, so account details such as the
		// avatar must come from getOfficialAccountInfos.
		List<StudyVo> studyVoList = convertToStudyList(studyItemInfoList);
		DaoFactoryUtils.getStudyDao().insertOrUpdate(studyVoList);

		// Account info is fetched when any incoming account's stored row lacks a name or avatar,
		// or when the global flag asks for it. A successful info response clears that flag.
		if (needRequestStudyInfo(studyVoList)
				|| SystemContext.getInstance().isNeedStudyInfos()) {
			getOfficialAccountInfos(buildOfficialAccountInfoIDList(studyVoList));

		}
		// The home list is refreshed only when the conversation conversion produced a list.
		if (conversationList != null) {
			// 刷新会页界面的列表
			ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
		}

		// This runs after the conversations are saved, because getOfficialAccountMessage reads
		// each account's conversation from the stored list to work out how many messages are
		// missing.
		getOfficialAccountMessage(studyItemInfoList);

	}

	/**
	 * Builds the comma-separated id string for getOfficialAccountInfos, and returns an empty
	 * string for a null or empty list.
	 */
	private String buildOfficialAccountInfoIDList(List<StudyVo> studyVoList) {
		if (studyVoList == null || studyVoList.size() == 0) {
			return "";
		}

		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < studyVoList.size(); i++) {
			sf.append(studyVoList.get(i).getStudyId() + ",");
		}

		String tmp = sf.toString();

		// Drops the trailing comma. For ids 3 and 7 the buffer holds "3,7," and this returns
		// "3,7".
		return tmp.substring(0, tmp.length() - 1);
	}

	@Override
	public void updateLastReadMsgId(int studyID, int readMsgIdIndex) {

		// Users whose type is 2 return here, and no read status is sent for them.
		if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
			return;
		}

		OfficialAccountMsgUpdateStatus.Builder builder = OfficialAccountMsgUpdateStatus
				.newBuilder();

		builder.setOfficialAccountId(studyID);
		builder.setLatestReadMsgId(readMsgIdIndex);

		RemoteServiceFactory.getInstance().getStudyService()
				.setAcquireOfficialAccountMsgUpdateStatus(builder.build());
	}

	@Override
	public StudyVo getStudyVoById(long study_id) {
		return DaoFactoryUtils.getStudyDao().findStudy(study_id);
	}

	/**
	 * Returns true only if the local list is empty, or if some incoming id matches a stored row
	 * with a blank name or avatar. Ids that have no stored row do not count.
	 */
	private boolean needRequestStudyInfo(List<StudyVo> newStudyVoList) {
		if (newStudyVoList == null || newStudyVoList.size() == 0) {
			return false;
		}
		boolean re = false;
		if (localStudyVoListCache != null) {
			re = compareStudyVo(localStudyVoListCache, newStudyVoList);
		}
		// A true answer from the cache is trusted as it stands. A false answer, or a missing
		// cache, reloads the rows from the DAO and compares again, because a stale cache may still
		// hold rows that have since been completed or changed. Example: the cache says account 5
		// is complete, the reload shows its avatar blank, so the result is true.
		if (re == false || localStudyVoListCache == null) {
			localStudyVoListCache = DaoFactoryUtils.getStudyDao().listStudy();
			re = compareStudyVo(localStudyVoListCache, newStudyVoList);
		}
		return re;
	}

	private boolean compareStudyVo(List<StudyVo> localStudyVoList,
			List<StudyVo> afterStudyVoList) {

		// An empty or null local list counts as needing info, so the first sync with no stored
		// accounts always asks for it.
		if (localStudyVoList == null || localStudyVoList.size() == 0) {
			return true;
		}

		boolean re = false;

		// Nested scan over both lists. The inner break stops at the first incomplete match, and
		// the outer break ends the search once one is found.
		for (StudyVo afterData : afterStudyVoList) {
			for (StudyVo localData : localStudyVoList) {
				if (localData.getStudyId() == afterData.getStudyId()) {
					if (TextUtils.isEmpty(localData.getStudyName())
							|| TextUtils.isEmpty(localData.getStudyAvatar())) {
						re = true;
						break;
					}
				}
			}
			if (re) {
				break;
			}
		}
		return re;
	}

	/**
	 * For each account, the gap is the server's last message index minus the larger of the local
	 * last index and the read index. Example: server 25, local 20, read 18 gives lastIndex 20 and
	 * a gap of 5, so the request asks for 5 messages ending at id 25. A gap of zero or less adds
	 * nothing.
	 */
	private void getOfficialAccountMessage(List<StudyItemInfo> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		// Read once and captured as final, so the callback below updates these same conversation
		// objects rather than reading them again.
		final List<ConversationVo> oldConversations = ProxyFactory.getInstance()
				.getConversationProxy()
				.listConversation(CATEGORY.Study.getValue(),
						DOMAIN.Study.getValue());

		AcquireOfficialAccountMsgRequest.Builder builder = AcquireOfficialAccountMsgRequest
				.newBuilder();
		// 公众号信息
		boolean canRequest = false;
		for (int i = 0; i < list.size(); i++) {
			StudyItemInfo data = list.get(i);
			final ConversationVo conversationVo = getConversationVoBySubjectId(
					oldConversations, data.getId());
			final int lastIndex = (conversationVo.getLastLocalIdIndex() > conversationVo
					.getReadMsgIdIndex()) ? conversationVo
					.getLastLocalIdIndex() : conversationVo.getReadMsgIdIndex();

			final int needLoadMessageCount = data.getLastMsgIdIndex()
					- lastIndex;
			if (needLoadMessageCount > 0) {
				canRequest = true;
				AcquireOfficialAccountMsgRequest.acquire_msg_info.Builder accountBuilder = AcquireOfficialAccountMsgRequest.acquire_msg_info
						.newBuilder();
				accountBuilder.setOfficialAccountId(data.getId());
				accountBuilder.setLastMsgId(data.getLastMsgIdIndex());
				accountBuilder.setMsgCnt(needLoadMessageCount);
				builder.addRequestInfo(accountBuilder.build());
			}
		}

		// No request is sent when no account had a positive gap.
		if (canRequest == false) {
			return;
		}

		ServiceCallBack<OfficialAccountResponseBase> callback = new ServiceCallBack<OfficialAccountResponseBase>() {
			@Override
			public void onSuccess(OfficialAccountResponseBase data) {
				// Checks hasExtension before reading, whereas the first-use path reads the
				// extension and tests it for null.
				if (data == null || !data.hasExtension(msgResponse)) {
					LogUtils.d("the response is null");
					return;
				}
				
				OfficialAccountMsg msgInfo = data.getExtension(msgResponse);
				String msgJsonResult = msgInfo.getMsgJsonContent();
				LogUtils.d("MsgJsonContent = " + msgJsonResult);
				List<StudyMessage> studyMessage = parseJsonData(msgJsonResult);

				// firstIn is false here, so the sender id and server message id come from the JSON
				// itself.
				List<MessageVo> messageVoList = convertToMessageList(
						studyMessage, false);
				if (messageVoList == null || messageVoList.size() == 0) {
					return;
				}

				Collections.reverse(messageVoList);// 服务端按时间降序返回消息，保存时须把顺序变成升序

				// 保存到数据库
				List<MessageVo> returnMessageVoList = ProxyFactory
						.getInstance().getMessageProxy()
						.insertOrUpdateMessageList(messageVoList);

				// 处理公众号消息
				ProxyFactory.getInstance().getMessageProxy()
						.handleStudyMessageVoList(returnMessageVoList);
				
				// Groups by subject id, which convertToMessageList sets to the account id, so each
				// key is one account's conversation.
				final Map<Long, List<MessageVo>> msgMaps = convertToMessageListMap(returnMessageVoList);
				if (msgMaps != null) {
					final List<ConversationVo> saveConversaions = new ArrayList<ConversationVo>();
					
					for (Long id : msgMaps.keySet()) {
						// 会话唯一ID，即MessageVo的subjectId
						final Long finalId = id;
						List<MessageVo> conversationMsgList = msgMaps.get(id);
						// The highest server id in the group becomes the conversation's last local
						// index, which closes the gap on the next sync. Example: new ids 21 to 25
						// give 25; if the next list reports 25 again, the gap is 0 and nothing is
						// requested.
						final int lastLocalIndex = getLastLocalIndexId(conversationMsgList);
						final long updateTime = getMaxMsgTime(conversationMsgList);
						final MessageVo maxMsg = getMaxServerIdMessageVo(conversationMsgList);
						ConversationVo conversationVo = getConversationVoBySubjectId(
								oldConversations, id);
						if (conversationVo != null) {
							conversationVo.setUpdateTime(updateTime);// 这个时间每次修改
							conversationVo
									.setLastLocalIdIndex(lastLocalIndex);
							if (maxMsg != null) {
								conversationVo
										.setLastServerMsgId((int) maxMsg
												.getServerMsgId());// 设为最后一条消息的ID
							}
							// A count of -1 is treated as unset and replaced by the group size;
							// otherwise the group size is added. Example: 2 unread plus 3 new
							// gives 5.
							if (conversationVo.getUnreadMessageCount() == -1) {
								conversationVo
										.setUnreadMessageCount(conversationMsgList
												.size());
							} else {
								conversationVo
										.setUnreadMessageCount(conversationVo
												.getUnreadMessageCount()
												+ conversationMsgList.size());
							}

							conversationVo.setMessageVo(maxMsg);
						}

						saveConversaions.add(conversationVo);

						ProxyFactory
								.getInstance()
								.getUINotifyProxy()
								.notifyChat(CATEGORY.Study.getValue(),
										DOMAIN.Study.getValue(), finalId,
										msgMaps.get(id));
						
						// 没有正在进行的会话时，就要提示新消息或是有红点提示
						if(	!ProxyFactory.getInstance().getUINotifyProxy()
								.checkCurrentChat(CATEGORY.Study.getValue(),
										DOMAIN.Study.getValue(),
										(int) conversationVo.getSubjectId())){
							// The whole list was reversed into ascending order and grouping keeps
							// that order, so the last element is the newest message of this
							// account.
							final MessageVo lastMessageVo = conversationMsgList.get(conversationMsgList.size()-1);
								
							handleMessageNotification(lastMessageVo);
							
						}

							}
					
					// All touched conversations are saved in one call after the loop. The home
					// list is refreshed and the report is sent after that.
					ProxyFactory.getInstance().getConversationProxy()
							.insertOrUpdate(saveConversaions);

					// 刷新会页界面的列表
					ProxyFactory.getInstance().getUINotifyProxy()
							.notifyHomeRefresh();

					// 统计上报
					biReportMsgReceived(returnMessageVoList);
				}
				

			}
			@Override
			public void onFailure(Integer result, String resultMsg) {
				LogUtils.e("result = " + result + "; resultMsg = " + resultMsg);
			}
		};

		RemoteServiceFactory.getInstance().getStudyService()
				.getAcquireOfficialAccountMessage(builder.build(), callback);

	}
	
	/**
	 * A system notification is shown only while Utils.isLive is false.
	 */
	private void handleMessageNotification(MessageVo messageVo) {
		if(!Utils.isLive){
			ChatNoticationManager.getInstance().showNotification(messageVo);
		}
	}

	/**
	 * Returns the highest server message id in the list, narrowed to int. It returns 0 for a null
	 * or empty list.
	 */
	private int getLastLocalIndexId(List<MessageVo> messageList) {
		int lastLocalIndex = 0;
		if (messageList == null) {
			return lastLocalIndex;
		}
		for (MessageVo data : messageList) {
			if (data.getServerMsgId() > lastLocalIndex) {
				lastLocalIndex = (int) data.getServerMsgId();
			}
		}

		return lastLocalIndex;
	}

	/**
	 * Returns the latest create time in milliseconds, or 0 for a null or empty list.
	 */
	private long getMaxMsgTime(List<MessageVo> messageList) {
		long updateTime = 0;
		if (messageList == null) {
			return updateTime;
		}

		for (MessageVo data : messageList) {
			if (data.getCreateTime() > updateTime) {
				updateTime = data.getCreateTime();
			}
		}

		return updateTime;
	}

	/**
	 * Returns the message with the highest server id. On a tie it keeps the first one, and it
	 * returns null for a null or empty list.
	 */
	private MessageVo getMaxServerIdMessageVo(List<MessageVo> messageList) {
		MessageVo messageVo = null;
		long maxServerId = -1;
		if (messageList == null) {
			return messageVo;
		}

		for (MessageVo data : messageList) {
			if (data.getServerMsgId() > maxServerId) {
				maxServerId = data.getServerMsgId();
				messageVo = data;
			}
		}

		return messageVo;
	}

	/**
	 * Linear search that returns the first conversation whose subject id matches, or null if there
	 * is none or the list is null.
	 */
	private ConversationVo getConversationVoBySubjectId(
			List<ConversationVo> conversationDatas, long subjectID) {
		ConversationVo re = null;
		if (conversationDatas == null) {
			return re;
		}
		for (ConversationVo data : conversationDatas) {
			if (data.getSubjectId() == subjectID) {
				re = data;
				break;
			}
		}
		return re;
	}

	/**
	 * 解析出MessageVo的数据
	 * 
	 * @param jsonArrayResult
	 * @return
	 */
	private List<StudyMessage> parseJsonData(String jsonArrayResult) {
		// Any exception while reading an element discards the whole list and returns null, so
		// callers never see a partial result. A non-array payload also yields null.
		List<StudyMessage> studyMessageList = null;
		JSONArray jsonArray = JSONUtils.getJSONArray(jsonArrayResult,
				(JSONArray) null);
		if (jsonArray != null) {
			try {
				studyMessageList = new ArrayList<StudyMessage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					StudyMessage studyMessage = new StudyMessage();
					// 获取MessageVo的数据
					studyMessage.setFromId(JSONUtils.getInt(jsonObject,
							"from_id", 0));
					studyMessage.setContent(JSONUtils.getString(jsonObject,
							"content", (String) null));
					studyMessage.setServerMsgId(JSONUtils.getInt(
							jsonObject, "msg_id", 0));
					// msg_time arrives in seconds and is stored in milliseconds: 12 becomes 12000.
					// Missing from_id and msg_id default to 0, and a missing tpl_type defaults to
					// -1.
					studyMessage.setMsgTime(JSONUtils.getLong(jsonObject,
							"msg_time", 0) * 1000);
					studyMessage.setTplType(JSONUtils.getInt(jsonObject,
							"tpl_type", -1));

					studyMessageList.add(studyMessage);
				}
			} catch (Exception e) {
				e.printStackTrace();
				studyMessageList = null;
			}
		}
		return studyMessageList;
	}

	/**
	 * 转化为Study列表
	 * 
	 * @param studyItemInfoList
	 * @return
	 */
	private List<StudyVo> convertToStudyList(List<StudyItemInfo> studyItemInfoList) {
		// Null input gives null, and an empty list gives an empty list.
		if (studyItemInfoList == null) {
			return null;
		}

		List<StudyVo> studyList = new ArrayList<StudyVo>();
		for (StudyItemInfo data : studyItemInfoList) {
			StudyVo studyVo = new StudyVo();
			studyVo.setStudyType(data.getType());
			studyVo.setStudyId(data.getId());
			studyVo.setStudyName(data.getName());
			studyList.add(studyVo);
		}
		return studyList;
	}

	/**
	 * 转化为消息列表
	 * 
	 * @param studyMessageList
	 * @return
	 */
	private List<MessageVo> convertToMessageList(
			List<StudyMessage> studyMessageList, boolean firstIn) {

		// Returns null rather than an empty list, so both callers test for null and for size zero.
		if (studyMessageList == null || studyMessageList.size() == 0) {
			return null;
		}

		List<MessageVo> messageList = new ArrayList<MessageVo>();

		for (StudyMessage data : studyMessageList) {
			MessageVo messageVo = new MessageVo();
			// First-use messages come from the system domain with no sender id, and they take the
			// largest server id already stored for the account instead of an id from the JSON. The
			// fields set after this branch are the same for both paths.
			if (firstIn) {
				messageVo.setFromDomain(DOMAIN.System);
				messageVo.setServerMsgId(ProxyFactory
						.getInstance()
						.getMessageProxy()
						.getMaxServerMsgId(CATEGORY.Study.getValue(),
								DOMAIN.Study.getValue(),
								data.getFromId()));
			} else {
				messageVo.setFromDomain(DOMAIN.Study);
				messageVo.setFromId(data.getFromId());
				messageVo.setServerMsgId(data.getServerMsgId());
			}
			messageVo.setToDomain(DOMAIN.Study);
			messageVo.setToId(data.getFromId());
			messageVo.setSubjectDomain(DOMAIN.Study);
			// The account id is used as recipient and subject, and convertToMessageListMap groups
			// by this subject id.
			messageVo.setSubjectId(data.getFromId());
			
			messageVo.setCategory(CATEGORY.Study);
			messageVo.setReadStatus(READSTATUS.UnRead);
			messageVo
					.setContent(convertContent(data.getContent(),
							data.getTplType()));
			messageVo.setContentType(convertContentType(data.getTplType()));
			messageVo.setCreateTime(data.getMsgTime());
			messageVo.setSendStatus(SENDSTATUS.Succ);
			messageVo.setBriefText(convertBriefText(data.getContent(),
					data.getTplType()));
			// 此消息属于何种类型
			messageVo.setSubSn(SUBSN.LOCALOTHEROPERATION.getValue());

			messageList.add(messageVo);
		}

		return messageList;
	}

	private Map<Long, List<MessageVo>> convertToMessageListMap(
			List<MessageVo> messageList) {
		// Returns null for null or empty input. Accounts come out of the HashMap in no fixed
		// order, but each account's list keeps the input order.
		Map<Long, List<MessageVo>> messageListMap = null;
		if (messageList == null || messageList.size() == 0) {
			return messageListMap;
		}
		messageListMap = new HashMap<Long, List<MessageVo>>();
		for (MessageVo messageVo : messageList) {
			if (!messageListMap.containsKey(messageVo.getSubjectId())) {
				messageListMap.put(messageVo.getSubjectId(),
						new ArrayList<MessageVo>());
			}
			messageListMap.get(messageVo.getSubjectId()).add(messageVo);
		}

		return messageListMap;
	}

	/**
	 * 转化为在App上显示的内容类型
	 * 
	 * @param tplType
	 * @return
	 */
	private int convertContentType(int tplType) {
		// A tpl type with no matching enum constant is returned unchanged. Known types map to the
		// display codes 6, 1, 2, 7, 8 and 9, which biReportMsgReceived switches on. Other known
		// types keep their protobuf number.
		final OfficialAccountMsgContentType contentType = OfficialAccountMsgContentType
				.valueOf(tplType);
		if (contentType == null) {
			return tplType;
		}
		int re = -1;
		switch (contentType) {
		case OFFICIAL_MSG_NOTIFICATION:// 通知类型
			re = 6;
			break;
		case OFFICIAL_MSG_TEXT:// 文本类型
			re = 1;
			break;
		case OFFICIAL_MSG_IMAGE:// 图片类型
			re = 2;
			break;
		// 文本卡片
		case OFFICIAL_MSG_HYBRID_TEXT:
			re = 7;
			break;
		// 单图文
		case OFFICIAL_MSG_HYBRID_SINGLE_PIC_TEXT:
			re = 8;
			break;
		// 多图文
		case OFFICIAL_MSG_HYBRID_PIC_TEXT:
			re = 9;
			break;
		default:
			re = contentType.getNumber();
			break;
		}
		return re;
	}

	/**
	 * 转化为在App上显示的内容
	 * 
	 * @param content
	 * @param tplType
	 * @return
	 */
	private String convertContent(String content, int tplType) {
		// Text and image messages store only the "txt" or "img" field of the JSON content, with ""
		// when it is absent. A parse failure leaves the raw content. Every other type keeps the
		// raw content as it is.
		final OfficialAccountMsgContentType contentType = OfficialAccountMsgContentType
				.valueOf(tplType);
		if (contentType == null) {
			return content;
		}
		String r = content;
		switch (contentType) {
		case OFFICIAL_MSG_NOTIFICATION:
			break;
		case OFFICIAL_MSG_TEXT:
			try {
				r = JSONUtils.getString(content, "txt", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case OFFICIAL_MSG_IMAGE:
			try {
				r = JSONUtils.getString(content, "img", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 文本卡片
		case OFFICIAL_MSG_HYBRID_TEXT:
			break;

		// 单图文
		case OFFICIAL_MSG_HYBRID_SINGLE_PIC_TEXT:
			break;

		// 多图文
		case OFFICIAL_MSG_HYBRID_PIC_TEXT:
			break;
		default:
			break;
		}
		return r;
	}

	/**
	 * 转化为消息的简要文本
	 * 
	 * @param content
	 * @param tplType
	 * @return
	 */
	private String convertBriefText(String content, int tplType) {
		// Gives the summary line: the raw content for notifications; the "txt" or "img" field for
		// text and image; and the "title" for text cards and single-picture cards. Multi-picture
		// cards use the title inside "major", or the raw content when "major" is absent. Any
		// failure falls back to the raw content. Unknown types and other known types give null.
		String r = null;
		final OfficialAccountMsgContentType contentType = OfficialAccountMsgContentType
				.valueOf(tplType);
		if (contentType == null) {
			return r;
		}
		switch (contentType) {
		case OFFICIAL_MSG_NOTIFICATION:
			r = content;
			break;
		case OFFICIAL_MSG_TEXT:
			try {
				r = JSONUtils.getString(content, "txt", "");
			} catch (Exception e) {
				e.printStackTrace();
				r = content;
			}
			break;
		case OFFICIAL_MSG_IMAGE:
			try {
				r = JSONUtils.getString(content, "img", "");
			} catch (Exception e) {
				e.printStackTrace();
				r = content;
			}
			break;

		// 文本卡片
		case OFFICIAL_MSG_HYBRID_TEXT:
			try {
				r = JSONUtils.getString(content, "title", "");
			} catch (Exception e) {
				e.printStackTrace();
				r = content;
			}
			break;

		// 单图文
		case OFFICIAL_MSG_HYBRID_SINGLE_PIC_TEXT:
			try {
				r = JSONUtils.getString(content, "title", "");
			} catch (Exception e) {
				e.printStackTrace();
				r = content;
			}
			break;

		// 多图文
		case OFFICIAL_MSG_HYBRID_PIC_TEXT:
			r = content;
			try {
				JSONObject contentObject = JSONUtils.getJSONObject(content,
						"major", null);
				if (contentObject != null) {
					r = JSONUtils.getString(contentObject, "title", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				r = content;
			}

			break;
		default:
			break;
		}
		return r;
	}

	/**
	 * 上报收到的公众号消息
	 * 
	 * @param messageVoList
	 */
	private void biReportMsgReceived(List<MessageVo> messageVoList) {
		if (messageVoList == null) {
			return;
		}
		// One map is reused and cleared after each event, so keys from one message never reach the
		// next report.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		for (MessageVo messageVo : messageVoList) {
			hashMap.put("msgid", messageVo.getServerMsgId());// 公众号消息的ID
			String msgtype = "text";
			// Only codes 1, 6, 7, 8 and 9 are matched. Any other code, including 2 for images,
			// keeps the default "text".
			switch (messageVo.getContentType()) {
			case 1:
				msgtype = "text";
				break;
			case 6:
				msgtype = "text";
				break;
			case 7:
				msgtype = "textcard";
				break;
			case 8:
				msgtype = "pictext";
				break;
			case 9:
				msgtype = "pictext";
				break;
			default:
				break;
			}
			hashMap.put("studyid", messageVo.getSubjectId());// 公众号的ID
			hashMap.put("msgtype", msgtype);// 消息的类型
			BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
					"broadcastmsg_received", hashMap);
			hashMap.clear();
		}
	}

	@Override
	public void getOfficialAccountInfos(final String list) {
		// The id string is handed through AsyncNotifyHandler and comes back as the onNotify
		// parameter, and the web request is made from there.
		new AsyncNotifyHandler<String>() {
			@Override
			public void onNotify(final String param) {
				LogUtils.i("getOfficialAccountInfos " + param);
				RemoteServiceFactory.getInstance().getStudyWebService()
						.getOfficialAccountInfoList(param,
								new ServiceCallBack<StudyInfoModel>() {

									@Override
									public void onSuccess(
											StudyInfoModel result) {
										if (result == null
												|| result.getData() == null) {
											return;
										}
										List<StudyVo> studyVoList = result
												.getData();

										// The full account info replaces the partial rows that
										// convertToStudyList saved. Each account's cached
										// conversation subject is then dropped, and the home list
										// is refreshed.
										DaoFactoryUtils.getStudyDao()
												.insertOrUpdate(studyVoList);

										for (int i = 0; i < studyVoList.size(); i++) {
											ProxyFactory
													.getInstance()
													.getConversationProxy()
													.removeSubjectCache(
															CATEGORY.Study
																	.getValue(),
															DOMAIN.Study
																	.getValue(),
															studyVoList.get(i)
																	.getStudyId());
										}
										ProxyFactory
												.getInstance()
												.getUINotifyProxy()
												.notifyHomeRefresh();

										// The flag is cleared only after a successful, non-empty
										// response. A failure leaves it set, so the next list
										// response asks again.
										if (SystemContext.getInstance()
												.isNeedStudyInfos()) {
											SystemContext.getInstance()
													.setIsNeedStudyInfos(false);
										}

									}

									@Override
									public void onFailure(Integer code,
											String msg) {
										LogUtils.i("getOfficialAccountInfos error"
												+ code);
									}
								});
			}
		}.notify(list);
	}
}
