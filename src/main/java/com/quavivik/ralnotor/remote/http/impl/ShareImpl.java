/*
 * Sends share-related HTTP requests through one lazily created shared instance, obtained with
 * getInstance. Each public method builds a base address from RemoteContext and puts the access
 * token into a string parameter map and any other values into an object map. It then hands these,
 * with the expected response class and the caller's callback, to RemoteUtils.httpRequest, so
 * results arrive through ServiceCallBack rather than as return values. GET calls go through the
 * private sendHttpRequest, while the share list is POSTed as a JSON body. The instance holds no
 * per-request state.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.google.gson.Gson;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.share.ShareReqData;
import com.quavivik.ralnotor.model.share.ShareResData;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.ShareService;

import java.io.Serializable;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 分享接口实现类
 * 
 */
public class ShareImpl implements ShareService {
    /** 
     * The constant PATH_SHARE_URL. 
     */
    private static final String PATH_SHARE_URL             = "content/v1.1/video/%s/";
    /** 
     * The constant PATH_GROUP_SHARE_URL. 
     */
    private static final String PATH_GROUP_SHARE_URL       = "im/v1.1/group/%s/";
    /** The constant PATH_BASICCATEGORY. 路径-列表 */
    private static final String PATH_BASICCATEGORY         = "v5";
    /** 
     * The constant PATH_SHAREFORCONTENT. 
     */
    private static final String PATH_SHAREFORCONTENT       = "Share";
    /** The constant PATH_SHARELIST. 路径-列表 */
    private static final String PATH_SHARELIST             = "ShareList";
    /** 
     * The constant PARAME_SHARE_GROUP. 
     */
    private static final String PARAME_SHARE_GROUP         = "GroupID";
    /** 
     * The constant PARAME_SHARE_TYPE_V2. 
     */
    private static final String PARAME_SHARE_TYPE_V2       = "ShareType";
    /** 
     * The constant PARAME_EVENTID. 
     */
    private static final String PARAME_EVENTID             = "EventID";
    /** 
     * The constant PARAME_SHARE_CLASS. 
     */
    private static final String PARAME_SHARE_CLASS         = "RoomID";
    /** 
     * The constant SHARE_TYPE_COURSE. 
     */
    public static final int     SHARE_TYPE_COURSE          = 0;
    /** 
     * The constant SHARE_TYPE_CLASS. 
     */
    public static final int     SHARE_TYPE_CLASS           = 1;
    /** 
     * The constant SHARE_TYPE_GROUP. 
     */
    public static final int     SHARE_TYPE_GROUP           = 2;

    /**
     * Resource path used by getTeacherInfo, appended under the "ctmobile/api" base address.
     */
    private static final String PATH_TEACHER_INFO          = "userinfo";

    // 获取老师信息的参数
    private static final String PARAME_USER_ID             = "userid";
    // 系列分享路径
    private static final String PATH_SERIES_SHARE_URL      = "content/v1.1/series/%s/share";

    /**
     * The constant PARAM_TOKEN.
     */
    public static final String  PARAM_TOKEN                = "access_token";

    /** 
     * The constant PARAM_SOURCE.
     */
    private static final String PARAM_SOURCE               = "source";

    /** 
     * The constant PARAM_SOURCE_VALUE. 
     */
    private static final String PARAM_SOURCE_VALUE         = "appand";

    /**
     * 获取实例锁.
     */
    private static byte[]       lock                       = new byte[0];

    /**
     * 实例.
     */
    private static ShareImpl    instance                   = null;

    /**
     * 获取实例.
     * 
     * @return the instance
     */
    public static ShareImpl getInstance() {
        // The first null check skips the lock on every call after the instance exists.
        if (instance == null) {
            synchronized (lock) {
                // The check is repeated inside the lock so that a second thread that waited on the
                // lock does not build another instance.
                if (instance == null) {
                    instance = new ShareImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造方法.
     */
    private ShareImpl() {
    }

    @Override
    public void getTeacherInfo(String classID, int userID, ServiceCallBack<String> callBack) {
        String basicUrl = RemoteContext.getInstance().getWebUrlAddr() + "ctmobile/api";
        HashMap<String, String> strParams = new HashMap<String, String>();
        // The classID argument, not a separate token, is sent as the access_token value.
        strParams.put(ShareImpl.PARAM_TOKEN, classID);
        HashMap<String, Object> objParams = new HashMap<String, Object>();
        objParams.put(ShareImpl.PARAME_USER_ID, userID);
        sendHttpRequest(HttpRequestType.Get, basicUrl, ShareImpl.PATH_TEACHER_INFO, strParams,
                objParams, String.class, callBack);
    }

    @Override
    public void getShareGroup(String videoID, int groupID, String token,
            ServiceCallBack<ShareGroupModel> callBack) {
        // The format is applied to the joined base and path, so videoID fills the %s. For example,
        // videoID "42" gives base + "content/v1.1/video/42/", with resource path "Share".
        String basicUrl = String.format(RemoteContext.getInstance().getCTWebUrl_V6()
                + ShareImpl.PATH_SHARE_URL, videoID);
        HashMap<String, String> strParams = new HashMap<String, String>();
        strParams.put(PARAM_TOKEN, token);
        HashMap<String, Object> objParams = new HashMap<String, Object>();
        objParams.put(PARAME_SHARE_GROUP, groupID);

        // Every request from this method carries source=appand beside GroupID.
        objParams.put(PARAM_SOURCE, PARAM_SOURCE_VALUE);
        sendHttpRequest(HttpRequestType.Get, basicUrl, ShareImpl.PATH_SHAREFORCONTENT, strParams,
                objParams, ShareGroupModel.class, callBack);
    }

    @Override
    public void getShareListContent(ShareReqData req, String token, ServiceCallBack<ShareResData> callBack) {
        String basicUrl = RemoteContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY;

        // The whole ShareReqData object is turned into JSON with Gson's default field mapping and
        // becomes the POST body.
        Gson gson = new Gson();
        String json = gson.toJson(req);
        StringEntity entity = null;

        // If the StringEntity constructor throws UnsupportedCharsetException, the catch leaves
        // entity null and the request below is still sent with that null entity.
        try {
            entity = new StringEntity(json, "utf-8");
            // Marks the body as JSON. The same media type is also passed to httpRequest below.
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedCharsetException e) {
            // utf-8 is always supported
        }

        HashMap<String, String> strParams = new HashMap<String, String>();
        strParams.put(ShareImpl.PARAM_TOKEN, token);
        // Calls the RemoteUtils overload that accepts an entity and a content type directly, since
        // sendHttpRequest has no body parameter. No object parameters are sent.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, basicUrl, ShareImpl.PATH_SHARELIST,
                strParams, null, entity, "application/json", ShareResData.class, callBack);
    }

    @Override
    public void getShareGroup(int groupID, String token, ServiceCallBack<ShareGroupModel> callBack) {
        // The int groupID is formatted in decimal, so groupID 7 gives base + "im/v1.1/group/7/".
        // Only the token is sent as a parameter.
        String basicUrl = String.format(RemoteContext.getInstance().getCTWebUrl_V6()
                + ShareImpl.PATH_GROUP_SHARE_URL, groupID);
        HashMap<String, String> strParams = new HashMap<String, String>();
        strParams.put(PARAM_TOKEN, token);
        sendHttpRequest(HttpRequestType.Get, basicUrl, ShareImpl.PATH_SHAREFORCONTENT, strParams,
                null, ShareGroupModel.class, callBack);
    }

    @Override
    public void getShareProgramme(long seriesId, String token, ServiceCallBack<ShareGroupModel> callBack) {
        // The series template already ends in "share", so the resource path passed below is empty.
        // For example, seriesId 1001 gives base + "content/v1.1/series/1001/share".
        String basicUrl = String.format(RemoteContext.getInstance().getCTWebUrl_V6()
                + ShareImpl.PATH_SERIES_SHARE_URL, seriesId);
        HashMap<String, String> strParams = new HashMap<String, String>();
        strParams.put(PARAM_TOKEN, token);
        sendHttpRequest(HttpRequestType.Get, basicUrl, "", strParams, null, ShareGroupModel.class, callBack);
    }

    /**
     * 发送并处理http请求
     * 
     * @param type     请求类型
     * @param addr     请求路径
     * @param path     资源地址
     * @param strParam string类型的参数
     * @param objParam object类型的参数
     * @param clazz    返回值类型
     * @param callback 回调事件
     * @param <D>      返回值类型参数
     */
    private <D extends Serializable> void sendHttpRequest(HttpRequestType type, String addr,
            String path, HashMap<String, String> strParam,
            HashMap<String, Object> objParam, Class<D> clazz, ServiceCallBack<D> callback) {
        // Forwards all arguments unchanged. The Serializable bound ties clazz and callback to the
        // same response type D.
        RemoteUtils.httpRequest(type, addr, path, strParam, objParam, clazz, callback);
    }
}
