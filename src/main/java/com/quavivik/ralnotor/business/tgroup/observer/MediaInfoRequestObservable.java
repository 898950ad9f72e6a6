package com.quavivik.ralnotor.business.tgroup.observer;

import java.util.Observable;

/**
 * Tells its observers of media info request changes; each notifyObservers call reaches them.
 */
public class MediaInfoRequestObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
