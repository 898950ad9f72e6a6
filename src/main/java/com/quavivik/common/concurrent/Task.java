package com.quavivik.common.concurrent;

/**
 * A job for TaskScheduler or SequenceTaskScheduler: onDoInBackground runs on a worker thread
 * with the input given to the constructor, onPostExecuteForeground then runs on the main thread
 * with its result.
 */
public abstract class Task<IN, OUT> {

    public final IN mInput;

    public Task(IN input) {
        mInput = input;
    }

    protected abstract OUT onDoInBackground(IN input);

    protected void onPostExecuteForeground(OUT result) {
    }

    public OUT workInBackground(IN input) {
        return onDoInBackground(input);
    }

    public void workInForeground(OUT result) {
        onPostExecuteForeground(result);
    }
}
