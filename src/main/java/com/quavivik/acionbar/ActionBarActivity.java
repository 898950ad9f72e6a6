/*
 * A concrete base activity that supplies the page layout, content container and title bar views
 * from fixed ids and sizes the bar to a height in dp. After the base onCreate, it hides the action
 * text and left text and leaves the action icon INVISIBLE. The bar height is read when
 * onCreateActionBar runs inside onCreate, so setActionBarHeightByDP must be called before
 * super.onCreate to take effect.
 */
package com.quavivik.acionbar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.DisplayUtils;

public class ActionBarActivity extends AbsActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHJActionBar().getActionTxt().setVisibility(View.GONE);
		getHJActionBar().getLeftTxt().setVisibility(View.GONE);
		getHJActionBar().getActionIcon().setVisibility(View.INVISIBLE);
	}

	@Override
	protected ViewGroup onLoadContentGroup() {
		return (ViewGroup) findViewById(R.id.base_content);
	}

	@Override
	protected int onLoadLayoutId() {
		return R.layout.action_bar_activity_layout;
	}

	@Override
	protected ActionBar onCreateActionBar() {
		View actionBar = findViewById(R.id.base_action_bar);
		// Replaces the bar's layout params with RelativeLayout params at full width and the
		// computed height.
		actionBar.setLayoutParams(new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, getActionBarHeight()));
		return new ActionBar(actionBar, (ViewGroup) findViewById(R.id.base_action_bar_custom),
		        (ImageView) findViewById(R.id.base_action_bar_back_icon),
		        (TextView) findViewById(R.id.base_action_bar_action_back_txt),
		        (ImageView) findViewById(R.id.base_action_bar_action_icon),
		        (ImageView) findViewById(R.id.base_action_bar_action_icon_2),
		        (ImageView) findViewById(R.id.base_action_bar_action_icon_3),
		        (TextView) findViewById(R.id.base_action_bar_action_txt),
		        (TextView) findViewById(R.id.base_action_bar_title),
		        findViewById(R.id.base_back_and_title_margin_view),
		        findViewById(R.id.action_bar_shadow));
	}

	@Override
	protected void setActionIcon(int resId) {
		// The base method makes the text INVISIBLE; this sets it GONE so it takes no space.
		super.setActionIcon(resId);
		getHJActionBar().getActionTxt().setVisibility(View.GONE);
	}

	/**
	 * Adds the inflated layout to super_base_content, which is outside the content group that
	 * setContentView fills.
	 */
	protected void setSuperContentView(int resId) {
		((ViewGroup) findViewById(R.id.super_base_content))
		        .addView(getLayoutInflater().inflate(resId, null));
	}

	/**
	 * 隐藏底部的navigation和状态栏
	 */
	private void hideNavigation() {
		View view = getWindow().getDecorView();
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
		        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	// 设置自定义的actionbar高度
	private int mActionBarHeight;

	public void setActionBarHeightByDP(int actionBarHeight) {
		this.mActionBarHeight = actionBarHeight;
	}

	/**
	 * A value of 0 means unset and falls back to 48 dp; for example, a value of 56 gives
	 * dp2px(56).
	 */
	public int getActionBarHeight() {
		return DisplayUtils
		        .dp2px(mActionBarHeight == 0 ? 48.0F
		                : mActionBarHeight);
	}
}
