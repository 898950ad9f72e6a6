/*
 * An action-bar theme built through Builder, whose setters store values and whose build copies
 * them into a PSThemeOption that exposes only getters. CropImageActivity reads it from
 * PhotoSelector and applies it only when it is non-null.
 */
package com.quavivik.ralnotor.photoselector.option;

public class PSThemeOption{

	/**
	 * A drawable resource for the back button, passed to ImageView.setImageResource.
	 */
	private int mBackBtnResourceId;
	/**
	 * A resolved color int applied directly with setTextColor, not a resource id.
	 */
	private int mActionBarTitleColor;
	/**
	 * A color state list resource id resolved through ContextCompat.getColorStateList, unlike the
	 * raw color ints around it.
	 */
	private int mActionBarActionDoneColorResId;
	/**
	 * A color int used for the action bar and, on supported devices, for the status and navigation
	 * bars.
	 */
	private int mActionBarBackgroundColor;

	private PSThemeOption(int backBtnResourceId, int actionBarTitleColor,
			int actionBarActionDoneColorResId, int actionBarBackgroundColor) {
		mBackBtnResourceId = backBtnResourceId;
		mActionBarTitleColor = actionBarTitleColor;
		mActionBarActionDoneColorResId = actionBarActionDoneColorResId;
		mActionBarBackgroundColor = actionBarBackgroundColor;
	}

	public int getBackBtnResourceId() {
		return mBackBtnResourceId;
	}

	public int getActionBarTitleColor() {
		return mActionBarTitleColor;
	}

	public int getActionBarActionDoneColorResId() {
		return mActionBarActionDoneColorResId;
	}

	public int getActionBarBackgroundColor() {
		return mActionBarBackgroundColor;
	}

	/**
	 * Any value that is never set stays 0, and build passes it through unchanged.
	 */
	public static class Builder {
		private int mBackBtnResourceId;
		private int mActionBarTitleColor;
		private int mActionBarActionDoneColorResId;
		private int mActionBarBackgroundColor;

		public Builder setBackBtnResourceId(int backBtnResourceId) {
			mBackBtnResourceId = backBtnResourceId;
			return this;
		}

		public Builder setActionBarTitleColor(int actionBarTitleColor) {
			mActionBarTitleColor = actionBarTitleColor;
			return this;
		}

		public Builder setActionBarActionDoneColorResId(
				int actionBarActionDoneColorResId) {
			mActionBarActionDoneColorResId = actionBarActionDoneColorResId;
			return this;
		}

		public Builder setActionBarBackgroundColor(int actionBarBackgroundColor) {
			mActionBarBackgroundColor = actionBarBackgroundColor;
			return this;
		}

		public PSThemeOption build() {
			return new PSThemeOption(mBackBtnResourceId, mActionBarTitleColor,
					mActionBarActionDoneColorResId, mActionBarBackgroundColor);
		}
	}
}
