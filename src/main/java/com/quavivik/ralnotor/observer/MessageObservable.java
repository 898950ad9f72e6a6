package com.quavivik.ralnotor.observer;

import java.util.Observable;

/**
 *
 * 消息被观察者
 */
public class MessageObservable extends Observable {

}
