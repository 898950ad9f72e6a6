/*
 * Crops one image file at a fixed aspect ratio and returns the saved result. onCreate builds the
 * views, applies the optional PhotoSelector theme, then reads the ratio and path from the intent.
 * The image arrives through the configured PSImageLoader and is rotated to its EXIF orientation
 * before display. Tapping done crops asynchronously, writes the bitmap to a temp file on a
 * background scheduler, then, back on the main thread, returns the file as the activity result
 * with RESULT_OK. The done button stays disabled from the tap until the crop fails or the save
 * reports back.
 */
package com.quavivik.ralnotor.photoselector.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralnotor.support.tool.Tool;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.R;
import com.quavivik.ralnotor.photoselector.imageloader.PSImageLoadingListener;
import com.quavivik.ralnotor.photoselector.utils.CropImageUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CropImageActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Intent extras read by handleIntentData: the ratios default to 1 (square) when absent, and
	 * the path must name an existing file.
	 */
	public static final String INTENT_EXTRA_CROP_RATIO_X = "intent_extra_crop_ratio_x";
	public static final String INTENT_EXTRA_CROP_RATIO_Y = "intent_extra_crop_ratio_y";
	public static final String INTENT_EXTRA_CROP_IMAGE_PATH = "intent_extra_crop_image_path";

	/**
	 * A scheme prefix added to the raw path before the path is handed to the image loader.
	 */
	public static final String FILE_PREFIX = "file:///";
	public static final String CROPPED_IMAGE_NAME = "cropped.jpg";

	private CropImageView mCropImageView;
	/**
	 * The ratio starts at 1:1 and is replaced by the intent extras in handleIntentData.
	 */
	private int mRatioX = 1;
	private int mRatioY = 1;
	private ImageView mImageBack;
	private TextView mTextTitle;
	private TextView mTextFinish;
	private View mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cc_ps_activity_crop_picture);

		// initView must run first, because handleIntentData calls setCustomRatio on
		// mCropImageView, which stays null until initView finds it.
		initView();
		handleIntentData();
		//判断虚拟底栏是否更改状态栏颜色
		if(StatusBarUtils.isSupportSetiing()){
			int bgColor;
			// The bars take the theme's action bar color so they match it, or white when there is
			// no theme; light mode keeps their icons dark on that background.
			if (PhotoSelector.getInstance().getPSThemeOption() != null) {
				bgColor = PhotoSelector.getInstance().getPSThemeOption().getActionBarBackgroundColor();
			} else {
				bgColor = Color.WHITE;
			}
			StatusBarUtils.setTransparencyBar(this);
			StatusBarUtils.setStatusBarLightMode(this,true);
			StatusBarUtils.setWindowsPadding(this,true);
			StatusBarUtils.setStatusBarColor(this,bgColor);
			StatusBarUtils.setNavigationBarColor(this,bgColor);
			StatusBarUtils.setNavigationBarLightMode(this);
		}
	}

	private void initView() {
		mCropImageView = findViewById(R.id.crop_image_view);
		mImageBack = findViewById(R.id.image_back);
		mImageBack.setVisibility(View.VISIBLE);
		mTextTitle = findViewById(R.id.actionbar_title);
		mTextFinish = findViewById(R.id.text_header);
		mActionBar = findViewById(R.id.action_bar);
		mTextTitle.setText(getString(R.string.cc_ps_title_crop_image));

		mImageBack.setOnClickListener(this);
		mTextFinish.setOnClickListener(this);

		onApplyTheme();
	}

	private void onApplyTheme() {
		if (PhotoSelector.getInstance().getPSThemeOption() != null) {
			mImageBack.setImageResource(PhotoSelector.getInstance()
					.getPSThemeOption().getBackBtnResourceId());
			mTextTitle.setTextColor(PhotoSelector.getInstance()
					.getPSThemeOption().getActionBarTitleColor());
			int colorRes = PhotoSelector.getInstance().getPSThemeOption()
					.getActionBarActionDoneColorResId();
			// This value is a resource id resolved to a color state list, whereas the title and
			// background values are used directly as color ints.
			mTextFinish.setTextColor(ContextCompat.getColorStateList(this, colorRes));
			mActionBar.setBackgroundColor(PhotoSelector.getInstance().getPSThemeOption().getActionBarBackgroundColor());
		}
	}

	private void handleIntentData() {
		if (getIntent() != null) {
			mRatioX = getIntent()
					.getIntExtra(INTENT_EXTRA_CROP_RATIO_X, 1);
			mRatioY = getIntent()
					.getIntExtra(INTENT_EXTRA_CROP_RATIO_Y, 1);

			mCropImageView.setCustomRatio(mRatioX, mRatioY);

			final String cropImagePath = getIntent().getStringExtra(
					INTENT_EXTRA_CROP_IMAGE_PATH);

			// Without a non-empty path to an existing file, the screen shows a failure toast and
			// closes. With a file but no image loader set, nothing is loaded and the crop view
			// stays empty.
			if (!TextUtils.isEmpty(cropImagePath)
					&& new File(cropImagePath).exists()) {
				if (PhotoSelector.getInstance().getImageLoader() != null) {
					PhotoSelector
							.getInstance()
							.getImageLoader()
							.loadImage(FILE_PREFIX + cropImagePath,
									new PSImageLoadingListener() {

				@Override
				public void onLoadingComplete(Bitmap loadedImage) {
					// A null bitmap, a failure or a cancel leaves the view empty, and the user can
					// still go back.
					if (loadedImage != null) {
						// The orientation comes from the original file's EXIF data, not from the
						// bitmap; for example, ORIENTATION_ROTATE_90 gives 90, so the bitmap is
						// turned 90 degrees clockwise before display.
						int orientation = readPictureDegree(cropImagePath);
						if (orientation != 0) {
							Bitmap rotatedBitmap = processCropImageViewRotate(
									loadedImage, orientation);
							mCropImageView.setImageBitmap(rotatedBitmap);
						} else {
							mCropImageView.setImageBitmap(loadedImage);
						}
					}
				}

				@Override
				public void onLoadingCancel() {

				}

				@Override
				public void onLoadingFail() {

				}
			});
				 }
				} else {
					Toast.makeText(this,
							getString(R.string.cc_ps_crop_action_fail),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				 Toast.makeText(CropImageActivity.this,
				 getString(R.string.cc_ps_crop_action_fail), Toast.LENGTH_SHORT)
				 .show();
				finish();
			}
		}

	/**
	 * Returns a new bitmap rotated by the given degrees, with filtering; for 90 or 270, a 400x300
	 * input becomes 300x400.
	 */
	private Bitmap processCropImageViewRotate(Bitmap loadedImage, int rotate) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		return Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(),
				loadedImage.getHeight(), matrix, true);
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Normal, missing, mirrored or transposed
	 * orientations give 0, and so does a file ExifInterface cannot read, whose IOException is only
	 * printed.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_back) {
			finish();
		} else if (v.getId() == R.id.text_header) {
			// Disabling the button blocks a second crop while one is running; the button is
			// enabled again by mCropCallback.onError, mSaveCallback.onError or a successful save.
			if (mCropImageView != null && mTextFinish.isEnabled()) {
				mTextFinish.setEnabled(false);
				mCropImageView.cropAsync(new CropCallback() {

					@Override
					public void onSuccess(final Bitmap cropped) {
						// File creation and compression run on the HJExecutorManager scheduler,
						// off the main thread. The results are posted back with runOnMain because
						// mSaveCallback touches views and finishes the activity.
						Tool.Companion.runOnScheduler(new Function0<Unit>() {
							@Override
							public Unit invoke() {
								File tempFile = CropImageUtil
										.createTempFile(CropImageActivity.this);
								// Saving needs an existing temp file from CropImageUtil; without
								// one, the save reports an error, which enables the done button
								// again.
								if (tempFile != null && tempFile.exists()) {
									final String filePath = CropImageUtil
											.saveBitmap(cropped,
													tempFile.getPath());
									Tool.Companion.runOnMain(new Function0<Unit>() {
										@Override
										public Unit invoke() {
											// The path returned by saveBitmap is parsed as is into
											// the result Uri.
											mSaveCallback.onSuccess(Uri
													.parse(filePath));
											return null;
										}
									});
								} else {
									Tool.Companion.runOnMain(new Function0<Unit>() {
										@Override
										public Unit invoke() {
											mSaveCallback
													.onError(new Throwable());
											return null;
										}
									});
								}
								return null;
							}
						}, HJExecutorManager.executeScheduler());
					}

					@Override
					public void onError(Throwable e) {
						// A crop failure enables the button again and asks the user to retry.
						mCropCallback.onError(e);
					}
				});
			}
		}
	}

	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return Uri.fromFile(imageFile);
			}
		}
	}

	/**
	 * Returns the DATA column for the Uri. When the query gives no cursor, no row or no DATA
	 * column, the Uri string itself is returned.
	 */
	public static String getFilePathFromContentUri(Uri selectedVideoUri,
			Context context) {
		String filePath;
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = context.getContentResolver().query(selectedVideoUri,
				filePathColumn, null, null, null);
		if (cursor != null) {
			// moveToFirst must be called before getString can read the row, and its result tells
			// whether any row exists.
			boolean hasRow = cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex)
					: selectedVideoUri.toString();

			cursor.close();

			return filePath;
		}
		return selectedVideoUri.toString();
	}

	/**
	 * Picks a decode subsample factor from the larger of outWidth and outHeight, which must
	 * already hold the image size. For example, 4000x3000 with a 1000x1000 request gives 4000/1000
	 * = 4. Integer division truncates, so 1500x1000 gives 1. The requested size used as the
	 * divisor must be non-zero whenever the image exceeds the request.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = width / reqWidth;
			} else {
				inSampleSize = height / reqHeight;
			}
		}
		return inSampleSize;
	}

	/**
	 * Only onError is used, from the done button's crop; success is handled inline there, so
	 * onSuccess stays empty.
	 */
	private final CropCallback mCropCallback = new CropCallback() {

		@Override
		public void onSuccess(Bitmap cropped) {

		}

		@Override
		public void onError(Throwable e) {
			mTextFinish.setEnabled(true);
			Toast.makeText(
					CropImageActivity.this,
					getString(R.string.cc_ps_crop_image_fail_please_retry),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Receives the saved file's Uri on the main thread. A non-null Uri is returned with RESULT_OK
	 * as the intent data. A null one finishes without setting a result, so the caller gets the
	 * default cancelled result.
	 */
	private final SaveCallback mSaveCallback = new SaveCallback() {

		@Override
		public void onSuccess(Uri outputUri) {
			if (outputUri != null) {
				mTextFinish.setEnabled(true);

				Intent intent = new Intent();
				intent.setData(outputUri);
				setResult(RESULT_OK, intent);

				finish();
			} else {
				finish();
			}
		}

		@Override
		public void onError(Throwable e) {
			// The activity stays open, so the user can tap done again.
			mTextFinish.setEnabled(true);
		}
	};

}
