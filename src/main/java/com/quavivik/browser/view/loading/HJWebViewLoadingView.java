/*
 * Inflates a browser overlay that showStatus switches between loading, hidden and two error
 * layouts, starting in the loading layout. Its close and retry buttons forward taps to an optional
 * LoadingViewListener. Getters expose the child views so callers can restyle them.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.R;

/**
 * 网页加载显示的 Layout
 */

public class HJWebViewLoadingView extends LinearLayout {

	private ImageView logoImageView;
	private ImageView closeButton;
	private TextView loadingTextView;
	private Button retryButton;
	private RelativeLayout progressLayout;

	public HJWebViewLoadingView(Context context) {
		this(context, null);
	}

	public HJWebViewLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HJWebViewLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the returned view is this layout and the lookups below find the
		// inflated children.
		View contentView = inflater.inflate(R.layout.web_browser_loading_view, this, true);

		logoImageView = (ImageView) contentView.findViewById(R.id.logo_image_view);
		loadingTextView = (TextView) contentView.findViewById(R.id.loading_text_view);
		closeButton = (ImageView) contentView.findViewById(R.id.web_browse_close_button);
		retryButton = (Button) contentView.findViewById(R.id.web_view_retry_button);
		progressLayout = (RelativeLayout) contentView.findViewById(R.id.loading_round_progress_layout);

		// 默认显示加载中的状态
		showStatus(LoadingStatus.STATUS_LOADING);

		// The listener is read at click time, so it may be set after construction. Until it is
		// set, taps are ignored.
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCloseClick();
				}
			}
		});
		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRetryClick();
				}
			}
		});
	}

	public ImageView getLogoImageView() {
		return logoImageView;
	}

	public ImageView getCloseButton() {
		return closeButton;
	}

	public TextView getLoadingTextView() {
		return loadingTextView;
	}

	public Button getRetryButton() {
		return retryButton;
	}

	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}

	/**
	 * 显示相应的状态
	 * 
	 * @param status {@link LoadingStatus} 中的状态常量
	 */
	public void showStatus(LoadingStatus status) {
		// The empty text makes each state fall back to its default string.
		showStatus(status, "");
	}

	/**
	 * 显示相应的状态
	 * 
	 * @param status {@link LoadingStatus} 中的状态常量
	 */
	public void showStatus(LoadingStatus status, CharSequence status_text) {

		// status_text must be non-null because toString is called on it. progressLayout is never
		// shown or hidden here.
		switch (status) {
		case STATUS_LOADING:
			setVisibility(VISIBLE);

			logoImageView.setVisibility(VISIBLE);
			closeButton.setVisibility(GONE);
			retryButton.setVisibility(GONE);

			if (TextUtils.isEmpty(status_text.toString())) {
				loadingTextView.setText(R.string.web_browser_loading);
			} else {
				loadingTextView.setText(status_text);
			}
			break;
		// Only the container is hidden and the children keep their state. Each visible branch
		// resets the visibility of the logo and buttons it uses.
		case STATUS_GONE:
			setVisibility(GONE);
			break;
		case STATUS_ERROR:
			setVisibility(VISIBLE);
			logoImageView.setVisibility(VISIBLE);

			// This text is always replaced below, so the final text is either the refresh string
			// or the caller's text.
			loadingTextView.setText(R.string.web_browser_loading_fail);
			closeButton.setVisibility(GONE);
			// The retry label is left as the last state set it; only the full-error branch assigns
			// a label.
			retryButton.setVisibility(VISIBLE);

			if (TextUtils.isEmpty(status_text.toString())) {
				loadingTextView.setText(R.string.web_browser_refresh);
			} else {
				loadingTextView.setText(status_text);
			}
			break;
		// This is the only state that shows the close button, so a full-screen failure can be
		// dismissed.
		case STATUS_FULL_ERROR:
			setVisibility(VISIBLE);
			logoImageView.setVisibility(VISIBLE);

			closeButton.setVisibility(VISIBLE);
			retryButton.setText(R.string.web_browser_refresh);
			retryButton.setVisibility(VISIBLE);
			if (TextUtils.isEmpty(status_text.toString())) {
				loadingTextView.setText(R.string.web_browser_loading_fail);
			} else {
				loadingTextView.setText(status_text);
			}
			break;
		}
	}

	/**
	 * Package-private and null until setOnLoadingViewClickListener is called; the click handlers
	 * check for null.
	 */
	LoadingViewListener listener;

	public void setOnLoadingViewClickListener(LoadingViewListener listener) {
		this.listener = listener;
	}

	public interface LoadingViewListener {
		void onCloseClick();

		void onRetryClick();
	}
}
