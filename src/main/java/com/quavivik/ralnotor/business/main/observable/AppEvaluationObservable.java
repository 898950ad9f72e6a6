package com.quavivik.ralnotor.business.main.observable;

import java.util.Observable;

/**
 * Tells its observers of app evaluation changes; each notifyObservers call reaches them.
 */
public class AppEvaluationObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
