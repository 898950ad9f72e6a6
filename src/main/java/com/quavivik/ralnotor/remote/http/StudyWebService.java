package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.module.study.object.StudyInfoModel;

/**
 * 我要学习网络请求
 */
public interface StudyWebService {

    /**
     * 获取官方账号
     * @param packAccess
     * @param callback
     */
    void getOfficialAccountInfoList(String packAccess, ServiceCallBack<StudyInfoModel> callback);

    /**
     * 获取资讯中心的微信账号信息
     * @param lang
     * @param callback
     */
    void getOfficialAccountInfo(String lang, ServiceCallBack<StudyInfoModel> callback);

}
