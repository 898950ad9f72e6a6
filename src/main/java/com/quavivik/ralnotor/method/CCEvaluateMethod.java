package com.quavivik.ralnotor.method;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnCheckRateAbilityListener;
import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.method.model.LimitedEvaluateUIConfig;

/**
 * 评价模块方法
 */
public interface CCEvaluateMethod {

	/**
	 * 获取评价能力
	 *
	 * @param classId 课程id
	 * @param bizTag  bizTag
	 * @param listener 评价能力回调
	 */
	void getRateAbility(int classId, String bizTag, OnCheckRateAbilityListener listener);

	/**
	 * 创建评价界面
	 * @param classId 课程id
	 * @param bizTag bizTag
	 * @param isLive 是否是直播课
	 * @return 返回创建的评价界面
	 */
	Fragment createEvaluateFragment(int classId, String bizTag, boolean isLive);

	/**
	 * 弹出评价Dialog
	 *
	 * @param fragmentActivity fragmentActivity activity
	 * @param classId 课程id
	 * @param bizTag   bizTag
	 * @param onNeedBackListener onNeedBackListener
	 * @param liveType liveType
	 * @return 返回评价Dialog
	 */
	DialogFragment startEvaluateDialog(FragmentActivity fragmentActivity, int classId,
			String bizTag, Object onNeedBackListener,int liveType);

	/**
	 * Shows a toast saying the evaluation condition is not met. leavePageTime is passed to the
	 * implementation as is.
	 */
	void showNotReachEvaluateConditionToast(Context context,long leavePageTime);

	/**
	 * Overload without the back listener. It returns nothing, so the caller gets no handle to the
	 * dialog it opens.
	 */
	void startEvaluateDialog(FragmentActivity fragmentActivity, int classId,
			String bizTag,int liveType);

	/**
	 * 获取评价配置相关信息
	 * @param context context
	 * @return  返回RatingReviewShowDelay和RatingReviewShowAfterTurnBack
	 */
	EvaluateConfigModel  getEvaluateConfig(Context context);

	/**
	 * @param classId 课程ID
	 * @param bizTag 评价场景ID
	 * @param extra 额外参数
	 * @return 评价弹框
	 */
	Fragment createLimitedEvaluateFragment(int classId, long teacherId, int questionId, String bizTag, String scene, LimitedEvaluateUIConfig extra);
}
