package com.quavivik.restvolley;

/**
 * The program's background task (com.quavivik.common.concurrent.Task) under the name some callers
 * import; TaskScheduler runs it.
 */
public abstract class Task<IN, OUT> extends com.quavivik.common.concurrent.Task<IN, OUT> {

    public Task(IN input) {
        super(input);
    }
}
