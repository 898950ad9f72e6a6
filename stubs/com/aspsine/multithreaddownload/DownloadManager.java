// Stand-in for the MultiThreadDownload library (com.aspsine:multithreaddownload), which no
// registry serves: downloads files over HTTP into their folders, at most getMaxThreadNum() at
// once, resuming a file already partly there, and keeps each download's record (by tag) in the
// app's preferences so that queries see them after a restart. Callbacks come on the main thread.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final String PREFS = "multithreaddownload";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, DownloadInfo> infos = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadConfiguration config = new DownloadConfiguration();
    private ExecutorService executor;
    private SharedPreferences prefs;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfiguration config) {
        this.config = config;
        executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxThreadNum()));
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        infos.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                DownloadInfo info = new DownloadInfo(entry.getKey(), json.optString("name"),
                        json.optString("uri"), new File(json.optString("dir")));
                info.setFinished(json.optLong("finished"));
                info.setLength(json.optLong("length"));
                info.setProgress(json.optInt("progress"));
                // A download that was running when the app stopped is paused now.
                int status = json.optInt("status");
                info.setStatus(status == DownloadInfo.STATUS_COMPLETE ? status : DownloadInfo.STATUS_PAUSED);
                infos.put(entry.getKey(), info);
            } catch (JSONException e) {
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    public DownloadConfiguration getConfig() {
        return config;
    }

    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (tasks.containsKey(tag)) {
            return;
        }
        DownloadInfo info = infos.get(tag);
        if (info == null) {
            info = new DownloadInfo(tag, request.name, request.uri, request.folder);
            infos.put(tag, info);
        } else {
            info.setName(request.name);
            info.setUri(request.uri);
            info.setDir(request.folder);
        }
        Task task = new Task(info, callBack);
        tasks.put(tag, task);
        executor.execute(task);
    }

    public synchronized void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop(DownloadInfo.STATUS_PAUSED);
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.stop(DownloadInfo.STATUS_PAUSED);
        }
    }

    public synchronized void cancel(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.stop(DownloadInfo.STATUS_NONE);
        } else {
            delete(tag);
        }
    }

    public synchronized void cancelAll() {
        for (String tag : new ArrayList<>(infos.keySet())) {
            cancel(tag);
        }
    }

    public synchronized void delete(String tag) {
        infos.remove(tag);
        if (prefs != null) {
            prefs.edit().remove(tag).apply();
        }
    }

    public synchronized void delete(List<String> tags) {
        for (String tag : tags) {
            delete(tag);
        }
    }

    public synchronized DownloadInfo getDownloadInfo(String tag) {
        return infos.get(tag);
    }

    public synchronized List<DownloadInfo> getDownloadInfoList() {
        return new ArrayList<>(infos.values());
    }

    public synchronized List<DownloadInfo> getDownloadInfoList(List<String> tags) {
        List<DownloadInfo> list = new ArrayList<>();
        for (String tag : tags) {
            DownloadInfo info = infos.get(tag);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    private synchronized void save(DownloadInfo info) {
        if (prefs == null || !infos.containsKey(info.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", info.getName());
            json.put("uri", info.getUri());
            json.put("dir", info.getDir() == null ? "" : info.getDir().getPath());
            json.put("finished", info.getFinished());
            json.put("length", info.getLength());
            json.put("progress", info.getProgress());
            json.put("status", info.getStatus());
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(info.getTag(), json.toString()).apply();
    }

    private synchronized void finish(Task task) {
        tasks.remove(task.info.getTag());
    }

    private class Task implements Runnable {
        final DownloadInfo info;
        final CallBack callBack;
        /** The status to stop at (paused, or none for a cancel), or -1 while it runs. */
        private volatile int stopAt = -1;

        Task(DownloadInfo info, CallBack callBack) {
            this.info = info;
            this.callBack = callBack;
        }

        void stop(int status) {
            stopAt = status;
        }

        private void post(Runnable r) {
            mainHandler.post(r);
        }

        @Override
        public void run() {
            post(callBack::onStarted);
            info.setStatus(DownloadInfo.STATUS_CONNECTING);
            save(info);
            post(callBack::onConnecting);
            File file = new File(info.getDir(), info.getName());
            HttpURLConnection connection = null;
            try {
                long done = file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
                if (!ranged) {
                    done = 0;
                }
                long contentLength = connection.getContentLengthLong();
                final long total = contentLength < 0 ? -1 : done + contentLength;
                info.setLength(total);
                post(() -> callBack.onConnected(total, ranged));
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot make " + dir);
                }
                info.setStatus(DownloadInfo.STATUS_PROGRESS);
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, ranged)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (stopAt >= 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        final long finished = done;
                        final int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                        info.setFinished(finished);
                        info.setProgress(progress);
                        post(() -> callBack.onProgress(finished, total, progress));
                    }
                }
                if (stopAt == DownloadInfo.STATUS_PAUSED) {
                    info.setStatus(DownloadInfo.STATUS_PAUSED);
                    save(info);
                    post(callBack::onDownloadPaused);
                } else if (stopAt == DownloadInfo.STATUS_NONE) {
                    file.delete();
                    delete(info.getTag());
                    post(callBack::onDownloadCanceled);
                } else {
                    info.setProgress(100);
                    info.setStatus(DownloadInfo.STATUS_COMPLETE);
                    save(info);
                    post(callBack::onCompleted);
                }
            } catch (IOException e) {
                info.setStatus(DownloadInfo.STATUS_FAILED);
                save(info);
                final DownloadException failure = new DownloadException("download of " + info.getUri() + " failed", e);
                post(() -> callBack.onFailed(failure));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                finish(this);
            }
        }
    }
}
