/*
 * Moves a view by translation toward points given in the same space as an origin point, with
 * progress reshaped by an easing curve chosen by interpolator. A single point is approached
 * smoothly; with several points the view jumps from point to point. Offsets are always relative to
 * the origin point, and reset clears both translations.
 */
package com.quavivik.ocs.effect;

import android.graphics.PointF;
import android.view.View;

import com.quavivik.ocs.animation.parameter.MoveParameter;
import com.quavivik.ocs.animation.parameter.Parameter;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * 视图相对初始位置移动
 **/

public class MoveEffect extends BaseEffect {

	private List<PointF> mPoints;
	private PointF mOriginalPoint;

	public MoveEffect(View view,PointF originPoint, List<PointF> points) {
		super(view);
		this.mPoints = points;
		this.mOriginalPoint = originPoint;
	}

	@Override
	public void reset() {
		if (mStatus == 0) {
			return;
		}
		super.reset();
		ViewHelper.setTranslationX(mView, 0);
		ViewHelper.setTranslationY(mView, 0);
	}

	@Override
	public void update(Parameter info) {
		if (info instanceof MoveParameter) {
			MoveParameter move = (MoveParameter) info;
			PointF originPoint = move.originalPoint;
			List<PointF> points = move.points;
			this.mPoints = points;
			this.mOriginalPoint = originPoint;
			// Reapplies the new path at the current progress.
			setValue();
		}
	}
	
	@Override
	public void setPercent(float percent) {
		// Interpolator 1 squares the percent, 2 eases out and 3 follows a cosine curve; at 0.5
		// these give 0.25, 0.75 and 0.5. The equality check below compares eased values.
		if(interpolator == 0){
			// 线性运动
		}
		else if(interpolator == 2){
			// 减速
			percent  = 1 - (1 - percent) * (1 - percent);
		}
		else if(interpolator == 1){
			// 加速
			percent = percent * percent;
		}
		else if(interpolator == 3){
			// 加速减速
			percent = (float) (Math.cos(((percent + 1) * Math.PI)) / 2.0f) + 0.5f;
		}
		if (mPercent == percent) {
			return;
		}
		super.setPercent(percent);
		// setValue reads mPercent rather than the argument, so it is called only after
		// super.setPercent.
		setValue();
	}

	public void setValue() {
		float transX = 0;
		float transY = 0;
		int size = mPoints.size();
		if(size == 1){
			// 只有一个点，说明是第一点，由原点移到第一点
			PointF p0 = mPoints.get(0);
			transX = (p0.x - mOriginalPoint.x) * mPercent;
			transY = (p0.y - mOriginalPoint.y) * mPercent;
		}
		else{
			// With 4 points, percent 0.4 gives round(1.6) - 1, index 1. Below 0.125 the index is
			// -1 and translation stays 0, as it does for an empty list.
			int index = Math.round(mPoints.size() * mPercent) - 1;
			if(index >= 0) {
				PointF p = mPoints.get(index);
				transX = p.x - mOriginalPoint.x;
				transY = p.y - mOriginalPoint.y;
			}
		}

		ViewHelper.setTranslationX(mView, transX);
		ViewHelper.setTranslationY(mView, transY);
	}

	@Override
	public int getEffectType() {
		return 14;
	}


}
