package com.quavivik.ocs.playv5.listener;

/**
 * Interface for control view.
 *
 */
public interface OCSControlViewListener {
	/**
	 * Page backward.
	 */
	void onPageBackward();

	/**
	 * Page forward.
	 */
	void onPageForward();

	/**
	 * Screen changed.
	 */
	void onScreenChanged(boolean isLandscape);

	/**
	 * Back button clicked listener
	 */
	void onBackClick();

	/**
	 * Control view shown.
	 */
	void onShow();

	/**
	 * Control view hidden.
	 */
	void onHide();
}
