/*
 * Routes each incoming protobuf notification by its top-level cmd to a handler obtained from
 * ProxyFactory, passing cmd, subCmd and the message unchanged. There are handlers for cmd 3, 8,
 * 112, 12 and 5; any other cmd is dropped without logging. The class is itself a lazily created
 * singleton.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;

import com.google.protobuf.MessageLite;

/**
 * 消息通知代理
 *
 */
public class NotificationMessageProxyImpl implements NotificationMessageProxy {
	
	private static NotificationMessageProxyImpl instance = null;
	
	
	private NotificationMessageProxyImpl() {
	}

	/**
	 * Lazy creation under the class lock, with a second null check so racing threads build only
	 * one instance.
	 */
	public static NotificationMessageProxyImpl getInstance() {
		if (instance == null) { 
			synchronized (NotificationMessageProxyImpl.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImpl();
				}
			}
		} 
		return instance;
	}
	
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int subCmd, T message) {
		// Only routes. Reading subCmd and casting the message to a concrete type are left to each
		// target handler.
		switch (cmd) {
		//im.buddy
		case 3:
			ProxyFactory.getInstance().getNotificationMessageProxyForBuddy().onNotify(cmd, subCmd, message);
			break;
		//im.group
		case 8:
			ProxyFactory.getInstance().getNotificationMessageProxyForGroup().onNotify(cmd, subCmd, message);
			break;
		//官方账号
		case 112:
			ProxyFactory.getInstance().getNotificationMessageProxyForStudy().onNotify(cmd, subCmd, message);
			break;
		case 12:
			ProxyFactory.getInstance().getNotificationMessageProxyForTGroup().onNotify(cmd, subCmd, message);
			break;
		//userInfo
		case 5:
			ProxyFactory.getInstance().getNotificationMessageProxyImplForUserInfo().onNotify(cmd,subCmd,message);
			break;
		default:
			break;
		}
	}

	
	
}
