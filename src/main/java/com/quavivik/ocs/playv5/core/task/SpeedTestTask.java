/*
 * Measures how long one GET of a small image from the given host takes. onPreExecute reports the
 * start, and doInBackground times the connect and the full read. It returns the elapsed
 * milliseconds as a string, or stores any exception in error. onPostExecute, on the UI thread,
 * passes either the error or the time to the listener.
 */
package com.quavivik.ocs.playv5.core.task;

import android.os.AsyncTask;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.listener.SpeedTestListener;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Date;

public class SpeedTestTask extends AsyncTask<Void, Long, String> {
    private SpeedTestListener listener;
    private String host;
    /**
     * Written in doInBackground and read in onPostExecute, where a non-null value selects the
     * error callback.
     */
    private Throwable error;

    public SpeedTestTask(SpeedTestListener listener, String host) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onTestSpeedStart(host);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {

            URL url = new URL(host + "/ocs_intern/res/speed.gif");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Both connecting and reading are bounded by a timeout.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Timing starts before connect, so the measured time covers connecting and waiting for
            // the response, not just the transfer.
            Date date = new Date();
            conn.connect();
            if (conn.getResponseCode() == 200) {
                int total = 0;
                // 默认读取10M，因文件比较小，如果超因会发生异常
                ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024 * 10);
                InputStream input = conn.getInputStream();
                // 带缓冲的读取方式，50K
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input, 50 * 1024);
                int chunk = 10240;
                byte[] tempBuffer = new byte[chunk];
                int read = 0;
                while ((read = bufferedInputStream.read(tempBuffer)) != -1) {
                    // A body larger than the buffer makes put throw BufferOverflowException, which
                    // reaches the listener as a test error.
                    buffer.put(tempBuffer, 0, read);
                    total += read;
                }
                bufferedInputStream.close();
                long after = new Date().getTime();
                long time = after - date.getTime();
                // This is integer division. For example, 51200 bytes in 100 ms logs 512. A time of
                // 0 ms is counted as 1 ms for the log.
                LogUtils.d("network test speed : " + total / Math.max(time, 1) + " byte/ms");
                // The listener receives the elapsed time, not the speed.
                return String.valueOf(time);
            } else {
                // A non-200 status becomes an exception so it takes the same error path as a
                // failed connection.
                throw new RuntimeException("检测更新失败，服务器连接异常，状态码:" + conn.getResponseCode());
            }
        } catch (Exception e) {
            // The caught exception is passed on to the listener.
            error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after an exception, and then the listener gets error instead of this null.
        return null;
    }

    @Override
    protected void onPostExecute(String string) {
        if (error != null) {
            if (listener != null) {
                listener.onTestError(host, error);
            }
        } else {
            if(listener != null){
                listener.onFinish(host,string);
            }
        }
    }
}
