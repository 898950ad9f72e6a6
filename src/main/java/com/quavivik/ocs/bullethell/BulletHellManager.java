/*
 * Fetches, caches and sends barrage (bullet hell) data for one business id over HTTP. init stores
 * the user sign, tenant id and business id in static fields, and every later request reads them
 * for its headers and URL, so init must run first. A successful load is forwarded, then written to
 * a per-business file on a background task. A failed load falls back to that file when it exists
 * and is not empty. loadBarrageModel adds SAX parsing on top of the raw string load, and
 * sendBulletHell posts one item as JSON.
 */
package com.quavivik.ocs.bullethell;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.bullethell.constants.Api;
import com.quavivik.ocs.bullethell.constants.BulletHellSort;
import com.quavivik.ocs.bullethell.http.HttpResponse;
import com.quavivik.ocs.bullethell.http.LMSCallback;
import com.quavivik.ocs.bullethell.http.LMSJsonHttpRequest;
import com.quavivik.ocs.bullethell.http.LMSRequestBuilder;
import com.quavivik.ocs.bullethell.http.LMSXmlHttpRequest;
import com.quavivik.ocs.bullethell.model.BarrageModel;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.bullethell.model.SendBulletHellResult;
import com.quavivik.ocs.bullethell.parser.BulletHellContentHadler;
import com.quavivik.ocs.bullethell.task.LMSTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BulletHellManager {

    /**
     * Shared by all requests and the cache path; stays 0 until init is called, so the URL and file
     * path are then built for id 0.
     */
    private static long sBusinessId;
    private static String sUserSign;
    private static String sTenantId;

    public static void init(String userSign, String tenantId, long businessId) {
        sUserSign = userSign;
        sTenantId = tenantId;
        sBusinessId = businessId;
    }

    public static void loadBulletHells(BulletHellSort sort, final LMSCallback<String> callback) {
        loadBulletHells(sort, callback, 0);
    }

    /**
     * A startId of 0 means no startId parameter is sent, and a null sort omits the sort parameter.
     */
    public static void loadBulletHells(BulletHellSort sort, final LMSCallback<String> callback, long startId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-User-Sign", sUserSign);
        headers.put("X-Tenant-Id", sTenantId);

        Map<String, Object> params = new HashMap<>();
        if (sort != null)
            params.put("sort", sort.toString());
        if (startId != 0)
            params.put("startId", startId);

        LMSXmlHttpRequest.sendRequestAsync(Api.buildBarragesUrl(sBusinessId), params, headers, new LMSCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                if (callback != null) callback.onSuccess(response);
                // The caller is notified before the cache write is started, and the write runs on
                // a background task, so the caller never waits for disk I/O.
                saveContent2File(response.data);
            }

            @Override
            public void onFailure(final int errorCode, final String msg) {
                super.onFailure(errorCode, msg);
                // The cache path depends only on the business id, so whatever the last successful
                // response was, for any sort or startId, is what gets replayed here.
                final String path = getLocalPath();
                // With no callback, nothing is read from the cache, because there would be no one
                // to deliver it to.
                if (callback != null) {
                    // A missing or zero-length cache file skips the background read and reports
                    // the original network error directly.
                    if (FileUtils.exists(path) && FileUtils.fileLength(path) > 0) {
                        new LMSTask() {
                            @Override
                            public Object doInBackground() throws Exception {
                                return readFileContent(path);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                LogUtils.d("read barrages data from cache");
                                HttpResponse<String> response = new HttpResponse<String>();
                                try {
                                    // A cache hit carries only data; status and message stay at
                                    // their defaults because no server response exists.
                                    response.data = String.valueOf(o);
                                    callback.onSuccess(response);
                                } catch (Exception e) {
                                    // If delivering the cached data throws, the caller gets the
                                    // original network error code and message, not the exception.
                                    callback.onFailure(errorCode, msg);
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                super.onFailure(code, message);
                                // A failed file read reports the task's own code and message, not
                                // the network error.
                                callback.onFailure(code, message);
                            }
                        }.execute();
                    } else {
                        callback.onFailure(errorCode, msg);
                    }
                }
            }
        });
    }

    public static void loadBarrageModel(BulletHellSort sort, final LMSCallback<BarrageModel> callback, long startId) {
        loadBulletHells(sort, new LMSCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                // This success path does not call super.onSuccess; status and message are copied
                // across, and data is replaced by the parsed model.
                HttpResponse<BarrageModel> responseModel = new HttpResponse<>();
                responseModel.status = response.status;
                responseModel.message = response.message;
                try {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    // never resolve external entities from downloaded XML
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    SAXParser saxParser = spf.newSAXParser();
                    BulletHellContentHadler bulletHellContentHadler = new BulletHellContentHadler();
                    // The response text is turned into bytes with the platform default charset
                    // before parsing.
                    saxParser.parse(new ByteArrayInputStream(response.data.getBytes()), bulletHellContentHadler);

                    responseModel.data = bulletHellContentHadler.getBarrages();
                    if (callback != null) callback.onSuccess(responseModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or configuration error is reported with code -1 and the exception
                    // message.
                    if (callback != null) callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (callback != null) callback.onFailure(code, message);
            }
        }, startId);
    }

    /**
     * bulletHell must not be null, because its fields are read directly with no check.
     */
    public static void sendBulletHell(BulletHell bulletHell, final LMSCallback<SendBulletHellResult> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-User-Sign", sUserSign);
        headers.put("X-Tenant-Id", sTenantId);

        Map<String, Object> params = new HashMap<>();
        params.put("appearanceAt", bulletHell.appearanceAt);
        params.put("userId", bulletHell.userId);
        params.put("barrageType", bulletHell.barrageType);
        params.put("relationId", bulletHell.relationId);
        params.put("model", bulletHell.model);
        // color sent as an unsigned value
        long red = Long.parseLong(Integer.toHexString(bulletHell.color), 16);
        params.put("color", red);
        params.put("fontSize", bulletHell.fontSize);
        params.put("reserve", reserveJoin(bulletHell.userName, bulletHell.nickName, ","));
        params.put("content", bulletHell.content);
        // The reserve ids are only sent when positive; 0 or a negative value leaves the key out.
        if (bulletHell.reserveId1 > 0)
            params.put("reserveId_1", bulletHell.reserveId1);
        if (bulletHell.reserveId2 > 0)
            params.put("reserveId_2", bulletHell.reserveId2);

        String url = Api.buildBarragesUrl(sBusinessId);
        // The TypeToken keeps the generic type, so the JSON body can be read back as
        // HttpResponse<SendBulletHellResult>.
        LMSJsonHttpRequest.sendRequestAsync(new LMSRequestBuilder()
                .setUrl(url).setHeaders(headers).setParams(params)
                .setMethod(1), callback,
                new TypeToken<HttpResponse<SendBulletHellResult>>() {
                }.getType());
    }

    /**
     * Joins user name and nick name into eight reserve slots divided by the separator.
     */
    private static String reserveJoin(String userName, String nickName, String s) {
        // There are always eight slots; only the first two can be filled here, and the rest stay
        // null and become empty fields.
        String[] reserveArr = new String[8];
        if (!TextUtils.isEmpty(userName)) {
            reserveArr[0] = userName;
        }
        if (!TextUtils.isEmpty(nickName)) {
            reserveArr[1] = nickName;
        }

        String res = "";
        // Every slot except the last is followed by the separator, so the result always holds
        // seven separators; for "a", "b" and "," it is "a,b,,,,,,".
        for (int i = 0; i < reserveArr.length; i++) {
            if (i < reserveArr.length - 1) {
                res = res + (isEmpty(reserveArr[i]) ? "" : reserveArr[i]) + s;
            } else {
                res = res + (isEmpty(reserveArr[i]) ? "" : reserveArr[i]);
            }
        }

        return res;
    }

    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * External app storage is used while it is mounted, otherwise internal app storage, so the
     * cache location can change between calls if the mount state changes.
     */
    private static String getLocalPath() {
        File filesDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filesDir = RunTimeManager.instance().getApplicationContext().getExternalFilesDir(null);
        } else {
            filesDir = RunTimeManager.instance().getApplicationContext().getFilesDir();
        }

        // The path is barrages/<businessId>/<16-character MD5 of the business id>.
        return filesDir.getPath() + File.separator + "barrages" +
                File.separator + sBusinessId + File.separator
                + SecurityUtils.MD5.get16MD5String(String.valueOf(sBusinessId));
    }

    private static void saveContent2File(final String content) {
        new LMSTask() {
            @Override
            public Object doInBackground() throws Exception {
                FileUtils.store(content, getLocalPath());
                return null;
            }
        }.execute();
    }

    private static String readFileContent(String path) throws IOException {
        File file = new File(path);
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String tempString;
        StringBuilder txt = new StringBuilder();
        // Each line is trimmed and the lines are joined with no line breaks, so the returned text
        // differs from the stored file whenever it spans several lines.
        while ((tempString = reader.readLine()) != null) {
            txt.append(tempString.trim());
        }
        reader.close();
        return txt.toString();
    }
}
