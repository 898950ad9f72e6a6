/*
 * Handles openFaceCamera for the front camera in photo mode. It subscribes to the camera
 * observable, starts FrontCameraActivity, and sends the captured result back to the page when the
 * observable reports. The result arrives later through the observer, not as a return value. The
 * anonymous observer captures the JS method name and callback for that later reply.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.browser.vo.OpenFaceCameraVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.CameraInfoVo;
import com.quavivik.ralnotor.core.activity.FrontCameraActivity;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import java.util.Observable;
import java.util.Observer;

public class OpenFaceCameraProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, final String method, JSCallback js)
    {
        if (data == null || !(data instanceof OpenFaceCameraVo))
        {
            return;
        }

        final OpenFaceCameraVo openFaceCameraVo = (OpenFaceCameraVo) data;
        // Only front-facing photo requests are handled. Any other facing or type, like null data
        // above, returns with no camera and no reply.
        if (OpenFaceCameraVo.FACING_FRONT.equals(openFaceCameraVo.getFacing()) && OpenFaceCameraVo.TYPE_PHOTO.equals(openFaceCameraVo.getType()))
        {
            final JSCallback jsCallback = js;
            // Clearing the earlier observers first leaves one listener, so a result goes only to
            // the most recent request and an older page is not answered as well.
            ProxyFactory.getInstance().getUINotifyProxyForCamera().getCameraObservable().deleteObservers();
            ProxyFactory.getInstance().getUINotifyProxyForCamera().getCameraObservable().addObserver(new Observer()
            {
                @Override
                public void update(Observable observable, Object data)
                {
                    if (data instanceof CameraInfoVo)
                    {
                        CameraInfoVo cameraInfoVo = (CameraInfoVo) data;
                        // A status of 0 returns the image as base64, together with its width and
                        // height, under the VO's key constants.
                        if (cameraInfoVo.getStatus() == 0)
                        {
                            String string = JSONUtil.getInstance().addStatus(0)
                                    .addExtraData(OpenFaceCameraVo.KEY_IMAGE_BASE64, cameraInfoVo.getImageBase64())
                                    .addExtraData(OpenFaceCameraVo.KEY_WIDTH, cameraInfoVo.getWidth())
                                    .addExtraData(OpenFaceCameraVo.KEY_HEIGHT, cameraInfoVo.getHeight())
                                    .build();
                            JSEvent.callJSMethod(jsCallback, method, string);
                        }
                        else
                        {
                            // Any other status is passed on under the extra keys status and
                            // message, while the top-level status stays 0.
                            String string = JSONUtil.getInstance().addStatus(0)
                                    .addExtraData("status", cameraInfoVo.getStatus())
                                    .addExtraData("message", cameraInfoVo.getMessage())
                                    .build();
                            JSEvent.callJSMethod(jsCallback, method, string);
                        }
                    }
                }
            });
            // The observer is registered before the activity starts, so it is already listening
            // when any result from the camera arrives.
            FrontCameraActivity.Companion.start(context, OpenFaceCameraVo.FACING_FRONT, 100L);
        }
    }
}
