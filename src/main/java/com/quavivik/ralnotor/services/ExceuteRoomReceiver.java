/*
 * Handles broadcasts that join and leave a room through native calls, so that only one room is in
 * progress at a time. currentRoomID holds the active room. lastRoomID holds at most one waiting
 * request, and a newer request overwrites an older one. Entering runs JNInf.joinRoom on a
 * background task with a timeout. The success or failure broadcast, or the timeout, then enters
 * the waiting room, leaves again, or broadcasts a jni_callback_event with an error code. Leaving
 * starts only after entry has been confirmed, and once the native leave returns, any waiting room
 * is entered next. Quiz broadcasts update the shared question cache and ask the view to refresh.
 */
package com.quavivik.ralnotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionRightAnswer;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.listener.OnJNICallbackTimeOutListener;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.icek.JNICallBackTimeOut;
import com.quavivik.icek.JNInf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExceuteRoomReceiver extends BroadcastReceiver {
	/**
	 * onReceive compares the incoming action with these constants.
	 */
	public static final String INTENT_FILTER_ENTERROOM = "com.quavivik.ralnotor.services.enterroom";
	public static final String INTENT_FILTER_LEAVEROOM = "com.quavivik.ralnotor.services.leaveroom";
	public static final String INTENT_FILTER_LEAVEROOM_SUCCESS = "com.quavivik.ralnotor.services.leaveroom_ok";
	public static final String INTENT_FILTER_LEAVEROOM_FAIL = "com.quavivik.ralnotor.services.leaveroom_fail";
	public static final String INTENT_FILTER_ENTERROOM_FAIL = "com.quavivik.ralnotor.services.enterroom_fail";
	public static final String INTENT_FILTER_ENTERROOM_SUCCESS = "com.quavivik.ralnotor.services.enterroom_ok";
	public static final String INTENT_FILTER_LOGIN = "com.quavivik.ralnotor.services.login";
	public static final String INTENT_FILTER_LOGIN_SUCCESS = "com.quavivik.ralnotor.services.login_ok";
	public static final String INTENT_FILTER_QUIZ = "com.quavivik.ralnotor.services.quiz";
	public static final String INTENT_FILTER_QUIZ_STATE = "com.quavivik.ralnotor.services.quizstate";
    public static final String INTENT_FILTER_ADMIN_LIST = "com.quavivik.ralnotor.services.adminlist";

	private static final String UMENG_CHANNEL = "UMENG_CHANNEL";
	/**
	 * Kept static so the task, timeout and room state outlive any single receiver instance.
	 */
	private static EnterRoomTask enterRoomTask = null;
	private static LeaveRoomTask leaveRoomTask = null;

	/**
	 * Guards the room ids and isEnter: broadcasts, the enter timeout and the leave task's
	 * follow-up in this class change them only under it.
	 */
	private static Object mtxObject=new Object();
	/**
	 * Waiting room slot; -1 means none. For example, if an enter for 8 arrives while room 5 is
	 * still joining, it becomes 8, and entry to 8 is attempted once room 5 has been left.
	 */
	private static int lastRoomID = -1;
	
	/**
	 * Set as soon as entry starts, before success is confirmed; -1 means no room is in progress.
	 */
	public static int currentRoomID = -1;
	/**
	 * leaveRoom needs this to be true, so a leave request sent while entry is pending only logs,
	 * and the exit happens later through enterRoomSuccess.
	 */
	public static boolean isEnter = false;

	/**
	 * The cached pool lets enter and leave tasks run at the same time instead of waiting in line
	 * on AsyncTask's default serial executor.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();
	
	private static JNICallBackTimeOut leaveRoomTimeOut1 = null;
	private static JNICallBackTimeOut enterRoomTimeOut1 = null;
	
	/**
	 * Overwritten on each broadcast; the tasks and the error broadcasts use the most recent one.
	 */
	private Context context=null;
	
	/**
	 * 尝试进入房间
	 * @param pRoomID
	 */
	private void tryEnterRoom(int pRoomID){
		// When no room is active, entry starts at once; otherwise the id waits in lastRoomID and
		// replaces any earlier waiting id.
		if(currentRoomID==-1){
			currentRoomID=pRoomID;
			Log.i("@@@@@@@@@@","开始进入 roomID="+currentRoomID);
			enterRoom(currentRoomID);
		}else{
			Log.i("@@@@@@@@@@","压栈"+pRoomID);
			lastRoomID=pRoomID;
		}
	}
	
	/**
	 * 尝试离开房间
	 * @param pRoomID
	 */
	private void tryLeaveRoom(int pRoomID){
		leaveRoom(pRoomID);
	}
	
	/**
	 * 实际执行进入房间
	 * @param pRoomID
	 */
	private void enterRoom(int pRoomID){
		// Entry goes ahead only while the app reports being in room mode and the id is positive;
		// otherwise both ids are cleared.
		if(SystemContext.getInstance().isInRoom()&&pRoomID>0){
		    // Cleared before the task starts so that leave requests for this room wait until the
		    // success broadcast arrives.
		    isEnter=false;
            synchronized(mtxObject){
            	Log.i("@@@@@@@@@@","执行进入房间="+pRoomID);
            	executeEnterRoomTask(pRoomID);
            }
        }else{
        	Log.i("@@@@@@@@@@","执行离开房间="+pRoomID);
        	// Called before the ids are reset, so leaveRoom's check still sees the old
        	// currentRoomID.
        	leaveRoom(pRoomID);
    		lastRoomID=-1;
    		currentRoomID=-1;
        }
	}
	
	/**
	 * 	进入房间超时或者出错的话，进行如下逻辑
	 * 1.如果有最后的房间，则进入房间。
	 * 2.如果没有任何房间，则发送进入房间出错的广播
	 */
	private void enterRoomFailAndTimeout(){
		Log.i("@@@@@@@@@@","进入房间超时或者错误处理");
		// A waiting room takes priority over reporting failure; code 5200001 is broadcast only
		// when no room is waiting.
		if(lastRoomID>0){
			currentRoomID=lastRoomID;
			lastRoomID=-1;
			enterRoom(currentRoomID);
		}else{
			Intent ntent=new Intent("jni_callback_event");
		    ntent.putExtra("code", 5200001);
		    context.sendBroadcast(ntent);
		}
		isEnter=true;
	}
	
	private void enterRoomRejected(String msg){
		// With no room waiting, the current id is cleared and code 5200002 is broadcast; the data
		// extra is added only when the error code mapped to a message.
		if(lastRoomID>0){
			currentRoomID=lastRoomID;
			lastRoomID=-1;
			enterRoom(currentRoomID);
		}else{
			currentRoomID=-1;
			Intent ntent=new Intent("jni_callback_event");
		    ntent.putExtra("code", 5200002);
		    if(msg!=null)ntent.putExtra("data", msg);
		    context.sendBroadcast(ntent);
		}
	}
	
	/**
	 * 	离开房间超时或者出错的话，进行如下逻辑
	 * 1.如果有最后的房间，则进入房间。
	 * 2.如果没有任何房间，则设置房间ID=-1
	 */
	private void leaveRoomFailAndTimeout(){
		isEnter=false;
		if(lastRoomID>0){
			currentRoomID=lastRoomID;
			lastRoomID=-1;
			enterRoom(currentRoomID);
		}else{
			currentRoomID=-1;
		}
	}
	
	
	/**
	 * 实际执行离开房间
	 */
	private void leaveRoom(int pRoomID){
		// The leave goes ahead only when the id matches the active room and entry has been
		// confirmed; otherwise it only logs.
		if(currentRoomID>0&&currentRoomID==pRoomID&&isEnter){
			Log.i("@@@@@@@@@@","开始离开房间， roomID="+pRoomID);
			 synchronized (mtxObject) {
				 executeLeaveRoomTask(pRoomID);
			 }
		}else{
			Log.i("@@@@@@@@@@","等待进入成功后，再退出."+pRoomID);
		}
	}
	
	/**
	 * 成功离开房间后的执行（房间栈支持）
	 */
	private void leaveRoomSuccess(){
		// After a leave, the waiting room, if any, moves into currentRoomID and entry starts.
		if(lastRoomID>0){
			currentRoomID=lastRoomID;
			lastRoomID=-1;
			Log.i("@@@@@@@@@@","顶栈roomID="+currentRoomID);
			enterRoom(currentRoomID);
		}else{
			currentRoomID=-1;
		}
	}
	/**
	 * 成功进入房间后执行（房间栈支持）
	 */
	private void enterRoomSuccess(){
		// Right after entering, the room is left again if another room is waiting or the app has
		// left room mode; the exit then leads into the waiting room through leaveRoomSuccess.
		if(lastRoomID>0||!SystemContext.getInstance().isInRoom()){
			Log.i("@@@@@@@@@@","执行退出roomID="+currentRoomID);
			leaveRoom(currentRoomID);
		}
		
	}
	
	
	@Override
    public void onReceive(Context context, Intent intent) {
		this.context=context;
		String action =  intent.getAction();
		// A missing extra gives -1, and enter and leave requests with a negative id are ignored.
		int roomID = intent.getIntExtra("roomid", -1);
		LogUtils.d("roomid="+roomID);
		// 进入房间
		Log.e("=76768686","--------=76768686:"+action);
		// enterRoom and leaveRoom lock mtxObject again inside this block; this works because Java
		// monitors are reentrant.
		synchronized (mtxObject) {
			if(action.equals(INTENT_FILTER_ENTERROOM)){
				if(roomID<0)return;
				tryEnterRoom(roomID);
			
			}// 离开房间
			else if(action.equals(INTENT_FILTER_LEAVEROOM)){
				if(roomID<0)return;
				tryLeaveRoom(roomID);
			}else if (action.equals(INTENT_FILTER_LEAVEROOM_FAIL)) {
				leaveRoomFailAndTimeout();
			}else if(action.equals(INTENT_FILTER_ENTERROOM_FAIL)){
				isEnter=false;

				// Stopping and clearing the timer keeps the timeout path from running a second
				// failure handling for the same attempt.
				if(enterRoomTimeOut1!=null){
					Log.i(">>>>>task","enter RoomTask stop");
					enterRoomTimeOut1.stop();
					enterRoomTimeOut1=null;
				}
						
				Object errorCode=null;
				if(intent.getExtras()!=null){
					errorCode=intent.getExtras().get("error");
				}
			
				if(errorCode!=null){
					// The extra is converted through its string form, so an Integer and a numeric
					// string are both accepted, and a non-numeric value throws
					// NumberFormatException; for example, 90010215 maps to "房间人数已满".
					enterRoomRejected(getRoomErrorInfo(Integer.parseInt(errorCode+"")));
				}else{
					enterRoomFailAndTimeout();
				}
			
			}else if(action.equals(INTENT_FILTER_ENTERROOM_SUCCESS)){
				if(enterRoomTimeOut1!=null){
					Log.i(">>>>>task","enter RoomTask SUCCESS");
					enterRoomTimeOut1.stop();
					enterRoomTimeOut1=null;
				}
			
				// This must be set before enterRoomSuccess, because its leaveRoom call requires
				// isEnter.
				isEnter=true;
				enterRoomSuccess();	
				Log.i("@@@@@@@@@@","进入成功");
			}else if(action.equals(INTENT_FILTER_LEAVEROOM_SUCCESS)){
				// Only the flag is cleared here; the waiting room is handled by the leave task
				// itself after the native call returns.
				isEnter=false;
			}else if(action.equals(INTENT_FILTER_LOGIN)){
			}else if(action.equals(INTENT_FILTER_QUIZ)){
				int code =intent.getIntExtra("quiz_code", -1);
				if(code==-1) return;
				// The cache is updated before update_quiz_view is broadcast, so the view reads the
				// new data; codes other than 0x20 and 0x21 change nothing but still trigger the
				// broadcast.
				executeQuizTask(code,intent.getStringExtra("quiz_content"));
				Intent ntent=new Intent("update_quiz_view");
				ntent.putExtra("view_quiz_code", code);
				context.sendBroadcast(ntent);
			}
		}
	}
	
	/**
	 * 解析JNI回调来的JSON字符串
	 */
	private void executeQuizTask(int code , String json){
			switch(code){
				case 0x20:
					// 当前新题目
					ClasswareQuesCache.getInstance().clearAll();
					ClasswareQuestionTeacher qtFlow= ClasswareQuestionTeacher.parse(json);
					ClasswareQuesCache.getInstance().addQuestion(qtFlow);
					break;
				case 0x21:
					// 公布答案
					ClasswareQuestionRightAnswer rFlow=ClasswareQuestionRightAnswer.parse(json);
					ClasswareQuesCache.getInstance().addRightAnswer(rFlow);
					break;
			}
	}
	
	private void executeEnterRoomTask(int roomID){
		// A previous task that has not finished is cancelled with interruption before it is
		// replaced.
		if(enterRoomTask!=null && enterRoomTask.getStatus() != AsyncTask.Status.FINISHED){
			enterRoomTask.cancel(true);
		}
		
		// The constructor replaces enterRoomTimeOut1, so the timer must be started after this
		// line; doing it the other way round would start the old timer or a null one.
		enterRoomTask = new EnterRoomTask();
		enterRoomTimeOut1.start(15);//开始定时
		
		
		if (Build.VERSION.SDK_INT > 10){
			enterRoomTask.executeOnExecutor(FULL_TASK_EXECUTOR,roomID);
		}else{
			enterRoomTask.execute(roomID);
		}
	}
	
	private void executeLeaveRoomTask(int roomID){
		if(leaveRoomTask!=null && leaveRoomTask.getStatus() != AsyncTask.Status.FINISHED){
			leaveRoomTask.cancel(true);
		}
		
		leaveRoomTask = new LeaveRoomTask();
		if (Build.VERSION.SDK_INT > 10){
			leaveRoomTask.executeOnExecutor(FULL_TASK_EXECUTOR,roomID);
		}else{
			leaveRoomTask.execute(roomID);
		}
	}
	
	private class EnterRoomTask extends AsyncTask<Integer, Void, Void> {

		public EnterRoomTask(){
			// Each enter task creates a new shared timer, and its timeout callback takes mtxObject
			// before running the failure path.
			enterRoomTimeOut1 = new JNICallBackTimeOut("enterroom");
			enterRoomTimeOut1.setOnJNICallbackTimeOutListener(new OnJNICallbackTimeOutListener() {				
				@Override
				public void onTimeout() {
					synchronized (mtxObject) {
						enterRoomFailAndTimeout();
					}
				}
			});
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			if (ExceuteRoomReceiver.this.context != null)
				JNInf.joinRoom(ExceuteRoomReceiver.this.context, params[0]);
			
			return null;
		}
	}
	
	private class LeaveRoomTask extends AsyncTask<Integer, Void, Void> {

		public LeaveRoomTask(){
			leaveRoomTimeOut1 = new JNICallBackTimeOut("leaveroom");
			leaveRoomTimeOut1.setOnJNICallbackTimeOutListener(new OnJNICallbackTimeOutListener() {				
				@Override
				public void onTimeout() {
					Log.i(">>>>>task","LeaveRoomTask timeout");
					leaveRoomFailAndTimeout();
				}
			});
		}
		
		@Override
		protected Void doInBackground(Integer... params) {
			if(params.length > 0){
				Log.i(">>>>>task","LeaveRoomTask start roomid is " + params[0]);
				// leaveRoomSuccess runs after the native leave returns, whatever its outcome, and
				// holds the lock while it changes the ids.
				JNInf.leaveRoom(params[0]);
				synchronized (mtxObject) {
					leaveRoomSuccess();
				}
			}else{
				Log.i(">>>>>task","LeaveRoomTask fail,roomid is null");
			}
			return null;
		}
	}
	
	/**
	 * 进入教室失败的错误描述。
	 * @param errorCode
	 * @return
	 */
	private String getRoomErrorInfo(int errorCode) {

		//90010214	进入失败
		//90010215	房间人数已满
		//90010216	需要密码,移动端不支持访问
		//90010217	密码错误
		//90010218	权限不足
		//90010219	房间不存在
		//90010220	已被禁止进入教室。
		
        String error = null;

		// Codes outside 90010214–90010220 return null, so the rejection broadcast then has no data
		// extra.
		switch (errorCode) {
			case 90010214:
				error = "进入失败";
				break;
			case 90010215:
				error = "房间人数已满";
				break;
			case 90010216:
				error = "需要密码,移动端不支持访问";
				break;
			case 90010217:
				error = "密码错误";
				break;
			case 90010218:
				error = "权限不足";
				break;
			case 90010219:
				error = "房间不存在";
				break;
			case 90010220:
				error = "已被禁止进入教室。";
				break;
		}
        return error;
    }
}
