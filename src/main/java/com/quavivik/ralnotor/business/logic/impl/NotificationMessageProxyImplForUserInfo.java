/*
 * Routes user-info notifications for two sudCmd values to the user proxy from ProxyFactory, using
 * one lazily created shared instance. Each case casts the response, then either forwards it or
 * logs cmd and sudCmd when it is null.
 */
package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.google.protobuf.MessageLite;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.common.utils.LogUtils;

public class NotificationMessageProxyImplForUserInfo implements NotificationMessageProxy {
	/**
	 * Stays null until the first getInstance call creates the instance under the class lock.
	 */
	private static NotificationMessageProxyImplForUserInfo sInstance;

	private NotificationMessageProxyImplForUserInfo() {
	}

	public static NotificationMessageProxyImplForUserInfo getInstance() {
		if (null == sInstance) {
			synchronized (NotificationMessageProxyImplForUserInfo.class) {
				if (null == sInstance) {
					sInstance = new NotificationMessageProxyImplForUserInfo();
				}
			}
		}

		return sInstance;
	}

	@Override
	public <T extends MessageLite> void onNotify(int cmd, int sudCmd, T response) {
		// Each case is a block of its own so that both can declare a local named resp. Any other
		// sudCmd goes to default and does nothing.
		switch (sudCmd) {
			case 27: {
				RalteDorIMUserInfo.FlowerChnageNotify resp = (RalteDorIMUserInfo.FlowerChnageNotify) response;
				// A null response would otherwise reach the proxy; instead only a debug log line
				// is written.
				if (null != resp) {
					ProxyFactory.getInstance().getUserProxy().userFlowerChangedNotify(resp);
				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd + ",the response is null");
				}
			}
			break;
			case 46: {
				RalteDorIMUserInfo.SetMuteGroupResponse resp = (RalteDorIMUserInfo.SetMuteGroupResponse) response;
				if (null != resp) {
					ProxyFactory.getInstance().getUserProxy().notifySetGroupMute(resp);
				} else {
					LogUtils.d("cmd = " + cmd + ",sudCmd = " + sudCmd + ",the response is null");
				}
			}
			break;
			default:
				break;
		}
	}
}
