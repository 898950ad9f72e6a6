/*
 * Downloads one URL into a file, resuming from a byte offset through an HTTP Range header, and
 * reports each stage to a DownloadTaskListener. The constructor checks its arguments, creates the
 * target file and configures a RestVolleyDownload with proxy, timeouts, User-Agent and Range.
 * execute() announces the connect and starts the request; the callback then streams the response
 * body into the file in fixed-size chunks, updating the shared byte counters as it goes. Most
 * listener calls are posted to the main looper, while progress is called on the thread running the
 * callback. cancel() only sets a flag that the read loop checks between reads.
 */
package com.quavivik.download.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;
import com.quavivik.download.DownloadError;
import com.quavivik.download.DownloadConfiguration;
import com.quavivik.download.Journal;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask
{
    /**
     * Also used as the name of the request engine built in the constructor.
     */
    private static final String TAG = "DownloadTask";

    private long mTaskId;

    private String mUrl;

    private String mStorePath;

    private RestVolleyDownload mRestVolleyDownload;

    /**
     * Byte position to resume from; after each write it equals the bytes written so far. The Range
     * header is built once from its value in the constructor.
     */
    private long mRangeOffset;

    private DownloadTaskListener mDownloadTaskListener;

    /**
     * milliseconds
     */
    public static final long INTERVAL_PROGRESS = 100;

    /**
     * Time of the last progress report; starting at 0 means the first chunk always triggers one.
     */
    private long mProgressStart = 0;

    public static final int DOWNLOAD_BUFFER_SIZE = 10240;

    private long mDownloadBytes;

    /**
     * Falls back to the byte count so far when the server gives no length.
     */
    private long mTotalBytes;

    /**
     * Volatile so a cancel() made on another thread is seen by the read loop.
     */
    private volatile boolean mIsCanceled = false;

    /**
     * Static, so every task shares one Handler; runnables posted to it run on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private Callback mRestVolleyDownloadCallback = new Callback()
    {

        @Override
        public void onFailure(Request request, IOException e)
        {
            // A code of -1 marks that no HTTP status was received; onFinished is not sent on this
            // path.
            notifyError(mTaskId, -1, DownloadError.ERROR_NETWORK, e != null ? e.toString() : "network error");

        }

        @Override
        public void onResponse(Response response)
        {
            // A null response ends the callback without any listener call.
            if (response == null)
            {
                return;
            }

            // Statuses of 300 and up are errors; the body is closed to release the connection and
            // onFinished is not sent.
            if (response.code() >= 300)
            {
                notifyError(mTaskId, response.code(), DownloadError.ERROR_NETWORK, "network error");
                if (response.body() != null)
                {
                    try
                    {
                        response.body().close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                return;
            }

            // Counting starts at the resume offset, so reported byte counts cover the whole file,
            // not just this response.
            // A 200 reply to a ranged request carries the whole body, so the file is rewritten
            // from the start.
            boolean append = mRestVolleyDownload.isAppend();
            if (response.code() == 200 && mRangeOffset > 0)
            {
                mRangeOffset = 0;
                append = false;
            }

            // Counting starts at the resume offset, or at 0 after a 200 reply reset it above.
            long len = 0;
            len = mRangeOffset;

            InputStream is = null;
            FileOutputStream fos = null;

            try
            {
                is = response.body().byteStream();

                // contentLength() is -1 when unknown. Example: resuming at 1000 with a 4000-byte
                // body gives a total of 5000. An unknown length is reported as 0.
                long total = response.body().contentLength();
                total = total < 0 ? 0 : total + mRangeOffset;
                notifyStart(mTaskId, len, total);

                File target = new File(mStorePath);
                if (!target.exists())
                {
                    // Recreates the file if it was removed after the constructor created it.
                    FileUtils.createFile(target.getAbsolutePath());
                }

                // Append is set to true in the constructor, so resumed bytes land after the part
                // already on disk, unless the server sent the whole body.
                fos = new FileOutputStream(target, append);

                if (is != null)
                {
                    byte[] buf = new byte[DownloadTask.DOWNLOAD_BUFFER_SIZE];

                    int ch = -1;
                    // Interrupting the thread that runs the callback also stops the loop.
                    while (!Thread.currentThread().isInterrupted())
                    {
                        if (mIsCanceled)
                        {
                            // Cancels the request and leaves the loop; the flush and finally still
                            // run, so onFinished is posted with the bytes reached.
                            mRestVolleyDownload.cancel();
                            break;
                        }

                        ch = is.read(buf);

                        if (ch == -1)
                        {
                            break;
                        }

                        len += ch;

                        fos.write(buf, 0, ch);
                        // With an unknown length (total 0) and 3000 bytes read, the reported total
                        // is 3000.
                        mTotalBytes = total <= 0 ? len : total;
                        mDownloadBytes = len;

                        mRangeOffset = len;

                        // Limits progress calls to about one per 100 ms, however many chunks
                        // arrive in between.
                        if (System.currentTimeMillis() - mProgressStart >= INTERVAL_PROGRESS)
                        {
                            notifyProgress(mTaskId, len, mTotalBytes);
                            mProgressStart = System.currentTimeMillis();
                        }
                    }

                    fos.flush();
                }

            }
            catch (Exception e)
            {
                // Any failure while streaming is reported as an I/O error carrying the HTTP
                // status; the finally block still posts onFinished after it.
                notifyError(mTaskId, response.code(), DownloadError.ERROR_IO, e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (response.body() != null)
                    {
                        response.body().close();
                    }

                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                // Runs after success, cancellation, interruption and I/O errors alike.
                notifyFinished(mTaskId, len, mTotalBytes);
            }
        }
    };

    /**
     * Throws IllegalArgumentException for an empty url or storePath; a negative offset is clamped
     * to 0.
     */
    public DownloadTask(Context ctx, long taskId, String url, String storePath, long rangeOffset, DownloadTaskListener listener)
    {
        if (TextUtils.isEmpty(url))
        {
            throw new IllegalArgumentException("url is null");
        }

        if (TextUtils.isEmpty(storePath))
        {
            throw new IllegalArgumentException("storePath is null");
        }

        if(rangeOffset < 0)
        {
            this.mRangeOffset = 0;
        }
        else
        {
            this.mRangeOffset = rangeOffset;
        }

        this.mTaskId = taskId;

        this.mUrl = url;

        this.mStorePath = storePath;

        this.mDownloadTaskListener = listener;

        FileUtils.createFile(storePath);
        mRestVolleyDownload = new RestVolleyDownload(RestVolley.newRequestEngine(ctx, TAG));

        // A proxy is set only when a host is configured and the port is positive.
        if (!TextUtils.isEmpty(DownloadConfiguration.getProxyHost()) && DownloadConfiguration.getProxyPort() > 0)
        {
            mRestVolleyDownload.setProxy(DownloadConfiguration.getProxyHost(), DownloadConfiguration.getProxyPort());
        }

        mRestVolleyDownload.setReadTimeout(DownloadConfiguration.getResponseTimeout());
        mRestVolleyDownload.setConnectTimeout(DownloadConfiguration.getConnectTimeout());
        // The write timeout reuses the response timeout value.
        mRestVolleyDownload.setWriteTimeout(DownloadConfiguration.getResponseTimeout());

        // Uses the configured User-Agent, then the runtime manager's if an application context
        // exists; with neither, no header is sent.
        String downloadUA = DownloadConfiguration.getUserAgent();
        if (TextUtils.isEmpty(downloadUA))
        {
            if (RunTimeManager.instance().getApplicationContext() != null)
            {
                downloadUA = RunTimeManager.instance().getUserAgent();
            }
        }

        if (!TextUtils.isEmpty(downloadUA))
        {
            mRestVolleyDownload.addHeader("User-Agent", downloadUA);
        }

        // An offset of 1000 sends "bytes=1000-"; append mode makes the resumed bytes follow what
        // is already on disk.
        mRestVolleyDownload.url(mUrl).tag(mTaskId).setIsAppend(true).addHeader("Range", "bytes=" + mRangeOffset + "-");
    }

    public void setDownloadTaskListener(DownloadTaskListener listener)
    {
        this.mDownloadTaskListener = listener;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public String getStorePath()
    {
        return mStorePath;
    }

    public void execute()
    {
        // onConnectStart is posted before the request is issued, so it reaches the listener ahead
        // of onStart.
        notifyConnectStart(mTaskId);

        mRestVolleyDownload.download(mStorePath, mRestVolleyDownloadCallback);

    }

    /**
     * Takes effect only at the next loop check, after the read in progress returns.
     */
    public void cancel()
    {
        mIsCanceled = true;
    }

    public long getTaskId()
    {
        return mTaskId;
    }

    /**
     * Posts onError to the main thread when a listener is set, and records the error in the
     * Journal in every case.
     */
    private void notifyError(final long taskId, final int code, final int errorType, final String errorMsg)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onError(taskId, code, errorType, errorMsg);
                }
            });
        }

        Journal.record(code, errorType, mUrl, errorMsg);
    }

    /**
     * Calls the listener directly on the current thread instead of posting through the Handler.
     */
    private void notifyProgress(long taskId, long downloadBytes, long totalBytes)
    {
        if (mDownloadTaskListener != null)
        {
            mDownloadTaskListener.onProgress(taskId, downloadBytes, totalBytes);
        }
    }

    private void notifyCancel(final long taskId, final long downloadBytes, final long totalBytes)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onCanceled(taskId, downloadBytes, totalBytes);
                }
            });
        }
    }

    private void notifyStart(final long taskId, final long writeBytes, final long totalBytes)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onStart(taskId, writeBytes, totalBytes);
                }
            });
        }
    }

    private void notifyFinished(final long taskId, final long writeBytes, final long totalBytes)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onFinished(taskId, writeBytes, totalBytes);
                }
            });
        }
    }

    private void notifyConnectStart(final long taskId)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onConnectStart(taskId);
                }
            });

        }
    }

    private void notifyDisconnect(final long taskId)
    {
        if (mDownloadTaskListener != null)
        {
            mHandler.post(new Runnable() {

                @Override
                public void run()
                {
                    mDownloadTaskListener.onDisconnected(taskId);
                }
            });

        }
    }

    /**
     * Receives task events keyed by task id; onStart gets a total of 0 when the length is unknown.
     */
    public interface DownloadTaskListener
    {
        void onStart(long taskId, long writeBytes, long totalBytes);

        void onCanceled(long taskId, long writeBytes, long totalBytes);

        void onFinished(long taskId, long writeBytes, long totalBytes);

        void onDisconnected(long taskId);

        void onConnectStart(long taskId);

        void onError(long taskId, int code, int reason, String msg);

        void onProgress(long taskId, long downloadBytes, long totalBytes);
    }
}
