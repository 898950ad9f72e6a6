package com.quavivik.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs one after another on a single worker thread, in the order they were given (e.g. the
 * download database's reads and writes); their foreground steps run on the main thread.
 */
public class SequenceTaskScheduler {

    private static final ExecutorService SEQUENCE = Executors.newSingleThreadExecutor();

    public abstract static class SequenceTask<IN, OUT> extends Task<IN, OUT> {
        public SequenceTask(IN input) {
            super(input);
        }
    }

    public static void execute(Runnable runnable) {
        SEQUENCE.execute(runnable);
    }

    public static <IN, OUT> void execute(Task<IN, OUT> task) {
        SEQUENCE.execute(TaskScheduler.backgroundOf(task));
    }
}
