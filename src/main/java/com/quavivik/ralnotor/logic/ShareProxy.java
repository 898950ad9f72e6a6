/*
 * Declares asynchronous lookups for share data: content by type and id, list content from a
 * request object, group share data, and teacher info returned as a string.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.ShareContentModel;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.module.share.ShareReqData;
import com.quavivik.ralnotor.module.share.ShareResData;

/**
 * 
 * 分享的接口，主要用于获取分享需要的数据
 * 
 */
public interface ShareProxy
{
	public void getShareContent(final int type, final int id, final ProxyCallBack<ShareContentModel> callBack);
	
	public void getShareListContent(ShareReqData shareReqData, final ProxyCallBack<ShareResData> callBack);
	
	public void getShareGroup(String groupId, int type, ProxyCallBack<ShareGroupModel> callback);
	
	/**
	 * Overload that picks group share data by a single int flag instead of a group id and type;
	 * both overloads deliver a ShareGroupModel.
	 */
	public void getShareGroup(int flag, ProxyCallBack<ShareGroupModel> callback);
	
	public void getTeacherInfo(String teacherId, int pageSubType, ProxyCallBack<String> callback);
}
