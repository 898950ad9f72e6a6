/*
 * Opens a zoomable preview of a list of image URLs, starting on the URL that matches currentUrl,
 * and then reports success to the JS callback.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imageselector.zoom.ZoomImage;
import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.FilePreviewImageData;

import java.util.ArrayList;

/**
 * js图片预览
 */
public class FilePreviewImageProcessor implements BaseDataProcessor{

    @Override
    public void process(final Context context, BaseJSModelData jsBaseModelData, String callbackID, final JSCallback jsCallback) {

        FilePreviewImageData data = (FilePreviewImageData) jsBaseModelData;

        //存储要预览的图片列表
        ArrayList<ZoomImage> zoomImageList = new ArrayList<ZoomImage>();
        //当前要选中的图片位置
        int currentItem = 0;

        String currentUrl = data.getCurrentUrl();
        // urls must be non-null; an empty list starts the activity with no images at position 0.
        ArrayList<String> urls = data.getUrls();

        /**
         * 根据URL列表生成zoomImag列表
         */
        for (int i = 0 ;i < urls.size() ;i++) {
            String url = urls.get(i);
            // The last match wins and no match keeps position 0: for urls [a, b, a] with
            // currentUrl a, currentItem ends as 2.
            if(TextUtils.equals(url,currentUrl)){
                currentItem = i;
            }
            ZoomImage zoomImage = new ZoomImage();
            zoomImage.setUrl(url);
            zoomImageList.add(zoomImage);
        }

        // Success is reported right after the activity is started, not after the user closes it.
        ZoomImageActivity.start(context,zoomImageList,currentItem);

        String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callbackID, jsonData);
    }
}
