/*
 * Immutable record of a command result: user id, cmd, subCmd, the callback to run and the reply
 * message, plus a protocol version.
 */
package com.quavivik.hjaction.client;

import com.google.protobuf.MessageLite;

public class HJActionResultEntry {
	public static int PROTOCOLVER_DEFAULT = 1;
	public static int PROTOCOLVER_PB = 2;
	private final int mCmd;
	private final int mSubCmd;
	private final MessageLite mMessage;
	private final HJActionCommandCallback mCallBack;
	private final int mProtocolVer;
	private final int mUserId;
	
	/**
	 * Uses PROTOCOLVER_DEFAULT (1) as the protocol version; the overload below takes the version
	 * explicitly as ver.
	 */
	public HJActionResultEntry(int userId,int cmd, int subCmd, HJActionCommandCallback callBack, MessageLite message) {
		mProtocolVer = PROTOCOLVER_DEFAULT;
		mCmd = cmd;
		mSubCmd = subCmd;
		mCallBack = callBack;
		mMessage = message;
		mUserId = userId;
	}
	
	/**
	 * userId comes first and ver comes last, after message; ver is stored as given and is not
	 * checked against the two constants.
	 */
	public HJActionResultEntry(int userId, int cmd, int subCmd, HJActionCommandCallback callBack,
			MessageLite message,int ver ) {
		mProtocolVer = ver;
		mCmd = cmd;
		mSubCmd = subCmd;
		mCallBack = callBack;
		mMessage = message;
		mUserId = userId;
	}

	public int getCmd() {
		return mCmd;
	}

	public int getSubCmd() {
		return mSubCmd;
	}

	public HJActionCommandCallback getCallBack() {
		return mCallBack;
	}

	public MessageLite getMessage() {
		return mMessage;
	}
	
	public int getProtocolVer() {
		return mProtocolVer;
	}
	
	public int getUserId() {
		return mUserId;
	}
	
}
