package core;

import android.content.Context;

/**
 * A report request with the context to run it in and the task class that runs it.
 */
public class CallWrapper {
    private final Context context;
    private final ReportRequest request;
    private final Class<? extends ReportTask> taskClass;

    private CallWrapper(Builder builder) {
        context = builder.context;
        request = builder.request;
        taskClass = builder.taskClass;
    }

    public Context getContext() {
        return context;
    }

    public ReportRequest getRequest() {
        return request;
    }

    public Class<? extends ReportTask> getTaskClass() {
        return taskClass;
    }

    public static class Builder {
        private Context context;
        private ReportRequest request;
        private Class<? extends ReportTask> taskClass;

        public Builder setContext(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder setRequest(ReportRequest request) {
            this.request = request;
            return this;
        }

        public Builder setTaskClass(Class<? extends ReportTask> taskClass) {
            this.taskClass = taskClass;
            return this;
        }

        public CallWrapper build() {
            return new CallWrapper(this);
        }
    }
}
