package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.hsinterface.http.HJAPICallback;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.api.UploadAPI;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.api.UploadResult;

public class FileUploadAudioProcessor implements BaseDataProcessor
{

	private static final String TAG = "FileUpload";

	@Override
	public void process(final Context ctx, BaseJSModelData data, String callbackName, final JSCallback jsCallback)
	{
		final FileUploadAudioData fileUploadAudioData = (FileUploadAudioData) data;
		final String uri = fileUploadAudioData.getUri();
		if (uri != null && uri.startsWith("hjlocalresource://audioid"))
		{
			uploadAudio(fileUploadAudioData, HJUploadResourceMap.getPath(uri),fileUploadAudioData.getURL(), jsCallback);
		}
		else
		{
			final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage("invalid uri").build();
			JSEvent.callJSMethod(jsCallback, callbackName, failJSON);
			JSEvent.callJSMethod(jsCallback, fileUploadAudioData.getFailCallback(), failJSON);
			return;
		}

		// This line runs only after uploadAudio has started the transfer, so success here means
		// the upload began, not that it finished.
		JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
	}

	private void uploadAudio(final FileUploadAudioData fileUploadAudioData, final String path,final String url, final JSCallback jsCallback)
	{
			UploadAPI.uploadFile(path,url,new HJAPICallback<UploadResult>(){

				@Override
				public void onRequestSuccess(UploadResult uploadResult, int i) {
					super.onRequestSuccess(uploadResult, i);

					// Only the first data entry's publish URL is returned. A null result or an
					// empty data list is reported through the fail callback even though the
					// request itself succeeded.
					if (uploadResult != null && uploadResult.getData()!=null && uploadResult.getData().size() > 0)
					{
						LogUtils.i("upload success" + uploadResult);
						final String successJSON = JSONUtil.getInstance().addExtraData("url",uploadResult.getData().get(0).getPublishUrl()).build();
						JSEvent.callJSMethod(jsCallback, fileUploadAudioData.getSuccessCallback(), successJSON);
					}
					else
					{
						// Without a result, the message is the number passed in, so i=500 gives
						// "500". Otherwise status and message are joined as text, so status 3 and
						// message "bad" give "3bad".
						String message	=uploadResult==null?""+i:uploadResult.getStatus()+uploadResult.getMessage();
						LogUtils.i("upload fail"+message);
						final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
						JSEvent.callJSMethod(jsCallback, fileUploadAudioData.getFailCallback(), failJSON);


					}
				}

				@Override
				public boolean onRequestFail(UploadResult uploadResult, int i) {
					super.onRequestFail(uploadResult, i);
					// Builds the message by the same rule as the empty-result branch above, so
					// both failure paths look alike to the page.
					String message=uploadResult==null?""+i:uploadResult.getStatus()+uploadResult.getMessage();
					LogUtils.i("upload fail"+message);
					final String failJSON = JSONUtil.getInstance().addStatus(-1).addMessage(message).build();
					JSEvent.callJSMethod(jsCallback, fileUploadAudioData.getFailCallback(), failJSON);


					return true;
				}
			});
	}
}
