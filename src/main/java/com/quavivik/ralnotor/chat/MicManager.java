/*
 * Keeps process-wide microphone-queue state in static fields fed by native callbacks.
 * registerListener hooks the queue, room-mode, hand-up and nickname callbacks, and each handler
 * updates the shared fields and then notifies the optional OnMicStatusListener. A queue change
 * rebuilds micUserList in queue order, reusing cached MicUserVO entries from hashTable and asking
 * native code for the nicknames of unseen IDs. That reply arrives later through onNickName and
 * patches those entries. The room mode sets the cap that requestMic and isAllowRequestMic check
 * against the count of non-teacher users.
 */
package com.quavivik.ralnotor.chat;

import android.text.TextUtils;

import com.quavivik.ralnotor.listener.OnMicStatusListener;
import com.quavivik.ralnotor.model.MicUserVO;
import com.quavivik.ralnotor.services.JNICallbackService;
import com.quavivik.icek.JNICallback;
import com.quavivik.icek.JNInf;
import com.quavivik.icek.UserRoleManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicManager {
	
	public final static String INTENT_REFRESH_MIC_MESSAGES = "intent_refresh_mic_messages"; 
	public final static String INTENT_MIC_STAUS = "intent_mic_status";
	public final static String INTENT_ROOM_MODE_CHANGE = "intent_room_mode_change";
	
	/**
	 * Max size value of microphone queue 
	 */
	public final static int MIC_QUEUE_MAX = 30;
	/**
	 * Max size value of microphone classroom
	 */
	public final static int MIC_CLASS_MAX = 30;
	/**
	 * Max size value of microphone dialog
	 */
	public final static int MIC_DIALOG_MAX = 5;
    /**
     * Max value of time microphone
     */
	public final static int MAX_MIC_TIME =  65534;
	
	/**
	 * Min value of time microphone
	 */
	public final static int MIN_MIC_TIME = 5;
	
	/**
	 * Default time value of microphone
	 */
	public  final static int DEFAULT_MIC_TIME = 600;
	
	/**
	 * Cap on non-teacher mic users. It stays 0 until changeRoomMode runs, so requestMic refuses
	 * every request until a room mode has been applied.
	 */
	private static int MIC_MAX_COUNT = 0;
	private static int REQ_MIC_STATUS_CODE = 5;
	/**
	 * Upper size of the hashTable user cache; setMicUserVOsData trims the oldest entries beyond
	 * this count.
	 */
	private static int MIC_MAX_QUEUE_LENGTH = 20;
	
	/**
	 * The current queue, in the order the last queue callback listed the IDs. Its entries are the
	 * same objects held in hashTable.
	 */
	private static final LinkedList<MicUserVO> micUserList = new LinkedList<MicUserVO>();
	/**
	 * Maps user ID to MicUserVO in insertion order. parseUserIDs re-inserts each queued ID, so the
	 * entries trimmed first are the ones inserted longest ago.
	 */
	private static final LinkedHashMap<Integer, MicUserVO> hashTable = new LinkedHashMap<Integer, MicUserVO>(50);
	
	private static OnMicStatusListener onMicStatusListener = null;

	/**
	 * Number of non-teacher users in the last queue update. Teachers are left out, so they never
	 * use up the cap.
	 */
	private static int currentMicUserCount = 0;
	/**
	 * Current mode of the room
	 */
	private static int currentMode = 1;
	private static JNICallback.OnMicQueueListener onMicQueueListener = null;
	private static JNICallback.OnRoomModeChangedListener onRoomModeChangedListener = null;
	private static JNICallback.OnHandUpListener onHandUpListener = null;
	private static JNICallback.OnNickNameListener onNickNameListener = null;
	
	private static OnBlankBoardShowOrHiddenListenr mBlankBoardListener;
	
	/**
	 * Open blankboard listener
	 */
	public interface OnBlankBoardShowOrHiddenListenr{
		/**
		 * Called with the room mode when it changes
		 */		
		public void blankboardShowOrHide(int mode);
	}
	
	/**
	 * Register microphone queue listener
	 */
	public static void registerListener(){
		
		if(onMicQueueListener == null){
			onMicQueueListener = new JNICallback.OnMicQueueListener(){

				@Override
				public void onMicQueueChanged(List<Integer> vids) {
					MicManager.parseUserIDs(vids);
				}
				
			};
		}

		// Each listener object is created once and reused; every call registers it with the
		// callback service again.
		JNICallbackService.setOnMicQueueListener(onMicQueueListener);
		
		if(onRoomModeChangedListener == null){
			onRoomModeChangedListener = new JNICallback.OnRoomModeChangedListener() {
				
				@Override
				public void onRoomModeChanged(int mode) {
					changeRoomMode(mode);
				}
			};
		}
		JNICallbackService.setOnRoomModeChangedListener(onRoomModeChangedListener);
		
		if(onHandUpListener == null){	
			onHandUpListener = new JNICallback.OnHandUpListener() {
				
				@Override
				public void onHandUpListChanged(List<Integer> list) {
					if(getOnMicStatusListener()!= null){
						getOnMicStatusListener().updateHandList(list);
					}
				}
			};
		}
		JNICallbackService.setOnHandUpListener(onHandUpListener);
		
		if(onNickNameListener == null){
			onNickNameListener = new JNICallback.OnNickNameListener() {
				
				@Override
				public void onNickName(String strNickName) {
					refreshUserVOList(strNickName);
				}
			};
		}
		JNICallbackService.setOnNickNameListener(onNickNameListener);
	}
	
	/**
	 * Unregister microphone listener
	 */
	public static void unregisterListener(){
		
		// Only these two fields are reset. The hand-up and nickname listener instances survive and
		// are reused by the next registerListener, while all four listeners are detached from the
		// callback service below.
		onMicQueueListener = null;
		onRoomModeChangedListener = null;
		
		if (micUserList != null){
			micUserList.clear();
		}
		if (hashTable != null){
			hashTable.clear();
		}
		
		JNICallbackService.setOnMicQueueListener(null);
		JNICallbackService.setOnRoomModeChangedListener(null);
		JNICallbackService.setOnHandUpListener(null);
		JNICallbackService.setOnNickNameListener(null);
		
		mBlankBoardListener = null;
	}
	
	public static void setBlankboardShowOrHiddenListener(OnBlankBoardShowOrHiddenListenr listener){
		mBlankBoardListener = listener;
	}
	
	private static void changeRoomMode(int mode) {

		setCurrentMode(mode);

		// Mode 0 caps at MIC_DIALOG_MAX (5) and modes 1 and 2 at MIC_CLASS_MAX (30). Any other
		// mode keeps the previous cap but is still stored and passed to the listeners.
		switch (mode) {
		case 0:
			MIC_MAX_COUNT = MIC_DIALOG_MAX;
			break;
		case 1:
			MIC_MAX_COUNT = MIC_CLASS_MAX;
			break;
		case 2:
			MIC_MAX_COUNT = MIC_CLASS_MAX;
			break;
		}

		if (getOnMicStatusListener() != null) {
			getOnMicStatusListener().updateRoomMode(mode);
		}
		
		if (mBlankBoardListener != null) {
			mBlankBoardListener.blankboardShowOrHide(mode);
		}
	}
	
	public static void clearAll(){
		micUserList.clear();
		hashTable.clear();
	}
	
	public static boolean requestMic(boolean isOpt, int tm){
		// Returns false without calling native code once the non-teacher count reaches the cap,
		// for example 5 users in mode 0.
		if(currentMicUserCount < MIC_MAX_COUNT){
			return JNInf.joinMic(isOpt, tm);
		}
		return false;
	}
	
	/**
	 * get the currently all microphone user
	 * @return count all current mic user
	 */
	public static int getAllCurrentMicUserCount(){
		// Counts every queued user, teachers included, unlike getAllowJoinMicCount.
		return micUserList.size();
	}
	
	/**
	 * get the currently allow join microphone queue user's count
	 * @return count current allow join mic user's count
	 */
	public static int getAllowJoinMicCount(){
		return currentMicUserCount;
	}
	
	/**
	 * is allow request microphone ?
	 * @return true yes, false otherwise
	 */
	public static boolean isAllowRequestMic(){
		if(currentMicUserCount < MIC_MAX_COUNT){
			return true;
		}
	    return false;
	}
	
	/**
	 * Exit microphone queue by connect id
	 */
	public static boolean exitMic(int connID){
		return JNInf.exitMic(connID);
	}
	
	private static void requestUserInfo(int[] arr){
		JNInf.reqBatchNickNames(arr);
	}
	
	public static void parseUserIDs(List<Integer> mIDs){		
		// The list and the count are rebuilt from scratch on each call, so mIDs is treated as the
		// whole queue, not as a change to it.
		micUserList.clear();
		int size = mIDs.size();
		currentMicUserCount = 0;
		List<Integer> tempCon = new ArrayList<Integer>();
		for(int i=0;i<size;i++){
			int uid = mIDs.get(i);
			MicUserVO mTempMic = null;
			if(hashTable.containsKey(uid)){
				// Removing and putting the ID again moves it to the newest end of the insertion
				// order, so users still in the queue survive the trimming.
				mTempMic = hashTable.remove(uid);
				hashTable.put(uid, mTempMic);
				if(! mTempMic.isTeacher()){
					currentMicUserCount ++;
				}
			}else{
				// An unknown ID gets a placeholder whose nickname is the numeric ID, so ID 1024
				// shows as "1024" until the nickname reply arrives.
				mTempMic = new MicUserVO();
				mTempMic.setUserID(uid);
				mTempMic.setUserNickName(uid+"");
				if(mTempMic != null){
					boolean isTeacher = UserRoleManager.getInstance().isTeacher(mTempMic.getUserID());
					mTempMic.setTeacher(isTeacher);
					if(!isTeacher){
						currentMicUserCount ++;
					}
				}
				hashTable.put(uid, mTempMic);
				tempCon.add(uid);
			}
			micUserList.add(mTempMic);
		}
		
		int tempSize = tempCon.size();
		if(tempSize > 0){
			int[] arr = new int[tempSize];
			for(int i=0;i<tempSize;i++){
				arr[i] = tempCon.get(i);
			}
			// One batch request covers every ID first seen in this update. The answer comes back
			// through onNickName into refreshUserVOList.
			requestUserInfo(arr);
		}

		if (getOnMicStatusListener() != null) {
			getOnMicStatusListener().updateMicList(micUserList);
		}
	}
	
	private static void refreshUserVOList(String jsonString) {
		
		// Size is taken before parsing. The loop below replaces, by position, each queued entry
		// that still lacks an account name with the cached object for the same ID, which the parse
		// may just have stored.
		int size = micUserList.size();
		
		try {
			// Strips backslash-newline pairs before parsing. If parsing fails, the cache stays as
			// it was, but the loop and the listener still run.
			jsonString = jsonString.replace("\\\n", "");
			setMicUserVOsData(new JSONArray(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int i=0;i<size;i++){
			MicUserVO mTempMic = micUserList.get(i);
			if(TextUtils.isEmpty(mTempMic.getUserName()) && hashTable.containsKey(mTempMic.getUserID())){
				micUserList.remove(i);
				micUserList.add(i,hashTable.get(mTempMic.getUserID()));
			}
		}

		if (getOnMicStatusListener() != null) {
			getOnMicStatusListener().refreshMicList(micUserList);
		}
	}
	
	/**
	 * Each array element becomes a fresh MicUserVO built from the keys id, nk and acc, and it
	 * replaces any cached entry for that ID. Elements without a positive id are dropped, and a
	 * malformed element is skipped without stopping the rest.
	 */
	private static void setMicUserVOsData(JSONArray jsArr){
		int size = jsArr.length();
		for(int i=0;i<size;i++){
			try{
				MicUserVO mTempMic = new MicUserVO();
				JSONObject js = jsArr.getJSONObject(i);
				boolean flag = js.has("id");
				if(flag){
					mTempMic.setUserID(js.getInt("id"));
				}
				
				flag = js.has("nk");
				if(flag){
					mTempMic.setUserNickName(js.getString("nk"));
				}
				flag = js.has("acc");
				if(flag){
					mTempMic.setUserName(js.getString("acc"));
				}
				if(mTempMic != null){
					mTempMic.setTeacher(UserRoleManager.getInstance().isTeacher(mTempMic.getUserID()));
				}
				if(mTempMic.getUserID()>0){
					hashTable.put(mTempMic.getUserID(), mTempMic);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		
		// Drop the oldest entries beyond the queue length
		size = hashTable.size();
		// Evicts the oldest-inserted IDs until the cache holds MIC_MAX_QUEUE_LENGTH entries. With
		// 23 entries, temp is 3, so the first three keys are removed.
		if(size > MIC_MAX_QUEUE_LENGTH){
			int temp = size - MIC_MAX_QUEUE_LENGTH;
			Set<Integer> keys = hashTable.keySet();
			Iterator<Integer> iterator = keys.iterator();
			while(iterator.hasNext()){
				try{
					iterator.next();
					iterator.remove();
					temp--;
					if(temp <= 0){
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * get OnMicStatusListener
	 * @return OnMicStatusListener
	 */
	public static OnMicStatusListener getOnMicStatusListener() {
		return onMicStatusListener;
	}
	
	/**
	 * set OnMicStatusListener
	 * @param onMicStatusListener
	 */
	public static void setOnMicStatusListener(OnMicStatusListener onMicStatusListener) {
		MicManager.onMicStatusListener = onMicStatusListener;
	}
	
	/**
	 * get current mode of the room
	 * @return int
	 */
	public static int getCurrentMode() {
		return currentMode;
	}
	
	/**
	 * set current mode of the room
	 * @param currentMode
	 */
	private static void setCurrentMode(int currentMode) {
		MicManager.currentMode = currentMode;
	}
	
	//获取实际模式
	public static int getRoomMode(){
		// Reads the mode from native code and applies it through changeRoomMode, so the cap is set
		// and both listeners are notified before the mode is returned.
		currentMode = JNInf.getRoomMode();
		changeRoomMode(currentMode);
		return currentMode;
	}

}
