package com.quavivik.ralnotor.business.person.observer;

import java.util.Observable;

/**
 * Tells its observers of user remark changed changes; each notifyObservers call reaches them.
 */
public class UserRemarkChangedObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
