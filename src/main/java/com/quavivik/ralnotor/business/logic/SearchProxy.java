package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.model.search.AutoCompleteData;
import com.quavivik.ralnotor.model.search.HotWordVo;

/**
 * 搜索
 */
public interface SearchProxy{

    /** 热词*/
    public void getHotWord(ProxyCallBack<HotWordVo> callBack);

    /**
     * 条件搜索M站公开课
     * @param keyWord  关键字
     */
    public void searchCourseList(String keyWord,String cardId,int pageIndex, int size,boolean isAgency,ProxyCallBack<CourseModel> callBack);

    /**
     * 自动补全
     * @param key
     * @param source
     * @param callback
     */
    public void autoComplete(String key, String source, ProxyCallBack<AutoCompleteData> callback);

    /**
     * 搜索房间
     * 
     * @param cardId
     * @param pageCursor
     * @param pageSize
     * @param streamerType
     * @param callback
     */
    public void searchRoomList(String cardId, int pageCursor, String key, int pageSize, int streamerType,
                               ProxyCallBack<RoomModel> callback);

}
