/*
 * Scales and fades a view by percent, with the type code passed in choosing the curve. Type 3
 * shrinks from scale 1 to 0 at the original alpha, or holds scale 0 if the view started with a
 * zero scale axis. Type 4 fades alpha up with percent while scale rises to 1.1 at the halfway
 * point and returns to 1.0 at 1. Other types leave the view unchanged.
 */
package com.quavivik.ocs.effect;

import android.view.View;

import com.quavivik.ocs.animation.parameter.Parameter;

/**
 * ZoomEffect
 */
public class ZoomEffect extends BaseEffect{	
	private float mScaleX,mScaleY;
	private int mType;
	
	public ZoomEffect(View view,int effectType) {
		super(view);
		mType=effectType;
		// These starting scales are only checked for zero by type 3.
		mScaleX=view.getScaleX();
		mScaleY=view.getScaleY();
	}	
	
	
	@Override
	public void update(Parameter parameter) {

	}

	@Override
	public void reset(){		
		if(mStatus==0){
			return;
		}
		super.reset();
		setPercent(0);
	}
	
	@Override
	public void setPercent(float percent) {
		if (mPercent == percent) {
			return;
		}
		super.setPercent(percent);			
		if(mType==3){
			if(mScaleX!=0 && mScaleY!=0){
				setValue(1-percent,mOriginalAlpha);
			}else{
				setValue(0,mOriginalAlpha);
			}
        	return;
		}
		else if(mType==4){
			if(percent<=0.5){
				setValue(1+percent*0.2f,percent * mOriginalAlpha);
			}else{
				setValue(1.2f-percent*0.2f, percent * mOriginalAlpha);
			}
			return;			
		}
	}
	
	@Override
	public int getEffectType() {
		return mType;
	}
	
	public void setValue(float scaleX, float scaleY, float parameter) {
		mView.setScaleX(scaleX);
		mView.setScaleY(scaleY);
		mView.setAlpha(parameter);
	}	
	
	public void setValue(float scale,float parameter){
		setValue(scale, scale, parameter);
	}

}
