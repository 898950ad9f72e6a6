package com.quavivik.ralnotor.business.content.observable;

import java.util.Observable;

/**
 * Tells its observers of course status change changes; each notifyObservers call reaches them.
 */
public class CourseStatusChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
