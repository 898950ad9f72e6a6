package com.quavivik.ralnotor.chat;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.listener.OnRecvMsgListener;
import com.quavivik.ralnotor.model.ChatMessageVO;
import com.quavivik.ralnotor.services.JNICallbackService;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.PullParserUtils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.icek.UserRoleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChatManager {

	public final static String INTENT_REFRESH_CHAT_MESSAGES = "intent_refresh_chat_messages";
	public final static String KEY_MESSAGES = "key_number_new_messages";

	public final static String ASC_TAG = "\u0001/";
	/**
	 * Gap between two messages after which the time is shown (milliseconds)
	 */
	private static final int TIME_NUM = 240000;
	private static ChatManager chatMgn;
	private boolean isHandlerRunning = false;

	/**
	 * First cache data
	 */
	private static final LinkedList<ChatMessageVO> firstCacheData = new LinkedList<ChatMessageVO>();
	/**
	 * Whether a database write is pending
	 */
	private static boolean isWrite = false;
	/**
	 * Lock object
	 */
	private static Object mtx = new Object();
	/**
	 * Time stamp of the previous received message
	 */
	private static long startTimeStamp = 0;
	/**
	 * Time stamp of the latest received message
	 */
	private static long endTimeStamp = 0;
	/**
	 * Number of messages in one page
	 */
	public static final int NUM_OF_ONE_PAGE = 30;

	private static ChatSoundPool soundPool = null;
	/**
	 * Chat message listener in JNI
	 */
	private OnRecvMsgListenerImp chatMsgListener = new OnRecvMsgListenerImp();
	/**
	 * New number messages
	 */
	private int numNewMsgs = 0;
	/**
	 * User database operation
	 */
	private DBManager dbManager = null;
	/**
	 * Handler to execute delay
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		public void run() {

			Intent intent = new Intent(INTENT_REFRESH_CHAT_MESSAGES);
			intent.putExtra(KEY_MESSAGES, numNewMsgs);
			numNewMsgs = 0;
			LocalBroadcastManager.getInstance(SystemContext.getInstance().getContext()).sendBroadcast(intent);
			isHandlerRunning = false;
		}
	};

	private Runnable updateChatDataRunnable = new Runnable() {//15s

		@Override
		public void run() {
			writeChatDataDB();
			isWrite = false;

		}

	};

	private ChatManager() {

		HJExecutorManager.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				soundPool = ChatSoundPool.getIntance(SystemContext.getInstance()
						.getContext());
			}
		});

	}

	public static void releaseSoundPool() {
		if (soundPool != null){
			soundPool.clearAll();
		}
	}

	public static ChatManager getInstance() {
		synchronized (ChatManager.class) {
			if (chatMgn == null) {
				chatMgn = new ChatManager();
				startTimeStamp = DateTimeUtils.getCurrentTimeStamp() - TIME_NUM;
			}
			return chatMgn;
		}
	}

	/**
	 * register chat message listener
	 */
	public void registerListener() {

		if (chatMsgListener == null) {
			chatMsgListener = new OnRecvMsgListenerImp();
		}
		if (!JNICallbackService.hasRecvMsgListener()) {
			JNICallbackService.setOnRecvMsgListener(chatMsgListener);
		}
	}

	/**
	 * unregister chat message listener
	 */
	public void unregisterListener() {

		JNICallbackService.removeRecvMsgListener();
	}

	public List<ChatMessageVO> getTeacherChatMessage() {

		createDataManager();
		List<ChatMessageVO> chatMessages = new ArrayList<ChatMessageVO>();
		int size = firstCacheData.size();
		List<ChatMessageVO> teacherData = new ArrayList<ChatMessageVO>();
		if (size > 0) {
			LinkedList<ChatMessageVO> recentDatas = null;
			synchronized (mtx) {
				recentDatas = new LinkedList<ChatMessageVO>(firstCacheData);
			}

			for (int i = 0; i < size; i++) {
				ChatMessageVO mTempChatMessage = recentDatas.get(i);
				if (mTempChatMessage.getUser_type() == 1) {
					teacherData.add(mTempChatMessage);
				}
			}
			size = teacherData.size();
			recentDatas.clear();
		}

		if (size < NUM_OF_ONE_PAGE) {
			chatMessages.addAll(dbManager.getTeacherChatMsgs(
					1, NUM_OF_ONE_PAGE - size));
			// Reverse list
			Collections.reverse(chatMessages);

			chatMessages.addAll(teacherData.subList(0, size));
		} else {
			chatMessages.addAll(teacherData.subList(
					(size - NUM_OF_ONE_PAGE), size));
		}
		teacherData.clear();

		return chatMessages;
	}

	public List<ChatMessageVO> getNewChatMessage() {
		createDataManager();
		Log.i(">>>>>>>>>", firstCacheData.size() + "::getNewChatMessage()");
		LinkedList<ChatMessageVO> recentDatas = null;
		synchronized (mtx) {
			recentDatas = new LinkedList<ChatMessageVO>(firstCacheData);
		}
		List<ChatMessageVO> chatMessages = new ArrayList<ChatMessageVO>();

		int size = recentDatas.size();
		if (size < NUM_OF_ONE_PAGE) { // Get database data
			chatMessages.addAll(dbManager.getAllChatMsgs(
					1, NUM_OF_ONE_PAGE - size));
			Collections.reverse(chatMessages);
			chatMessages.addAll(recentDatas.subList(0, size));
		} else {
			chatMessages
					.addAll(recentDatas.subList(size - NUM_OF_ONE_PAGE, size));
		}
		recentDatas.clear();
		return chatMessages;
	}

	public List<String> getChatImages() {
		List<String> url_headurls = new ArrayList<String>();
		createDataManager();
		url_headurls.addAll(dbManager.getAllChatImages());
		// Reverse headurls list
		Collections.reverse(url_headurls);

		LinkedList<ChatMessageVO> recentDatas = null;
		synchronized (mtx) {
			recentDatas = new LinkedList<ChatMessageVO>(firstCacheData);
		}

		int n = recentDatas.size();
		for (int i = 0; i < n; i++) {
			ChatMessageVO mTempChatMessage = recentDatas.get(i);
			if (mTempChatMessage.getHeadUrl() != null
					&& mTempChatMessage.getHeadUrl().length > 0) {
				for (int j = 0, urlSize = mTempChatMessage.getHeadUrl().length; j < urlSize; j++) {
					url_headurls.add(mTempChatMessage.getHeadUrl()[j]);
				}
			}

		}

		return url_headurls;
	}

	public void clearChatDB() {
		handler.removeCallbacks(updateChatDataRunnable);
		isWrite = false;
		synchronized (mtx) {
			firstCacheData.clear();
		}
		createDataManager();
		dbManager.deleteAllRecord();
	}

	private void createDataManager() {
		if (dbManager == null) {
			dbManager = DBManager.getInstance(SystemContext.getInstance()
					.getContext());
		}
	}

	private void writeChatDataDB() {
		LinkedList<ChatMessageVO> tempChatData = null;
		synchronized (mtx) {
			tempChatData = new LinkedList<ChatMessageVO>();
			for (int i = 0, size = firstCacheData.size(); i < size; i++) {
				ChatMessageVO model = firstCacheData.poll();
				tempChatData.add(model);
			}
		}
		if (tempChatData.size() > 0) {// DB
			createDataManager();
			dbManager.insertCTChatMsgs(tempChatData);
			tempChatData.clear();
		}
	}

	/**
	 * chat message listener class in JNI
	 */
	private class OnRecvMsgListenerImp implements OnRecvMsgListener {

		@Override
		public void onRecvMsg(int userID, int msgType, int connID,
				String strMsg) {
			ChatMessageVO chatModel = null;
			UserVo vo = SystemContext.getInstance().getUserVo();

			if (msgType == 2) {// sound
				chatModel = PullParserUtils.getSoundChatMessageVO(strMsg);

				if (chatModel != null && !TextUtils.isEmpty(chatModel.getSoundUrl()) && soundPool != null) {
					soundPool.play(chatModel.getSoundUrl());
				}
			} else if (msgType == 0) {// text
				chatModel = PullParserUtils.getTextChatMessageVO(strMsg);
			} else if (msgType == 3) {
				// Message type 3 is ignored
				return;
			}

			if (chatModel == null) {
				return;
			}
			chatModel.setUser_id(userID);
			if (vo != null) {
				chatModel.setOwner_id(vo.getUserId());
			}

			if (UserRoleManager.getInstance().isTeacher(userID)) {
				chatModel
						.setUser_type(1);
			} else {
				chatModel.setUser_type(0);
			}

			// Show time
			endTimeStamp = DateTimeUtils.getCurrentTimeStamp();
			if (endTimeStamp - startTimeStamp > TIME_NUM) {
				chatModel.setShowTime(1);
			}
			startTimeStamp = endTimeStamp;

			// Add message to cache
			synchronized (mtx) {
				firstCacheData.add(chatModel);
			}

			numNewMsgs++;

			// 300ms latency send broadcast
			if (!isHandlerRunning) {
				handler.postDelayed(runnable, 300);
				isHandlerRunning = true;
			}

			if (!isWrite) {
				isWrite = true;
				// 15s add data to SQLite
				handler.postDelayed(updateChatDataRunnable, 15 * 1000);
			}
		}
	}
}
