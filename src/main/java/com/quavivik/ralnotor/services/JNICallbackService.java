/*
 * Receives native callbacks through JNICallback and turns most of them into broadcasts that only
 * this app's own package receives. onCreate registers this instance for all thirteen listener
 * interfaces it implements, and also registers a session notification listener. Chat, mic-queue,
 * room-mode, hand-up and nickname callbacks are not broadcast. They are handed to static listeners
 * that other code installs through the static setters, and they are dropped while that listener is
 * null. Some callbacks first update shared state: the server clock offset, the mask words, the
 * quiz answer cache, ClasswareManager elements and stored user records.
 */
package com.quavivik.ralnotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.lib.quiz.model.BoardElement;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.utils.ClasswareManager;
import com.quavivik.ralnotor.listener.OnRecvMsgListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.CTUserInfo;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.icek.JNICallback;
import com.quavivik.icek.JNInf;
import com.quavivik.pb.PacketBase;

import java.util.List;

import notifier.NotifyMessage;
import notifier.NotifyListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNICallbackService extends Service implements
	JNICallback.OnErrorListener, 
	JNICallback.OnEventListener, 
	JNICallback.OnStatusChangedListener, 
	JNICallback.OnTraceListener, JNICallback.OnQuizListener, 
	JNICallback.OnFlowerListener, JNICallback.OnQuizCardStateListener, 
	JNICallback.OnBlackboardListener, JNICallback.OnChatMessageListener, 
	JNICallback.OnMicQueueListener, JNICallback.OnRoomModeChangedListener,JNICallback.OnHandUpListener,JNICallback.OnNickNameListener {
	
	/**
	 * Rolling buffer of trace text that persists across onTrace calls and is trimmed to its last
	 * 1000 characters.
	 */
	private StringBuilder builder = new StringBuilder();
	private static final String TAG = JNICallbackService.class
			.getSimpleName();

	/**
	 * Actions of the status, event, error and trace broadcasts; each broadcast carries its payload
	 * under the extra key "code".
	 */
	public static final String JNI_CALLBACK_STATUS = "jni_callback_status";
	public static final String JNI_CALLBACK_EVENT = "jni_callback_event";
	public static final String JNI_CALLBACK_ERROR = "jni_callback_error";
	public static final String JNI_CALLBACK_TRACE = "jni_callback_trace";
	public static final String JNI_MESSAGE_COUNT = "jni_message_count";
	public static final String JNI_SHOW_DIALOG = "jni_show_dialog";
	
	public static final String QUIZ_CONTENT = "quiz_content";
	public static final String QUIZ_CODE = "quiz_code";
	public static final String QUIZ_STATE = "quiz_state";
	/**
	 * Extra keys of update_flowers_view broadcasts: FLOWSER_CODE identifies the callback that sent
	 * it (49, 50, 51, 52, 5200101 or 5200102), and the type of FLOWSER_CONTENT depends on that
	 * code (int, boolean or int[]).
	 */
	public static final String FLOWSER_CODE = "flowers_code";
	public static final String FLOWSER_CONTENT = "flowers_content";
	
	/**
	 * Extra keys of event_blackboard_view broadcasts: BOARD_CODE is 5200201 for a response,
	 * 5200202 for an add and 5200203 for a delete, and BOARD_CONTENT holds a BoardElement.
	 */
	public static final String BOARD_CODE = "board_code";
	public static final String BOARD_CONTENT = "board_content";
	
	/**
	 * Static, so UI code can install it without a reference to the service; it stays in place
	 * until it is replaced or removeRecvMsgListener clears it.
	 */
	private static OnRecvMsgListener mRecvMsgListener = null;
	
	//麦序监听器
	private static JNICallback.OnMicQueueListener onMicQueueListener = null;
	//教室模式
	private static JNICallback.OnRoomModeChangedListener onRoomModeChangedListener = null;
	//举手列表监听器
	private static JNICallback.OnHandUpListener onHandUpListener = null;
	//昵称监听器
	private static JNICallback.OnNickNameListener onNickNameListener = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Registration happens here rather than in onStartCommand, so it runs once per service
		// instance; after a START_STICKY restart the new instance registers again.
		JNICallback.setOnErrorListener(this);
		JNICallback.setOnEventListener(this);
		JNICallback.setOnStatusChangedListener(this);
		JNICallback.setOnTraceListener(this);
		JNICallback.setOnQuizListener(this);
		JNICallback.setOnFlowerListener(this);
		JNICallback.setQuizCardStateListener(this);
		JNICallback.setBlackboardListener(this);
		JNICallback.setChatMessageListener(this);
		JNICallback.setOnRoomModeChangedListener(this);
		JNICallback.setMicQueueListener(this);
		JNICallback.setHandUpListener(this);
		JNICallback.setNickNameListener(this);
		NotifyListener notification = new NotifyListener() {
			@Override
			public <T extends NotifyMessage> void onNotify(int templateType,
					int serviceCode, T message) {
				ProxyFactory.getInstance().getNotificationMessageProxy()
						.onNotify(templateType, serviceCode, message);
			}
			@Override
			public <T extends NativeMessage> void onNotify(T message) {	
				// A native message is cast to NativeEvent and offered to JNICallback.handleEvent
				// first; only when that returns false is it passed to the native message proxy,
				// and a message that is not a NativeEvent throws ClassCastException at the cast.
				if(!JNICallback.handleEvent((NativeEvent)message)){
					ProxyFactory.getInstance()
					.getNotificationNativeMessageProxyImpl().onNotify(message);
				}
			}

			@Override
			public <T extends PacketBase.Packet> void onNotifyByPacketPB(int templateType,
					int serviceCode, T message) {
				ProxyFactory.getInstance()
						.getNotificationMessageForPacketPBProxy().onNotify(
								templateType, serviceCode, message);
			}
		};
		HJActionSession.getInstance().registerNotificationListener(notification);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients get no IBinder and must start the service instead.
		return null;
	}

	private void sendAppBroadcast(Intent intent) {
		// Setting the package restricts delivery to receivers inside this app, so other apps never
		// see these broadcasts.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onStatusChanged(int code) {
		Intent intent = new Intent(JNI_CALLBACK_STATUS);
		intent.putExtra("code", code);
		sendAppBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and restores the callback registrations.
		return START_STICKY;
	}
	

	@Override
	public void onEvent(int event) {
		LogUtils.d(TAG + event);
		// Events 16, 5 and 146 are handled here and return without the generic JNI_CALLBACK_EVENT
		// broadcast; every other code falls to the last branch and gets it.
		if (event == 16) {
			// The server time is multiplied by 1000 so it can be compared with currentTimeMillis.
			long serverTime = JNInf.getServerTime() * 1000L;
			long localTime = System.currentTimeMillis();
			// 服务器时间为0时偏移量为0
			long ontps = (serverTime != 0 ? serverTime : localTime) - localTime;
			// Example: the server reports 2,000 s and the local clock reads 1,999,700 ms, so the
			// stored offset is +300 ms; a zero server time stores 0.
			SystemContext.getInstance().setLocalTimeOffset(ontps);
			LogUtils.d(TAG,
					"offset based on TCP server:"
							+ ontps);
		} else if (5 == event) {
			// An enter-room failure carries the native last-error code under the extra "error".
			int code = JNInf.getLastError();
			Intent intent = new Intent("com.quavivik.ralnotor.services.enterroom_fail");
			intent.putExtra("error",	code);
			sendAppBroadcast(intent);
		} else if (146 == event){
			Intent intent = new Intent("com.quavivik.ralnotor.services.adminlist");
			sendAppBroadcast(intent);
		} else {
			// Events 7, 9 and 8 map to the enter-ok, leave-ok and leave-fail actions; any other
			// code sends no specific intent.
			Intent	intent = null;
			if (event == 7) {
				intent = new Intent("com.quavivik.ralnotor.services.enterroom_ok");
			} 
			if (event == 9) {
				intent = new Intent("com.quavivik.ralnotor.services.leaveroom_ok");
			} 
			if (event == 8) {
				intent = new Intent("com.quavivik.ralnotor.services.leaveroom_fail");
			} 
			if (event == 5) {
				intent = new Intent("com.quavivik.ralnotor.services.enterroom_fail");
			} 
			if(intent != null){
				sendAppBroadcast(intent);
			}
			
			// Event 64 refreshes the mask words in MainApplication before the generic broadcast
			// goes out.
			if (event == 64) {
				String keywords = JNInf.getMaskWords();
				MainApplication.setKeywords(keywords);
				LogUtils.w("maskwords", keywords);
			}
			// Sent for every event that reaches this branch, after any specific broadcast.
			Intent eventIntent = new Intent(JNI_CALLBACK_EVENT);
			eventIntent.putExtra("code", event);
			sendAppBroadcast(eventIntent);
		}
	}

	@Override
	public void onError(int code) {
		Intent intent = new Intent(JNI_CALLBACK_ERROR);
		intent.putExtra("code", code);
		sendAppBroadcast(intent);
	}

	@Override
	public void onTrace(String trace) {
		Intent intent = new Intent(JNI_CALLBACK_TRACE);
		// Each broadcast carries the accumulated trace rather than only the latest fragment.
		// Example: 990 buffered characters plus a 30-character trace gives 1020, and delete(0, 20)
		// keeps the last 1000.
		builder.append(trace);
		if(builder.length()> 1000){
			builder.delete(0, builder.length() -1000);
		}
		intent.putExtra("code", builder.toString());
		sendAppBroadcast(intent);
	}
	
	/**
	 * True while a delayed broadcast for quiz code 34 is pending; further code 34 messages in that
	 * window are cached but get no broadcast of their own.
	 */
	private boolean isLoading = false;
	@Override
	public void onQuizMessage(final int code, final String content) {
		//如果是学生交卷，则把答案存起来
		if ( code == 34 ){
			// Each submission is cached before the throttle check, so it is stored even when its
			// own broadcast is skipped.
			ClasswareQuestionClassmate classmate=ClasswareQuestionClassmate.parse(content);
			ClasswareQuesCache.getInstance().addOtherAnswer(classmate);
			if(isLoading){
				return;
			}
			isLoading = true;
			// new Handler() binds to the calling thread's Looper, so this path needs a Looper
			// thread. Example: submissions at 0, 50 and 120 ms are all cached, and one broadcast
			// at 200 ms carries only the first one's content.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent("com.quavivik.ralnotor.services.quiz");
					intent.putExtra(QUIZ_CONTENT, content);
					intent.putExtra(QUIZ_CODE, code);
					sendAppBroadcast(intent);
					// Cleared only after sending, so the next submission opens a new 200 ms
					// window.
					isLoading = false;
				}
			}, 200);
		}else{
			// Quiz codes other than 34 are broadcast at once with no throttling.
			Intent intent = new Intent("com.quavivik.ralnotor.services.quiz");
			intent.putExtra(QUIZ_CONTENT, content);
			intent.putExtra(QUIZ_CODE, code);
			sendAppBroadcast(intent);
		}
		
	}

	@Override
	public void onUserFlowersReslut(int code) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 49);
		intent.putExtra(FLOWSER_CONTENT, code);
		sendAppBroadcast(intent);
	}

	@Override
	public void onSendFlowerResult(boolean code) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 51);
		intent.putExtra(FLOWSER_CONTENT, code);
		sendAppBroadcast(intent);
	}

	@Override
	public void onAddFlowerResult(boolean code) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 52);
		intent.putExtra(FLOWSER_CONTENT, code);
		sendAppBroadcast(intent);
	}

	@Override
	public void onLoadTeacherIdrResult(int code) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 50);
		intent.putExtra(FLOWSER_CONTENT, code);
		sendAppBroadcast(intent);
	}

	@Override
	public void onTeacherFlowersResult(int code1, int code2) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 5200101);
		// Both values are packed into an int array because the broadcast carries one
		// FLOWSER_CONTENT extra.
		intent.putExtra(FLOWSER_CONTENT, new int[] { code1, code2 });
		sendAppBroadcast(intent);	
	}

	@Override
	public void onModfiyUserFlowers(int result) {
		Intent intent = new Intent("update_flowers_view");
		intent.putExtra(FLOWSER_CODE, 5200102);
		intent.putExtra(FLOWSER_CONTENT, result);
		sendAppBroadcast(intent);
		
	}

	@Override
	public void onQuizCardStateReslut(int type) {
		// Only card states 2 and 3 produce a broadcast, and it carries no extras; all other states
		// are ignored.
		if (type == 2 || type == 3) {
			sendAppBroadcast(new Intent("com.quavivik.ralnotor.services.quizstate"));
		}
	}

	@Override
	public void onRespBlackboardElements(int roomid, int sketchid, int eletype,
			String content) {
		Intent intent = new Intent("event_blackboard_view");
		intent.putExtra(BOARD_CODE, 5200201);
		// eletype is stored as the element ID, and sketchid as the page index.
		BoardElement element = new BoardElement();
		element.setRoomID(roomid);
		element.setPageIndex(sketchid);
		element.setElementID(eletype);
		element.setElementContent(content);
		intent.putExtra(BOARD_CONTENT, element);
		// ClasswareManager parses the content on this thread before the broadcast is sent.
		ClasswareManager.getInstance().parseJSON(sketchid, content, eletype);
		sendAppBroadcast(intent);
	}

	@Override
	public void onBlackboardElementAdd(int roomid, int sketchid, int eletype,
			String content) {
		Intent intent = new Intent("event_blackboard_view");
		// Same as the response handler except for the code 5200202.
		intent.putExtra(BOARD_CODE, 5200202);
		BoardElement element = new BoardElement();
		element.setRoomID(roomid);
		element.setPageIndex(sketchid);
		element.setElementID(eletype);
		element.setElementContent(content);
		intent.putExtra(BOARD_CONTENT, element);
		ClasswareManager.getInstance().parseJSON(sketchid, content, eletype);
		sendAppBroadcast(intent);
	}

	@Override
	public void onBlackboardElementDel(int roomid, int sketchid, int eletype) {
		// A delete carries no content; the element is removed from ClasswareManager by page and
		// eletype before broadcasting.
		Intent intent = new Intent("event_blackboard_view");
		intent.putExtra(BOARD_CODE, 5200203);
		BoardElement element = new BoardElement();
		element.setRoomID(roomid);
		element.setPageIndex(sketchid);
		element.setElementID(eletype);
		intent.putExtra(BOARD_CONTENT, element);
		ClasswareManager.getInstance().removeElement(sketchid, eletype);
		sendAppBroadcast(intent);
	}

	@Override
	public void onLaserTrace(int sketchid, String laserPoints) {
		Intent intent = new Intent("event_laser_view");
		// The laser points go only to ClasswareManager; the broadcast itself carries no extras.
		ClasswareManager.getInstance().paresePoint(sketchid, laserPoints);
		sendAppBroadcast(intent);
	}
	
	@Override
	public void onChatMessage(int type, int channel, int length,
			String content) {
		// Chat messages are dropped while no listener is installed, since only one static listener
		// can hold the slot.
		if (mRecvMsgListener != null) {
			mRecvMsgListener.onRecvMsg(type, channel, length, content);
		}
	}
	
	public static void setOnRecvMsgListener(OnRecvMsgListener lis1) {
		mRecvMsgListener = lis1;
	}
	
	public static boolean hasRecvMsgListener() {
        if(mRecvMsgListener!=null){
			return true;
		}
        return false;
    }
	
	public static void removeRecvMsgListener(){
		mRecvMsgListener=null;
	}

	public static JNICallback.OnMicQueueListener getOnMicQueueListener() {
		return onMicQueueListener;
	}

	public static void setOnMicQueueListener(
			JNICallback.OnMicQueueListener onMicQueueListener) {
		JNICallbackService.onMicQueueListener = onMicQueueListener;
	}

	public static void setOnRoomModeChangedListener(
			JNICallback.OnRoomModeChangedListener onRoomModeChangedListener) {
		JNICallbackService.onRoomModeChangedListener = onRoomModeChangedListener;
	}

	public static void setOnHandUpListener(
			JNICallback.OnHandUpListener onHandUpListener) {
		JNICallbackService.onHandUpListener = onHandUpListener;
	}

	@Override
	public void onMicQueueChanged(List<Integer> queue) {
		// Forwarded on the calling thread; dropped while no listener is set.
		if(onMicQueueListener != null){
			onMicQueueListener.onMicQueueChanged(queue);
		}
	}

	@Override
	public void onRoomModeChanged(int mode) {
		if(onRoomModeChangedListener != null){
			onRoomModeChangedListener.onRoomModeChanged(mode);
		}
	}

	@Override
	public void onHandUpListChanged(List<Integer> uidsList) {
		if (onHandUpListener != null) {
			onHandUpListener.onHandUpListChanged(uidsList);
		}
	}
	@Override
	public void onNickName(String result) {
		// Null or empty results are ignored entirely; otherwise the listener is notified before
		// the database is updated.
		if (!TextUtils.isEmpty(result)) {
			if (getOnNickNameListener() != null) {
				getOnNickNameListener().onNickName(result);
			}
			//将人员列表存入到数据库中
			parseJSONAndSavaData(result);
		}
	}
	/**
	 * 解析数据并保存到数据库中
	 */
	private void parseJSONAndSavaData(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				//根JSONArray
				JSONArray array = new JSONArray(result);
				
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// The per-element try lets a malformed entry be skipped while the remaining
					// entries are still stored.
					try {
						CTUserInfo userInfo = new CTUserInfo();
						JSONObject o = array.getJSONObject(i);
						if (o.has("id")) {
							userInfo.userID = o.getInt("id");
						}
						if (o.has("nk")) {
							userInfo.userNickName = o.getString("nk");
						}
						if (o.has("acc")) {
							userInfo.userName = o.getString("acc");
						}
						//更新或者插入到数据库中
						DBManager.getInstance(SystemContext.getInstance().getContext()).insertOrUpdateCTUserInfo(userInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				// Reached when the result is not a JSON array; nothing is stored, but the update
				// for the current user below still runs.
				e.printStackTrace();
			}	
			//获取自己的id，然后重新更新一次
			UserVo userVo = SystemContext.getInstance().getUserVo();
			// Runs after the loop whether parsing succeeded or not, passing the current user's ID
			// to updateRectUserInfo.
			DBManager.getInstance(SystemContext.getInstance().getContext()).updateRectUserInfo(userVo.getUserId());
		}
	}

	public static JNICallback.OnNickNameListener getOnNickNameListener() {
		return onNickNameListener;
	}

	public static void setOnNickNameListener(JNICallback.OnNickNameListener onNickNameListener) {
		JNICallbackService.onNickNameListener = onNickNameListener;
	}




}
