/*
 * Reveals a view by clipping it to a rectangle that grows from one of four edges, with the edge
 * picked by a direction code. The constructor and update() compute mLocal, the view's visible
 * local bounds widened to cover children that spill past it and then rotated with the view.
 * setPercent() skips repeated values and sends the rest to setValue(), which builds the clip from
 * mLocal's size. At percent 1 or more the clip is removed, and at exactly 0 the view is made fully
 * transparent.
 */
package com.quavivik.ocs.effect;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.WipeParameter;

/**
 * Wipe effect
 */
public class WipeEffect extends BaseEffect {
	private int mDirection;
	private Rect mLocal;
	
	public WipeEffect(View view, int effectType) {
		super(view);
		mDirection=effectType;
		setLocalValue();
	}
	
	/**
	 * Rotates the rectangle about the origin and keeps the bounding box of its corners, so width
	 * and height swap at 90 degrees; for example 0,0,100,50 becomes -50,0,0,100.
	 */
	private void setLocalValue(){
		Rect r = getLocalRect();//View.getLocalVisibleRect(r)
		RectF rf = new RectF((float)r.left,(float)r.top,(float)r.right,(float)r.bottom);
		Matrix matrix = new Matrix();
		matrix.postRotate(mView.getRotation());
		matrix.mapRect(rf);
		mLocal = new Rect((int)rf.left,(int)rf.top,(int)rf.right,(int)rf.bottom);
	}
	
	/**
	 * A null view gives an empty rect. For a ViewGroup, left and top move out by the most negative
	 * child offset, and right and bottom move out by how far the furthest child edge passes the
	 * parent's width or height.
	 */
	private Rect getLocalRect(){
		Rect rect = new Rect();
		if (mView == null) {
			return rect;
		}
		mView.getLocalVisibleRect(rect);
		if (mView instanceof ViewGroup) {
			int left = 0,top=0,right=0,bottom=0;
			int childCount = ((ViewGroup) mView).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = ((ViewGroup) mView).getChildAt(i);
				Rect r = new Rect();
				child.getLocalVisibleRect(r);
				if (r.left < 0) {
					left = Math.min(left, r.left);					
				}
				if (r.top < 0) {
					top = Math.min(top, r.top);
				}
				if (r.right > rect.width()) {
					right = Math.max(right, r.right);
				}
				if (r.bottom > rect.height()) {
					bottom = Math.max(bottom, r.bottom);
				}
			}
			rect.left += left;
			rect.top += top;			
			// Right is only positive when a child passed the width, so subtracting the width turns
			// that edge into an overhang; a parent 100 wide with a child reaching 130 gets right
			// 130.
			right = right > 0 ? (right - rect.width()) : right;
			rect.right += right;
			bottom = bottom > 0 ? (bottom - rect.height()) : bottom;
			rect.bottom += bottom;
		}
		return rect;
	}
	
	@Override
	public void update(Parameter parameter) {
		if (parameter instanceof WipeParameter) {
			mDirection=((WipeParameter) parameter).direction;			
			// Bounds are recomputed before the current percent is reapplied, so a new direction
			// shows at once.
			setLocalValue();
			setValue(mPercent);
		}
	}	
	
	@Override
	public void reset(){
		if(mStatus==0){
			return;
		}
		setLocalValue();
		setPercent(0);
		super.reset();
	}
	
	@Override
	public void setPercent(float percent) {
		if (mPercent == percent) {
			return;
		}
		super.setPercent(percent);
		setValue(percent);
	}
	
	public int getDirection(){
		return mDirection;
	}
	
	public void setValue(float percent){
		Rect r=new Rect(mLocal);
		// Code 0 reveals from the right (width 200 at 0.25 gives left 150), 1 from the left, 2
		// from the bottom and 3 from the top; any other code leaves the clip at mLocal.
		switch (mDirection) {
		case 0:
			r.left = (int) (mLocal.width() * (1.0-percent));
			r.top=0;
			r.right=mLocal.width();			
			r.bottom=mLocal.height();
			break;
		case 3:
			r.left=0;
			r.top=0;
			r.right=mLocal.width();
			r.bottom=(int)(mLocal.height()*percent);
			break;
		case 1:
			r.left=0;
			r.top=0;			
			r.right=(int)(mLocal.width()*percent);
			r.bottom=mLocal.height();
			break;
		case 2:
			r.left=0;
			r.top = (int) (mLocal.height() * (1.0-percent));
			r.right=mLocal.width();
			r.bottom=mLocal.height();			
			break;
		}
		if (percent >= 1) {
			mView.setClipBounds(null);
		}
		else {
			mView.setClipBounds(r);
		}
		mView.setAlpha(percent==0 ? 0 : mOriginalAlpha);
	}

	@Override
	public int getEffectType() {
		return 7;
	}

}
