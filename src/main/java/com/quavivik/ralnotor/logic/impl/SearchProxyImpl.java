/*
 * Forwards course and room searches to the remote search service. The result or the failure code
 * and message are relayed unchanged to the caller's callback. The class keeps no state besides its
 * single instance.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.SearchProxy;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

public class SearchProxyImpl implements SearchProxy {
    private static final byte[] lock = new byte[0];
    private static SearchProxyImpl instance = null;

    /**
     * Creates the single instance lazily under the lock, checking for null again inside the lock.
     * Later calls return it without locking.
     */
    public static SearchProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    private SearchProxyImpl() {
    }


    /**
     * All arguments go to the service in the same order. The callback is called without a null
     * check, so it must be supplied.
     */
    @Override
    public void searchCourseList(String keyword, String regionLanguage, int index, int limit, boolean isNew, final ProxyCallBack<CourseModel> callback) {
        RemoteServiceFactory.getInstance().getSearchService().
                searchCourseList(keyword, regionLanguage, index, limit, isNew, new ServiceCallBack<CourseModel>() {

                    @Override
                    public void onSuccess(CourseModel obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });
    }


    /**
     * This method takes index before regionLanguage, the reverse of searchCourseList, and passes
     * size and total through as they are. The callback must be non-null, since both branches call
     * it directly.
     */
    @Override
    public void searchRoomList(String keyword, int index, String regionLanguage, int size, int total, final ProxyCallBack<RoomModel> callback) {
        RemoteServiceFactory.getInstance().getSearchService()
                .searchRoomList(keyword, index, regionLanguage, size, total, new ServiceCallBack<RoomModel>() {

                    @Override
                    public void onSuccess(RoomModel obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        callback.onFailure(errorCode, message);
                    }
                });
    }
}
