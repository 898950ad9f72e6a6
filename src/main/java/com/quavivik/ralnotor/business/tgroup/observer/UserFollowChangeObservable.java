package com.quavivik.ralnotor.business.tgroup.observer;

import java.util.Observable;

/**
 * Tells its observers of user follow change changes; each notifyObservers call reaches them.
 */
public class UserFollowChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
