package com.quavivik.ralnotor.business;

import java.util.Observable;

/**
 * An observable that carries its kind (a {@link CommonObservableTypeConstant} value), so one
 * observer can tell the common changes apart with {@link #getType()}; each notifyObservers call
 * reaches its observers.
 */
public class CommonChangeObservable extends Observable {

    private final int type;

    public CommonChangeObservable(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
