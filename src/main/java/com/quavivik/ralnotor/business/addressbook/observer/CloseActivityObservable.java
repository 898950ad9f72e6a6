package com.quavivik.ralnotor.business.addressbook.observer;

import java.util.Observable;

/**
 * Tells its observers of close activity changes; each notifyObservers call reaches them.
 */
public class CloseActivityObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
