// Stand-in for the ByteDance video uploader (com.ss.bduploader, served by no registry), written
// from its caller square/utils/VodUploadManagerV2. start() sends the file at the path name, on a
// thread of its own, with an HTTP PUT to <upload url>/<space name>/<file prefix><random id><file
// extension>, where the upload url is the setting (Java system property) "bduploader.upload.url";
// with none set the task fails. The request is signed with the STS keys the caller hands (access
// key and session token in headers, an HMAC-SHA256 of "PUT\n<path>\n<date>" with the secret key),
// and carries the template id and server parameter when set. The listener hears the real course
// of the upload: progress in percent as the bytes go out, the speed about once a second, then done
// (the video id from the answer's JSON "vid", else the object key) or failed (the HTTP status
// and answer, or -1 and the error when no answer came; a connection failure is retried while the
// listener's videoUploadCheckNetState answers 1). No resuming: each start sends the whole file.
package com.ss.bduploader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BDVideoUploader {
    public static final String UPLOAD_URL_SETTING = "bduploader.upload.url";
    static final int MAX_TRIES = 3;

    private String pathName, accessKey, secretKey, sessionToken, spaceName;
    private String filePrefix = "", fileExtension = "", templateId, serverParameter;
    private int diskResumeOption, getMetaMode;
    private volatile BDVideoUploaderListener listener;
    private volatile boolean logCallback;
    private volatile long speed;
    private volatile Thread worker;
    private volatile HttpURLConnection connection;

    public void setPathName(String path) { pathName = path; }
    public void setTopAccessKey(String key) { accessKey = key; }
    public void setTopSecretKey(String key) { secretKey = key; }
    public void setTopSessionToken(String token) { sessionToken = token; }
    public void setSpaceName(String name) { spaceName = name; }
    public void setFilePrefix(String prefix) { filePrefix = prefix; }
    public void setFileExtension(String extension) { fileExtension = extension; }
    public void setTemplateId(String id) { templateId = id; }
    public void setServerParameter(String parameter) { serverParameter = parameter; }
    /** Kept only: this stand-in neither resumes nor reads the video's meta data. */
    public void setDiskResumeOption(int option) { diskResumeOption = option; }
    public void setGetMetaMode(int mode) { getMetaMode = mode; }
    public void setListener(BDVideoUploaderListener l) { listener = l; }
    public void setEnableLogCallBack(boolean enable) { logCallback = enable; }

    /** Bytes per second of the running upload, 0 when none runs. */
    public long fetchUploadSpeed() { return speed; }

    public synchronized void start() {
        if (worker != null && worker.isAlive()) return;
        worker = new Thread(this::run, "BDVideoUploader");
        worker.start();
    }

    /** Breaks off the running upload without a callback; start() sends the file again. */
    public synchronized void stop() {
        Thread t = worker;
        worker = null;
        if (t != null) t.interrupt();
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
        speed = 0;
    }

    public void close() {
        stop();
        listener = null;
    }

    private boolean stopped(Thread self) {
        return worker != self;
    }

    private void run() {
        Thread self = Thread.currentThread();
        String base = System.getProperty(UPLOAD_URL_SETTING);
        File file = pathName == null ? null : new File(pathName);
        if (base == null || base.isEmpty()) {
            fail(self, -1, "no upload url set (" + UPLOAD_URL_SETTING + ")");
            return;
        }
        if (file == null || !file.isFile()) {
            fail(self, -1, "no file at " + pathName);
            return;
        }
        String key = filePrefix + UUID.randomUUID().toString().replace("-", "") + fileExtension;
        for (int tryCount = 1; ; tryCount++) {
            try {
                send(self, base, key, file);
                return;
            } catch (IOException e) {
                if (stopped(self)) return;
                log(2, -1, "try " + tryCount + " failed: " + e);
                BDVideoUploaderListener l = listener;
                if (tryCount >= MAX_TRIES || l == null || l.videoUploadCheckNetState(-1, tryCount) != 1) {
                    fail(self, -1, String.valueOf(e.getMessage()));
                    return;
                }
            }
        }
    }

    private void send(Thread self, String base, String key, File file) throws IOException {
        String path = "/" + spaceName + "/" + key;
        String date = String.valueOf(System.currentTimeMillis() / 1000);
        HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + path).openConnection();
        connection = c;
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(file.length());
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setRequestProperty("X-Date", date);
        c.setRequestProperty("X-Security-Token", sessionToken);
        c.setRequestProperty("Authorization", "HMAC-SHA256 Credential=" + accessKey + ", Signature="
                + sign("PUT\n" + path + "\n" + date));
        if (templateId != null) c.setRequestProperty("X-Template-Id", templateId);
        if (serverParameter != null) c.setRequestProperty("X-Server-Parameter", serverParameter);
        notifyStage(1, file.length());
        long total = Math.max(file.length(), 1), sent = 0, markTime = System.nanoTime(), markBytes = 0;
        int percent = -1;
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                if (stopped(self)) return;
                out.write(buf, 0, n);
                sent += n;
                int p = (int) (sent * 100 / total);
                if (p != percent) notify(self, 1, percent = p, null);
                long now = System.nanoTime();
                if (now - markTime >= 1_000_000_000L) {
                    speed = (sent - markBytes) * 1_000_000_000L / (now - markTime);
                    markTime = now;
                    markBytes = sent;
                    notify(self, 8, speed, null);
                }
            }
        }
        int status = c.getResponseCode();
        InputStream answer = status < 400 ? c.getInputStream() : c.getErrorStream();
        String body = answer == null ? "" : read(answer);
        if (body.isEmpty()) body = String.valueOf(c.getResponseMessage());
        c.disconnect();
        connection = null;
        speed = 0;
        if (BDUploadUtil.nativeLog) log(1, status, "answer " + status + ": " + body);
        notifyStage(2, status);
        if (status / 100 != 2) {
            fail(self, status, body);
            return;
        }
        BDVideoInfo info = new BDVideoInfo();
        info.mVideoId = key;
        try {
            info.mVideoId = new JSONObject(body).optString("vid", key);
        } catch (Exception notJson) {
            // the answer has no JSON: the object key names the video
        }
        notify(self, 0, 0, info);
    }

    private String sign(String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(secretKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IOException("cannot sign", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }

    private void fail(Thread self, long code, String message) {
        speed = 0;
        log(2, (int) code, message);
        BDVideoInfo info = new BDVideoInfo();
        info.mErrorCode = code;
        info.mErrorMsg = message;
        notify(self, 2, code, info);
    }

    private void notify(Thread self, int what, long parameter, BDVideoInfo info) {
        BDVideoUploaderListener l = listener;
        if (l != null && !stopped(self)) l.onNotify(what, parameter, info);
    }

    private void notifyStage(int stage, long parameter) {
        BDVideoUploaderListener l = listener;
        if (l != null) l.onUploadVideoStage(stage, parameter);
    }

    private void log(int level, int code, String line) {
        BDUploadLog.log(level, line);
        BDVideoUploaderListener l = listener;
        if (logCallback && l != null) l.onLog(level, code, line);
    }
}
