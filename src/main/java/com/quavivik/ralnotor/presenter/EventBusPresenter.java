package com.quavivik.ralnotor.presenter;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;

/**
 * The live room's and the chat's presenters: the bus of the live room's
 * {@link com.quavivik.ralnotor.module.tgroup.live.presenter.EventBusPresenter} (one bus a
 * presenter) with the posting side of {@link IPresenter}. A presenter sees each event first
 * ({@link #preEvent}) and keeps it from the bus by answering {@code true}.
 */
public abstract class EventBusPresenter extends com.quavivik.ralnotor.module.tgroup.live.presenter.EventBusPresenter
        implements IPresenter {

    @Override
    public void postEvent(Event event) {
        if (Boolean.TRUE.equals(preEvent(event))) {
            return;
        }
        mBus.post(event);
    }

    /**
     * Called before an event goes out on the bus; {@code true} keeps it from the bus.
     */
    public Object preEvent(Event event) {
        return null;
    }

    @Override
    public Context getContext() {
        return RunTimeManager.instance().getApplicationContext();
    }
}
