/*
 * Filters native messages down to type 2 and converts the event's code with EventCodeConverter. A
 * converted code of 2 sends the original message to the room handler, and 5 or 8 are dropped. Any
 * other code is wrapped in an EventNotifyInfo and passed to the UI notify proxy.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.raltedor.NativeEvent;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.logic.NotificationNativeMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.EventNotifyInfo;
import com.quavivik.ralnotor.utils.LogUtils;

import common.EventCodeConverter;

/**
 * Native消息proxy实现
 * 解析Native消息类型并派发给相应的处理代理
 *
 */
public class NotificationNativeMessageProxyImpl implements
		NotificationNativeMessageProxy {
	
	private static NotificationNativeMessageProxyImpl instance = null;
	
	private NotificationNativeMessageProxyImpl() {
		
	}
	
	/**
	 * Lazy singleton; the second null check inside the class lock keeps creation to one instance.
	 */
	public static NotificationNativeMessageProxy getInstance() {
		if (instance == null) { 
			synchronized (NotificationNativeMessageProxyImpl.class) {
				if (instance == null) {
					instance = new NotificationNativeMessageProxyImpl();
				}
			}
		} 
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends NativeMessage> void onNotify(T nativeMessage) {
		// Messages of any other type are logged and dropped. A type-2 message must be a
		// NativeEvent, or the cast below throws.
		int type = nativeMessage.getType();
		// 只处理事件类型(2)的消息
		if (type != 2) {
			LogUtils.d("非NativeEvent消息，NotificationNativeMessageProxy不接受处理");
			return;
		}
		
		// Created before the switch but filled and sent only on the default branch.
		EventNotifyInfo eventInfo = new EventNotifyInfo();
		int oldEventCode = ((NativeEvent) nativeMessage).getCode();
		int eventCode = EventCodeConverter.toEventType(oldEventCode);
		switch (eventCode) {
		case 2:
			ProxyFactory.getInstance().getNotificationNativeMessageProxyImplForRoom().onNotify(nativeMessage);
			return;
		
		case 5:
		case 8:
			return;
		default:
			// Stores the unconverted native code, not the converted value the switch used.
			eventInfo.setCode(oldEventCode);
			ProxyFactory.getInstance().getUINotifyProxy().notifyEventChanged(eventInfo);
			return;
		}
	}

	
}
