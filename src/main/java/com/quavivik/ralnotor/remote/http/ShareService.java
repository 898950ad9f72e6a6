package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.share.ShareReqData;
import com.quavivik.ralnotor.model.share.ShareResData;

/**
 * description:分享服务接口定义
 */
public interface ShareService {

	/**
	 *  获取分享直播间待接收的信息
	 * @param tvId 直播间号
	 * @param token 权限
	 * @param callback
	 */
	public void getShareGroup(final int tvId, final String token, final ServiceCallBack<ShareGroupModel> callback);

    /**
     *  获取分享直播间待接收的信息
     * @param token 权限
     * @param groupId 直播间号
     * @param programmeId
     * @param callback
     */
    public void getShareGroup(final String token, final int groupId, final String programmeId, final ServiceCallBack<ShareGroupModel> callback);

	/**
	 *  获取分享内容待接收的信息 如节目笔记
	 *
	 * @param callback
	 */
    public void getShareListContent(final ShareReqData data, final String token, final ServiceCallBack<ShareResData> callback);

	/**
	 * description：获取老师信息
	 *
	 * @param teacherId
	 */
    public void getTeacherInfo(final String token, final int teacherId, final ServiceCallBack<String> callBack);

    /**
     *  获取分享课程待接收的信息
     * @param programmeId 节目号
     * @param token 权限
     * @param callback
     */
    public void getShareProgramme(final long programmeId, final String token, final ServiceCallBack<ShareGroupModel> callback);

}
