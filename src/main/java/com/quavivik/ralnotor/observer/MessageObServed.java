package com.quavivik.ralnotor.observer;

/**
 * 消息观察者，被观察者Subject
 * 
 */
public interface MessageObServed {
	/**
	 * 增加观察者
	 * 
	 * @param observer
	 */
	void addMessageObServer(MessageObServer observer);

	/**
	 * 删除观察者
	 * 
	 * @param observer
	 */
	void removeMessageObServer(MessageObServer observer);

	/**
	 * 通知所有的观察者，数目发生变化了
	 * 
	 */
	void notifyMessageUnReadCountChangeToObServers(boolean newMessage);
}
