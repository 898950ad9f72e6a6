package com.quavivik.ralnotor.business.content.observable;

import java.util.Observable;

/**
 * Tells its observers of programme info change changes; each notifyObservers call reaches them.
 */
public class ProgrammeInfoChangeObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
