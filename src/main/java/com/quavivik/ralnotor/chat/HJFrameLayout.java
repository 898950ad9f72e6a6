/*
 * Infers soft-keyboard visibility from layout heights and reports it to an optional listener. The
 * first layout records its bottom as the full height and reports INIT. Later layouts keep the
 * largest bottom seen, report SHOW whenever the bottom is below it, and report HIDE once it
 * returns to it after a SHOW.
 */
package com.quavivik.ralnotor.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.quavivik.ralnotor.listener.onKybdsChangeListener;

public class HJFrameLayout extends FrameLayout {

	private boolean mHasInit;
	private boolean mHasKeybord;
	private int mHeight;
	
	private onKybdsChangeListener mListener;

	public static final byte KEYBOARD_STATE_INIT = -1;
	public static final byte KEYBOARD_STATE_HIDE = -2;
	public static final byte KEYBOARD_STATE_SHOW = -3;
	
	private static final String TAG = HJFrameLayout.class.getSimpleName();

	public HJFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HJFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HJFrameLayout(Context context) {
		super(context);
	}
	
	public void setOnkbdStateListener(onKybdsChangeListener listener)
	{
		mListener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			mHeight = b;
			if(mListener != null){
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			// For example, a first layout at 1200 and then one at 700 reports SHOW, and a later
			// layout at 1200 reports HIDE. SHOW is reported again on every shorter layout.
			mHeight = mHeight < b ? b : mHeight;
		}
		if (mHasInit && mHeight > b) {
			mHasKeybord = true;
			if(mListener != null){
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
			Log.w(TAG, "show keyboard.......");
		}
		if (mHasInit && mHasKeybord && mHeight == b) {
			mHasKeybord = false;
			if(mListener != null){
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
			Log.w(TAG, "hide keyboard.......");
		}
	}

}
