package com.quavivik.ralnotor.business;

import java.util.Observable;

/**
 * An observable with no type of its own (the live bar, the media info, the users' voices); each
 * notifyObservers call reaches its observers.
 */
public class HJObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
