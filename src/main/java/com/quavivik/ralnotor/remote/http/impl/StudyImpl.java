/*
 * Fetches official account information over HTTP through RemoteUtils.httpRequest, parses replies
 * as StudyInfoModel and passes them to the caller's callback. The list request uses the base URL
 * "<web address>v5", puts the ids into an "AccountIDs" parameter and passes "OfficialAccountList"
 * as the path. The single-account request builds the account id into the URL itself and passes an
 * empty path. Neither request sends headers. Callers share one instance that getInstance creates
 * on first use.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.module.study.object.StudyInfoModel;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.StudyWebService;

import java.io.Serializable;
import java.util.HashMap;

/**
 * FileName:StudyImpl Description: 官方账号
 * 
 */
public class StudyImpl implements StudyWebService {

    private static byte[] lock = new byte[0]; // 单例锁
    private static StudyImpl instance = null;
    private static final String PATH_OFFICIAL_ACCOUNT_INFO_LIST = "OfficialAccountList";
    private static final String PATH_OFFICIAL_ACCOUNT_INFO = "OfficialAccountInfo/";
    private static final String PATH_BASICCATEGORY = "v5";
    private static final String PARAM_ACCOUNT_IDS = "AccountIDs";
    private static final String PARAM_ACCOUNT_ID = "accountid";

    private StudyImpl() {
    }

    public static StudyImpl getInstance() {

        if (null == StudyImpl.instance) {
            synchronized (lock) {
                // Second check under the lock, so two threads that both saw null do not build two
                // instances.
                if (null == StudyImpl.instance) {
                    StudyImpl.instance = new StudyImpl();
                }

                // Returns while still holding the lock. A thread that took the slow path gets the
                // value it just checked or set.
                return StudyImpl.instance;
            }
        }
        return StudyImpl.instance;
    }

    /**
     * 发送http请求
     * 
     * 
     */
    private <D extends Serializable> void sendHttpRequest(HttpRequestType type, String baseUrl, String urlPath,
                    HashMap<String, String> headerMap, HashMap<String, Object> requestBodyMap, Class<D> clazz,
                    ServiceCallBack<D> serviceCallBack) {
        RemoteUtils.httpRequest(type, baseUrl, urlPath, headerMap, requestBodyMap, clazz, serviceCallBack);
    }

    @Override
    public void getOfficialAccountInfoList(String listid, ServiceCallBack<StudyInfoModel> callback) {
        String url = SystemContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The ids travel as one string value, and the callback receives a single StudyInfoModel.
        params.put(PARAM_ACCOUNT_IDS, listid);
        sendHttpRequest(HttpRequestType.Get, url, PATH_OFFICIAL_ACCOUNT_INFO_LIST, null, params, StudyInfoModel.class,
                        callback);

    }

    @Override
    public void getOfficialAccountInfo(String accountid, ServiceCallBack<StudyInfoModel> callback) {
        // Example: for a web address ending in "/" and accountid "42", the URL ends in
        // "v5/OfficialAccountInfo/42". A null accountid is concatenated as the text "null".
        String url = SystemContext.getInstance().getWebUrlAddr() + PATH_BASICCATEGORY + "/"
                        + PATH_OFFICIAL_ACCOUNT_INFO + accountid;
        sendHttpRequest(HttpRequestType.Get, url, "", null, null, StudyInfoModel.class, callback);
    }

}
