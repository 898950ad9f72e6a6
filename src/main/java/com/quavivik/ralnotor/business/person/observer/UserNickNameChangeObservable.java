package com.quavivik.ralnotor.business.person.observer;

import java.util.Observable;

/**
 * Tells its observers of user nick name change changes; each notifyObservers call reaches them.
 */
public class UserNickNameChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
