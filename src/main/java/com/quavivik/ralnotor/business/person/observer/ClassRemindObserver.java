package com.quavivik.ralnotor.business.person.observer;

import java.util.Observable;

/**
 * Tells its observers of class remind changes; each notifyObservers call reaches them.
 */
public class ClassRemindObserver extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
