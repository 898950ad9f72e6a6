/*
 * Lets JS pick images. The call is acknowledged at once, and the selector dialog is shown limited
 * to the requested count. The chosen file paths are mapped to local ids in HJUploadResourceMap,
 * and the results go to the success, cancel or fail callback names carried in the request, not to
 * callbackID.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileChooseImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * JS 选择照片处理器
 */
public class FileChooseImageProcessor implements BaseDataProcessor {

    @Override
    public void process(final Context context, BaseJSModelData jsBaseModelData, final String callbackID, final JSCallback jsCallback) {

        FileChooseImageData data = (FileChooseImageData) jsBaseModelData;
        final FileChooseImageData finalData = (FileChooseImageData) jsBaseModelData;

        // This success only acknowledges the call; the picked images arrive later through the
        // success callback.
        JSEvent.callJSMethod(jsCallback, callbackID, JSONUtil.getInstance().addStatus(0).addMessage("success").build());

        ImageSelector.getInstance().showPickImageDialog(context, null, data.getMaxPictureCount());
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {
            @Override
            public void onSuccess(ArrayList<String> files) {
                if (files != null && files.size() > 0) {
                    List<String> localIds = new ArrayList<String>();
                    for (int i = 0; i < files.size(); i++) {
                        String fileName = files.get(i);
                        // Each id is the prefix plus the 32-character MD5 of the path, so the same
                        // file always maps to the same id and picking it again overwrites its
                        // entry with the same path.
                        String localId = "hjlocalresource://imageid" + SecurityUtils.MD5.get32MD5String(fileName);
                        HJUploadResourceMap.putData(localId, fileName);
                        localIds.add(localId);
                    }
                    String jsonData = JSONUtil.getInstance().addExtraData("localIds", localIds).build();

                    JSEvent.callJSMethod(jsCallback, finalData.getSuccessCallback(), jsonData);
                }else {
                    // A null or empty selection is treated as a cancel and sends an empty string.
                    JSEvent.callJSMethod(jsCallback, finalData.getCancelCallback(), "");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Failures are shown as a toast and also passed to JS under the message key.
                ToastUtils.show(context, errMsg);
                String jsonData = JSONUtil.getInstance().addExtraData("message", errMsg).build();
                JSEvent.callJSMethod(jsCallback, finalData.getFailCallback(), jsonData);
            }
        });
    }

}
