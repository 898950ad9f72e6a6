package com.quavivik.ralnotor.observer;

/**
 * 消息观察者
 * 
 */
public interface MessageObServer {

    /**
     * 消息未读数目发生变化了
     */
    void notifyMessageUnReadCountChange(boolean hasUnread);
}
