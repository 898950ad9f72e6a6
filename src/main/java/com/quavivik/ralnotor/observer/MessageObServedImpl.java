/*
 * Holds registered observers in a list and forwards each notify call's boolean to every one of
 * them, in the order they were added.
 */
package com.quavivik.ralnotor.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者
 * 
 */

public class MessageObServedImpl implements MessageObServed {

	/**
	 * Duplicates are kept, so an observer added twice is notified twice.
	 */
	private List<MessageObServer> list = new ArrayList<MessageObServer>();

	@Override
	public void addMessageObServer(MessageObServer observer) {
		list.add(observer);
	}

	@Override
	public void removeMessageObServer(MessageObServer observer) {
		list.remove(observer);
	}

	/**
	 * 发生变化，通知观察者看到
	 * 
	 */
	@Override
	public void notifyMessageUnReadCountChangeToObServers(boolean newMessage) {
		for (MessageObServer observer : list) {
			observer.notifyMessageUnReadCountChange(newMessage);
		}
	}

}
