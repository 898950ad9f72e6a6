/*
 * Fetches courseware information for a user and lesson from a remote interface, decrypts it
 * through the native HJDecrypt singleton, and fills in each playlist's text by downloading it or
 * reading it from a local key-value cache. The public entry points choose between cache and
 * server. The online path compares a stored Last-Modified value with a HEAD request and checks
 * that the cache was written today before it falls back to the server, while the offline path
 * reads only cache written today. Cached entries live in preferences, with ACache as a read
 * fallback, keyed mostly by MD5-16 of the user id plus the courseware id, and
 * clearCoursewareInfoCache removes them together. The inner OCSDecrypterV52 is handed to
 * OCSDecryptDataManage so it can obtain a public key, a user sign and a decryption based on a
 * stored start time, and errors travel as negative codes in errorCode or status rather than as
 * exceptions.
 */
package com.mitalia.makerx.ocs.decrypt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.mitalia.makerx.hjdecrypt.sdk.HJDecrypt;
import com.mitalia.makerx.hjdecrypt.sdk.model.JNIDecryptModel;
import com.mitalia.makerx.ocs.decrypt.host.OCSDecryptHost;
import com.mitalia.makerx.ocs.decrypt.listener.OCSDecrypterInterface;
import com.mitalia.makerx.ocs.decrypt.listener.OCSRefreshUserSignInterface;
import com.mitalia.makerx.ocs.decrypt.model.BizDataModel;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.model.HostType;
import com.mitalia.makerx.ocs.decrypt.model.M3u8Model;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptData;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptModel;
import com.mitalia.makerx.ocs.decrypt.utlis.ACache;
import com.mitalia.makerx.ocs.decrypt.utlis.Content;
import com.mitalia.makerx.ocs.decrypt.utlis.DecryptBI;
import com.mitalia.makerx.ocs.decrypt.utlis.DecryptRequest;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;
import com.mitalia.makerx.ocs.decrypt.utlis.PreferenceUtils;
import com.mitalia.makerx.ocs.decrypt.utlis.TimeUtils;
import com.mitalia.makerx.ocs.decrypt.utlis.Utlis;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//OCS_Decrypt 解密模块
public class OCSDecrypter {
    /**
     * Created on the first getInstance call; the refresh-sign callback is stored on this one
     * shared object, so every caller sees the same callback.
     */
    private static OCSDecrypter instance;//单例模式
    private OCSRefreshUserSignInterface mOCSRefreshUserSignInterface;

    public static OCSDecrypter getInstance() {
        if (instance == null) {// 非线程安全
            instance = new OCSDecrypter();
        }
        return instance;
    }

    /**
     * 设置用于刷新userSign的接口，SDK内部在需要userSign时就会调用改接口，从外部获取
     * @param ocsRefreshUserSignInterface
     */
    public void setOCSRefreshUserSignInterface(OCSRefreshUserSignInterface ocsRefreshUserSignInterface) {
        // Kept until it is replaced; OCSDecrypterV52.getUserSign reads it and returns null while
        // none is set.
        this.mOCSRefreshUserSignInterface = ocsRefreshUserSignInterface;
    }

    /**
     * 持久层分组名称
     */
    public static final String KEY_M3U8_V52 = "key_M3U85.2_";
    /**
     * Prefix of the cache key for the generated public-key model of one user and courseware;
     * getPublicKey and structureAndDODecrypt hash prefix + userId + coursewareId with MD5-16 to
     * reach that entry.
     */
    public static final String KEY_PUB_KEY_V52 = "public_key_5.2_";

    /**
     * Returns null both when nothing is cached, because Gson yields null for a null string, and
     * when parsing throws, because the exception is swallowed here.
     */
    private JNIDecryptModel getCacheJNIDecryptModel(String key) {
        JNIDecryptModel model = null;
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<JNIDecryptModel>() {
            }.getType();
            model = gson.fromJson(getCacheData(key), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * With isEncrypt set, the native singleton does the decryption and supplies errorCode and
     * byteMing. Otherwise encrypt is taken as plain text, its default-charset bytes become
     * byteMing and errorCode is 0. Several callers ignore the return value and read errorCode and
     * byteMing from the model they passed in.
     */
    private JNIDecryptModel JNI_doDecrypt(JNIDecryptModel model) {
        if (model.isEncrypt) {
            return HJDecrypt.getInstance().doDecrypt(model);
        } else {
            String encrypt = model.encrypt;
            model.byteMing = model.encrypt.getBytes();
            model.errorCode = 0;
            return model;
        }
    }

    /**
     * The flag is set first so the branch follows the caller's choice rather than the flag carried
     * by a cached or parsed model.
     */
    private JNIDecryptModel JNI_doDecrypt(JNIDecryptModel model, boolean isEncrypt) {
        model.isEncrypt = isEncrypt;
        return JNI_doDecrypt(model);
    }

    @Deprecated
    private JNIDecryptModel getM3U8(String url, String userSign, String tenantId, boolean isEncrypt, long period) {
        // Key is the MD5-16 of the playlist URL alone, so each URL has one cached entry that all
        // users share.
        String key = SecurityUtils.MD5.get16MD5String(url);
        JNIDecryptModel model = getCacheJNIDecryptModel(key);
        // A cached model is decrypted again on every use; only a result with errorCode 0 is
        // returned, otherwise the entry is cleared and a fresh download follows.
        if (null != model) {
            boolean isNetAddress = Utlis.isNetworkAddress(url);
            if (isNetAddress)
                JNI_doDecrypt(model);
            else
                JNI_doDecrypt(model);
            if (0 == model.errorCode)
                return model;
            else
                clearData(key);//错误的不能认为是缓存
        }
        // A fresh public-key model is generated so that its pubKey can be sent as the "key" query
        // parameter.
        model = new JNIDecryptModel();
        model = HJDecrypt.getInstance().generatePubKey(model);
        try {
            boolean isNetworkAddress = Utlis.isNetworkAddress(url);
            Map<String, String> getPram = new HashMap<>();
            getPram.put("key", model.pubKey);

            Map<String, String> headPram = new HashMap<>();
            headPram.put("X-User-Sign", userSign);
            headPram.put("X-Tenant-ID", tenantId);

            // A network address is requested as given; any other value is treated as a path under
            // the FILE host.
            RestVolleyResponse response = isNetworkAddress ? DecryptRequest.doGet(url, getPram, headPram) : DecryptRequest.doGet(OCSDecryptHost.getHost(HostType.FILE) + url, getPram, headPram);
            if (null == response || null == response.data) {
                model.errorCode = -997;//数据错误
            } else {
                // Bodies from full network addresses are stored as plain text and never decrypted.
                // Bodies from file paths take their cipher key from the cipherKey response header
                // and keep the caller's isEncrypt flag.
                if (isNetworkAddress) {
                    model.errorCode = 0;//不需要解密
                    model.encrypt = (String) response.data;
                    model.byteMing = ((String) response.data).getBytes();
                } else {
                    model.key = ((String) response.headers.get("cipherKey")).toString();
                    model.encrypt = (String) response.data;
                    model.data = (String) response.data;
                    model.isEncrypt = isEncrypt;

                }
                // The model is saved before decryption, so the cache holds the cipher text and the
                // next call decrypts it again.
                saveCacheData(key, GsonUtils.toJsonString(model));
                if (!isNetworkAddress)
                    JNI_doDecrypt(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing cipherKey header that makes toString throw, ends
            // with -9999.
            model.errorCode = -9999;//未知错
        }
        return model;
    }

    /**
     * A non-zero errorCode is copied into status, and a null data field gives -996. Otherwise
     * byteMing is decoded to a string and parsed as CoursewareModel JSON, and a parse failure
     * gives -999. On success, status keeps the default set by OCSDecryptData.
     */
    private OCSDecryptData parseCoursewareModel(JNIDecryptModel model) {
        OCSDecryptData data = new OCSDecryptData();
        if (model.errorCode != 0) {
            data.status = model.errorCode;
            return data;
        }
        if (model.data == null) {
            data.status = -996;//数据错误

            return data;
        }
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<CoursewareModel>() {
            }.getType();
            data.data = gson.fromJson(new String(model.byteMing), type);
        } catch (Exception e) {
            e.printStackTrace();
            data.status = -999;//未知错误
        }
        return data;
    }

    /**
     * 续期
     *
     * @return 0 可以继续访问，其他为错误状态
     */
    @Deprecated
    public int authorshipRenewal(String userId, long coursewareId, String userSign, String tenantId, String extra) {
        // The HEAD check runs first, and its non-zero code (-993, -992 or -994) is returned
        // without calling the courseware interface.
        int code = isAuthorshipRenewal(userId, coursewareId, userSign, tenantId);
        if (code != 0)
            return code;
        OCSDecryptData data = getCoursewareInfobyServer(userId, coursewareId, userSign, tenantId, extra);//续期只能够调服务器的接口
        return data.status;
    }

    /**
     * 续期
     *
     * @return status 为0可以继续访问，其他为错误状态
     */
    public BizDataModel authorshipRenewal1(String userId, long coursewareId, String userSign, String tenantId, String extra) {
        // Follows the same flow as authorshipRenewal but wraps the result. status carries the
        // code, and on success data is the bizData of the response's userSign block, left null
        // when that block or the data is absent.
        int code = isAuthorshipRenewal(userId, coursewareId, userSign, tenantId);
        BizDataModel biz = new BizDataModel();
        if (code != 0) {
            biz.status = code;
            return biz;
        }
        OCSDecryptData data = getCoursewareInfobyServer(userId, coursewareId, userSign, tenantId, extra);//续期只能够调服务器的接口
        if (data == null) {
            biz.status = -1;//默认自定义
            return biz;
        }
        if (data.status != 0) {
            biz.status = data.status;
            return biz;
        }
        biz.status = data.status;
        if (data.data != null && data.data.userSign != null)
            biz.data = data.data.userSign.bizData;
        return biz;

    }

    /**
     * @param sdkUserId   判断权益的用户名
     * @param coursewarId 课次ID
     * @param userSign    机构的userSign
     * @param tenantId    机构的tenantId
     * @return 0为可以访问课件 -993为断网 -992为请求失败 -994为课件内容已变化
     */
    private int isAuthorshipRenewal(String sdkUserId, long coursewarId, String userSign, String tenantId) {
        // No network gives -993 before the cache is looked at, so a device without network never
        // sends the HEAD request.
        if (!Utlis.isNetwork(RunTimeManager.instance().getApplicationContext()))
            return -993;
        // With no stored Last-Modified there is no cached content to compare against, so renewal
        // goes ahead.
        String laseTime = OCSDecryptDataManage.getHeadLastModifiedTime(sdkUserId, coursewarId);
        if (TextUtils.isEmpty(laseTime)) {
            return 0;//没缓存，可以访问课件
        }
        Map<String, String> headMap = new HashMap<>();
        headMap.put("X-User-Sign", userSign);
        headMap.put("X-Tenant-ID", tenantId);
        HashMap<String, String> getMap = new HashMap<>();
        JNIDecryptModel model = HJDecrypt.getInstance().generatePubKey(new JNIDecryptModel());
        getMap.put("key", model.pubKey);
        String url = OCSDecryptHost.getHost(HostType.INTERFACE) + "/v5.5/courseware_contents/" + coursewarId;
        // HEAD request to the courseware contents endpoint with the sign headers and a fresh
        // public key. Only a 200 response is compared, and a missing or non-200 response gives
        // -992.
        RestVolleyResponse response = DecryptRequest.doHead(url, getMap, headMap);
        if (null != response && Content.HTTPS_TATUS_SC_OK == response.statusCode) {
            if (null != response && Content.HTTPS_TATUS_SC_OK != response.statusCode) {
                postErrorByBI(coursewarId, url, "HEAD", response.statusCode);
            }
            String lastModified = (String) response.headers.get("Last-Modified");
            // A non-empty server value that differs from the stored one gives -994; an empty or
            // missing header is treated as unchanged.
            if (!TextUtils.isEmpty(lastModified) && !laseTime.equals(lastModified)) {
                return -994;
            }
        } else {
            return -992;
        }
        return 0;

    }

    /**
     * 获取课件信息
     *
     * @param
     * @param useCache true用缓存，false不用缓存，直接取服务器的
     * @return 返回类型
     */
    private JNIDecryptModel getCoursewareInfo(String sdkUserId, long coursewarId, String userSign, String tenantId, boolean useCache) {
        // Example: user "u1" and courseware 42 hash the string "u142". The same key is written by
        // getServerCoursewareInfo and read by getCoursewareInfoByOffline.
        String key = SecurityUtils.MD5.get16MD5String(sdkUserId + coursewarId);
        if (useCache) {
            JNIDecryptModel model = getCacheJNIDecryptModel(key);
            if (model == null)//没缓存
                return getServerCoursewareInfo(sdkUserId, coursewarId, userSign, tenantId);
            else {//有缓存
                // Entries without dataVerion are in the older format and are returned undecrypted
                // for oldData to process. Versioned entries are decrypted in place first.
                if (TextUtils.isEmpty(model.dataVerion)) {
                    return model;//旧缓存
                } else {
                    JNI_doDecrypt(model);
                    // Without network the decrypted cache is returned even when decryption failed,
                    // so the caller sees its errorCode.
                    boolean isNetwork = Utlis.isNetwork(RunTimeManager.instance().getApplicationContext());
                    if (!isNetwork)//断网，直接返回缓存
                        return model;
                    // With network, a cache that fails to decrypt is dropped and replaced by a
                    // server fetch.
                    if (model.errorCode != 0) {
                        clearCoursewareInfoCache(sdkUserId, coursewarId);
                        return getServerCoursewareInfo(sdkUserId, coursewarId, userSign, tenantId);
                    }

                    // A failed HEAD, seen as an empty Last-Modified, keeps the cache rather than
                    // forcing a download.
                    String laseTime = getLastModifiedTime(coursewarId, userSign, tenantId);
                    if (TextUtils.isEmpty(laseTime)) {//报错，直接返回缓存
                        return model;
                    }
                    // The server's Last-Modified was stored under the unhashed key userId +
                    // coursewareId + fixed suffix. A match returns the cache; a mismatch or
                    // missing value returns the decrypted model marked -994.
                    String laseTime1 = getCacheData(sdkUserId + coursewarId + "AAAAAAAAAA");
                    if (!TextUtils.isEmpty(laseTime1) && laseTime1.equals(laseTime))
                        return model;
                    model.errorCode = -994;
                    return model;
                }
            }
        } else
            return getServerCoursewareInfo(sdkUserId, coursewarId, userSign, tenantId);
    }

    /**
     * 用来判断缓存是否失效的
     *
     * @param coursewarId
     * @param userSign
     * @param tenantId
     * @return
     */
    private String getLastModifiedTime(long coursewarId, String userSign, String tenantId) {

        // Returns the Last-Modified header of a HEAD request, or null when there is no response or
        // no headers. The request time in milliseconds is reported as an event of type "head", and
        // a non-200 status is also reported on a background thread.
        HashMap<String, String> getMap = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("X-User-Sign", userSign);
        headMap.put("X-Tenant-ID", tenantId);
        JNIDecryptModel model = HJDecrypt.getInstance().generatePubKey(new JNIDecryptModel());
        getMap.put("key", model.pubKey);
        String url = OCSDecryptHost.getHost(HostType.INTERFACE) + "/v5.5/courseware_contents/" + coursewarId;
        long time = System.currentTimeMillis();
        RestVolleyResponse response = DecryptRequest.doHead(url, getMap, headMap);
        DecryptBI.statisticsEvent("ocs_courseware_api_duration", new String[]{"lessonId","duration","requestType"}, new String[]{String.valueOf(coursewarId),String.valueOf(System.currentTimeMillis()-time),"head"});
        if (null != response && Content.HTTPS_TATUS_SC_OK != response.statusCode) {
            postErrorByBI(coursewarId, url, "HEAD", response.statusCode);
        }
        if (null != response && null != response.headers) {
            return (String) response.headers.get("Last-Modified");
        } else
            return null;
    }

    /**
     * The host lookup and upload run on a new thread because DNS resolution and posting block and
     * Android forbids network calls on the main thread. The interface host name is resolved to an
     * IP and sent with the courseware id, URL, method and HTTP status. Failures are only printed.
     */
    private static void postErrorByBI(final long cid, final String httpurl, final String method, final int httpCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String host = OCSDecryptHost.getHost(HostType.INTERFACE);
                    String temp = new URL(host).getHost();
                    String clientIp = InetAddress.getByName(temp).getHostAddress();
                    OCSMMPUtlis.getInstance().postBIByNetwork(cid + "", host, httpurl, method, httpCode + "", clientIp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * GET of the courseware contents. The JSON body's status and data fields are checked in that
     * order: a non-zero status becomes errorCode with the raw body kept, an empty data field gives
     * -990, and missing headers give -999.
     */
    private JNIDecryptModel getServerCoursewareInfo(String sdkUserId, long coursewarId, String userSign, String tenantId) {
        JNIDecryptModel model = HJDecrypt.getInstance().generatePubKey(new JNIDecryptModel());
        RestVolleyResponse response = null;
        try {
            HashMap<String, String> getMap = new HashMap<>();
            Map<String, String> headMap = new HashMap<>();
            headMap.put("X-User-Sign", userSign);
            headMap.put("X-Tenant-ID", tenantId);
            String url = OCSDecryptHost.getHost(HostType.INTERFACE) + "/v5.5/courseware_contents/" + coursewarId;
            getMap.put("key", model.pubKey);
            long time = System.currentTimeMillis();
            response = DecryptRequest.doGet(url, getMap, headMap);
            DecryptBI.statisticsEvent("ocs_courseware_api_duration", new String[]{"lessonId","duration","requestType"}, new String[]{String.valueOf(coursewarId),String.valueOf(System.currentTimeMillis()-time),"get"});
            // A null response makes response.data throw, which the catch turns into -999.
            JSONObject jo = new JSONObject((String) response.data);
            //服务器错误
            int status = jo.getInt("status");
            if (status != 0) {
                model.errorCode = status;
                model.data = (String) response.data;
                return model;
            }
            //数据错误
            String data = jo.getString("data");
            if (TextUtils.isEmpty(data)) {
                model.errorCode = -990;//数据错误
                model.data = (String) response.data;
                return model;
            }
            if (response.headers == null) {
                model.errorCode = -999;
                model.data = (String) response.data;
                return model;
            }
            String responseKey = (String) response.headers.get("cipherKey");
            String lastModifiedTime = (String) response.headers.get("Last-Modified");
            // An absent encrypted header means plain text; otherwise Boolean.parseBoolean decides,
            // so any value other than "true" (case ignored) also means plain text.
            boolean isEncrypt = response.headers.get("encrypted") != null ? Boolean.parseBoolean((String) response.headers.get("encrypted")) : false;
            model.key = responseKey;
            // data keeps the whole response body while encrypt holds only the data field that gets
            // decrypted.
            model.data = (String) response.data;
            model.period = 0;
            model.isEncrypt = isEncrypt;
            model.encrypt = data;
            // This version tag marks the entry as new-format for getCoursewareInfo and
            // getCoursewareInfoByOffline.
            model.dataVerion = "5.5";
            //保存
            String key1 = sdkUserId + coursewarId + "AAAAAAAAAA";
            String key = SecurityUtils.MD5.get16MD5String(sdkUserId + coursewarId);
            saveCacheData(key, GsonUtils.toJsonString(model));
            saveCacheData(key1, lastModifiedTime);
            JNI_doDecrypt(model);
            if (model.errorCode != 0)
                clearCoursewareInfoCache(sdkUserId, coursewarId);
        } catch (Exception e) {
            e.printStackTrace();
            model.errorCode = -999;//未知错误
            model.data = response != null ? (String) response.data : null;
        }
        return model;
    }

    /**
     * 5.5文件数据填充
     *
     * @param model
     * @param useCache
     * @return
     */
    private OCSDecryptData fillM3u8(JNIDecryptModel model, boolean useCache) {
        // An error model yields status = errorCode and message = the raw server body, which the
        // callers log.
        if (model.errorCode != 0) {
            OCSDecryptData data = new OCSDecryptData();
            data.status = model.errorCode;
            data.message = model.data;
            return data;
        }
        OCSDecryptData data = parseCoursewareModel(model);
        // Any parse problem, including -996, is reported here as -999.
        if (data == null || data.status != 0 || data.data == null) {
            data.status = -999;//未知错误
            return data;
        }
        long timeout = model.period;
        List<M3u8Model> urls = data.data.m3u8s;
        if (urls == null || urls.size() == 0) {
            data.status = -995;
            return data;
        }
        // Each playlist without content must have a network address and is fetched through
        // getM3U8String. An empty download gives -997, and a non-network URL gives -991. The first
        // failure stops the loop, leaving earlier entries filled.
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.isEmpty(urls.get(i).content)) {
                if (Utlis.isNetworkAddress(urls.get(i).url)) {
                    //http开头
                    String content = getM3U8String(model.dataVerion, urls.get(i).url, timeout, useCache);
                    if (TextUtils.isEmpty(content)) {
                        data.status = -997;
                        return data;
                    }
                    urls.get(i).content = content;
                } else {
                    data.status = -991;
                    return data;//既不是密文也不是明文 ，错误
                }
            }
        }
        return data;
    }

    /**
     * 获取课件信息。
     *
     * @param sdkUserId
     * @param coursewarId
     * @return 返回类型
     * getCoursewareInfoByServer()解释：会忽略缓存直接从服务器拿数据。
     */
    @Deprecated
    public OCSDecryptData getCoursewareInfoByServer(String sdkUserId, long coursewarId, String userSign, String tenantId) {
        // Skips the cache for both courseware info and playlists. A non-zero status is logged as
        // an event with the user, courseware and tenant ids, the status and the message.
        OCSDecryptData data = fillM3u8(getCoursewareInfo(sdkUserId, coursewarId, userSign, tenantId, false), false);
        if (data != null && data.status != 0) {
            String log = " userID :" + sdkUserId + " coursewareID:" + coursewarId + " tenantId :" + tenantId
                    + " error status :" + data.status + " error message :" + data.message;
            DecryptBI.statisticsEvent("ocs_courseware_error",new String[]{"info"},new String[]{log});
        }
        return data;
    }


    /**
     * Key is MD5-16 of version + "_" + url, so the same URL is cached separately per data version.
     * A download is saved even when useCache is false, and the method returns null when there is
     * no body.
     */
    private String getM3U8String(String dataVerion, String url, long timeout, boolean useCache) {
        String cachem3u8 = SecurityUtils.MD5.get16MD5String(dataVerion + "_" + url);
        String content = useCache ? getCacheData(cachem3u8) : null;//先判断缓存有没有
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        RestVolleyResponse response = DecryptRequest.doGet(url, null, null);
        if (null == response || null == response.data) {
            return null;
        } else {
            saveCacheData(cachem3u8, (String) response.data);
            return (String) response.data;
        }
    }

    /**
     * Handles older-format cache entries, where model.data holds a full OCSDecryptData JSON. Its
     * content, its userSign.encrypt flag and its ttl drive decryption and playlist download.
     */
    private OCSDecryptData oldData(String sdkUserId, long coursewarId, String userSign, String tenantId, JNIDecryptModel model) {
        OCSDecryptData data = new OCSDecryptData();
        if (model.errorCode != 0) {
            data.status = model.errorCode;
            return data;
        }
        if (model.data == null) {
            data.status = -996;//数据错误
            return data;
        }
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<OCSDecryptData>() {
            }.getType();
            data = gson.fromJson(model.data, type);
            if (data.status == 0) {
                if (null == data || data.data == null) {
                    data = new OCSDecryptData();
                    data.status = -999;
                    return data;
                }
                long period = data.data.ttl;
                String encrypt = data.data.content;
                // A missing userSign block means the content is treated as plain text.
                boolean isEncrypt = data.data.userSign != null ? data.data.userSign.encrypt : false;
                model.encrypt = encrypt;
                JNI_doDecrypt(model, isEncrypt);
                // A failed decryption clears all cache entries for this user and courseware, so
                // the next call fetches again.
                if (model.errorCode != 0) {
                    data.status = model.errorCode;
                    clearCoursewareInfoCache(sdkUserId, coursewarId);
                    return data;
                }
                // The main content is replaced by its decrypted text before the playlists are
                // processed.
                data.data.content = new String(model.byteMing);
                List<M3u8Model> urls = data.data.m3u8s;
                if (urls == null || urls.size() == 0) {
                    data.status = -995;//数据错误
                    return data;
                }
                // Playlists without content are downloaded through getM3U8 with ttl as the period.
                // Inline content is decrypted by reusing the same model, whose encrypt and data
                // fields are overwritten for each entry.
                for (int i = 0; i < urls.size(); i++) {
                    String content = urls.get(i).content;
                    if (TextUtils.isEmpty(content)) {
                        JNIDecryptModel m3u8_Model = getM3U8(urls.get(i).url, userSign, tenantId, isEncrypt, period);
                        if (m3u8_Model.errorCode != 0) {
                            data.status = m3u8_Model.errorCode;
                            return data;
                        }
                        urls.get(i).content = new String(m3u8_Model.byteMing);
                    } else {
                        model.encrypt = content;//待解密字符串放在 encrypt
                        model.data = content;
                        JNI_doDecrypt(model, isEncrypt);
                        if (model.errorCode != 0) {
                            data.status = model.errorCode;
                            return data;
                        }
                        urls.get(i).content = new String(model.byteMing);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // data can be null here when Gson returned null for the body.
            if (data == null)
                data = new OCSDecryptData();
            data.status = -999;//未知错误
        }
        return data;
    }

    /**
     * 获取课件信息。
     *
     * @param sdkUserId
     * @param coursewarId
     * @return 返回类型
     * 该处分为了新老版本，里面含有新老两个算法，
     */
    @Deprecated
    public OCSDecryptData getCoursewareInfo(String sdkUserId, long coursewarId, String userSign, String tenantId) {
        // Cache-first lookup. An entry without dataVerion takes the older path; a 5.5 entry is
        // completed by fillM3u8 using cached playlists.
        JNIDecryptModel model = getCoursewareInfo(sdkUserId, coursewarId, userSign, tenantId, true);
        if (TextUtils.isEmpty(model.dataVerion))//没有版本号的旧缓存，走老的数据路径
            return oldData(sdkUserId, coursewarId, userSign, tenantId, model);
        else {//5.5的数据走新的算法
            OCSDecryptData data = fillM3u8(model, true);
            if (data != null && data.status != 0) {
                String log = " userID :" + sdkUserId + " coursewareID:" + coursewarId + " tenantId :" + tenantId
                        + " error status :" + data.status + " error message :" + data.message;
                DecryptBI.statisticsEvent("ocs_courseware_error",new String[]{"info"},new String[]{log});
            }
            return data;
        }

    }


    public OCSDecryptData getCoursewareInfoByOffline(String sdkUserId, long coursewarId, String userSign, String tenantId) {
        long laseTime = OCSDecryptDataManage.getLocalCacheTime(sdkUserId, coursewarId);
        // The offline path requires the local cache time to fall on today according to
        // TimeUtils.isToday; otherwise it returns -994 without reading any cache.
        if (!TimeUtils.isToday(laseTime)) {
            OCSDecryptData data1 = new OCSDecryptData();
            data1.status = -994;
            return data1;
        }
        String key1 = SecurityUtils.MD5.get16MD5String(sdkUserId + coursewarId);
        JNIDecryptModel model = getCacheJNIDecryptModel(key1);
        // 5.5 entries are decrypted from cache. A failure clears the cache and falls through to
        // the manager's cache, which then usually finds nothing.
        if (model != null && !TextUtils.isEmpty(model.dataVerion)) {//5.5的缓存
            JNI_doDecrypt(model);
            if (0 != model.errorCode)
                clearCoursewareInfoCache(sdkUserId, coursewarId);
            else
                return fillM3u8(model, true);
        }

        // A new OCSDecrypterV52 is passed so the manager can decrypt with the stored public key
        // and start time.
        OCSDecryptData data = OCSDecryptDataManage.getCoursewareInfoByCache(sdkUserId, coursewarId, userSign, tenantId, new OCSDecrypterV52());
        if (data == null || data.status != 0) {
            return data;
        }
        data = fillM3u8(data, true);
        return data;
    }

    /**
     * Playlist cache key is MD5-16 of KEY_M3U8_V52 + url. With useCache only the cache is read, so
     * an uncached playlist is left with whatever getCacheData returns. Without it each playlist is
     * downloaded, stored and used, and the first failed download gives -997.
     */
    private OCSDecryptData fillM3u8(OCSDecryptData data, boolean useCache) {
        if (data == null || data.status != 0 || data.data == null) {
            data.status = -999;//未知错误
            return data;
        }
        List<M3u8Model> urls = data.data.m3u8s;
        if (urls == null || urls.size() == 0) {
            data.status = -995;//数据错误
            return data;
        }
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.isEmpty(urls.get(i).content)) {
                if (Utlis.isNetworkAddress(urls.get(i).url)) {
                    //http开头
                    String cachem3u8 = SecurityUtils.MD5.get16MD5String(OCSDecrypter.KEY_M3U8_V52 + urls.get(i).url);
                    if (useCache) {
                        urls.get(i).content = getCacheData(cachem3u8);//取缓存
                    } else {
                        RestVolleyResponse response = DecryptRequest.doGet(urls.get(i).url, null, null);
                        if (null == response || null == response.data) {
                            data.status = -997;
                            return data;
                        } else {
                            urls.get(i).content = (String) response.data;
                            saveCacheData(cachem3u8, (String) response.data);
                        }
                    }
                } else {
                    data.status = -991;
                    return data;//既不是密文也不是明文 ，错误
                }
            }
        }
        return data;
    }

    /**
     * Requires a stored Last-Modified (-989 when none) and gives -994 when a non-empty server
     * value differs. An empty server value from a failed HEAD is tolerated, and the server fetch
     * then decides the result.
     */
    public OCSDecryptData checkPermission(String sdkUserId, long coursewarId, String userSign, String tenantId, String extra) {
        String laseTime = OCSDecryptDataManage.getHeadLastModifiedTime(sdkUserId, coursewarId);
        OCSDecryptData data1 = new OCSDecryptData();
        if (TextUtils.isEmpty(laseTime)) {
            data1.status = -989;
            return data1;
        }
        String serverTime = getLastModifiedTime(coursewarId, userSign, tenantId);
        if (!TextUtils.isEmpty(serverTime) && !laseTime.equals(serverTime)) {
            data1.status = -994;
            return data1;
        }
        OCSDecryptData data = getCoursewareInfobyServer(sdkUserId, coursewarId, userSign, tenantId, extra);//只能够调服务器的接口
        return data;

    }

    /**
     * No stored Last-Modified goes straight to the server. Otherwise the offline cache is tried
     * only when the server value equals the stored one and the cache was written today. A failed
     * HEAD returns null, which fails equals and forces the server path.
     */
    public OCSDecryptData getCoursewareInfoByOnline(String sdkUserId, long coursewarId, String userSign, String tenantId, String extra) {
        String laseTime = OCSDecryptDataManage.getHeadLastModifiedTime(sdkUserId, coursewarId);

        if (TextUtils.isEmpty(laseTime))//没有缓存，直接取服务器
        {
            return getCoursewareInfobyServer(sdkUserId, coursewarId, userSign, tenantId, extra);
        }
        boolean isSameContent = laseTime.equals(getLastModifiedTime(coursewarId, userSign, tenantId));
        boolean isSameDay = TimeUtils.isToday(OCSDecryptDataManage.getLocalCacheTime(sdkUserId, coursewarId));
        LogUtils.i("isSameContent = " + isSameContent);
        LogUtils.i("isSameDay     = " + isSameDay);
        OCSDecryptData data;
        if (isSameContent && isSameDay) {
            data = getCoursewareInfoByOffline(sdkUserId, coursewarId, userSign, tenantId);
            // A failed offline result is discarded in favour of a server fetch.
            if (data != null && data.status == 0) {
                return data;
            }
        }
        data = getCoursewareInfobyServer(sdkUserId, coursewarId, userSign, tenantId, extra);
        return data;
    }

    /**
     * @param sdkUserId   调去用户是否有权限界面的用户Id
     * @param coursewarId
     * @return 从服务器获取课件信息，并用OCSDecrypterV52解密
     */
    public OCSDecryptData getCoursewareInfobyServer(String sdkUserId, long coursewarId, String userSign, String tenantId, String extra) {
        // The manager sends the request and decrypts through OCSDecrypterV52; playlists are then
        // downloaded fresh and cached.
        OCSDecryptData data = OCSDecryptDataManage.getCoursewareInfoByServer(sdkUserId, coursewarId, userSign, tenantId, new OCSDecrypterV52(), extra);
        if (data == null || data.status != 0) {
            return data;
        }
        data = fillM3u8(data, false);
        return data;
    }


    /**
     * 消除课件信息的缓存。
     *
     * @param sdkUserId
     * @param coursewarId
     */
    public void clearCoursewareInfoCache(String sdkUserId, long coursewarId) {
        // Removes the hashed 5.5 model, the unhashed Last-Modified entry, the manager's cached
        // data, the entry under KEY_PUB_KEY_V52 plus the ids, and the device-bound decrypt start
        // time.
        String v55key = SecurityUtils.MD5.get16MD5String(sdkUserId + coursewarId);
        clearData(v55key);
        v55key = sdkUserId + coursewarId + "AAAAAAAAAA";
        clearData(v55key);//CheckTime
        OCSDecryptDataManage.clearCoursewareInfoCacheData(sdkUserId, coursewarId);
        String keyPubKey = OCSDecrypter.KEY_PUB_KEY_V52 + sdkUserId + coursewarId;
        clearData(keyPubKey);
        clearCoursewareDecryptTime(sdkUserId, coursewarId);

    }

    public static void saveCacheData(String key, String value) {
        // Writes only to preferences; ACache is used only as the read fallback in getCacheData.
        PreferenceUtils.instance(RunTimeManager.instance().getApplicationContext()).putString(key, value);
    }

    /**
     * 清除缓存，用于重新更新
     *
     * @param key
     */
    public static void clearData(String key) {
        // Removes the key from both stores so that the fallback read cannot bring back an old
        // value.
        ACache mCache = ACache.get(RunTimeManager.instance().getApplicationContext());
        mCache.remove(key);
        PreferenceUtils.instance(RunTimeManager.instance().getApplicationContext()).remove(key);
    }

    /**
     * 先取Preference，没有再取ACache
     *
     * @param key
     * @return
     */
    public static String getCacheData(String key) {
        ACache mCache = ACache.get(RunTimeManager.instance().getApplicationContext());
        String value = PreferenceUtils.instance(RunTimeManager.instance().getApplicationContext()).getString(key, null);
        // An empty preference value, null or "", falls back to ACache, which may itself return
        // null.
        if (TextUtils.isEmpty(value))
            return mCache.getAsString(key);
        return value;

    }

    /**
     * 保存开始使用时间
     *
     * @param sdkUserId
     * @param coursewarId
     */
    private long saveCoursewareDecryptTime(String sdkUserId, long coursewarId) {
        // Key is MD5-16 of device id + user id + courseware id, so each device keeps its own start
        // time.
        String key = SecurityUtils.MD5.get16MD5String(DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()) + sdkUserId + coursewarId);
        //时间（秒）叠加5分钟
        long time = System.currentTimeMillis() / 1000 + 300L;
        saveCacheData(key, time + "");
        return time;
    }


    /**
     * 获取开始使用时间
     *
     * @param sdkUserId
     * @param coursewarId
     * @return
     */
    public String getCoursewareDecryptTime(String sdkUserId, long coursewarId) {
        // Returns the stored seconds value as a string, or null when neither store has it.
        String key = SecurityUtils.MD5.get16MD5String(DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()) + sdkUserId + coursewarId);
        return getCacheData(key);
    }

    /**
     * 清空开始使用时间
     *
     * @param sdkUserId
     * @param coursewarId
     */
    private void clearCoursewareDecryptTime(String sdkUserId, long coursewarId) {
        String key = SecurityUtils.MD5.get16MD5String(DeviceUtils.getDeviceID(RunTimeManager.instance().getApplicationContext()) + sdkUserId + coursewarId);
        clearData(key);
    }


    /**
     * Decryption callback for OCSDecryptDataManage. Being an inner class, it reaches the enclosing
     * singleton's sign callback and cache helpers.
     */
    public class OCSDecrypterV52 implements OCSDecrypterInterface {
        @Override
        public OCSDecryptModel doDecrypt(String userId, long coursewarId, String userSign, String key, boolean isEncrypt, long period, String content) {
            // Decrypted bytes are returned only with errorCode 0; any other code comes with null
            // bytes.
            JNIDecryptModel model = structureAndDODecrypt(userId, coursewarId, userSign, key, isEncrypt, period, content);
            if (0 == model.errorCode)
                return new OCSDecryptModel(model.errorCode, model.byteMing);
            else
                return new OCSDecryptModel(model.errorCode, null);
        }

        @Override
        public int check(String userId, long coursewarId, String userSign, String key, boolean isEncrypt, long period, String content) {
            // Runs the same decryption and discards the bytes, returning only the code.
            JNIDecryptModel model = structureAndDODecrypt(userId, coursewarId, userSign, key, isEncrypt, period, content);
            return model.errorCode;
        }

        private JNIDecryptModel structureAndDODecrypt(String userId, long coursewarId, String userSign, String key, boolean isEncrypt, long period, String content) {
            // Reads the public-key model saved by getPublicKey. Without it the result is -989, so
            // getPublicKey must run first for the same user and courseware.
            String pubKey = SecurityUtils.MD5.get16MD5String(KEY_PUB_KEY_V52 + userId + coursewarId);
            java.lang.reflect.Type type = new TypeToken<JNIDecryptModel>() {
            }.getType();
            JNIDecryptModel model = (JNIDecryptModel) Utlis.jsonToObject(getCacheData(pubKey), type);
            if (model == null)
                return new JNIDecryptModel(-989);
            model.isEncrypt = isEncrypt;
            model.period = period;
            model.encrypt = content;
            model.key = key;
            // systemTime comes from the stored start time. When none is stored, now + 300 seconds
            // is saved and used.
            String time = getCoursewareDecryptTime(userId, coursewarId);
            if (!TextUtils.isEmpty(time))
                model.systemTime = Long.parseLong(time);
            else
                model.systemTime = saveCoursewareDecryptTime(userId, coursewarId);
            JNI_doDecrypt(model);
            // The reset and retry happen once; the second result is returned whether or not it
            // succeeded.
            if (0 != model.errorCode) {
                //失败时重置开始时间后重试一次
                clearCoursewareDecryptTime(userId, coursewarId);
                model.systemTime = saveCoursewareDecryptTime(userId, coursewarId);
                JNI_doDecrypt(model);
            }
            return model;
        }

        /**
         * Same plain-text or native choice as the outer JNI_doDecrypt, with the result read back
         * from the model by structureAndDODecrypt.
         */
        private JNIDecryptModel JNI_doDecrypt(JNIDecryptModel model) {
            if (model.isEncrypt) {
                return HJDecrypt.getInstance().doDecrypt(model);
            } else {
                model.byteMing = model.encrypt.getBytes();
                model.errorCode = 0;
                return model;
            }
        }

        @Override
        public String getPublicKey(String userId, long coursewarId) {
            String pubKey = SecurityUtils.MD5.get16MD5String(KEY_PUB_KEY_V52 + userId + coursewarId);
            JNIDecryptModel model = (JNIDecryptModel) Utlis.jsonToObject(getCacheData(pubKey), JNIDecryptModel.class);
            // A new key model is generated and saved when none is cached or its pubKey is empty,
            // so repeated calls return the same key until that entry is removed.
            if (model == null || TextUtils.isEmpty(model.pubKey)) {
                model = HJDecrypt.getInstance().generatePubKey(new JNIDecryptModel());
                saveCacheData(pubKey, Utlis.objectToJson(model));
                return model.pubKey;
            }
            return model.pubKey;
        }

        @Override
        public String getUserSign(String userId, String coursewareId, long lessonId, String action) {
            if (null != mOCSRefreshUserSignInterface) {
                // Delegates to the callback set through setOCSRefreshUserSignInterface; returns
                // null when none is set.
                return mOCSRefreshUserSignInterface.refreshUserSign(userId, coursewareId, lessonId, action);
            }
            return null;

        }
    }


    public void setHost(String host) {
        // OCSDecryptHost supplies the base URLs for the INTERFACE and FILE requests built in this
        // class, so the change applies to requests made after this call.
        OCSDecryptHost.setHost(host);
    }

    public String getHost(){
        return OCSDecryptHost.getHost();
    }
}
