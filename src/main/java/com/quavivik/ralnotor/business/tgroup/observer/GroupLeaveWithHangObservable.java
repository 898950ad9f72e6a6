package com.quavivik.ralnotor.business.tgroup.observer;

import java.util.Observable;

/**
 * Tells its observers of group leave with hang changes; each notifyObservers call reaches them.
 */
public class GroupLeaveWithHangObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
