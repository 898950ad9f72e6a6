/*
 * Handles a JS download request by reading its URL and file name and forming a path under the
 * external SD card paths with /HJApp/.cache/. It reports status 0 with message success to
 * callbackID.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FileDownloadData;

/**
 * TODO: 暂时没用
 */
public class FileDownloadDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData jsBaseModelData, String callbackID, final JSCallback jsCallback) {

        FileDownloadData data = (FileDownloadData) jsBaseModelData;
        String url = data.getUrl();

        // The file name is appended as given after the cache directory.
        String extSDCardFilePath = StorageUtils.getExtSDCardPaths() + "/HJApp/.cache/" + data.getFileName();

        String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callbackID, jsonData);
    }

}
