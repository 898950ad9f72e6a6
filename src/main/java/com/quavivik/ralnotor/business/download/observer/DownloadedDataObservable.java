package com.quavivik.ralnotor.business.download.observer;

import java.util.Observable;

/**
 * Tells its observers of downloaded data changes; each notifyObservers call reaches them.
 */
public class DownloadedDataObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
