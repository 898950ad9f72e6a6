/*
 * Rotates a view from a starting angle by an added amount in proportion to progress; reset
 * restores the starting angle.
 */
package com.quavivik.ocs.effect;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * 视图基于初始角度旋转
 **/

public class RotationEffect extends BaseEffect {
	// 原始旋转度数
	private float mOriginalRotation;
	// 旋转度数
	private final float mRotation;

	public RotationEffect(View view) {
		// Defaults to one full turn starting from the view's current rotation.
		this(view, 360f);
	}

	public RotationEffect(View view, float rotation) {
		this(view, view.getRotation(), rotation);
	}

	public RotationEffect(View view, float from, float to) {
		super(view);
		mOriginalRotation = from;
		mRotation = to;
	}

	@Override
	public void reset() {
		if (mStatus == 0) {
			return;
		}
		super.reset();
		setValue(mOriginalRotation);
	}

	@Override
	public void setPercent(float percent) {
		if (mPercent == percent) {
			return;
		}
		super.setPercent(percent);
		// The rotation amount is added rather than used as a target: starting at 30 with amount
		// 90, percent 0.5 gives 75.
		setValue(mOriginalRotation + percent * mRotation);
	}

	public void setValue(float value) {
		mView.setRotation(value);
	}

	@Override
	public int getEffectType() {
		return 5;
	}

	@Override
	public void update(Parameter info) {

	}

}
