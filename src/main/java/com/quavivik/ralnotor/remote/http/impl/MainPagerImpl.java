/*
 * Sends three GET requests that share one base URL, the web address plus "v5", and differ only in
 * path and reply class: APPClassAd is parsed to AdvertiseModel, APPCateRefers to CategoryModel and
 * APPFloores to FloorModel. Each one sends the caller's packAccess as its only parameter,
 * PackAccess, with no headers. It then forwards through sendHttpRequest to
 * RemoteUtils.httpRequest, and results arrive only through the callback.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.module.main.object.AdvertiseModel;
import com.quavivik.ralnotor.module.main.object.CategoryModel;
import com.quavivik.ralnotor.module.main.object.FloorModel;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.MainPagerService;

import java.io.Serializable;
import java.util.HashMap;

public class MainPagerImpl implements MainPagerService {

    /**
     * Zero-length array used only as getInstance's lock monitor.
     */
    private static byte[] lock = new byte[0];
    private static MainPagerImpl instance = null;

    private MainPagerImpl() {
    }

    /**
     * Lazy single instance: the outer null check skips the lock once the object exists, and the
     * inner one keeps two racing threads from building two objects.
     */
    public static MainPagerImpl getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new MainPagerImpl();
                }

                return instance;
            }
        }

        return instance;
    }

    private static final String PARAME_CHANNEL = "PackAccess";
    private static final String PATH_CATEGORY = "APPCateRefers";
    private static final String PATH_ADVERTISE = "APPClassAd";
    private static final String PATH_FLOOR = "APPFloores";
    /**
     * The "v5" segment appended to getWebUrlAddr for all three URLs, so changing it moves every
     * request in this class.
     */
    private static final String PATH_BASICCATEGORY = "v5";

    /*
     * (non-Javadoc)
     * @see com.quavivik.ralnotor.remote.http.MainPagerService#getAdvertiseInfo(java.lang.String,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
    @Override
    public void getAdvertiseInfo(String packAccess, ServiceCallBack<AdvertiseModel> callback) {
        String url = SystemContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY;
        String path = PATH_ADVERTISE;

        HashMap<String, Object> params = new HashMap<String, Object>();
        // PackAccess is the only input sent; headers are null below, so no access_token goes with
        // these requests.
        params.put(PARAME_CHANNEL, packAccess);

        sendHttpRequest(HttpRequestType.Get, url, path, null, params, AdvertiseModel.class,
                callback);

    }

    /*
     * (non-Javadoc)
     * @see com.quavivik.ralnotor.remote.http.MainPagerService#getCategoryInfo(java.lang.String,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
    @Override
    public void getCategoryInfo(String packAccess, ServiceCallBack<CategoryModel> callback) {

        String url = SystemContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY;
        String path = PATH_CATEGORY;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PARAME_CHANNEL, packAccess);

        sendHttpRequest(HttpRequestType.Get, url, path, null, params, CategoryModel.class, callback);

    }

    /*
     * (non-Javadoc)
     * @see com.quavivik.ralnotor.remote.http.MainPagerService#getFloorInfo(java.lang.String,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
    @Override
    public void getFloorInfo(String packAccess, ServiceCallBack<FloorModel> callback) {

        String url = SystemContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY;
        String path = PATH_FLOOR;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(PARAME_CHANNEL, packAccess);

        sendHttpRequest(HttpRequestType.Get, url, path, null, params, FloorModel.class, callback);

    }

    /**
     * Passes its arguments through unchanged; returnDataType and the callback share D, so each
     * call's model class must match its callback type.
     */
    private <D extends Serializable> void sendHttpRequest(HttpRequestType type, String url,
            String path, HashMap<String, String> headers, HashMap<String, Object> params,
            Class<D> returnDataType, ServiceCallBack<D> callback) {
        RemoteUtils.httpRequest(type, url, path, headers, params, returnDataType, callback);
    }

}
