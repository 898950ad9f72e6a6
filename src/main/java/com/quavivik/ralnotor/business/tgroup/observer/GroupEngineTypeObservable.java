package com.quavivik.ralnotor.business.tgroup.observer;

import java.util.Observable;

/**
 * Tells its observers of group engine type changes; each notifyObservers call reaches them.
 */
public class GroupEngineTypeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
