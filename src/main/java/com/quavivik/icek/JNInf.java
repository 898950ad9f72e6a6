package com.quavivik.icek;

import android.content.Context;

/**
 * Calls into the native class-room engine (rooms, chat, microphone queue, flowers, quizzes and
 * the blackboard). Their code lives in the engine's native library, which the program loads with
 * its media engine; events come back through JNICallback.
 */
public class JNInf {

    private JNInf() {
    }

    public static native void joinRoom(Context context, int roomId);

    public static native void leaveRoom(int roomId);

    public static native int getRoomMode();

    public static native int getRoomUserCount();

    public static native String loadControlStatus();

    public static native void loadTeacherId(int roomId);

    public static native void setAdminList(int[] adminList);

    public static native void nativeReqUserList(int roomId);

    public static native void reqBatchNickNames(int[] userIds);

    public static native void setAudioStatus(boolean pause);

    public static native void optimalIp(String ip);

    public static native long getServerTime();

    public static native int getLastError();

    public static native void sendRoomChat(String message, int roomId);

    public static native void reqMaskWords();

    public static native String getMaskWords();

    public static native void reqARSConfiguration();

    public static native String getArsConfiguration();

    public static native boolean joinMic(boolean isOpt, int time);

    public static native boolean exitMic(int connId);

    public static native String getMicQueueList();

    public static native String getHandUpList();

    public static native void sendFlower(int roomId, int teacherId);

    public static native void loadFlower(int roomId, int userId, boolean initial);

    public static native void incrFlower(int roomId, int userId);

    public static native void sendAnswer(int roomId, String answer);

    public static native void reqQuizState(int roomId);

    public static native void reqBlackboardElements(int roomId, int pageIndex);

    public static native int getCurrentPage();

    public static native int nativeRoomPageNumber();

    public static native String nativeRoomPageLinks();
}
