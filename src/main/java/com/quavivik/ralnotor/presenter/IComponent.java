package com.quavivik.ralnotor.presenter;

/**
 * A part of a presenter's work that joins it ({@link #combined}, registering for its events) and
 * leaves it again ({@link #separate}).
 */
public interface IComponent {

    void combined(IPresenter presenter);

    void separate();
}
