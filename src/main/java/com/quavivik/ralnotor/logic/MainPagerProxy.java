/*
 * Declares three page-data fetches, each delivering its model through a ProxyCallBack: categories
 * keyed by a user id string, and floors and advertisements keyed by a class id string.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.main.object.AdvertiseModel;
import com.quavivik.ralnotor.module.main.object.CategoryModel;
import com.quavivik.ralnotor.module.main.object.FloorModel;

public interface MainPagerProxy {

    void getCategoryInfo(String userId, ProxyCallBack<CategoryModel> callBack);

    void getFloorInfo(String classId, ProxyCallBack<FloorModel> callBack);

    void getAdvertiseInfo(String classId, ProxyCallBack<AdvertiseModel> callBack);

}
