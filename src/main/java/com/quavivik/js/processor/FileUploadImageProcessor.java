package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.imageselector.utils.CompressImageUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.api.UploadResult;

public class FileUploadImageProcessor implements BaseDataProcessor
{

	@Override
	public void process(final Context ctx, BaseJSModelData data, String callbackName, final JSCallback jsCallback)
	{
		final FileUploadImageData fileUploadImageData = (FileUploadImageData) data;
		String uri = fileUploadImageData.getUri();
		if (uri != null && uri.startsWith("hjlocalresource://imageid"))
		{
			uploadImage(fileUploadImageData, HJUploadResourceMap.getPath(uri),fileUploadImageData.getURL(), jsCallback);
		}
		else
		{
			final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage("invalid uri").build();
			JSEvent.callJSMethod(jsCallback, callbackName, failJSON);
			JSEvent.callJSMethod(jsCallback, fileUploadImageData.getFailCallback(), failJSON);
			return;
		}

		// This only reports that compression and upload were scheduled; their outcome reaches the
		// page through the request's success and fail callbacks.
		JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
	}

	private void uploadImage(final FileUploadImageData fileUploadImageData, final String filePath,final String url, final JSCallback jsCallback)
	{
		// Compression runs as a background task, and the upload starts only in the foreground step
		// after the task returns, so UploadAPI is handed the finished compressed file.
		TaskScheduler.execute(new Task<String, String>(filePath){

			@Override
			protected String onDoInBackground(String params) {

				String compressFile=CompressImageUtil.compressFile(filePath);
				return compressFile;
			}

			@Override
			protected void onPostExecuteForeground(String s) {

				// Fall back to the original file when compression produced nothing
				UploadAPI.uploadFile(TextUtils.isEmpty(s)?filePath:s,url,new HJAPICallback<UploadResult>(){

					@Override
					public void onRequestSuccess(UploadResult uploadResult, int i) {
						super.onRequestSuccess(uploadResult, i);

						// A null result or an empty data list counts as failure even on a
						// successful request; when there are entries, only the first one's publish
						// URL is sent.
						if (uploadResult != null && uploadResult.getData()!=null && uploadResult.getData().size() > 0)
						{
							LogUtils.i("upload success" + uploadResult);
							final String successJSON = JSONUtil.getInstance().addExtraData("url",uploadResult.getData().get(0).getPublishUrl()).build();
							JSEvent.callJSMethod(jsCallback, fileUploadImageData.getSuccessCallback(), successJSON);
						}
						else
						{
							// With no result, the message is the number passed in, e.g. "404".
							// Otherwise status and message are joined as text, e.g. 3 and "bad"
							// give "3bad".
							String message	=uploadResult==null?""+i:uploadResult.getStatus()+uploadResult.getMessage();
							LogUtils.i("upload fail"+message);
							final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
							JSEvent.callJSMethod(jsCallback, fileUploadImageData.getFailCallback(), failJSON);


						}
					}

					@Override
					public boolean onRequestFail(UploadResult uploadResult, int i) {
						super.onRequestFail(uploadResult, i);

						// Uses the same message rule as the empty-result branch, so the page sees
						// one format for both kinds of failure.
						String message=uploadResult==null?""+i:uploadResult.getStatus()+uploadResult.getMessage();
						LogUtils.i("upload fail"+message);
						final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
						JSEvent.callJSMethod(jsCallback, fileUploadImageData.getFailCallback(), failJSON);


						return true;
					}
				});
			}
		});
	}
}
