/*
 * Declares two study-hall requests: a list built from an access token and the caller's parameter
 * map, returned as String, and categories returned as StudyHallCategoryVo.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.vo.StudyHallCategoryVo;

import java.util.HashMap;

/**
 * 自习室网络请求
 */
public interface StudyHallService {

    public void getStudyHallList(String accessToken, HashMap<String, Object> params, ServiceCallBack<String> callBack);

    public void getStudyHallCategory(ServiceCallBack<StudyHallCategoryVo> callBack);
}
