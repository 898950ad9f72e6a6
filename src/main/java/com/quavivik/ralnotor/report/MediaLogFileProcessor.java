/*
 * Trims a log file to at most its last MAX_SIZE bytes, writes the trimmed copy under a .log name
 * and uploads it as a multipart POST together with the BI SDK's common data. report() queues this
 * object on HJExecutorManager; run() on that thread trims first, then sleeps for the delay, then
 * uploads. On success the uploaded copy is deleted and MediaLogHelper.deleteMediaLogPath is called
 * with the source path; a failure is only logged.
 */
package com.quavivik.ralnotor.report;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalAPI;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.MediaLogHelper;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

// 上传logFlie
public class MediaLogFileProcessor implements LogFileProcessor, Runnable {
    private final Context context;
    /**
     * Source file path; strip writes the trimmed copy elsewhere, and this original path is what is
     * later passed to MediaLogHelper.
     */
    private String log;
    /**
     * Milliseconds, passed to Thread.sleep on the executor thread.
     */
    private long delay;

    /**
     * 500 * 1024 = 512000 bytes.
     */
    private static final int MAX_SIZE = 500 * 1024;

    public MediaLogFileProcessor(Context context, String log, long delay) {
        this.context = context;
        this.log = log;
        this.delay = delay;
    }

    @Override
    public void report() {
        HJExecutorManager.getInstance().execute(this);
    }

    @Override
    public void run() {
        // An empty path or a failed strip (null) skips the upload. An interrupted sleep lands in
        // the catch below, so no upload happens even though strip has already run.
        if (!TextUtils.isEmpty(log)) {
            String path = strip(log);
            if (!TextUtils.isEmpty(path)) {
                try {
                    Thread.sleep(this.delay);
                    LogUtils.d("MediaLogFileProcessor", "upload path :: " + path);
                    uploadLogFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadLogFile(String filePath) {
        File file = new File(filePath);
        PostRequest postRequest = new RestVolleyUpload(context)
                .setRequestEngine(BaseJournalAPI.getRequestEngine(context))
                .url("https://upload.example/uploadLogFile")
                // 通用参数
                .addParams("content", GsonUtils.optToJsonString(BISDK.instance().getCommonData(context)))
                // 需要上传的日志文件
                .addParams("logfile", file);

        // The body is sent multipart with two parts, "content" holding the common data as JSON and
        // "logfile" holding the trimmed file.
        postRequest.paramsToMultipartEntity().execute(BIResponseData.class, new RestVolleyCallback<BIResponseData>() {
            @Override
            public void onSuccess(int httpCode, BIResponseData result, Map<String, String> responseHeaders, boolean fromCache, long totalTime, String msg) {
                BILog.i("upload ctlogfile: , success, code: " + httpCode + "message: " + msg + ",data: " + result.toString());

                // This deletes the uploaded .log copy, while log, the original path, goes to
                // MediaLogHelper.
                File file = new File(filePath);
                if (file.exists()) {
                    // 文件上传成功,删除已上传的文件
                    file.delete();
                }
                // 上传成功，清理日志文件
                MediaLogHelper.INSTANCE.deleteMediaLogPath(context, log);
            }

            @Override
            public void onFail(int httpCode, BIResponseData result, Map<String, String> responseHeaders, boolean fromCache, long totalTime, String msg) {
                // After a failure the trimmed file stays on disk and no retry is scheduled here.
                BILog.e("upload ctlogfile: , fail, code: " + httpCode + "message: " + msg + ",data: " + result.toString());
            }
        });
    }

    // 截取logFlie 默认保留末尾
    private String strip(String path) {
        String result = null;
        RandomAccessFile rf = null;
        FileOutputStream os = null;
        try {
            rf = new RandomAccessFile(path, "r");
            long max = rf.length();
            File file = new File(path);
            // Every ".txt" in the path is replaced; for example, /x/a.txt gives /x/a.log.
            result = path.replace(".txt", ".log");
            File resultFile = new File(result);
            byte[] bytes;
            // Example: an 819200-byte file seeks to 819200 - 512000 = 307200 and reads 512000
            // bytes, keeping the tail. A smaller file is read whole, and the int cast is within
            // range because max is at most MAX_SIZE.
            if (max <= MAX_SIZE) {
                rf.seek(0);
                bytes = new byte[(int) max];
            } else {
                rf.seek(max - MAX_SIZE);
                bytes = new byte[MAX_SIZE];
            }
            rf.read(bytes);

            os = new FileOutputStream(resultFile);
            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();

            // The source is deleted only after the copy has been written; an IOException earlier
            // leaves the source in place and makes the result null.
            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This is null if the source could not be read or the copy could not be written.
        return result;
    }
}
