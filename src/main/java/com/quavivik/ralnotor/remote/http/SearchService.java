package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.model.search.HotWordVo;

/**
 * description:搜索服务接口定义
 */
public interface SearchService {
    /**
     *单一用户及其群的搜索。
     * @param roomName 直播间名称
     * @param pageIndex  起始页
     * @param pageSize  页大小
     * @param callback
     */
    void searchRoomList(String token, final int pageType, final String roomName, final int pageIndex, final int pageSize, ServiceCallBack<RoomModel> callback);

    /**
     * 单一课程的搜索。
     * @param name 课程名称
     * @param pageIndex  起始页
     * @param pageSize  页大小
     * @param isFree
     * @param callback
     */
    void searchCourseList(String token, String name, int pageIndex, int pageSize, boolean isFree, ServiceCallBack<CourseModel> callback);

    /**
     * 热搜词
     * @param callback
     */
    void getHotWord(ServiceCallBack<HotWordVo> callback);

    /**
     * 自动补全接口
     * @param token
     * @param keyword
     * @param callback
     */
    public void autoComplete(String token, final String keyword, ServiceCallBack<String> callback);
}
