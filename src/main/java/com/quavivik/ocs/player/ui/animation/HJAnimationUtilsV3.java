/*
 * Switches a target view between visible and gone from one entry time and one exit time, where 0
 * means that side is absent. Names ending in EffName pick the effect for each side: "0" adds a 300
 * ms alpha fade and "1" adds a blink. execAnimation acts only when the time is before, exactly
 * equal to, or after each boundary. resetAnimation sets the visibility the view should have before
 * playback. toMiss turns "m:s" text into milliseconds.
 */
package com.quavivik.ocs.player.ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.quavivik.ocs.player.utils.StringUtils;

import java.util.Scanner;
import java.util.regex.MatchResult;

/**
 * 动画效果类，处理元素可见与不可见V3
 *
 */
public class HJAnimationUtilsV3 {

	private View mTargetView;

	/**
	 * An entry time of 0 means the view has no entry boundary; an exit time of 0 means it stays
	 * until the end.
	 */
	private long mStartEffTime;
	/**
	 * Neither name is null-checked before equals is called on it.
	 */
	private String mStartEffName;
	private long mEndEffTime;
	private String mEndEffName;

	/**
	 * 根据当前播放时间执行动画
	 */
	public void execAnimation(int time) {
		// 有进入和退出
		if (mStartEffTime > 0 && mEndEffTime > 0) {
			// Fades start only on the call whose time equals a boundary exactly. Between the two
			// boundaries, no case matches, so the visibility set at the entry call carries over.
			if (time < mStartEffTime) {
				mTargetView.setVisibility(View.GONE);
			} else if (time == mStartEffTime) {
				mTargetView.setVisibility(View.VISIBLE);
				if (mStartEffName.equals("0")) {
					ObjectAnimator.ofFloat(mTargetView, "alpha", new float[] { 0.0f, 1.0f }).setDuration(300L).start();
				}
			} else if (time == mEndEffTime) {
				// The view is set to GONE in the same call that starts the fade-out animator.
				mTargetView.setVisibility(View.GONE);
				if (mEndEffName.equals("0")) {
					ObjectAnimator.ofFloat(mTargetView, "alpha", new float[] { 1.0f, 0.0f }).setDuration(300L).start();
				}
			} else if (time > mEndEffTime) {
				mTargetView.setVisibility(View.GONE);
			}
		} else if (mStartEffTime > 0 && mEndEffTime == 0) {
			// 一直到结束
			if (time < mStartEffTime) {
				mTargetView.setVisibility(View.GONE);
			} else if (time == mStartEffTime) {
				mTargetView.setVisibility(View.VISIBLE);
				if (mStartEffName.equals("0")) {
					ObjectAnimator.ofFloat(mTargetView, "alpha", new float[] { 0.0f, 1.0f }).setDuration(300L).start();
				}
			} else if (time > mStartEffTime) {
				mTargetView.setVisibility(View.VISIBLE);
			}
		} else if (mStartEffTime == 0 && mEndEffTime > 0) {
			// 开始到退出
			if (time < mEndEffTime) {
				mTargetView.setVisibility(View.VISIBLE);
			} else if (time == mEndEffTime) {
				mTargetView.setVisibility(View.GONE);
				if (mEndEffName.equals("0")) {
					ObjectAnimator.ofFloat(mTargetView, "alpha", new float[] { 1.0f, 0.0f }).setDuration(300L).start();
				}
			} else if (time > mEndEffTime) {
				mTargetView.setVisibility(View.GONE);
			}
		}

		// If either side is named "1", both boundary times trigger the blink: 8 runs of 150 ms
		// from 0 to 1.
		if (mStartEffName.equals("1") || mEndEffName.equals("1")) {
			// 能量环
			if (time == mStartEffTime || time == mEndEffTime) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTargetView, "alpha", new float[] { 0.0f, 1.0f });
				objectAnimator.setRepeatCount(7);
				objectAnimator.setDuration(150L);
				objectAnimator.start();
			}
		}
	}
	
	/**
	 * 重置为初始可见状态
	 */
	public void resetAnimation() {
		if (mStartEffTime > 0 && mEndEffTime > 0) {
			// 两都有
			if (mStartEffTime > mEndEffTime) {
				// 开始时间大于退出，先展示
				mTargetView.setVisibility(View.VISIBLE);
			} else {
				mTargetView.setVisibility(View.GONE);
			}
		} else {
			// With neither time set, the visibility is left as it is.
			if (mStartEffTime > 0) {
				// 开始大于0，不展示
				mTargetView.setVisibility(View.GONE);
			} else if (mEndEffTime > 0) {
				// 退出大于0，先展示
				mTargetView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private long toMiss(String durationTxt) {
		if (StringUtils.isBlank(durationTxt)) return 0;
		Scanner s = new Scanner(durationTxt);
		// For "3:05", the result is 3 * 60000 + 5 * 1000 = 185000. When the text has no
		// digits:digits part, findInLine fails and Scanner.match throws IllegalStateException.
		s.findInLine("(\\d+):(\\d+)");
		MatchResult result = s.match();
		long milSec = Integer.parseInt(result.group(1)) * 60 * 1000 + Integer.parseInt(result.group(2)) * 1000;
		s.close();
		return milSec;
	}
}
