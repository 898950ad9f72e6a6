/*
 * Downloads a certificate PEM matching the host app and stores it in the app's private files
 * directory. The singleton holds no state. downloadCertPem picks a URL and file name from the
 * package name, then queues an asynchronous OkHttp request whose callback streams the body to
 * disk. Each call builds a fresh client from getHttpClient with three-second timeouts and a retry
 * interceptor. Outcomes are reported only through log lines.
 */
package com.quavivik.journalbi.journal.util.downloadUtils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class DownloadCertPemUtil {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadCertPemUtil instance;
    public static final String hj_class_CertPemUrl = "https://files.example/cert/com.quavivik.hjclass.cert.pem";
    public static final String dic_CertPemUrl = "https://files.example/cert/com.quavivik.dict.cert.pem";
    public static final String hj_word_games_CertPemUrl = "https://files.example/cert/com.hjwordgames.cert.pem";

    private DownloadCertPemUtil(){

    }

    public static DownloadCertPemUtil getInstance(){
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DownloadCertPemUtil.class) {
                if (instance == null) {
                    instance = new DownloadCertPemUtil();
                }
            }
        }
        return instance;
    }

    public void downloadCertPem(final Context ctx){
        String pkgName = ctx.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        //下载路径
        String downloadPath;
        String certFileName;
        // Substrings are tested in order, so a package containing both "dict" and "hjclass" gets
        // the dict certificate. A package matching none of them falls back to the hjclass one, and
        // each file name equals the last path segment of its URL.
        if (pkgName.contains("dict")) {
            downloadPath = dic_CertPemUrl;
            certFileName = "com.quavivik.dict.cert.pem";
        }else if (pkgName.contains("hjclass")) {
            downloadPath = hj_class_CertPemUrl;
            certFileName = "com.quavivik.hjclass.cert.pem";
        }else if (pkgName.contains("hjwordgames")) {
            downloadPath = hj_word_games_CertPemUrl;
            certFileName = "com.hjwordgames.cert.pem";
        }else {
            downloadPath = hj_class_CertPemUrl;
            certFileName = "com.quavivik.hjclass.cert.pem";
        }
        LogUtils.e("LHD 开始下载证书 downloadPath = "+downloadPath+"\nfileName = "+certFileName);
        final String fileName = certFileName;

        final Request request = new Request.Builder()
                .url(downloadPath)
                .build();
        Call call = getHttpClient().newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not on the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.e("LHD 证书下载失败 : "+e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                //这个是保存下载的文件的流
                FileOutputStream fos = null;
                //临时记录读取的字节数
                int len = 0;
                //单次读取的字节数组（缓冲字节数组），用来接收可能不整的流数据
                byte[] b = new byte[1024];
                // A non-2xx response closes the body to release the connection and writes nothing,
                // so any certificate saved earlier is kept.
                if (!response.isSuccessful()) {
                    LogUtils.e("LHD 证书下载失败 code = "+response.code());
                    response.body().close();
                    return;
                }
                try {
                is = response.body().byteStream();
                response.body().contentLength();
                //getFilesDir()应用默认存储地址。/data/data/包名/files/fileName
                File file = new File(ctx.getFilesDir()+ File.separator+fileName);
                if (!file.exists()) {
                    boolean newFile = file.createNewFile();
                    LogUtils.e("LHD 创建证书文件是否成功 newFile = "+newFile);
                }
                // FileOutputStream truncates an existing file, so a new download replaces the
                // previous certificate instead of appending to it.
                fos = new FileOutputStream(file);

                //不断循环读取
                while ((len = is.read(b)) != -1) {
                    //根据读取的长度写入到本地文件中
                    fos.write(b, 0, len);
                }
                is.close();
                fos.close();
                LogUtils.e("LHD 证书下载成功: "+file.exists());
                } finally {
                    // The nested finally closes the response body even if closing the output
                    // stream throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        response.body().close();
                    }
                }
            }
        });

    }

    public static OkHttpClient getHttpClient(){
        // A new client is built per call, so these timeout and retry settings are not shared with
        // any other client.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setRetryOnConnectionFailure(true);
        httpClient.setWriteTimeout(3000, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(3000,TimeUnit.MILLISECONDS);
        httpClient.setConnectTimeout(3000,TimeUnit.MILLISECONDS);
        httpClient.interceptors().add(new RetryInterceptor(3));
        return httpClient;
    }
}
