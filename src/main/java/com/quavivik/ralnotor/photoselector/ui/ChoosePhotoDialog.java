/*
 * A dialog offering two ways to get a photo: from the gallery or from the camera. Builder gathers
 * the crop settings and the result callback, and the constructor copies them into the dialog. A
 * click registers the callback on the PhotoSelector singleton, starts PhotoSelectorActivity with
 * the matching mode and crop settings, then dismisses the dialog.
 */
package com.quavivik.ralnotor.photoselector.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.R;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;

public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private View mItemChooseFromGallery;
	private View mItemTakePhoto;

	private boolean mNeedCrop;
	private int mCropRatioX;
	private int mCropRatioY;

	private PhotoSelectCallback mCallback;

	private ChoosePhotoDialog(Builder builder) {
		super(builder.getContext());

		mContext = builder.getContext();

		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cc_ps_dialog_choose_photo);

		mItemChooseFromGallery = findViewById(R.id.choose_from_gallery);
		mItemTakePhoto = findViewById(R.id.take_photo);
		mItemTakePhoto.setOnClickListener(this);
		mItemChooseFromGallery.setOnClickListener(this);

		// The transparent window background means only the layout's own background is drawn, not
		// the default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		mNeedCrop = builder.isNeedCrop();
		mCropRatioX = builder.getCropRatioX();
		mCropRatioY = builder.getCropRatioY();
		mCallback = builder.getCallback();
	}

	@Override
	public void onClick(View v) {

		// mode 1: choose from gallery, mode 0: take photo
		if (v.getId() == R.id.choose_from_gallery) {
			// The callback is registered on the shared PhotoSelector before the activity starts,
			// because it is not among the start arguments.
			PhotoSelector.getInstance().setCallback(mCallback);
			PhotoSelectorActivity.start(mContext,
					1, mNeedCrop,
					mCropRatioX, mCropRatioY);
			dismiss();
		} else if (v.getId() == R.id.take_photo) {
			PhotoSelector.getInstance().setCallback(mCallback);
			PhotoSelectorActivity.start(mContext,
					0, mNeedCrop,
					mCropRatioX, mCropRatioY);
			dismiss();
		}
	}

	/**
	 * Unset fields keep Java defaults: no crop, ratios of 0 and 0, and a null callback. The
	 * context given here is used both for the dialog and for starting the activity.
	 */
	public static class Builder {
		private Context mContext;
		private boolean mNeedCrop;
		private int mCropRatioX;
		private int mCropRatioY;
		private PhotoSelectCallback mCallback;

		public Builder(Context context) {
			mContext = context;
		}

		public Context getContext() {
			return mContext;
		}

		public boolean isNeedCrop() {
			return mNeedCrop;
		}

		public Builder setNeedCrop(boolean needCrop) {
			mNeedCrop = needCrop;
			return this;
		}

		public int getCropRatioX() {
			return mCropRatioX;
		}

		public Builder setCropRatioX(int cropRatioX) {
			mCropRatioX = cropRatioX;
			return this;
		}

		public int getCropRatioY() {
			return mCropRatioY;
		}

		public Builder setCropRatioY(int cropRatioY) {
			mCropRatioY = cropRatioY;
			return this;
		}

		public PhotoSelectCallback getCallback() {
			return mCallback;
		}

		public Builder setCallback(PhotoSelectCallback callback) {
			mCallback = callback;
			return this;
		}

		public ChoosePhotoDialog build() {
			return new ChoosePhotoDialog(this);
		}
	}
}
