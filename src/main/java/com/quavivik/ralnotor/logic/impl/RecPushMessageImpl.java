/*
 * Implements IRecPushMessage with an empty handler, so each push message it receives is accepted
 * and ignored.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.IRecPushMessage;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

/**
 * 推送广播接收实现
 */
public class RecPushMessageImpl implements IRecPushMessage
{

	@Override
	public void handleRecPushMessage(QuavivikPushMessage quavivikPushMessage)
	{
	}
}
