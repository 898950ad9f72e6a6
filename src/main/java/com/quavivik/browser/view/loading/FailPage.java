/*
 * Error page for a web browser view. It inflates a layout holding a logo image, a message, a retry
 * button and a close icon into this LinearLayout, styles them from the optional
 * BaseWebBrowserOptions, and forwards clicks on the retry button and close icon to one
 * OnFailViewClickListener. Construction runs init, which applies the options and leaves the page
 * hidden. Callers then show it either through setIsVisible, which works out each child's
 * visibility from the transparent-background and action-bar flags, or through updateStatus, which
 * picks a layout for a LoadingStatus and a message. Both paths write the same child views, so the
 * last call wins.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.commbrowser.R;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;

public class FailPage extends LinearLayout
{
	/**
	 * Callbacks for the close icon and the retry button; a click calls the matching method only
	 * when a listener has been set, and is ignored otherwise.
	 */
	public interface OnFailViewClickListener
	{
		public void onCloseClicked();

		public void onRetryClicked();
	}

	public FailPage(final Context context, BaseWebBrowserOptions options)
	{
		this(context, null, options);
	}

	public FailPage(final Context context, final AttributeSet attrs, BaseWebBrowserOptions options)
	{
		this(context, attrs, 0, options);
	}

	public FailPage(final Context context, final AttributeSet attrs, final int defStyleAttr, BaseWebBrowserOptions mWebBrowserOptions)
	{
		super(context, attrs, defStyleAttr);
		// With attachToRoot true, inflate returns the root passed in, so mFailView is this
		// FailPage itself and hiding it hides the whole page.
		this.mFailView = LayoutInflater.from(context).inflate(R.layout.web_browser_fail_view, this, true);
		this.mFailImageView = ((ImageView) this.mFailView.findViewById(R.id.logo_image_view));
		this.mFailText = ((TextView) this.mFailView.findViewById(R.id.fail_text_view));
		this.mCloseImageView = ((ImageView) this.mFailView.findViewById(R.id.web_browse_close_button));
		this.mRetryButton = ((Button) this.mFailView.findViewById(R.id.web_view_retry_button));
		// Default button background and close image; init replaces the button background with the
		// options' resource when options are given.
		this.mRetryButton.setBackgroundResource(R.drawable.wb_retry_button_background);
		this.mCloseImageView.setImageResource(R.drawable.web_browser_btn_close);
		this.mFailText.setTextColor(RunTimeManager.instance().getApplicationContext().getResources().getColor(R.color.web_browser_loadingView_text_color));
		// The retry button stays hidden until setIsVisible(true) is called on an opaque page, or
		// until updateStatus shows it.
		this.mRetryButton.setVisibility(View.GONE);
		this.mWebBrowserOptions = mWebBrowserOptions;
		// Without options the page is opaque and counts as having an action bar, which keeps the
		// close icon hidden in setIsVisible.
		this.isTransparentBackground = (mWebBrowserOptions != null ? mWebBrowserOptions.isTransparentBackground() : false);
		this.isShowActionBar = (mWebBrowserOptions != null ? mWebBrowserOptions.isShowActionBar() : true);
		this.mCloseImageView.setOnClickListener(new OnClickListener()
		{
			public void onClick(final View view)
			{
				if (FailPage.this.mOnFailViewClickListener != null)
					FailPage.this.mOnFailViewClickListener.onCloseClicked();
			}
		});
		this.mRetryButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(final View view)
			{
				if (FailPage.this.mOnFailViewClickListener != null)
					FailPage.this.mOnFailViewClickListener.onRetryClicked();
			}
		});
		// init must run after every field above is set, since it reads the flags, the options and
		// all child views.
		init(context);
	}

	public Button getRetryButton()
	{
		return this.mRetryButton;
	}

	public ImageView getCloseImageView()
	{
		return this.mCloseImageView;
	}

	public void init(Context context)
	{

		if (isTransparentBackground)
			mFailView.setBackgroundResource(android.R.color.transparent);
		if (mWebBrowserOptions != null)
		{
			this.mRetryButton.setText(this.mWebBrowserOptions.getLoadFailRetryButtonText());
			this.mRetryButton.setBackgroundResource(this.mWebBrowserOptions.getLoadFailRetryButtonImageResourceID());
			this.mRetryButton.setTextColor(this.mWebBrowserOptions.getLoadFailRetryButtonTextColor());
			this.mRetryButton.setTextSize(this.mWebBrowserOptions.getLoadFailRetryButtonTextSize());
			this.mFailText.setText(this.mWebBrowserOptions.getLoadFailText());
			this.mFailText.setTextColor(this.mWebBrowserOptions.getLoadFailTextColor());
			this.mFailText.setTextSize(this.mWebBrowserOptions.getLoadFailTextSize());
		}
		// Falls back to the bundled logo only when there are no options; otherwise the options'
		// resource ID is used as given.
		this.mFailImageView.setImageResource((mWebBrowserOptions != null) ? mWebBrowserOptions.getLoadFailImageResourceID() : R.drawable.web_browser_quavivik_logo);
		// A frame-animation drawable is started once here; nothing else in this class starts or
		// stops it.
		if ((this.mFailImageView.getDrawable() != null) && ((this.mFailImageView.getDrawable() instanceof AnimationDrawable)))
			((AnimationDrawable) this.mFailImageView.getDrawable()).start();
		// The page always starts hidden, whatever the options say.
		this.mFailView.setVisibility(View.GONE);
	}

	/**
	 * The Boolean is unboxed, so null throws. Example: visible true with both flags false shows
	 * all four children; with isShowActionBar true the close icon stays hidden; visible false
	 * hides all of them.
	 */
	public void setIsVisible(Boolean visible)
	{
		LogUtils.d("mfailpage setvisible: " + visible);
		this.mFailView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.mFailText.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.mFailImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.mRetryButton.setVisibility((visible && !this.isTransparentBackground) ? View.VISIBLE : View.GONE);
		this.mCloseImageView.setVisibility((this.isShowActionBar || !visible) ? View.GONE : View.VISIBLE);
	}

	public void setOnLoadingViewClickListener(OnFailViewClickListener listener)
	{
		this.mOnFailViewClickListener = listener;
	}

	/**
	 * Shows or hides the page for a status. Both error cases call message.toString(), so message
	 * must not be null there. The text view's own visibility is not set here, so text hidden by an
	 * earlier setIsVisible(false) stays hidden.
	 */
	public void updateStatus(LoadingStatus status, CharSequence message)
	{
		switch (status)
		{
			// Hides this whole page and leaves the child visibilities as they were.
			case STATUS_GONE:
				setVisibility(View.GONE);
				break;
			case STATUS_ERROR:
				setVisibility(View.VISIBLE);
				this.mFailImageView.setVisibility(View.VISIBLE);
				this.mFailText.setText(R.string.web_browser_loading_fail);
				this.mCloseImageView.setVisibility(View.GONE);
				this.mRetryButton.setVisibility(View.VISIBLE);
				// Example: message "" shows web_browser_refresh and message "Timeout" shows
				// Timeout; either way the text set just above is replaced.
				if (TextUtils.isEmpty(message.toString()))
				{
					this.mFailText.setText(R.string.web_browser_refresh);
				} else
				{
					this.mFailText.setText(message);
				}
				break;
			// Unlike STATUS_ERROR, this case shows the close icon and relabels the retry button
			// with the refresh string; an empty message shows web_browser_loading_fail.
			case STATUS_FULL_ERROR:
				setVisibility(View.VISIBLE);
				this.mFailImageView.setVisibility(View.VISIBLE);
				this.mCloseImageView.setVisibility(View.VISIBLE);
				this.mRetryButton.setText(R.string.web_browser_refresh);
				this.mRetryButton.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(message.toString()))
				{
					this.mFailText.setText(R.string.web_browser_loading_fail);
				} else
				{
					this.mFailText.setText(message);
				}
				break;
		}
	}

	/**
	 * Both flags are fixed at construction from the options and are never null.
	 */
	private Boolean isTransparentBackground;

	private Boolean isShowActionBar;

	private View mFailView;

	private ImageView mFailImageView;

	private TextView mFailText;

	private ImageView mCloseImageView;

	private Button mRetryButton;

	private BaseWebBrowserOptions mWebBrowserOptions;

	/**
	 * Package-private; both click handlers read it at click time, so replacing it takes effect on
	 * the next click.
	 */
	OnFailViewClickListener mOnFailViewClickListener;

}
