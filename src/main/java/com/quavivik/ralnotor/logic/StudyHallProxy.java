/*
 * Declares two asynchronous study-hall requests: a list selected by room id plus a free-form
 * parameter map, and the category data; both answer through a ProxyCallBack.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.discover.object.StudyHallListVo;
import com.quavivik.ralnotor.vo.StudyHallCategoryVo;

import java.util.HashMap;

public interface StudyHallProxy {

	/**
	 * 推荐自习室列表
	 */
	public void getStudyHallList(String roomId, HashMap<String, Object> params, ProxyCallBack<StudyHallListVo> callBack);


	/**
	 * 更新推荐列表下的分类
	 */
	public void getStudyHallCategory(ProxyCallBack<StudyHallCategoryVo> callBack);
}
