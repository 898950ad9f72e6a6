package com.quavivik.ralnotor.business.main.observable;

import java.util.Observable;

/**
 * Tells its observers of red dots changes; each notifyObservers call reaches them.
 */
public class RedDotsObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
