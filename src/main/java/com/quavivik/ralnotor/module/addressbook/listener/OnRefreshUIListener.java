package com.quavivik.ralnotor.module.addressbook.listener;

/**
 * 刷新UI回调
 *
 */
public interface OnRefreshUIListener {

    /** 从本地缓存刷新 */
    int REFRESH_FROM_CACHE = 1;

    /** 从数据库刷新 */
    int REFRESH_FROM_DB = 0;


    /**
     * 刷新UI
     */
    void onRefresh(int refreshFrom);
}
