package com.quavivik.ralnotor.business.content.observable;

import java.util.Observable;

/**
 * Tells its observers of third media play changes; each notifyObservers call reaches them.
 */
public class ThirdMediaPlayObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
