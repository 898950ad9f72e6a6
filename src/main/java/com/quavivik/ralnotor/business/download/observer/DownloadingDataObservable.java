package com.quavivik.ralnotor.business.download.observer;

import java.util.Observable;

/**
 * Tells its observers of downloading data changes; each notifyObservers call reaches them.
 */
public class DownloadingDataObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
