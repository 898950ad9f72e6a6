/*
 * Selectable text view whose long-press menu stays off unless a static switch, shared by every
 * instance, is turned on. Plain clicks do nothing.
 */
package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.view.client.SelectableTextView;

public class OCSSelectableTextView extends SelectableTextView {

	/** mEnable 为长按弹出菜单的开关 */
	private static boolean mEnable = false;
	
	public OCSSelectableTextView(Context context) {
		this(context, null);
	}

	public OCSSelectableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OCSSelectableTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Each new instance switches SuperMenuManager off globally, so the menu can only appear inside
	 * onLongClick.
	 */
	private void initView() {
		SuperMenuManager.setEnable(false);
		SuperMenuManager.setLongClickEnable(false);

	}

	public static void setEnable(boolean enable) {
		mEnable = enable;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public boolean onLongClick(View v) {
		// Fully transparent views never show the menu. The manager is enabled only for the
		// manager.onClick call and then disabled again. Returning false leaves the long click
		// unconsumed.
		if (getAlpha() != 0) {
			if (mEnable) {
				SuperMenuManager.setEnable(true);
				manager.onClick(this);
				SuperMenuManager.setEnable(false);
			}
		}
		return false;
	}

}
