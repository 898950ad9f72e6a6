/*
 * Shows a small popup holding two text items and turns clicks on them, and the popup closing, into
 * integer keys passed to one listener. The constructor inflates the layout and builds the popup at
 * once. The popup's size comes from the pixel size of a drawable bitmap. show places it above an
 * anchor view, with the right edges lined up. The two static helpers convert between dip and
 * pixels and do not depend on the popup.
 */
package com.quavivik.ocs.player.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.hjplayer.R;

public class ShortcutToolView {

	/**
	 * Activity used for inflating, for resources and for the display metrics read in show.
	 */
	private Activity mContent;
	private View rootView;
	private PopupWindow popupWindow;
	/**
	 * Values passed to onShortcutToolClick: text note 1, screenshot note 2, popup dismissed 3.
	 */
	public static final int KEY_TEXT_NOTE = 1;
	public static final int KEY_SCREENSHOT_NOTE = 2;
	public static final int KEY_DISMISS = 3;

	private TextView screenshot_note;
	private TextView text_note;

	private OnShortcutToolClickListener mShortcutToolOnClickListener;

	/**
	 * Maps the clicked view's id to a key; any other id sends nothing.
	 */
	OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.screenshot_note) {
				sendMessage(KEY_SCREENSHOT_NOTE);
			} else if (v.getId() == R.id.text_note) {
				sendMessage(KEY_TEXT_NOTE);
			}
		}
	};

	public static interface OnShortcutToolClickListener {
		void onShortcutToolClick(int key);
	}

	/**
	 * The listener may be null; sendMessage then drops every event.
	 */
	public ShortcutToolView(Activity app, OnShortcutToolClickListener mOnClickListener) {
		mShortcutToolOnClickListener = mOnClickListener;
		mContent = app;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContent.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.hjplayer_shortcut_tool, null);

		screenshot_note = (TextView) rootView.findViewById(R.id.screenshot_note);
		text_note = (TextView) rootView.findViewById(R.id.text_note);

		screenshot_note.setOnClickListener(myOnClickListener);
		text_note.setOnClickListener(myOnClickListener);

		if (popupWindow == null) {
			// The bitmap is decoded only for its width and height in pixels, which become the
			// popup's fixed size.
			Bitmap normal = BitmapFactory.decodeResource(mContent.getResources(), R.drawable.hjplayer_addlist);
			int height = normal.getHeight();

			int width = normal.getWidth();
			popupWindow = new PopupWindow(rootView, width, height);
			// Focusable and outside-touchable, together with the background drawable below, let a
			// touch outside the popup close it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			try {
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				
				
				popupWindow.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Runs for outside touches and also for dismiss(), so the listener gets
						// KEY_DISMISS in both cases.
						sendMessage(KEY_DISMISS);
					}
				});
			} catch (Exception e) {
				
			}
		}

	}

	private void sendMessage(int key) {
		if (mShortcutToolOnClickListener != null) {
			mShortcutToolOnClickListener.onShortcutToolClick(key);
		}
	}

	public void show(View boundView) {
		if (popupWindow == null)
			return;
		final int[] location = new int[2];
		boundView.getLocationOnScreen(location);

		final DisplayMetrics metrics = new DisplayMetrics();
		mContent.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Example: anchor at x=500 with width 100 and popup width 200 gives x=400, so both right
		// edges sit at 600. Anchor top 800 and popup height 120 give y=664, so the popup's bottom
		// sits 16 px above the anchor.
		final int x = location[0] - popupWindow.getWidth() + boundView.getWidth();
		final int y = location[1] - popupWindow.getHeight() - 16;

		popupWindow.showAtLocation(boundView, Gravity.NO_GRAVITY, x, y);
	}

	public void dismiss() {

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest integer: 11 dip at
	 * density 1.5 gives 16.5+0.5, which becomes 17 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
