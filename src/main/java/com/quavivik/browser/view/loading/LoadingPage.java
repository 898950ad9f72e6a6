/*
 * Loading indicator for a web browser view. It inflates a layout with a logo image, a loading text
 * and a round progress layout into this LinearLayout and styles them from the optional
 * BaseWebBrowserOptions. A transparent background swaps the logo and text for the round progress;
 * after construction, visibility changes only through setIsVisible.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.commbrowser.R;
import com.quavivik.framework.app.RunTimeManager;

public class LoadingPage extends LinearLayout {
	public LoadingPage(final Context context, BaseWebBrowserOptions options) {
		this(context, null, options);
	}

	public LoadingPage(final Context context, final AttributeSet attrs, BaseWebBrowserOptions options) {
		this(context, attrs, 0, options);
	}

	public LoadingPage(final Context context, final AttributeSet attrs, final int defStyleAttr, BaseWebBrowserOptions mWebBrowserOptions) {
		super(context, attrs, defStyleAttr);
		// Attached to the root, so mLoadingView is this LoadingPage, and setIsVisible shows or
		// hides the whole page.
		this.mLoadingView = LayoutInflater.from(context).inflate(R.layout.web_browser_loading_view, this, true);
		this.mLoadingImageView = ((ImageView) this.mLoadingView.findViewById(R.id.logo_image_view));
		this.mLoadingText = ((TextView) this.mLoadingView.findViewById(R.id.loading_text_view));
		this.mLoadingRound = ((RelativeLayout) this.mLoadingView.findViewById(R.id.loading_round_progress_layout));
		// Defaults set before init; when options exist, init overwrites the text, its colour and
		// its size.
		this.mLoadingText.setTextColor(RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color));
		this.mLoadingText.setText(R.string.web_browser_loading);
		this.mWebBrowserOptions = mWebBrowserOptions;
		// No options means an opaque page.
		if (this.mWebBrowserOptions != null)
			this.isTransparentBackground = this.mWebBrowserOptions.isTransparentBackground();
		else
			this.isTransparentBackground = false;
		init();
	}

	/**
	 * The transparency flag alone decides visibility: a transparent page shows only the round
	 * progress, an opaque one shows the logo and text. Options then set the image and text even
	 * when those views are hidden.
	 */
	public void init() {
		if (this.isTransparentBackground) mLoadingView.setBackgroundResource(android.R.color.transparent);
		this.mLoadingText.setVisibility(this.isTransparentBackground ? View.GONE : View.VISIBLE);
		this.mLoadingImageView.setVisibility(this.isTransparentBackground ? View.GONE : View.VISIBLE);
		this.mLoadingRound.setVisibility(this.isTransparentBackground ? View.VISIBLE : View.GONE);
		if (this.mWebBrowserOptions != null) {
			this.mLoadingImageView.setImageResource(this.mWebBrowserOptions.getLoadingImageResourceID());
			// A frame-animation drawable is started once here; without options this step is
			// skipped.
			if ((this.mLoadingImageView.getDrawable() != null) && ((this.mLoadingImageView.getDrawable() instanceof AnimationDrawable)))
				((AnimationDrawable) this.mLoadingImageView.getDrawable()).start();
			this.mLoadingText.setText(this.mWebBrowserOptions.getLoadingText());
			this.mLoadingText.setTextColor(this.mWebBrowserOptions.getLoadingTextColor());
			this.mLoadingText.setTextSize(this.mWebBrowserOptions.getLoadingTextSize());
		}
	}

	public void setIsVisible(Boolean visible) {
		this.mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private View mLoadingView;

	private ImageView mLoadingImageView;

	private TextView mLoadingText;

	private BaseWebBrowserOptions mWebBrowserOptions;

	private RelativeLayout mLoadingRound;

	private Boolean isTransparentBackground;
}
