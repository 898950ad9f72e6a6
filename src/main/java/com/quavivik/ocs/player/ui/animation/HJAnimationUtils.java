/*
 * Shows or hides one view over playback time, and makes it blink, from its list of effect entries.
 * execAnimation reads the current page's start time from the OCSPlayerBusiness singleton and walks
 * the entries in order, so the last appear or disappear entry whose time has passed sets the
 * target alpha. Each highlight entry that is close to its time starts a blink on its own. If any
 * visibility entry asks for a fade, the change runs as a 300 ms alpha animator instead of a direct
 * set. resetAnimation restores the starting alpha from the first entry before playback begins or
 * after it is stopped.
 */
package com.quavivik.ocs.player.ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.PageInfo;

import java.util.List;

/**
 * 动画效果类，处理元素可见与不可见效果，与能量环效果
 * @see EffectInfo
 * @see PageInfo
 */
public class HJAnimationUtils {
	/** 效果类型为无动画效果 */
	private final static int EFFECT_TYPE_NONE = 0;
	/** 效果类型为直接出现 */
	private final static int EFFECT_TYPE_APPEAR = 1;
	/** 效果类型为渐变显示 */
	private final static int EFFECT_TYPE_FADEIN = 2;
	/** 效果类型为闪动(能量环) */
	private final static int EFFECT_TYPE_BLING = 3;
	/** 效果类型为渐变消失 */
	private final static int EFFECT_TYPE_FADEOUT = 4;
	/** 效果类型为直接消失 */
	private final static int EFFECT_TYPE_DISAPPEAR = 5;
	/** 动画类型：出现 */
	private final static int ACTION_TYPE_APPEAR = 0;
	/** 动画类型：消失 */
	private final static int ACTION_TYPE_DISAPPEAR = 1;
	/** 动画类型：强调 */
	private final static int ACTION_TYPE_HIGHLIGHT = 2;
	/**
	 * 存放所有动画效果
	 */
	private List<EffectInfo> mEffectInfos;
	/** 需要播放动画对象 */
	private View mView;
	
	/**
	 * 根据构造方法传入的对象列表依次播放
	 * @param view
	 * @param infos
	 */
	public HJAnimationUtils(View view, List<EffectInfo> infos) {
		mEffectInfos = infos;
		mView = view;
	}
	
	/**
	 * 根据当前播放时间执行动画
	 */
	public void execAnimation(long millis) {
		// The view's current alpha is the default, so when no entry applies, the guards below
		// return without touching the view.
		float alpha = mView.getAlpha();
		int idx = OCSPlayerBusiness.instance().getCurPagePostion();
		// A page index at or past the page count leaves the view unchanged.
		if (idx >= OCSPlayerBusiness.instance().getPageCount()) return;
		PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(idx);
		double startTime = 0;
		int visibleType = EFFECT_TYPE_APPEAR;
		EffectInfo info;
		boolean isFade = false;
		for (int i = 0; i < mEffectInfos.size(); i++) {
			info = mEffectInfos.get(i);
			// Trigger times are seconds after the page start and are converted to milliseconds;
			// for example, a page start of 12.5 and a trigger of 2 give 14500.
			startTime = (pageInfo.getStartTime() + info.getTriggerTime()) * 1000 ;
			if (info.getType() == ACTION_TYPE_APPEAR || info.getType() == ACTION_TYPE_DISAPPEAR) {
				visibleType = info.getEffectValue();
				// isFade is set by any visibility entry that uses a fade, even one whose time has
				// not come yet.
				if (visibleType == EFFECT_TYPE_FADEIN || visibleType == EFFECT_TYPE_FADEOUT) {
					isFade = true;
				}
				if (millis >= startTime) {
					if (info.getType() == ACTION_TYPE_APPEAR) {
						alpha = 1;
					} else if (info.getType() == ACTION_TYPE_DISAPPEAR) {
						alpha = 0;
					}
				} else {
					// Before its time, only a leading appear entry hides the view, so an element
					// that appears first starts out invisible.
					if (i == 0 && info.getType() == ACTION_TYPE_APPEAR) {
						alpha = 0;
					}
				}
			} else if (info.getType() == ACTION_TYPE_HIGHLIGHT) {
				// The blink fires when the trigger lies 0 to 999 ms ahead; with a start of 14500
				// and millis of 14000, ret is 500 and it blinks. Each call that falls in that
				// window starts another blink.
				int ret = (int) (startTime - millis);
				if (ret < 1000 && ret >= 0) {
					setEmphasizeEff();
				}
			}
		}// end for
		// Only a switch between the two extremes goes further: target 1 with the view at 0, or
		// target 0 with the view at 1. A view already at its target, or partway through a fade,
		// returns here.
		if (alpha == 1 && mView.getAlpha() != 0) {
			return;
		}
		if (alpha == 0 && mView.getAlpha() != 1) {
			return;
		}
		if (isFade) {
			// The direction of the fade comes from the current alpha, not from the entry type.
			if (mView.getAlpha() > alpha) {
				setFadeOut();
			} else {
				setFadeIn();
			}
		} else {
			mView.setAlpha(alpha);
		}
	}

	/**
	 *  动画效果：渐变显示
	 */
	private void setFadeIn() {
		ObjectAnimator.ofFloat(mView, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
	}

	/**
	 * 动画效果：渐变消失
	 */
	private void setFadeOut() {
		ObjectAnimator.ofFloat(mView, View.ALPHA, new float[]{1.0f, 0.0f}).setDuration(300L).start();
	}

	/**
	 * 动画效果：能量环
	 */
	private void setEmphasizeEff() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mView, View.ALPHA, new float[]{0.0f, 1.0f});
		// A repeat count of 7 gives 8 runs of 150 ms, about 1.2 s, and each run restarts from 0.
		objectAnimator.setRepeatCount(7);
		objectAnimator.setDuration(150L);
		objectAnimator.start();
	}
	
	/**
	 * 重置为初始可见状态
	 */
	public void resetAnimation() {
		mView.clearAnimation();
		if (mEffectInfos != null && mEffectInfos.size() > 0) {
			// An empty or null list leaves the alpha as it is.
			if (mEffectInfos.get(0).getType() == ACTION_TYPE_APPEAR) {
				mView.setAlpha(0);
			} else {
				mView.setAlpha(1);
			}
		}	
	}

}
