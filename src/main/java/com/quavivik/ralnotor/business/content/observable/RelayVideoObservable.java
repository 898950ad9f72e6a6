package com.quavivik.ralnotor.business.content.observable;

import java.util.Observable;

/**
 * Tells its observers of relay video changes; each notifyObservers call reaches them.
 */
public class RelayVideoObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
