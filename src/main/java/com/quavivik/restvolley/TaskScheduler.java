package com.quavivik.restvolley;

import com.quavivik.common.concurrent.Task;

/**
 * The program's task scheduler (com.quavivik.common.concurrent.TaskScheduler) under the name some
 * callers import.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static <IN, OUT> void execute(Task<IN, OUT> task) {
        com.quavivik.common.concurrent.TaskScheduler.execute(task);
    }
}
