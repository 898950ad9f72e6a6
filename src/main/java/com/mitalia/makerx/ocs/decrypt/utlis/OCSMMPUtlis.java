/*
 * Formats error reports as JSON and sends them through BIIntruder.onError under the module name.
 * Each postBIBy* method starts with the tenant id and SDK version from the private
 * setDefaultParameter, adds its own fields, and posts under the model code of its group: Player,
 * Download or Network. The singleton keeps the tenant id and SDK version, and the public
 * setDefaultParameter replaces them for all later reports. The nested classes only hold codes and
 * JSON key names.
 */
package com.mitalia.makerx.ocs.decrypt.utlis;

import com.quavivik.framework.bi.BIIntruder;

import org.json.JSONException;
import org.json.JSONObject;

public class OCSMMPUtlis {
    final String MMP_MODULE_NAME = "com.quavivik.ocs";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static OCSMMPUtlis instance;
    /**
     * Defaults used until setDefaultParameter(String, String) is called.
     */
    private String mTenantId = "10002";
    private String mSdkVer = "OCS 5.8.2.11";

    public static OCSMMPUtlis getInstance(){
        if (instance == null) {
            instance = new OCSMMPUtlis();
        }
        return instance;
    }

    /**
     * Affects only reports posted after this call; null arguments are stored as they are, and
     * org.json then leaves those fields out.
     */
    public void setDefaultParameter(String tenantId, String sdkVer){
        mTenantId = tenantId;
        mSdkVer = sdkVer;
    }

    public void postBIData(String errcode, String errmsg) {
        // The first argument is always null here; the error code is the group's model code and the
        // message is the JSON text.
        BIIntruder.instance().onError(null, getModuleName(), errcode, errmsg);
    }
    /**
     * 发送播放数据到MMP
     *
     * @param ocsId   课件 id
     * @param type    类型
     * @param content 错误内容
     * @param mode    模式：1 为在线播放，2为缓存播放
     */
    public void postBIByPlay(String ocsId, String type, String content, String mode) {
        JSONObject json = new JSONObject();
        try {
            // Defaults go in first; if any put throws, the fields added so far are still posted
            // below.
            json = setDefaultParameter(json);
            json.put("ocsId", ocsId);
            json.put("type", type);
            json.put("content", content);
            json.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Play reports are posted under the Player model code.
        postBIData(Player.MODEL_ERROR_CODE, json.toString());
    }

    /**
     * 发送下载相关错误数据到MMP
     *
     * @param ocsId   课件 id
     * @param type    类型
     * @param content 错误内容
     */
    public void postBIByDownload(String ocsId, String type, String content) {
        JSONObject json = new JSONObject();
        try {
            json = setDefaultParameter(json);
            json.put("ocsId", ocsId);
            json.put("type", type);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Download reports are posted under the Download model code.
        postBIData(Download.MODEL_ERROR_CODE, json.toString());
    }

    /**
     * 发送网络请求相关的数据到MMP
     *
     * @param ocsId    课件 id
     * @param host     课件请求的HOST地址
     * @param url      课件请求的URL地址
     * @param method   请求方式
     * @param httpCode http 状态码
     */
    public void postBIByNetwork(String ocsId, String host, String url, String method, String httpCode, String ip) {
        JSONObject json = new JSONObject();
        try {
            json = setDefaultParameter(json);
            json.put("ocsId", ocsId);
            json.put(Network.KEY_HOST, host);
            json.put(Network.KEY_URL, url);
            json.put(Network.KEY_METHOD, method);
            json.put(Network.KEY_HTTP_CODE, httpCode);
            // A null ip becomes "" so the key is still present, since put with null would drop it.
            json.put(Network.KEY_IP, ip == null ? "" : ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Network reports are posted under the Network model code.
        postBIData(Network.MODEL_ERROR_CODE, json.toString());
    }

    /**
     * Overloads the public setter by signature; a null object is replaced by a new one, and the
     * two fields are written into the object passed in and returned.
     */
    private JSONObject setDefaultParameter(JSONObject json) throws JSONException{
        if (json == null) {
            json = new JSONObject();
        }
        json.put("tenantId", mTenantId);
        json.put("sdkVer", mSdkVer);
        return json;
    }

    public String getModuleName() {
        return MMP_MODULE_NAME;
    }

    /**
     * PLAY_MODE_ONLINE and PLAY_MODE_CACHE are the two values the mode parameter of postBIByPlay
     * documents.
     */
    public static class Player {
        public static final String MODEL_ERROR_CODE = "10000"; // 1号
        public static final String PLAY_MODE_ONLINE = "1";
        public static final String PLAY_MODE_CACHE = "2";

        public static class RequestCourseware {
            public static final String NETWORK_TIMEOUT = "1000101";
            public static final String USERSIGN_EXPIRES_OR_INVALID = "1000102";
            public static final String DECRYPTION_FAILED = "1000103";
            public static final String COURSEWARE_XML_PARSE_FAILURE = "1000104";
            /**
             * The type code is returned by a method, while the sub-codes are constants.
             */
            public static String getType() {
                return "10001";
            }
        }


        public static class MediaPlay {
            public static String getType() {
                return "10002";
            }
        }


        public static class ResourceDownload {
            public static final String NETWORK_TIMEOUT = "1000301";
            public static final String FOUR_HUNDRED_AND_FOUR = "1000302";
            public static String getType() {
                return "10003";
            }
        }
    }

    /**
     * Download groups follow the same layout as Player, under their own model code.
     */
    public static class Download {

        public static final String MODEL_ERROR_CODE = "20000"; // 2号

        public static class RequestCourseware {
            public static String getType() {
                return "20001";
            }

            public static final String NETWORK_TIMEOUT = "2000101";
            public static final String USERSIGN_EXPIRES_OR_INVALID = "2000102";
            public static final String DECRYPTION_FAILED = "2000103";
            public static final String COURSEWARE_XML_PARSE_FAILURE = "2000104";
        }


        public static class DownloadCWR {
            public static String getType() {
                return "20002";
            }
        }

        public static class DownloadSlice {

            public static final String NETWORK_TIMEOUT = "2000301";
            public static final String FOUR_HUNDRED_AND_FOUR = "2000302";
            public static String getType() {
                return "20003";
            }
        }
    }

    /**
     * Key names here are the fields postBIByNetwork writes.
     */
    public static class Network {
        public static final String MODEL_ERROR_CODE = "30000"; // 3号
        public static final String KEY_HOST = "host";
        public static final String KEY_URL = "url";
        public static final String KEY_METHOD = "method";
        public static final String KEY_HTTP_CODE = "httpCode";
        public static final String KEY_IP = "ip";
    }
}
