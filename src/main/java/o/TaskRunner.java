package o;

import com.quavivik.common.concurrent.TaskScheduler;

/**
 * Runs Lamar's module jobs on the framework's TaskScheduler.
 */
public class TaskRunner {

    public static void run(Task task) {
        TaskScheduler.execute(task);
    }
}
