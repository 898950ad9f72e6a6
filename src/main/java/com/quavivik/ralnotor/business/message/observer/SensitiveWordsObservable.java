package com.quavivik.ralnotor.business.message.observer;

import java.util.Observable;

/**
 * Tells its observers of sensitive words changes; each notifyObservers call reaches them.
 */
public class SensitiveWordsObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
