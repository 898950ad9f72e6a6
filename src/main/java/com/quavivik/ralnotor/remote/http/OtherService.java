/*
 * Declares miscellaneous remote calls: a sensitive-word check, feature availability checks,
 * creating, editing and looking up fission activities, picture and file uploads, and a live count.
 * Every method returns void and reports a String through a ServiceCallBack. The two upload methods
 * also take an UploadCallback listener. uploadPicture names its host with an ImageUploadHost,
 * while uploadFile uses a plain String.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.remote.UploadCallback;

import java.util.List;

/**
 * editFissionActivity addresses an activity by a long id and cannot change appId, type, targetId
 * or rule, which only createFissionActivity accepts. getFissionShortLink takes the activity id as
 * an int, while getFissionTemplateBindData takes a long.
 */
public interface OtherService {
	/**
	 * 检查敏感词
	 */
	public void checkBadWord(final String text,ServiceCallBack<String> callback);

	/**
	 * 检查功能是否可用
	 * @param token 用户访问token，只有当type为0或2时需要传入，针对用户userId进行校验
	 * @param functionId 功能点id
	 * @param type 1-区域校验;2-特定用户功能校验;0-全部校验
	*/
	public void checkFunctionIsEnable(final String token, final int functionId, final int type, final ServiceCallBack<String> callback);


	/**
	 * This is the list form of checkFunctionIsEnable: several function ids go in one call, with
	 * the same token and type arguments.
	 */
	public void checkFunctionEnableV2(final String token, final List<Integer> functionIdList, final int type, final ServiceCallBack<String> callback);

	/**
	 * 创建裂变活动
	 */
	public void createFissionActivity(final String token, final String appId, final int type,
									  final int targetId, final String activityName, final String rule,
									  final int enterAmount, final int enterLimit, final String awardType,
									  final int awardValue, final String rewardImage, final int rewardIndex,
									  final FissionTeacherCardVo teacherCardVo, final ServiceCallBack<String> callback);

	/**
	 * 编辑裂变活动
	 */
	public void editFissionActivity(final String token, final long activityId, final String activityName,
									final int enterAmount, final int enterLimit, final String awardType,
									final int awardValue, final String rewardImage, final int rewardIndex, FissionTeacherCardVo teacherCardVo,
									final ServiceCallBack<String> callback);

	/**
	 * 获取裂变活动短链接
	 */
	public void getFissionShortLink(final String token, final int activityId, final ServiceCallBack<String> callback);

	/**
	 * 获取裂变活动模板列表
	 */
	public void getFissionTemplateList(final String token, final int page, final int size, final ServiceCallBack<String> callback);

	/**
	 * 获取裂变活动模板绑定数据
	 */
	public void getFissionTemplateBindData(final String token, final long activityId, final ServiceCallBack<String> callback);

	/**
	 * 上传图片
	 */
	public void uploadPicture(final ImageUploadHost host, final String file, final ServiceCallBack<String> callback, UploadCallback listener);


	/**
	 * 上传文件
	 */
	public void uploadFile(final String host, final String file, final ServiceCallBack<String> callback, UploadCallback listener);

	/**
	 * 获取直播数量
	 */
	public void getLiveCount(final String token, final ServiceCallBack<String> callback);

}
