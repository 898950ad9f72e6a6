/*
 * An invisible activity that forwards to the camera or to the album picker and turns the result
 * into a list of paths for ImageSelector's callback. For the camera it creates an output URI with
 * CropImageUtil and starts a capture intent. For the album it starts SelectImagesActivity for a
 * result. It finishes right away if the camera cannot be used or the result is not RESULT_OK.
 * Otherwise it finishes after handing the paths to the callback.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.imageselector.utils.CropImageUtil;

import java.util.ArrayList;

/**
 * 承载ImageSelector 选择相机or相册，但不支持裁切
 */

public class SelectCameraOrAlbumBlankActivity extends Activity{

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	public static final int REQUEST_CODE_TAKE_PHOTO               = 1101;

	public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA   = 1102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_selector_activity_dialog_choose_photo);

		Intent intent = getIntent();

		handleIntentData(intent);

	}

	private void handleIntentData(Intent intent) {
		if (intent != null) {
			ArrayList<ImageItem> selectedImageList = (ArrayList<ImageItem>) intent
					.getSerializableExtra("bundle_photo_picked_list");
			// With no extras, the maximum count defaults to 10 and the type defaults to 1, the
			// album.
			int count = intent.getIntExtra("key_select_image_max_count", 10);
			// 打开相机
			int openCamera = intent.getIntExtra("key_select_image_type", 1);
			if (openCamera == 0) {
				// A null URI means no output file could be prepared, so the failure is reported
				// and the activity closes.
				Uri imageURi = CropImageUtil.createImageFileTest(this);
				if(imageURi == null ){
					ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
					finish();
				}
				else{
					Intent i = CropImageUtil.getTakePhotoIntent(imageURi);
					// A null result means no installed app can handle the capture intent.
					if (i.resolveActivity(getPackageManager()) != null) {
						startActivityForResult(i, REQUEST_CODE_TAKE_PHOTO);
					} else {

						ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_pic_no_camera));
						finish();
					}
				}
			} else {
				// 打开相册
				SelectImagesActivity.startForResult(this, REQUEST_CODE_PHOTO_PICKED_WITH_DATA, selectedImageList, count);
			}
		}
	}

	/**
	 * The no-animation flag and overridePendingTransition(0, 0) keep this blank screen from
	 * visibly sliding in.
	 */
	public static void start(Activity act,int openCamera){
		Intent intent = new Intent(act, SelectCameraOrAlbumBlankActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		intent.putExtra("key_select_image_type", openCamera);
		act.startActivity(intent);
		act.overridePendingTransition(0, 0);
	}


	/**
	 * Used for the album path. It carries the current selection and the maximum count through to
	 * SelectImagesActivity.
	 */
	public static void start(Activity act,ArrayList<ImageItem> selectedImages,int count,int openCamera){
		Intent intent = new Intent(act, SelectCameraOrAlbumBlankActivity.class);
		intent.putExtra("bundle_photo_picked_list", selectedImages);
		intent.putExtra("key_select_image_max_count", count);
		intent.putExtra("key_select_image_type", openCamera);
		act.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Suppresses the closing animation too, so the blank activity stays unnoticed.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or any other result besides RESULT_OK, just closes the activity
		// without calling the callback.
		if (resultCode == Activity.RESULT_OK) {

		} else {
			finish();
			return;
		}

		try {
			ArrayList<String> stringList = new ArrayList<String>();
			switch (requestCode) {

				case REQUEST_CODE_TAKE_PHOTO: {

					// The photo path comes from CropImageUtil, not from the returned intent. An
					// empty path is reported as a failure.
					String imagePath = CropImageUtil.getPath();
					if(TextUtils.isEmpty(imagePath)){
						if(ImageSelector.getInstance().getCallback() != null){
							ImageSelector.getInstance().getCallback().onFailure(getString(R.string.image_selector_take_photo_fail));
						}
						else{
							LogUtils.e("image selector is null");
						}
					}
					else{
						stringList.add(imagePath);
						if(ImageSelector.getInstance().getCallback() != null){
							ImageSelector.getInstance().getCallback().onSuccess(stringList);
						}
						else{
							LogUtils.e("image selector is null");
						}
					}

					break;
				}

				case REQUEST_CODE_PHOTO_PICKED_WITH_DATA: {

					if (data != null) {
						ArrayList<ImageItem> selectedImageList =
								(ArrayList<ImageItem>) data.getExtras().getSerializable("bundle_fragment_search_circle_history");
						if (selectedImageList != null && selectedImageList.size() > 0) {
							for (ImageItem imageItem : selectedImageList) {
								stringList.add(imageItem.originPath);
							}
						}
						if(ImageSelector.getInstance().getCallback() != null){
							ImageSelector.getInstance().getCallback().onSuccess(stringList);
						}
						else{
							LogUtils.e("image selector is null");
						}
					}
				}
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
