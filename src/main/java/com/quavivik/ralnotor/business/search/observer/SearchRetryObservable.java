package com.quavivik.ralnotor.business.search.observer;

import java.util.Observable;

/**
 * Tells its observers of search retry changes; each notifyObservers call reaches them.
 */
public class SearchRetryObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
