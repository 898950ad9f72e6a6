package core;

import com.quavivik.bisdk.analytics.AnalyticsAgent;

/**
 * Queues report requests as tasks on the analytics channel that AnalyticsAgent.init starts.
 */
public class ReportExecutor {
    public static final ReportExecutor instance = new ReportExecutor();

    private ReportExecutor() {
    }

    /**
     * Builds the wrapper's task class from the wrapper and hands it to the channel's workers.
     */
    public void enqueue(CallWrapper call) throws InterruptedException {
        ReportTask task;
        try {
            task = call.getTaskClass().getConstructor(CallWrapper.class).newInstance(call);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't create " + call.getTaskClass(), e);
        }
        AnalyticsAgent.channel.putFeature(task);
    }
}
