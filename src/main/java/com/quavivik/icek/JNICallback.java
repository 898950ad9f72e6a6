/*
 * Passes events from the native layer to Java listeners in two stages. handleEvent takes a
 * NativeEvent and decodes its byte payload according to its code: as UTF-8 JSON, as plain text, or
 * as a 4-byte little-endian integer. It packs the result into a Message whose what field is an
 * internal dispatch code, and posts the message only when that code was set. The static Handler
 * then runs on its Looper thread, switches on that what value and calls the matching registered
 * listener, skipping any that is null. Role and admin-list codes also update the shared user role
 * manager and push the admin list to JNInf, on the calling thread, before anything is posted.
 */
package com.quavivik.icek;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.raltedor.NativeEvent;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.module.autorouting.AutoRoutingConfig;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so each listener slot and the Handler are process-wide. Calling a
 * setter a second time replaces the previous listener rather than adding another one.
 */
public class JNICallback {
    
    /**
     * Fetched once when the class initializes. Native codes 16 and 17 in handleEvent write roles
     * into it and read the admin list back from it.
     */
    private static IUserRoleManager userRoleManager = UserRoleManager.getInstance();

    //*****************************************系统状况相关*****************************************//
    
    public static final int EVENT_HANDUP_OK = 81;
    /**
     * These values arrive as msg.arg1 of dispatch code 2, which comes from native code 81.
     * handleMessage gives 15, 80, 83 and 163 their own handling and passes the rest to the event
     * listener.
     */
    public static final int EVENT_ROOMODE_CHANGED = 80;
    /**
     * When this code arrives, handleMessage fetches the routing configuration from JNInf and
     * stores it, and no listener is told.
     */
    public static final int EVENT_LOGIN_ARS_CONFIGURATION = 163;
    public static final int EVENT_HEARTBEAT_TIMEOUT = 4095;
    public static final int ERROR_MEDIA_SOCKET = 90010201;

    //*****************************************进入教室相关*****************************************//
    
    public static final int EVENT_ENTER_ROOM_FAIL = 5;
    public static final int ERROR_ROOM_FAIL = 90010214;
    public static final int ERROR_ROOM_FULL = 90010215;
    public static final int ERROR_ROOM_PASSWORD = 90010216;
    public static final int ERROR_ROOM_INVALIDPWD = 90010217;
    public static final int ERROR_ROOM_PREMISSION = 90010218;
    public static final int ERROR_ROOM_NOTEXISTS = 90010219;
    public static final int ERROR_ROOM_BLACKLIST = 90010220;

    public static final int EVENT_ROOM_INFO_OK = 7;
    public static final int EVENT_EXIT_ROOM_FAIL = 8;
    public static final int EVENT_EXIT_ROOM_OK = 9;
    public static final int EVENT_WHITEBOARD = 14;
    /**
     * This code is only a trigger; the queue itself is read from JNInf.getMicQueueList when the
     * Handler processes it.
     */
    public static final int EVENT_RECV_MIC_QUEUE = 15;
    public static final int EVENT_SYNC_TIME = 16;
    public static final int EVENT_PAGE = 17;
    public static final int EVENT_EXIT_MICQUEUE = 19;
    public static final int EVENT_WHITEBOARD_CLOSE = 20;
    public static final int EVENT_QUIZ_OPEN = 32;
    public static final int EVENT_QUIZ_PUBLISH = 33;
    public static final int EVENT_QUIZ_SUMME = 34;
    public static final int EVENT_QUIZ_CLOSE = 35;
    public static final int EVENT_BLOOM_OWNED = 49;
    public static final int EVENT_BLOOM_TEACHER = 50;
    public static final int EVENT_BLOOM_SEND = 51;
    public static final int EVENT_BLOOM_INCREASE = 52;
    public static final int EVENT_GET_MASKWORD = 64;
    public static final int EVENT_HANDOFF_OK = 84;
    public static final int EVENT_BEMOVE_OUT_ROOM = 98;
    public static final int EVENT_BEMOVE_TOMQ = 99;
    public static final int EVENT_LAST_CONTACTS = 144;
    public static final int EVENT_BUDDY = 145;
    /**
     * handleEvent produces this code itself after native code 16 updates the role list; it is not
     * read from any payload.
     */
    public static final int EVENT_ADMIN_LIST = 146;
    public static final int EVENT_ROOM_USER_ENTER = 160;
    public static final int EVENT_ROOM_USER_LEAVE = 161;
    public static final int EVENT_ROOM_USER_COUNT = 162;

    public static final int EVENT_CONTROL_STATUS = 97;

    public static final int EVENT_HANDUP_FAIL = 82;

    /**
     * Like the mic queue code, this is a trigger; the list is fetched through JNInf.getHandUpList
     * at dispatch time.
     */
    public static final int EVENT_HANDUP_LIST = 83;

    public static final int EVENT_HANDOFF_FAIL = 85;

    public static final int EVENT_HANDUP_CLEAR = 86;

    public static final int EVENT_JOIN_MICQUEUE = 18;
    public static final int EVENT_ADD_MICQUEUE_OK = 22;

    /****************帮助函数*********************/
    static final int CANSENDFLOWER_TYPE = 1;
    /**
     * Some of these values equal native codes in handleEvent and some equal Handler what values.
     * The quiz-state, blackboard and chat types serve as both, because handleEvent posts those
     * codes under the same number. Native code 19 is posted as what 16, the value of
     * USERROLELIST_TYPE, and native code 16 is posted as what 18.
     */
    static final int SENDFLOWERSTATE_TYPE = 2;
    static final int ADDFLOWERSTATE_TYPE = 3;
    static final int FLOWERNOTIFY_TYPE = 4;
    static final int TEACHERFLOWER_TYPE = 5;
    static final int TEACHERID_TYPE = 0;
    static final int QUIZINFO_TYPE = 69;
    static final int QUIZSTATE_TYPE = 11;
    static final int REQBLOCKBOARDELEMENT_TYPE = 12;
    static final int ADDBLOCKBOARDELEMENT_TYPE = 13;
    static final int DELBLOCKBOARDELEMENT_TYPE = 14;
    static final int CHATINFO_TYPE = 15;
    static final int MODFIYUSERROLE_TYPE = 17;
    static final int USERROLELIST_TYPE = 16;
    static final int SENDFLOWERNOTIFY_TYPE = 25;
    static final int FETCHNICKNAMELIST_TYPE = 19;
    static final int BLACKBOARDELEMENTLASERPEN_TYPE = 18;

    /**
     * BI_CODE names native code 84 in handleEvent. The other three equal the literal cases 81, 82
     * and 83 there, which carry a raw 4-byte integer instead of text.
     */
    static final int BI_CODE = 84;
    static final int EVENT_CODE = 81;
    static final int STATE_CODE = 82;
    static final int ERROR_CODE = 83;

    /**
     * The setters and handleMessage lock this object. handleEvent locks the class monitor instead,
     * so posting and dispatching only block each other through writeConfigData, which also uses
     * the class monitor.
     */
    private static Object mLocker = new Object();
    /**
     * Any of these fields may be null. Every dispatch path that calls a listener checks its field
     * first and silently drops the message when no listener is set.
     */
    private static OnStatusChangedListener mChangedListener;
    private static OnRoomModeChangedListener mRoomModeChangedListener;
    private static OnTraceListener mTraceListener;
    private static OnErrorListener mErrorListener;
    private static OnEventListener mEventListener;
    private static OnQuizListener mQuizListener;
    private static OnFlowerListener mFlowerListener;
    private static OnQuizCardStateListener mQuizCardStateListener;
    private static OnBlackboardListener mBlackboardListener;
    private static OnChatMessageListener mChatMessageListener;
    private static OnMicQueueListener mMicQueueListener;
    private static OnHandUpListener mHandUpListener;
    private static OnNickNameListener mNickNameListener;

    // msg.what values are the ones assigned in handleEvent
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The lock is held for the whole switch, so callbacks run inside mLocker. A callback
            // that calls a setter re-enters the same monitor on the same thread, which Java
            // permits.
            synchronized (mLocker) {
                switch (msg.what) {
                // what values 5 to 10 carry flower results decoded from native codes 0 to 5, with
                // arg1 holding the single JSON field read for each.
                case 8:
                    if (mFlowerListener != null) {
                        mFlowerListener.onLoadTeacherIdrResult(msg.arg1);
                    }
                    break;
                case 5:
                    if (mFlowerListener != null) {
                        mFlowerListener.onUserFlowersReslut(msg.arg1);
                    }
                    break;
                // Only a ret_code_ of exactly 0 is reported as success.
                case 6:
                    if (mFlowerListener != null) {
                        mFlowerListener.onSendFlowerResult(msg.arg1 == 0);
                    }
                    break;
                case 7:
                    if (mFlowerListener != null) {
                        mFlowerListener.onAddFlowerResult(msg.arg1 == 0);
                    }

                    break;
                case 9:
                    if (mFlowerListener != null) {
                        mFlowerListener.onModfiyUserFlowers(msg.arg1);
                    }
                    break;
                // arg2 holds user_id_ and arg1 holds own_flower_, so the listener receives the
                // user id first and the count second.
                case 10:
                    if (mFlowerListener != null) {
                        mFlowerListener.onTeacherFlowersResult(msg.arg2, msg.arg1);
                    }
                    break;
                case QUIZSTATE_TYPE:
                    if (mQuizCardStateListener != null) {
                        mQuizCardStateListener.onQuizCardStateReslut(msg.arg1);
                    }
                    break;
                // The Bundle is empty when handleEvent failed to parse the JSON. In that case
                // getInt yields 0 and getString yields null for every key.
                case REQBLOCKBOARDELEMENT_TYPE:
                    Bundle data = msg.getData();
                    String jsonStr = data.getString("element_data_");
                    LogUtils.d("<<<<请求黑板数据：" + jsonStr);
                    if (mBlackboardListener != null) {
                        mBlackboardListener.onRespBlackboardElements(data.getInt("room_id_"),
                                data.getInt("wb_page_"), data.getInt("element_id_"), data.getString("element_data_"));
                    }
                    break;
                // The layout matches the request case, but element_data_ is an empty string rather
                // than null when the JSON lacked it, because handleEvent read it with optString.
                case ADDBLOCKBOARDELEMENT_TYPE:
                    Bundle data1 = msg.getData();
                    String jsonStr1 = data1.getString("element_data_");
                    LogUtils.d("<<<<增加黑板数据："+ jsonStr1);
                    if (mBlackboardListener != null) {
                        mBlackboardListener.onBlackboardElementAdd(data1.getInt("room_id_"),
                                data1.getInt("wb_page_"), data1.getInt("element_id_"), data1.getString("element_data_"));
                    }
                    break;
                case DELBLOCKBOARDELEMENT_TYPE:
                    Bundle data2 = msg.getData();
                    LogUtils.d("<<<删除黑板数据");
                    if (mBlackboardListener != null) {
                        mBlackboardListener.onBlackboardElementDel(data2.getInt("room_id_"), data2.getInt("wb_page_"),
                                data2.getInt("element_id_"));
                    }
                    break;
                case CHATINFO_TYPE:
                    if (mChatMessageListener != null) {
                        // "roomId userId timeStamp body"
                        String msgChatStr = (String) msg.obj;
                        if (msgChatStr == null) {
                            break;
                        }
                        int holderIndex1 = msgChatStr.indexOf(" ");
                        // If any separator is missing, the message is dropped without calling the
                        // listener.
                        if (holderIndex1 < 0) {
                            break;
                        }
                        String roomIdStr = msgChatStr.substring(0, holderIndex1);
                        msgChatStr = msgChatStr.substring(holderIndex1 + 1);
                        int holderIndex2 = msgChatStr.indexOf(" ");
                        if (holderIndex2 < 0) {
                            break;
                        }
                        String userIdStr = msgChatStr.substring(0, holderIndex2);
                        msgChatStr = msgChatStr.substring(holderIndex2 + 1);
                        int holderIndex3 = msgChatStr.indexOf(" ");
                        if (holderIndex3 < 0) {
                            break;
                        }
                        String timeStampStr = msgChatStr.substring(0, holderIndex3);
                        msgChatStr = msgChatStr.substring(holderIndex3 + 1);
                        Log.i("==========msgStr=", msgChatStr);
                        int chatRoomId;
                        int chatUserId;
                        int chatTimeStamp;
                        // The timestamp is parsed as an int, so a value above 2147483647 fails
                        // here and the message is dropped, like any other non-numeric field.
                        try {
                            chatRoomId = Integer.parseInt(roomIdStr);
                            chatUserId = Integer.parseInt(userIdStr);
                            chatTimeStamp = Integer.parseInt(timeStampStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            break;
                        }
                        mChatMessageListener.onChatMessage(chatRoomId, chatUserId, chatTimeStamp, msgChatStr);
                    }
                    break;
                // Native code 19 arrives here, and its raw string goes to the nickname listener
                // without being parsed.
                case USERROLELIST_TYPE:
                    String jsonStr2 = (String) msg.obj;
                    Log.w("nickname", jsonStr2);

                    if (mNickNameListener != null) {
                        mNickNameListener.onNickName(jsonStr2);
                    }
                    break;
                // Native code 16 uses this path after the role list is stored, with arg1 fixed to
                // EVENT_ADMIN_LIST, so the event listener receives 146.
                case 18:
                    if (mEventListener != null) {
                        mEventListener.onEvent(msg.arg1);
                    }
                    break;
                // Laser data from native code 18. An empty or missing element_data_, which is what
                // a failed parse leaves behind, skips the listener.
                case 19:
                    Bundle data3 = msg.getData();
                    String jsonStr4 = data3.getString("element_data_");
                    if (mBlackboardListener != null && !TextUtils.isEmpty(jsonStr4)) {
                        mBlackboardListener.onLaserTrace(data3.getInt("wb_page_"), jsonStr4);
                    }
                    break;
                // Analytics payload from native code 84. The JSON must contain type, id and json
                // keys; a missing key throws JSONException and no report is sent.
                case 20:
                    String biJson = (String) msg.obj;
                    if(!TextUtils.isEmpty(biJson)){
                        LogUtils.d("native make bi:" +  biJson);
                        try {
                            JSONObject jsonObj = new JSONObject(biJson);
                            String type = jsonObj.getString("type");
                            String id = jsonObj.getString("id");
                            String json = jsonObj.getString("json");
                            
                            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), type, id, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Generic event from native code 81, with arg1 already decoded by parseInt. The
                // codes tested below get their own handling, and everything else reaches the event
                // listener in the final else.
                case 2:
                    Log.w("event", String.valueOf(msg.arg1));
                    // Whiteboard and exit-room events go to the same event listener that the final
                    // else would call.
                    if (msg.arg1 == JNICallback.EVENT_WHITEBOARD){
                        if (mEventListener != null)
                            mEventListener.onEvent(msg.arg1);
                    }
					else if (msg.arg1 == JNICallback.EVENT_EXIT_ROOM_OK){
						if (mEventListener != null) {
							mEventListener.onEvent(msg.arg1);
						}
					}
					else if (msg.arg1 == JNICallback.EVENT_RECV_MIC_QUEUE) {
                        if (mMicQueueListener != null) {
                            List<Integer> users = new ArrayList<Integer>();
                            String userListStr = JNInf.getMicQueueList();
                            Log.w("IceK", "==tt=>MQ:" + userListStr);
                            if (!TextUtils.isEmpty(userListStr)) {
                                // Empty entries are skipped, so "12,,34" yields [12, 34]. A null
                                // or empty string yields an empty list, and the listener is still
                                // called. Every non-empty entry must be a decimal int, because
                                // parseInt failures are not caught here.
                                String[] userIds = userListStr.split(",");
                                if (userIds != null && userIds.length > 0) {
                                    for (int i = 0; i < userIds.length; i++) {
                                        if (!TextUtils.isEmpty(userIds[i])) {
                                            users.add(Integer.parseInt(userIds[i]));
                                        }
                                    }
                                }
                            }
                            mMicQueueListener.onMicQueueChanged(users);
                        }
                    } else if (JNICallback.EVENT_ROOMODE_CHANGED == msg.arg1) {
                        if (mRoomModeChangedListener != null) {
                            mRoomModeChangedListener.onRoomModeChanged(JNInf.getRoomMode());
                        }
                    } else if (JNICallback.EVENT_HANDUP_LIST == msg.arg1) {
                        // Parses the list the same way as the mic queue branch, but from
                        // JNInf.getHandUpList.
                        if (mHandUpListener != null) {
                            Log.w("dd", "==tt=>SCMD_ROOM_RES_HANDUP_LIST...java");
                            List<Integer> users = new ArrayList<Integer>();
                            String userListStr = JNInf.getHandUpList();
                            Log.w("IceK", "==tt=>" + userListStr);
                            if (!TextUtils.isEmpty(userListStr)) {
                                String[] userIds = userListStr.split(",");
                                if (userIds != null && userIds.length > 0) {
                                    for (int i = 0; i < userIds.length; i++) {
                                        if (!TextUtils.isEmpty(userIds[i])) {
                                            users.add(Integer.parseInt(userIds[i]));
                                        }
                                    }
                                }
                            }
                            mHandUpListener.onHandUpListChanged(users);
                        }
                    } else if (EVENT_LOGIN_ARS_CONFIGURATION == msg.arg1) {
                        String configJson = JNInf.getArsConfiguration();
                        LogUtils.e("arsconfig", configJson);
                        if(configJson != null){
                            // The pattern removes each run of whitespace that ends in a newline.
                            // Trailing spaces and line breaks go, but indentation after a newline
                            // stays: "x  " and "  y" on two lines become "x  y".
                            Matcher m = Pattern.compile("\\s*\n").matcher(configJson);
                            configJson = m.replaceAll("");
                        }
                        writeConfigData(configJson);
                    }
                    else if (mEventListener != null) {
                        mEventListener.onEvent(msg.arg1);
                    }
                    break;
                // what 0 and 1 come from native codes 82 and 83, with arg1 already decoded by
                // parseInt.
                case 0:
                    if (mChangedListener != null)
                        mChangedListener.onStatusChanged(msg.arg1);
                    break;
                case 1:
                    if (mErrorListener != null)
                        mErrorListener.onError(msg.arg1);
                    break;
                case 3:
                    if (mTraceListener != null)
                        mTraceListener.onTrace((String) msg.obj);
                    break;
                // what 4 comes from native code 69, with arg1 holding the operation code and obj
                // holding its JSON text.
                case 4:
                    if (mQuizListener != null)
                        mQuizListener.onQuizMessage(msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
                }
            }
        }
    };

    /**
     * Reads the field without taking mLocker. The result is null when no error listener is
     * registered.
     */
    public static OnErrorListener getErrorListener() {
        return mErrorListener;
    }
    
    /**
     * Being static synchronized, this method shares the class monitor with handleEvent, so a
     * configuration write on the Handler thread holds off incoming native events until it
     * finishes. A null result from JSONUtils skips the write, and an IOException from the write is
     * discarded so dispatch continues.
     */
    private synchronized static void writeConfigData(String configJson) {
        AutoRoutingConfig config = JSONUtils.fromJsonString(configJson, AutoRoutingConfig.class);
        if (config != null) {
            try {
                FileUtils.writeFile(SystemContext.getInstance().getContext(), "auto_routing_config_file_path", config, Context.MODE_PRIVATE);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each setter takes mLocker, so a swap waits for any dispatch in progress. Passing null
     * unregisters the listener, because every dispatch path checks for null.
     */
    public static void setOnRoomModeChangedListener(OnRoomModeChangedListener listener) {
        synchronized (mLocker) {
            mRoomModeChangedListener = listener;
        }
    }

    public static void setOnStatusChangedListener(OnStatusChangedListener listener) {
        synchronized (mLocker) {
            mChangedListener = listener;
        }
    }

    public static void setOnTraceListener(OnTraceListener listener) {
        synchronized (mLocker) {
            mTraceListener = listener;
        }
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        synchronized (mLocker) {
            mErrorListener = listener;
        }
    }

    public static void setOnEventListener(OnEventListener listener) {
        synchronized (mLocker) {
            mEventListener = listener;
        }
    }

    public static void setOnQuizListener(OnQuizListener listener) {
        synchronized (mLocker) {
            mQuizListener = listener;
        }
    }

    public static void setOnFlowerListener(OnFlowerListener listener) {
        synchronized (mLocker) {
            mFlowerListener = listener;
        }
    }

    public static void setQuizCardStateListener(OnQuizCardStateListener listener) {
        synchronized (mLocker) {
            mQuizCardStateListener = listener;
        }
    }

    public static void setBlackboardListener(OnBlackboardListener listener) {
        synchronized (mLocker) {
            mBlackboardListener = listener;
        }
    }

    public static void setChatMessageListener(OnChatMessageListener listener) {
        synchronized (mLocker) {
            mChatMessageListener = listener;
        }
    }

    public static void setMicQueueListener(OnMicQueueListener listener) {
        synchronized (mLocker) {
            mMicQueueListener = listener;
        }
    }

    public static void setHandUpListener(OnHandUpListener listener) {
        synchronized (mLocker) {
            mHandUpListener = listener;
        }
    }

    public static void setNickNameListener(OnNickNameListener listener) {
        synchronized (mLocker) {
            mNickNameListener = listener;
        }
    }

    // Nest Class
    public static interface OnRoomModeChangedListener {
        public void onRoomModeChanged(int roomMode);
    }

    public static interface OnChatMessageListener {
        /**
         * The arguments come from the space-separated chat string, and msgBody is everything after
         * the third space.
         */
        public void onChatMessage(int roomId, int userId, int timeStamp, String msgBody);
    }

    public static interface OnTraceListener {
        public void onTrace(String message);
    }

    public static interface OnQuizListener {
        /**
         * opCode is never negative, because handleEvent skips pairs whose code is below zero.
         */
        public void onQuizMessage(int opCode, String jsonString);
    }

    public static interface OnQuizCardStateListener {
        /**
         * Receives the status_ field of native code 11's payload, or 0 when that field is absent
         * or the payload could not be parsed.
         */
        public void onQuizCardStateReslut(int roomId);
    }

    public static interface OnMicQueueListener {
        /**
         * Receives an empty list when JNInf reports no queue; the list is never null.
         */
        public void onMicQueueChanged(List<Integer> userList);
    }

    public static interface OnHandUpListener {
        public void onHandUpListChanged(List<Integer> userList);
    }

    public static interface OnNickNameListener {
        public void onNickName(String nickName);
    }

    public static interface OnStatusChangedListener {
        public void onStatusChanged(int status);
    }

    public static interface OnEventListener {
        /**
         * Receives event codes from native code 81 other than 15, 80, 83 and 163, plus
         * EVENT_ADMIN_LIST after a role-list update.
         */
        public void onEvent(int eventCode);
    }

    public static interface OnErrorListener {
        public void onError(int errCode);
    }

    public static interface OnFlowerListener {
        /**
         * Receives user_id_ from native code 0.
         */
        public void onLoadTeacherIdrResult(int teacherId);

        public void onUserFlowersReslut(int ownedFlowers);

        /**
         * Called with user_id_ as the first argument and own_flower_ as the second.
         */
        public void onTeacherFlowersResult(int roomId, int flowerCount);

        /**
         * Receives send_flower_ from native code 4.
         */
        public void onModfiyUserFlowers(int roomId);

        /**
         * true only when ret_code_ was 0.
         */
        public void onSendFlowerResult(boolean isSuccess);

        public void onAddFlowerResult(boolean isSuccess);
    }

    public static interface OnBlackboardListener {
        /**
         * elementData is empty when the payload lacked element_data_, and null when the payload
         * could not be parsed.
         */
        public void onBlackboardElementAdd(int roomId, int page, int blackboardId, String elementData);

        public void onBlackboardElementDel(int roomId, int page, int blackboardId);

        /**
         * elementData is null when the payload could not be parsed or lacked element_data_.
         */
        public void onRespBlackboardElements(int roomId, int page, int blackboardId, String elementData);

        /**
         * Never called with null or empty elementData, because the only call site checks for that
         * first.
         */
        public void onLaserTrace(int page, String elementData);
    }

    // handler event
    public static synchronized boolean handleEvent(NativeEvent nativeEvent) {
        // obtainMessage binds the message to mHandler, and -1 marks that no branch has chosen a
        // dispatch code yet.
        Message msg = mHandler.obtainMessage();
        msg.what = -1;
        switch (nativeEvent.getCode()) {
        // Flower codes 0 to 5 each read one JSON int with optInt, so a missing key gives 0. If
        // parsing fails, arg1 stays 0 and the message is still posted.
        case 0:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                msg.arg1 = jsonObj.optInt("user_id_");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 8;// 加载TeacherId
            break;
        case 1:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                msg.arg1 = jsonObj.optInt("send_flower_");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 5;
            break;
        case 2:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                msg.arg1 = jsonObj.optInt("ret_code_");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 6;
            break;
        case 3:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                msg.arg1 = jsonObj.optInt("ret_code_");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 7;
            break;
        case 4:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                msg.arg1 = jsonObj.optInt("send_flower_");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 9;
            break;
        case 5:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                int ownFlowers = jsonObj.optInt("own_flower_");
                int userId = jsonObj.optInt("user_id_");
                msg.arg1 = ownFlowers;
                msg.arg2 = userId;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msg.what = 10;
            break;
        // An empty payload breaks out with what still at -1, so nothing is posted. A malformed
        // payload is still posted, with status 0.
        case 11:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                if (jsonString == null || jsonString.isEmpty()) {
                    break;
                }
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    msg.arg1 = jsonObj.optInt("status_");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.what = QUIZSTATE_TYPE;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            break;
        // element_data_ is read with getString, so a missing key throws and the message is posted
        // with an empty Bundle.
        case 12:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                LogUtils.d("<<<JNI1 json:" + jsonString);
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(jsonString);
                    int roomId = jsonObj.optInt("room_id_");
                    int wbPage = jsonObj.optInt("wb_page_");
                    int blackboardId = jsonObj.optInt("element_id_");
                    String elementData = jsonObj.getString("element_data_");
                    Bundle data = new Bundle();
                    data.putInt("room_id_", roomId);
                    data.putInt("wb_page_", wbPage);
                    data.putInt("element_id_", blackboardId);
                    data.putString("element_data_", elementData);
                    msg.setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            msg.what = REQBLOCKBOARDELEMENT_TYPE;
            break;
        case 13: /* 增加黑板上的圈点 */
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                LogUtils.d("<<<JNI2 json:" + jsonString);
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(jsonString);
                    int roomId = jsonObj.optInt("room_id_");
                    int elementId = jsonObj.optInt("element_id_");
                    int wbPage = jsonObj.optInt("wb_page_");
                    // Unlike the request case, optString here turns a missing element_data_ into
                    // an empty string.
                    String elementData = jsonObj.optString("element_data_");
                    Bundle data = new Bundle();
                    data.putInt("room_id_", roomId);
                    data.putInt("wb_page_", wbPage);
                    data.putInt("element_id_", elementId);
                    data.putString("element_data_", elementData);
                    msg.setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            msg.what = ADDBLOCKBOARDELEMENT_TYPE;
            break;
        case 14: /* 删除黑板上的圈点*/
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                LogUtils.d("<<<JNI3 json:" + jsonString);
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(jsonString);
                    int roomId = jsonObj.optInt("room_id_");
                    int wbPage = jsonObj.optInt("wb_page_");
                    int blackboardId = jsonObj.optInt("element_id_");
                    Bundle data = new Bundle();
                    data.putInt("room_id_", roomId);
                    data.putInt("wb_page_", wbPage);
                    data.putInt("element_id_", blackboardId);
                    msg.setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            msg.what = DELBLOCKBOARDELEMENT_TYPE;
            break;
        // The raw chat line is passed through unparsed, and handleMessage splits it.
        case 15:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                msg.obj = jsonString;
                msg.what = CHATINFO_TYPE;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            break;
        // Both keys are required. If either is missing, the throw leaves an empty Bundle, which
        // handleMessage then ignores.
        case 18:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                int page = jsonObj.getInt("wb_page_");
                String laserId = jsonObj.getString("element_data_");
                Bundle data = new Bundle();
                data.putInt("wb_page_", page);
                data.putString("element_data_", laserId);
                msg.setData(data);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.what = 19;
            break;
        // Native code 19 is posted as what 16, the value of USERROLELIST_TYPE.
        case 19:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                msg.what = USERROLELIST_TYPE;
                msg.obj = jsonString;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            break;
        // Adds each role entry to the user role manager, then hands the admin list to JNInf only
        // when it is non-empty. If an exception occurs partway through the Role array, the roles
        // added so far are kept, and the admin-list event is posted either way.
        case 16:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                int roomId = jsonObj.getInt("RoomId");
                JSONArray roleList = jsonObj.getJSONArray("Role");
                if (roleList != null) {
                    JSONObject usrRole;
                    for (int i = 0; i < roleList.length(); ++i) {
                        usrRole = roleList.getJSONObject(i);
                        int userId = usrRole.getInt("userId");
                        int role = usrRole.getInt("role");
                        if (userRoleManager != null) {
                            userRoleManager.addUserRole(roomId, userId, role);
                        }
                    }
                }
                int[] adminList = userRoleManager.getAdminList();
                if(adminList != null && adminList.length > 0) {
                    JNInf.setAdminList(adminList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            msg.what = 18;
            msg.arg1 = EVENT_ADMIN_LIST;
            break;
        // Updates one user's role and refreshes the admin list in JNInf. It sets no dispatch code,
        // so no listener hears of the change and handleEvent returns false.
        case 17:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                JSONObject jsonObj = new JSONObject(jsonString);
                int roomId = jsonObj.getInt("RoomId");
                int userId = jsonObj.getInt("UserId");
                int userRole = jsonObj.getInt("Role");
                if (userRoleManager != null) {
                    userRoleManager.modifyUserRole(roomId, userId, userRole);
                }
                int[] adminList = userRoleManager.getAdminList();
                if(adminList != null && adminList.length > 0) {
                    JNInf.setAdminList(adminList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            break;
        case 69:
            try{
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                if(jsonString==null || jsonString.isEmpty()){
                    break;
                }
                // pairs of "opCode^nn^json"; the last valid pair wins
                String[]splits = jsonString.split("\\^nn\\^");
                if(splits !=null && splits.length>0){
                    int opCode =0;
                    String json ="";
                    // Treats even indices as codes and the next index as that code's JSON. For
                    // example, "3^nn^A^nn^5^nn^B" posts code 5 with "B". A non-numeric or negative
                    // code is skipped, and so is a code with no JSON after it: a trailing "3^nn^"
                    // splits to just "3", since split drops trailing empty strings.
                    for(int i=0;i<splits.length;i+=2){
                        String opCodes = splits[i];
                        try{
                            opCode = Integer.valueOf(opCodes);
                        }catch(Exception ex){
                            continue;
                        }
                        if(opCode <0 || i+1>splits.length-1){
                            continue;
                        }
                        json = splits[i+1];
                        msg.what = 4;
                        msg.arg1 = opCode;
                        msg.obj = json;
                    }
                }
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            break;

        // Codes 81, 82 and 83 carry a raw 4-byte integer instead of text, which becomes arg1 for
        // what 2, 0 and 1 respectively.
        case 81:
            msg.what = 2;
            msg.arg1 = parseInt(nativeEvent.getData());
            break;

        case 82:
            msg.what = 0;
            msg.arg1 = parseInt(nativeEvent.getData());
            break;

        case 83:
            msg.what = 1;
            msg.arg1 = parseInt(nativeEvent.getData());
            break;

        // The analytics JSON is passed as text and parsed later on the Handler thread.
        case BI_CODE:
            try {
                String jsonString = new String(nativeEvent.getData(), "UTF-8");
                msg.what = 20;
                msg.obj = jsonString;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            break;
        default:
            break;
        }
        boolean result = msg.what != -1;
        if (result)
            mHandler.sendMessage(msg);

        LogUtils.d("--------", "JNI callback handle event:" + nativeEvent.getCode() + " what:" + msg.what + " data:" + msg.obj + "  BOOL:" + result);
        return result;
    }

    // little-endian 4-byte int
    private static int parseInt(byte[] raw) {
        // Each byte is masked or shifted so its sign does not spread. Byte 2 is shifted to the top
        // and back down with >>>, and byte 3 alone supplies the sign of the result. For example,
        // {0x01, 0x02, 0x00, 0x00} gives 1 + 0x0200 = 513, and {-1, -1, -1, -1} gives -1. The
        // array needs at least four bytes, and any extra bytes are ignored.
        return raw[0] & 0xff | (raw[1] << 8) & 0xff00 | (raw[2] << 24 >>> 8) | (raw[3] << 24);
    }
}
