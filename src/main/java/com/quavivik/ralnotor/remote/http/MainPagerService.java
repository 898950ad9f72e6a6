package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.module.main.object.AdvertiseModel;
import com.quavivik.ralnotor.module.main.object.CategoryModel;
import com.quavivik.ralnotor.module.main.object.FloorModel;

/**
 * All three requests send the caller's packAccess as the PackAccess parameter under the same v5
 * base. None sends an access token header.
 */
public interface MainPagerService {
    /**
     * 请求滚动广告
     * @param packAccess
     * @param callback
     */
    void getAdvertiseInfo(String packAccess, ServiceCallBack<AdvertiseModel> callback);

    /**
     * 请求分类数据列表
     * @param packAccess
     * @param callback
     */
    void getCategoryInfo(String packAccess, ServiceCallBack<CategoryModel> callback);

    /**
     * 请求楼层数据列表
     * @param packAccess
     * @param callback
     */
    void getFloorInfo(String packAccess, ServiceCallBack<FloorModel> callback);

}
