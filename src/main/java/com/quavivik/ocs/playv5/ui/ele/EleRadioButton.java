/*
 * A styled radio button placed at absolute, scaled coordinates that also serves as an animated
 * trigger target. The constructor stores the element info, layout attributes and effects, strips
 * the default check indicator, then reads position, size, alpha and rotation and lays itself out
 * for the current CoordinateUtils rate. Animation calls go to an HJAnimationUtils helper that
 * exists only when effects were given, so each of them does nothing otherwise. Visibility changes
 * are reported to an optional trigger listener, and visibility follows alpha through the setAlpha
 * override.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.RadioButtonElementInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.ele.base.ISelectabeView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

public class EleRadioButton extends RadioButton implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView, ISelectabeView {

	/** 上一次的缩放值 */
	private float mRate = -1;

	/** 转换过的绝对位置和大小(去除了旋转后的影响) */
	private int mX, mY, mWidth, mHeight;
	/**
	 * Source of the value returned by getGroupId, so it must not be null when that is called.
	 */
	private RadioButtonElementInfo mRaidioButtonElementInfo;
	
	private LayoutAttributes mLayoutAttributes;
	private List<OCSEffectInfo> mEffectInfos;
	private HJAnimationUtils mAnimation;

	// 触发器信息
	private List<Trigger> mTriggers;
	/**
	 * May stay null; visibility changes are then simply not reported.
	 */
	private OCSTriggerListener mTriggerListener;
	private String mViewId;

	public EleRadioButton(Context context,
			RadioButtonElementInfo radioButtonElementInfo,
			LayoutAttributes layoutAttributes,
			List<OCSEffectInfo> effectInfos) {
		super(context);
		this.mRaidioButtonElementInfo = radioButtonElementInfo;
		this.mLayoutAttributes = layoutAttributes;
		this.mEffectInfos = effectInfos;
		// The fields must be assigned before initAttributes, which reads mLayoutAttributes and
		// mEffectInfos; a null layoutAttributes fails there.
		initView();
        initAttributes();
	}

	private void initAttributes(){
		
		// Design values are truncated to int before scaling, so a fractional x of 10.7 is stored
		// as 10.
		mX = (int) mLayoutAttributes.getX();
		mY = (int) mLayoutAttributes.getY();
		mWidth = (int) mLayoutAttributes.getWidth();
		mHeight = (int) mLayoutAttributes.getHeight();

		// This is the override below, so an initial alpha of 0 starts the button as GONE.
		setAlpha(mLayoutAttributes.getAlpha());
		setRotation(mLayoutAttributes.getRotation());
		
		if(null != mEffectInfos && mEffectInfos.size() > 0){
			mAnimation = new HJAnimationUtils(this, mEffectInfos);
			mAnimation.resetAnimation();
		}
		
		widgetLayout(false);
	}
	
	private void initView() {

		// Resource 0 removes the standard radio indicator, leaving only the background drawable to
		// be drawn.
		setButtonDrawable(0);
		setBackgroundResource(R.drawable.ocs_ele_raido_button);
	}
	
	@Override
	public void widgetLayout(boolean isAnew) {

        float scale = CoordinateUtils.getRate();
        // Re-lays out only when the rate changed or isAnew forces it. mRate starts at -1, so the
        // first call lays out for any other rate. Each pass scales the current translation by the
        // ratio of new to old rate, e.g. a translationX of 10 becomes 15 going from rate 1 to 1.5.
        if (mRate != scale || isAnew) {
            float oldRate = mRate;
            mRate = scale;
            setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
            		CoordinateUtils.getInstance().getScaledY(mY), 
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)));
            //在缩放时，x y 的translation也要缩放，而旋转时则不变。所以放在if中进行缩放
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
	}
	
	public String getGroupId(){
		
		return mRaidioButtonElementInfo.getRadioGroupId();
	}

	@Override
	public void onSizeChanged() {
		
		// Layout params are updated first, so the helper's animation and trigger updates run
		// against the new scale.
		widgetLayout(false);
		if (null != mAnimation) {
			mAnimation.updateAnimation();
			mAnimation.updateTrigger();
		}
	}

	@Override
	public void execAnimation(int repeatCount) {
		
		if (null != mAnimation) {
			mAnimation.execAnimation(repeatCount);
		}
	}

	@Override
	public void clear() {
		
		if (null != mAnimation) {
			// Stops any running view animation before the helper resets its own state.
			this.clearAnimation();
			mAnimation.resetAnimation();
		}
	}
	
	@Override
	public void pauseAnimation() {
		
		if (null != mAnimation) {
			mAnimation.pause();
		}
	}

	@Override
	public void endAnimation() {
		if (null != mAnimation) {
			mAnimation.endAnimation();
		}
	}

	@Override
	public boolean onClick() {
		
		// Always reports the click as handled, unlike EleSummaryView, which returns false.
		return true;
	}

	@Override
	public void setTriggers(List<Trigger> triggers) {
		
		this.mTriggers = triggers;
	}

	@Override
	public List<Trigger> getTriggers() {
		
		return mTriggers;
	}

	@Override
	public EleLayoutAttributes getLayoutAttributes() {
		
		// Wraps the unscaled design attributes in a new object on each call.
		return new EleLayoutAttributes(mLayoutAttributes);
	}

	@Override
	public void setViewId(String viewId) {
		
		this.mViewId = viewId;
	}

	@Override
	public String getViewId() {
		
		return this.mViewId;
	}

	@Override
	public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {
		
		if (null != mAnimation) {
			mAnimation.execTrigger(effectInfos);
		}
	}

	@Override
	public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) {
		
		if (null != mAnimation) {
			mAnimation.cancelTrigger(effectInfos);
		}
	}

	@Override
	public void setVisible(boolean isVisible) {
		
		setVisibility(isVisible ? VISIBLE : GONE);
	}

	@Override
	public boolean isVisible() {
		
		// INVISIBLE, GONE or an alpha of 0 each make this false.
		return getVisibility() == VISIBLE && getAlpha() > 0f;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		
		super.onVisibilityChanged(changedView, visibility);
		if(null != mTriggerListener){
			// The flag is true only when the new visibility is 0 (VISIBLE) and alpha is non-zero.
			// This callback also fires when an ancestor changes visibility, with changedView set
			// to that ancestor.
			mTriggerListener.onVisibilityChanged(this, getAlpha() == 0f || visibility != 0 ? false : true);
		}
	}

	@Override
	public void setTriggerListener(OCSTriggerListener listener) {
		
		this.mTriggerListener = listener;
	}
	
	public void reset(){
		
		// Only clears the checked state; visibility, alpha and animation are left as they are.
		setChecked(false);
	}

	@Override
	public void setAlpha(float alpha) {
		
		super.setAlpha(alpha);
		// Keeps visibility tied to alpha, as in the other elements: 0 gives GONE, anything else
		// VISIBLE.
		if (alpha == 0f) {
			setVisibility(GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
}
