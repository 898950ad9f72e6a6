/*
 * Static helpers that run work in place or through TaskScheduler while a TaskCounter shows it as
 * pending. Each async variant calls beginTask on the caller's thread before handing the work over,
 * so the count is up even before a worker picks it up. Each calls endTask only after the
 * background part, and any foreground part, has run.
 */
package com.quavivik.basejournal.task;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;

/**
 * 对异步的封装
 */
public class CountableTaskManager
{
    /**
     * 在当前线程同步运行任务
     */
    public static void runTask(CountableTask task)
    {
        if (task != null)
        {
            task.run();
        }
    }

    public static void runTaskAsync(final CountableTask backgroundTask)
    {
        if (backgroundTask != null)
        {
            // A CountableTask also counts itself inside run, so the count rises twice. For
            // example, it goes from 0 to 1 here, to 2 during onWork, back to 1 after it, and to 0
            // below.
            backgroundTask.getTaskCounter().beginTask();
        }

        // A null task still schedules an empty runnable.
        TaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (backgroundTask != null)
                {
                    backgroundTask.run();
                    backgroundTask.getTaskCounter().endTask();
                }
            }
        });
    }

    /**
     * 运行一个后台任务
     */
    public static void runTaskAsync(final TaskCounter taskCounter,
            final Runnable backgroundTask, final Runnable foregroundTask)
    {
        if (taskCounter != null)
        {
            taskCounter.beginTask();
        }
        TaskScheduler.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (backgroundTask != null)
                {
                    backgroundTask.run();
                }
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                if (foregroundTask != null)
                {
                    foregroundTask.run();
                }
                // Ended in the foreground step, so the count covers both parts, even when one of
                // them is null.
                if (taskCounter != null)
                {
                    taskCounter.endTask();
                }
            }
        });
    }

    /**
     * 运行一个后台任务
     */
    public static <IN, OUT> void runTaskAsync(final TaskCounter taskCounter,
            final Task<IN, OUT> task)
    {
        // The counter may be null, but task may not, since its mInput is read below.
        if (taskCounter != null)
        {
            taskCounter.beginTask();
        }

        TaskScheduler.execute(new Task<IN, OUT>(task.mInput)
        {
            @Override
            protected OUT onDoInBackground(IN input)
            {
                return task.workInBackground(input);
            }

            @Override
            protected void onPostExecuteForeground(OUT result)
            {
                task.workInForeground(result);
                if (taskCounter != null)
                {
                    taskCounter.endTask();
                }
            }
        });
    }
}
