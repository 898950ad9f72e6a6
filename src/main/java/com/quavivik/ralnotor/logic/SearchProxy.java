/*
 * Declares two paged searches, one for rooms and one for courses; each takes a title, a course id,
 * a page index and a page size, and delivers its model through a ProxyCallBack.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;

public interface SearchProxy {

	/**
	 * 咨询房间搜索
	 *
	 */
	void searchRoomList(final String title, int type, String courseId, int pageIndex, int pageSize, final ProxyCallBack<RoomModel> callback);

	/**
	 * 获取课程搜索列表
	 * 
	 */
	void searchCourseList(final String title, String courseId, int pageIndex, int pageSize, final boolean isCacheEnabled, final ProxyCallBack<CourseModel> callBack);


}
