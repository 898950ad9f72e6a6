package o;

/**
 * A job of Lamar's modules for TaskRunner: doInBackground runs on a worker thread with the
 * input, then onPostExecute on the main thread with its result (the framework's Task).
 */
public abstract class Task extends com.quavivik.common.concurrent.Task<Object, Object> {

    public Task(Object input) {
        super(input);
    }

    protected abstract Object doInBackground(Object input);

    protected void onPostExecute(Object result) {
    }

    @Override
    protected final Object onDoInBackground(Object input) {
        return doInBackground(input);
    }

    @Override
    protected final void onPostExecuteForeground(Object result) {
        onPostExecute(result);
    }
}
