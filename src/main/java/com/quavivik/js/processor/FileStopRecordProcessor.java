/*
 * Stops audio recording for JS and returns the recording as a local id. The request's success,
 * fail and cancel callback names are first saved in JSSDK's shared callback map under keys built
 * from this class's simple name. The success and fail names are then read back from that map to
 * deliver the result.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.SecurityUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.JSSDK;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class FileStopRecordProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData jsBaseModelData, String callbackID, final JSCallback jsCallback) {

        FileStopRecordData stopRecordData = (FileStopRecordData) jsBaseModelData;
        // The keys are fixed, so each call overwrites the names saved by the previous one.
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_success_callback",stopRecordData.getSuccessCallback());
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_fail_callback",stopRecordData.getFailCallback());
        JSSDK.getInstance().getCallbackMaps().put(FileStopRecordProcessor.class.getSimpleName() + "_cancel_callback",stopRecordData.getCancelCallback());

        //停止录音，并返回录音文件路径
        String audioPath = JSAudioRecordHelper.instance(context).stopRecord();

        String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        // callbackID always gets success, even when no recording path comes back; the outcome goes
        // to the success or fail callback.
        JSEvent.callJSMethod(jsCallback, callbackID, jsonData);

        if (!TextUtils.isEmpty(audioPath)) {
            // The id is the audio prefix plus the 32-character MD5 of the path, stored in
            // HJUploadResourceMap where the play processor can resolve it.
            String locaLIds = "hjlocalresource://audioid" + SecurityUtils.MD5.get32MD5String(audioPath);
            HJUploadResourceMap.putData(locaLIds, audioPath);

            String resultData = JSONUtil.getInstance().addExtraData("localIds",locaLIds).build();
            JSEvent.callJSMethod(jsCallback, JSSDK.getInstance().getCallbackMaps().get(FileStopRecordProcessor.class.getSimpleName() + "_success_callback"), resultData);
        }else {
            // The fail callback gets plain text rather than JSON.
            JSEvent.callJSMethod(jsCallback, JSSDK.getInstance().getCallbackMaps().get(FileStopRecordProcessor.class.getSimpleName() + "_fail_callback"), "audio path is empty");
        }

    }

}
