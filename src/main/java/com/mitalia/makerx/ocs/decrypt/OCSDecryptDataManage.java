/*
 * Loads a courseware model identified by token and cid, either from a local slice cache or by
 * downloading it slice by slice from the server. Each slice is decrypted through the supplied
 * OCSDecrypterInterface, and the plaintext bytes are concatenated and parsed as JSON into a
 * CoursewareModel. The server path pages through slices using the currentPage and isEnd headers.
 * It then stores the slice models as received, the last Last-Modified header and the current time,
 * so the cache path can replay the same decryption later. Cache state is keyed by token plus cid,
 * and cache read or decryption failures clear the slice directory and the stored Last-Modified
 * value.
 */
package com.mitalia.makerx.ocs.decrypt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyResponse;
import com.mitalia.makerx.ocs.decrypt.host.OCSDecryptHost;
import com.mitalia.makerx.ocs.decrypt.listener.OCSDecrypterInterface;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareInfoSliceModel;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.model.HostType;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptData;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptModel;
import com.mitalia.makerx.ocs.decrypt.utlis.DecryptRequest;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;
import com.mitalia.makerx.ocs.decrypt.utlis.PreferenceUtils;
import com.mitalia.makerx.ocs.decrypt.utlis.Utlis;

import java.io.File;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OCSDecryptDataManage {

    /**
     * Cap on slice count for the server path. The check runs before validPartIndex is incremented,
     * so the 101st slice (index 101 > 100) is rejected with -986, and a reported totalNumber above
     * 100 is rejected on the first slice.
     */
    private final static int MAX_SUPPORT_PART_COUNT = 100;


    /**
     * 根据云课件缓存获取加载课件
     *
     * @param token
     * @param cid
     * @param userSign
     * @param tenantId
     * @param decrypter
     * @return
     */
    public static OCSDecryptData getCoursewareInfoByCache(String token, long cid, String userSign, String tenantId, OCSDecrypterInterface decrypter) {
        // Returns the same -989 status as an empty cache, with an empty message.
        if (TextUtils.isEmpty(token) || null == decrypter) {
            return new OCSDecryptData(-989, "");
        }

        List<CoursewareInfoSliceModel> list = getCoursewareInfoSliceCacheData(token, cid);
        if (null == list || list.size() == 0) {
            // Clearing here also resets the stored Last-Modified value, not only the slice
            // directory.
            clearCoursewareInfoCacheData(token, cid);
            return new OCSDecryptData(-989, "");
        }

        // Starts from an empty array so every decrypted slice can be appended with byteMerger.
        byte[] data = new byte[]{};
        int validPartIndex = 1;
        for (CoursewareInfoSliceModel model : list) {

            // Each cached slice carries the publicKey stamped on it at download time, so
            // getPublicKey is not called on this path.
            OCSDecryptModel decryptModel = decrypter.doDecrypt(token, cid, model.publicKey, model.cipherKey, model.isEncrypt, model.period, model.data);
            if (null == decryptModel.data || decryptModel.data.length == 0) {
                clearCoursewareInfoCacheData(token, cid);
                // The message uses a 1-based slice index; a failure on the third slice yields
                // "第3切片解密失败".
                return new OCSDecryptData(decryptModel.status, "第" + validPartIndex + "切片解密失败");
            }
            // byteMerger allocates a new array and copies everything accumulated so far, so total
            // copying grows quadratically with the slice count.
            data = byteMerger(data, decryptModel.data);
            validPartIndex++;
        }

        OCSDecryptData decryptData = new OCSDecryptData();
        // The merged bytes are decoded with the default charset before JSON parsing.
        decryptData.data = (CoursewareModel) Utlis.jsonToObject(new String(data), CoursewareModel.class);
        if (null == decryptData.data) {
            // A null parse result is reported as -999 with data left null.
            decryptData.status = -999;
        }
        return decryptData;
    }

    /**
     * 通过网络加载课件
     *
     * @param token
     * @param cid
     * @param userSign
     * @param tenantId
     * @param decrypter
     * @return
     */
    public static OCSDecryptData getCoursewareInfoByServer(String token, long cid, String userSign, String tenantId, OCSDecrypterInterface decrypter, String appName) {

        // Unlike the cache path, missing input yields null rather than an OCSDecryptData.
        if (TextUtils.isEmpty(token) || null == decrypter) {
            return null;
        }
        // The key is fetched once and reused for every slice request and decryption;
        // requestCoursewareInfoSlice also stores it in each slice's publicKey for later cache
        // reads.
        String key = decrypter.getPublicKey(token, cid);
        byte[] data = new byte[]{};

        // The seed model only drives the first iteration: its isEnd decides whether the loop runs
        // and its currentPage decides the first part number.
        CoursewareInfoSliceModel model = new CoursewareInfoSliceModel();
        List<CoursewareInfoSliceModel> validList = new ArrayList<>();
        int validPartIndex = 1;
        int part = 0;
        while (!model.isEnd) {
            // 下一个切片由服务端返回的当前页决定
            part = model.currentPage + 1;
            model = requestCoursewareInfoSlice(token, cid, userSign, tenantId, key, part, decrypter, appName);
            int totalPart = model.totalNumber;
            if (model == null || model.errorCode != 0) {
                // The message carries the requested part and the server-reported total.
                return new OCSDecryptData(model.errorCode, "第" + part + "切片下载失败，切片总数：" + totalPart);
            }
            OCSDecryptModel decryptModel = decrypter.doDecrypt(token, cid, key, model.cipherKey,
                    model.isEncrypt, model.period, model.data);
            if (null == decryptModel.data || decryptModel.data.length == 0) {
                return new OCSDecryptData(decryptModel.status, "第" + part + "切片解密失败");
            }
            // The limit is checked after the slice is downloaded and decrypted, so an over-limit
            // slice still costs one request.
            if (validPartIndex > MAX_SUPPORT_PART_COUNT || totalPart > MAX_SUPPORT_PART_COUNT) {
                return new OCSDecryptData(-986, "超过最大限制");
            }
            validPartIndex++;
            validList.add(model);
            data = byteMerger(data, decryptModel.data);
        }
        // Nothing is persisted unless every slice succeeded. Here model is the final slice, so its
        // Last-Modified header is the one stored.
        saveLastMadifyTime(token, cid, model.lastModified);
        saveCoursewareInfoSliceDataToCache(token, cid, validList);
        saveLocalCacheTime(token, cid, System.currentTimeMillis());

        OCSDecryptData decryptData = new OCSDecryptData();
        try {

            // Parse errors are caught and mapped to -999, whereas the cache path relies on a null
            // result from Utlis.jsonToObject.
            Gson gson = new Gson();
            Type resultType = new TypeToken<CoursewareModel>() {
            }.getType();
            decryptData.data = gson.fromJson(new String(data), resultType);

        } catch (Exception e) {
            e.printStackTrace();
            decryptData.status = -999;
        }

        return decryptData;
    }


    public static byte[] byteMerger(byte[] a, byte[] b) {

        // The result holds all of a followed by all of b; for lengths 3 and 2 it has length 5.
        byte[] c = new byte[a.length + b.length];

        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }


    public static String getHeadLastModifiedTime(String token, long cid) {

        // The key is a 16-character MD5 of the prefix, token and cid, so each token/cid pair gets
        // its own entry in OCSDecrypter's cache store.
        String key = SecurityUtils.MD5.get16MD5String("LastMadifyTime" + token + cid);
        return OCSDecrypter.getCacheData(key);

    }

    private static void saveLastMadifyTime(String token, long cid, String Time) {

        String time = Time;
        // A null time is stored as an empty string, which is how clearCoursewareInfoCacheData
        // erases the value.
        if (null == time) time = "";
        String key = SecurityUtils.MD5.get16MD5String("LastMadifyTime" + token + cid);
        OCSDecrypter.saveCacheData(key, time);
        return;
    }

    private static void saveLocalCacheTime(String token, long cid, long Time) {

        String key = SecurityUtils.MD5.get16MD5String("LocalCacheTime" + token + cid);
        // This value goes to preferences rather than OCSDecrypter's store, under a
        // "LocalCacheTime" key derived the same way.
        PreferenceUtils.instance(RunTimeManager.instance().getApplicationContext()).putLong(key, Time);
        return;
    }

    public static long getLocalCacheTime(String token, long cid) {

        String key = SecurityUtils.MD5.get16MD5String("LocalCacheTime" + token + cid);
        // Yields 0 when no download has been recorded for this token and cid.
        return PreferenceUtils.instance(RunTimeManager.instance().getApplicationContext()).getLong(key, 0);
    }

    /**
     * 清理本地缓存
     *
     * @param token
     * @param cid
     */
    public static void clearCoursewareInfoCacheData(String token, long cid) {
        // Only the slice directory and Last-Modified are reset; the local cache time saved in
        // preferences is left as is.
        String folderPath = getCoursewareInfoSliceDataCacheDir(token, cid);
        Utlis.clearDir(folderPath);
        saveLastMadifyTime(token, cid, null);
        return;
    }

    /**
     * 将课件切片保存到本地缓存，失败时清理缓存
     *
     * @param token
     * @param cid
     */
    public static void saveCoursewareInfoSliceDataToCache(String token, long cid, List<CoursewareInfoSliceModel> list) {
        // An empty or null list leaves any existing cache untouched.
        if (null == list || list.size() == 0) return;
        String folderPath = getCoursewareInfoSliceDataCacheDir(token, cid);
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        boolean result = true;
        ArrayList<String> fileList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            // Files are named Slice_1, Slice_2 and so on in download order. The slice_list index
            // records these names so reading back preserves the order.
            String fileName = "Slice_" + (i + 1);
            String fileString = Utlis.objectToJson(list.get(i));
            if (!Utlis.writeFile(folderPath + fileName, fileString)) {
                result = false;
                break;
            }
            fileList.add(fileName);
        }
        String fileListString = Utlis.objectToJson(fileList);
        // The index is written even after a slice write fails, but the failure flag then clears
        // the whole directory.
        if (!Utlis.writeFile(folderPath + "slice_list", fileListString)) {
            result = false;
        }
        if (!result) {
            // Removing partial writes prevents a later read from finding an incomplete slice set.
            clearCoursewareInfoCacheData(token, cid);
        }
        return;
    }

    /**
     * 获取网络课件缓存
     *
     * @param token
     * @param cid
     * @return
     */
    private static List<CoursewareInfoSliceModel> getCoursewareInfoSliceCacheData(String token, long cid) {

        String folderPath = getCoursewareInfoSliceDataCacheDir(token, cid);
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        boolean result = true;
        String sliceListJson = Utlis.readFile(folderPath + "slice_list");
        // An unreadable or empty index is treated as no cache, and the directory is cleared.
        ArrayList<String> fileList = (ArrayList<String>) Utlis.jsonToObject(sliceListJson, ArrayList.class);
        if (null == fileList || fileList.size() == 0) {
            clearCoursewareInfoCacheData(token, cid);
            return null;
        }
        List<CoursewareInfoSliceModel> list = new ArrayList<>();
        for (String fileName : fileList) {
            String slice = Utlis.readFile(folderPath + fileName);
            CoursewareInfoSliceModel sliceModel = (CoursewareInfoSliceModel) Utlis.jsonToObject(slice, CoursewareInfoSliceModel.class);
            // One unparsable slice discards the entire cache, since the slices are only usable as
            // a complete, ordered set.
            if (null == sliceModel) {
                result = false;
                break;
            }
            list.add(sliceModel);
        }
        if (!result) {
            clearCoursewareInfoCacheData(token, cid);
            return null;
        }
        return list;
    }

    private static String getCoursewareInfoSliceDataCacheDir(String token, long cid) {
        // The trailing separator lets callers append file names directly to the returned path.
        return Utlis.getCachePath(token + "_" + cid + File.separator);
    }


    /**
     * 请求课件切片
     *
     * @param token    授权TOKEN
     * @param cid      课件CID
     * @param userSign UserSign
     * @param tenantId 租户ID
     * @param key      公钥
     * @param part     当前的切片
     * @param decrypter      OCSDecrypterInterface解密模型
     * @return CoursewareInfoSliceModel 切片数据
     */

    private static CoursewareInfoSliceModel requestCoursewareInfoSlice(String token, long cid, String userSign, String tenantId, String key, int part, OCSDecrypterInterface decrypter, String appName) {
        // Holds the HTTP status of the last non-null response for error reporting; it stays 0 if
        // every attempt got no response.
        int postBIByNetwork = 0;
        CoursewareInfoSliceModel sliceModel = null;
        String url = OCSDecryptHost.getHost(HostType.INTERFACE) + "/v5.5/courseware_contents/" + cid;
        Map<String, String> header = new HashMap<>();
        header.put("X-User-Sign", userSign);
        header.put("X-Tenant-ID", tenantId);

        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // When part is 0 or less, no part parameter is sent.
        if (part > 0) {
            params.put("part", String.valueOf(part));
        }
        // Up to three attempts. A -987 result refreshes the user sign header before the next try;
        // for example, -987 then 0 succeeds on the second attempt. An empty new sign leaves the
        // old header in place.
        int count = 3;
        while (count > 0) {
            RestVolleyResponse<String> response = DecryptRequest.doGet(url, params, header);
            if (response != null) {
                postBIByNetwork = response.statusCode;
            }
            sliceModel = getCoursewareInfoSliceModel(response);
            // Overrides the ttl-derived period with 0, so doDecrypt and the cache both receive
            // period 0 for every slice.
            sliceModel.period = 0;
            if (sliceModel != null && sliceModel.errorCode == -987) {
                if (decrypter != null) {
                    userSign = decrypter.getUserSign(token, tenantId, cid, appName);
                } else {
                    userSign = "";
                }
                if (!TextUtils.isEmpty(userSign))
                    header.put("X-User-Sign", userSign);
            }
            if (sliceModel != null && sliceModel.errorCode == 0) {
                break;
            }
            count--;
        }

        if (sliceModel != null) {
            // Stamping the key on the slice lets the cache path decrypt later without fetching the
            // key again.
            sliceModel.publicKey = key;
        }

        if (sliceModel != null && sliceModel.errorCode != 0) {
            // Reported once per slice request, after all retries are exhausted.
            postErrorByBI(cid,  url,"GET", postBIByNetwork);
        }

        return sliceModel;
    }
    /**
     * BI统计错误模型
     *
     * @param cid      课件ID
     * @param httpurl  课件加载地址
     * @param method   请求方法
     * @param httpCode http网络请求状态
     */
    private static void postErrorByBI(final long cid, final String httpurl, final String method, final int httpCode) {
            // Resolving the host address with InetAddress is network I/O, so it runs off the
            // calling thread. Failures are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        String host = OCSDecryptHost.getHost(HostType.INTERFACE);
                        String ip  = InetAddress.getByName(new URL(host).getHost()).getHostAddress();
                        OCSMMPUtlis.getInstance().postBIByNetwork(cid+"",host,httpurl,method,httpCode+"",ip);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();

    }

    /**
     * 将课件切片协议模型转换成数据模型
     *
     * @return 切片协议模型
     */
    private static CoursewareInfoSliceModel getCoursewareInfoSliceModel(RestVolleyResponse<String> response) {
        CoursewareInfoSliceModel model = new CoursewareInfoSliceModel();
        model.errorCode = 0;
        // Slice metadata comes from the response headers, so missing headers are as fatal as a
        // missing body and yield -996.
        if (response == null || response.headers == null || response.headers.size() <= 0 || TextUtils.isEmpty(response.data)) {
            model.errorCode = -996;
            model.data = response == null ? null : response.data;
            return model;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.data);
            int errorCode = jsonObject.getInt("status");
            // A 401 combined with either of these two body status codes maps to -987, which makes
            // the retry loop fetch a new user sign.
            if (response.statusCode == 401 && (errorCode == -2127560622 || errorCode == -2127560623)) {
                model.errorCode = -987;
                model.data = response.data;
                return model;
            }
            if (errorCode != 0) {
                model.errorCode = errorCode;
                model.data = response.data;
                return model;
            }
            // The payload is taken from the JSON "data" field; an empty value yields -990.
            String data = jsonObject.getString("data");
            if (TextUtils.isEmpty(data)) {
                model.errorCode = -990;
                model.data = response.data;
                return model;
            }

            String cipherKey = response.headers.get("cipherKey");
            boolean encrypted = String.valueOf(true).equalsIgnoreCase(response.headers.get("encrypted"));
            String lastModified = response.headers.get("Last-Modified");
            String ttlStr = response.headers.get("ttl");
            // Despite its name, this flag is read from the "isEnd" header and stops paging when
            // true.
            boolean onlineRefresh =  String.valueOf(true).equalsIgnoreCase(response.headers.get("isEnd"));
            // Missing currentPage or totalNumber default to 0. A non-numeric value throws and is
            // caught below as -999.
            int currentPage = (TextUtils.isEmpty(response.headers.get("currentPage")) ? 0 : Integer.parseInt(response.headers.get("currentPage")));
            int totalNumber = (TextUtils.isEmpty(response.headers.get("totalNumber")) ? 0 : Integer.parseInt(response.headers.get("totalNumber")));

            // With no ttl header, 25920000000 divided by 1000 gives 25920000 as the period.
            long ttl = TextUtils.isEmpty(ttlStr) ? 25920000000L : Long.parseLong(ttlStr);
            ttl = ttl / 1000;
            model.cipherKey = cipherKey == null || cipherKey.length() <= 0 ? "" : cipherKey;
            model.data = data;
            model.period = ttl;
            model.isEncrypt = encrypted;
            model.dataVerion = "5.5";
            model.currentPage = currentPage;
            model.totalNumber = totalNumber;
            // Paging ends when the server reports no total or sets isEnd. For example, totalNumber
            // 3 with isEnd false keeps the loop requesting further parts.
            if(model.totalNumber <= 0 || onlineRefresh){
                model.isEnd = true;
            }else{
                model.isEnd = false;
            }
            model.lastModified = lastModified;
        } catch (Exception e) {
            e.printStackTrace();
            model.errorCode = -999;
            model.data = response.data;
        }
        return model;
    }


}
