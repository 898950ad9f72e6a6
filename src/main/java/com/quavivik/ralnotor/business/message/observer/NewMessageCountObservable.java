package com.quavivik.ralnotor.business.message.observer;

import java.util.Observable;

/**
 * Tells its observers of new message count changes; each notifyObservers call reaches them.
 */
public class NewMessageCountObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
