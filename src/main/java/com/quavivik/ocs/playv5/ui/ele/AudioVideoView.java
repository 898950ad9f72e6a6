/*
 * Base view for audio and video elements that treats alpha 0 as hidden: it stops playback,
 * collapses the view and lets touches pass through. It keeps the element id, triggers and
 * auto-play time. On visibility changes it tells the trigger listener whether the view is shown
 * and not transparent. Subclasses supply playback and animation.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;

import java.util.List;

public abstract class AudioVideoView extends RelativeLayout implements
		WeakReferenceHandler.OnHandleMessage, EleBaseView.IAnim,
		EleBaseView.IBaseView, EleBaseView.ITriggerView, OCSViewUpdateListener {

	/**
	 * Stays -1 until setAutoPlayTime is called.
	 */
	private double mAutoPlayTime = -1;
	private String mViewId;

	private List<Trigger> mTriggers;

	private OCSTriggerListener mTriggerListener;

	public AudioVideoView(Context context) {
		super(context);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);

		// Resetting happens before the view goes GONE, so a transparent element never keeps
		// playing.
		if (alpha == 0 && isPlaying()) {
			reset();
		}

		// Any nonzero alpha makes the view VISIBLE again, overriding an earlier setVisible(false).
		if (alpha == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting while transparent keeps children from receiving touches; onTouchEvent then
		// returns false so the event goes to views beneath.
		if (getAlpha() == 0) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAlpha() == 0) {
			return false;
		}

		return super.onTouchEvent(event);
	}

	public void setAutoPlayTime(double playTime) {
		mAutoPlayTime = playTime;
	}

	public double getAutoPlayTime() {
		return mAutoPlayTime;
	}

	public abstract boolean isPlaying();
	
	public abstract boolean isPreparing();

	public abstract void reset();

	public abstract void play();

	public abstract void pause();
	
	@Override
	public abstract void clear();

	@Override
	public abstract void onHandleMessage(Message msg);

	@Override
	public void setViewId(String viewId){
		mViewId = viewId;
	}
	
	@Override
	public String getViewId(){
		return mViewId;
	}
	
	@Override
	public void setVisible(boolean isVisible){
		
		setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public boolean isVisible() {
		// Counting as visible needs both the VISIBLE state and a nonzero alpha.
		return getVisibility() == VISIBLE && getAlpha() > 0;
	}

	@Override
	public abstract void execAnimation(int animationType);

	@Override
	public abstract void endAnimation();

	@Override
	public abstract void pauseAnimation();

	@Override
	public abstract void onSizeChanged();
	
	@Override
	public void setTriggers(List<Trigger> triggers) {
		
		mTriggers = triggers;
	}
	
	@Override
	public List<Trigger> getTriggers() {
		
		return mTriggers;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		if (mTriggerListener != null) {
			// visibility belongs to changedView, which may be an ancestor; the listener gets true
			// only if this view is also not fully transparent.
			boolean isAlpha = (getAlpha() != 0 && visibility == View.VISIBLE);
			mTriggerListener.onVisibilityChanged(this, isAlpha);
		}
	}

	public interface AudioVideoListener {

		void onCompletion();

		void onSeekComplete();

		void onStart();

		void onError(String errorMsg);

		void onStop();

		void onPrepared();
	}
	
	@Override
	public void setTriggerListener(OCSTriggerListener listener) {
		
		mTriggerListener = listener;
	}

}
