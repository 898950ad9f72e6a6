/*
 * Starts the camera or the gallery picker from an Activity or a support Fragment, and uploads a
 * picture file. Results come back to the caller's onActivityResult under CAMERA_WITH_DATA or
 * PHOTO_PICKED_WITH_DATA. The camera writes its output to a fixed temp file in the external cache
 * directory, and that file is deleted before each capture. uploadPic posts the file as multipart
 * form data. It reports the "data" value of the JSON reply through the ProxyCallBack, or a -2001
 * failure with a localized message.
 */
package com.quavivik.ralnotor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.vo.PictureUpLoadVo;
import com.quavivik.common.storage.HJStorageHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUtil {
	
	public static final String UPLOAD_IMAGE_URL= "http://files.upload.example/ChatPicHandlerV2.ashx";
	public static final int MaxNumOfPixels = 1638400;
	public static final int PhotoQualityPercent = 60;
	public static final int CAMERA_WITH_DATA = 1000;
	public static final int PHOTO_PICKED_WITH_DATA = 1001;
	public static final String sdcardTempFileName = "msgs_tmp_pic.jpg";

	/**
	 * fragment must be an Activity or a support Fragment; for any other type nothing is started.
	 */
	public static void doTakePhoto(Object fragment) {
		Intent intent = getTakePickIntent();
		// resolveActivity returns null when no app handles the capture intent, and then a
		// no-camera toast is shown instead.
		if (intent.resolveActivity(SystemContext.getInstance().getContext().getPackageManager()) != null) {

			if(fragment instanceof Activity){
				((Activity)fragment).startActivityForResult(intent, CAMERA_WITH_DATA);
			}else if(fragment instanceof Fragment){
				((Fragment)fragment).startActivityForResult(intent, CAMERA_WITH_DATA);
			}

		} else {
			ToastUtils.makeText(SystemContext.getInstance().getContext(),R.string.no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 相机拍照
	 */

	private static Intent getTakePickIntent() {

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Every capture reuses this one file name, so deleting an earlier copy first keeps a stale
		// picture from being left behind.
		File file = new File(HJStorageHelper.getExternalCachePath(SystemContext.getInstance().getContext()), sdcardTempFileName);

		if (file.exists()) {
			file.delete();
		}

		Uri.fromFile(file);
		// EXTRA_OUTPUT makes the camera app write the full-size image to this file instead of
		// returning only a thumbnail in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}


	/**
	 * 从相册选择
	 */
	public static void doPickPhotoFromGallery(Object fragment) {
		Intent intent = new Intent(Intent.ACTION_PICK);

		intent.addCategory(Intent.CATEGORY_DEFAULT);


		// Limits the picker to images; the chosen item's Uri arrives in the result Intent.
		intent.setType("image/*");

		if (intent.resolveActivity(SystemContext.getInstance().getContext().getPackageManager()) != null) {
			if(fragment instanceof Activity){
				((Activity)fragment).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}else if(fragment instanceof Fragment){
				((Fragment)fragment).startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
			}

		} else {
			ToastUtils.makeText(SystemContext.getInstance().getContext(), R.string.no_gallery_app, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 上传图片到服务器
	 */

	public static void uploadPic(final PictureUpLoadVo pictureUpLoadVo,final ProxyCallBack<PictureUpLoadVo> callBack){
		// A null object, a null file or a zero-length file returns without calling the callback at
		// all.
		if(pictureUpLoadVo==null||pictureUpLoadVo.file==null||pictureUpLoadVo.file.length()<=0){
			return;
		}
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The file is sent under the form field name profile_file.
			params.put("profile_file",pictureUpLoadVo.file);

			client.post(UPLOAD_IMAGE_URL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // onSuccess is called only when the body parses and has "data"; otherwise
                    // onFailure is called.
                    if(bytes!=null){
                        try{
                            String s=new String(bytes);
                            JSONObject o=new JSONObject(s);
                            // The "data" value is stored in uploadSuccessUrl before the callback
                            // fires, so onSuccess receives the same object with the server's key
                            // filled in.
                            if(o!=null&&o.has("data")){
                                String imageKey=o.getString("data");
                                pictureUpLoadVo.uploadSuccessUrl=imageKey;
                                callBack.onSuccess(pictureUpLoadVo);
                                return;
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                    }
                    // Uses the same -2001 code and upload_fail text as the HTTP failure path
                    // below, so callers cannot tell the two cases apart.
                    callBack.onFailure(-2001
                            ,SystemContext.getInstance().getContext().getResources().getString(R.string.upload_fail));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The HTTP client calls this for non-2xx statuses and for network errors.
                    callBack.onFailure(-2001
                            ,SystemContext.getInstance().getContext().getResources().getString(R.string.upload_fail));
                }
            });
        } catch (Exception e) {
        }
    }
}
