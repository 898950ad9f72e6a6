package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.model.search.HotWordVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.SearchService;

import java.util.HashMap;

/**
 * Singleton client for the search endpoints: GET calls on the V6 web base URL whose fields travel
 * as query parameters. The first String of the room, course and completion calls is what the
 * business layer passes there: the keyword (see SearchProxyImpl).
 */
public class SearchImpl implements SearchService {

    private static final String PATH_SEARCH_ROOM = "search/v1.1/room_list";
    private static final String PATH_SEARCH_COURSE = "search/v1.1/course_list";
    private static final String PATH_HOT_WORD = "search/v1.1/hot_word";
    private static final String PATH_AUTO_COMPLETE = "search/v1.1/auto_complete";

    private static SearchImpl instance;

    private static byte[] lock = new byte[0];

    private SearchImpl() {

    }

    public static SearchImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void searchRoomList(String keyword, int range, String sort, int pageIndex, int pageSize,
                               ServiceCallBack<RoomModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("range", range);
        params.put("sort", sort);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_SEARCH_ROOM,
                "", null, params, RoomModel.class, callback);
    }

    @Override
    public void searchCourseList(String keyword, String sort, int pageIndex, int pageSize, boolean isOnline,
                                 ServiceCallBack<CourseModel> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("isOnline", isOnline);
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_SEARCH_COURSE,
                "", null, params, CourseModel.class, callback);
    }

    @Override
    public void getHotWord(ServiceCallBack<HotWordVo> callback) {
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_HOT_WORD,
                "", null, null, HotWordVo.class, callback);
    }

    @Override
    public void autoComplete(String keyword, String type, ServiceCallBack<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        if (type != null) {
            params.put("type", type);
        }
        RemoteUtils.httpRequest(HttpRequestType.Get, RemoteContext.getInstance().getCTWebUrl_V6() + PATH_AUTO_COMPLETE,
                "", null, params, String.class, callback);
    }
}
