/*
 * Runnable that downloads url into file with the runtime's User-Agent and keeps an outcome code
 * for getResult. A non-200 response replaces the HTTP code with the server's Trunk-Error-Code
 * header, or -1 when that header is unusable, and reports the failure twice through OCSBI.
 */
package com.quavivik.trunk;

import com.quavivik.bi.OCSBI;
import com.quavivik.common.util.CommandLineUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.playv5.utils.OCSRequest;
import com.quavivik.restvolley.download.RestVolleyDownload;

import java.util.HashMap;
import java.util.Map;

public class InnerWorker implements Runnable {
    private String url;
    private String file;
    /**
     * -1 until run sets it; afterwards it is 200 or an error code.
     */
    private int nResult = -1;

    /**
     * @param url:  http请求地址（不分块）
     * @param file： 分块下载的文件（绝对路径）
     */
    public InnerWorker(String url, String file) {
        this.url = url;
        this.file = file;
        LogUtils.i("InnerWorker", url);
    }

    /**
     * A plain, unsynchronized field, so the value is meaningful only after run has returned.
     */
    public int getResult() {
        return nResult;
    }

    @Override
    public void run() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", RunTimeManager.instance().getUserAgent());
        RestVolleyDownload.DownloadResponse response = OCSRequest.download(url, headers, file);
        nResult = response.httpCode;

        if (nResult != 200) {
            try {
                // A missing header makes parseInt receive null and throw NumberFormatException,
                // which maps to -1. Example: a 403 with header "88010001" gives 88010001.
                nResult = Integer.parseInt(response.headers.get("Trunk-Error-Code"));
            } catch (Exception e) {
                nResult = -1;

                e.printStackTrace();
            }

            // The first report adds ping output through submitErrorCodeToServer; the second sends
            // the code alone.
            submitErrorCodeToServer("HTTP: TUNK errorCode:" + nResult + "-----URL:" + url);
            OCSBI.ocsTrunkReadError(url, nResult + "");
        }
    }

    private void submitErrorCodeToServer(String errorMessage) {
        try {
            // One ping packet with a 1 s deadline; the helper gets 1000 ms. Exceptions are
            // swallowed so reporting never breaks run.
            String cmd = "ping -c 1 -i 0.2 -w 1 api.class.example";
            String returnValue = CommandLineUtils.pingClassApiIp(cmd, 1000L);
            OCSBI.ocsTrunkReadError(url, " ------JNI -----:" + errorMessage + "PING :" + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
