package com.quavivik.ralnotor.presenter;

import android.content.Context;

/**
 * A presenter that screens, views and components register with to receive the events posted to
 * it (their {@code @Subscribe} methods).
 */
public interface IPresenter {

    void register(Object owner);

    void unRegister(Object owner);

    void postEvent(Event event);

    Context getContext();
}
