package com.quavivik.ocs.playv5.ui.ele.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;
import android.view.TextureView;

import com.quavivik.common.util.LogUtils;

import java.util.Collections;

/**
 * Shows the front camera (the back one where there is none) in a camera element's preview, so the
 * learner sees himself while he speaks.
 */
public class CameraController {

    private static final String TAG = "CameraController";

    private CameraManager mCameraManager;
    private CameraDevice mCamera;
    private CameraCaptureSession mSession;
    private int mCloseCount;

    public void init(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Opens the camera once the preview has its surface; the preview keeps the width to height
     * ratio given.
     */
    public void openCamera(final AutoFitTextureView textureView, final int width, final int height) {
        textureView.setAspectRatio(width, height);
        if (textureView.isAvailable()) {
            open(textureView.getSurfaceTexture(), width, height);
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                open(surface, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void open(final SurfaceTexture texture, int width, int height) {
        if (mCameraManager == null) {
            return;
        }
        try {
            String cameraId = null;
            for (String id : mCameraManager.getCameraIdList()) {
                Integer facing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                    cameraId = id;
                }
            }
            if (cameraId == null) {
                return;
            }
            texture.setDefaultBufferSize(width, height);
            final int closeCount = mCloseCount;
            mCameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (closeCount != mCloseCount) {
                        camera.close();
                        return;
                    }
                    mCamera = camera;
                    startPreview(new Surface(texture));
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    mCamera = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    LogUtils.e(TAG, "camera error " + error);
                    camera.close();
                    mCamera = null;
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            LogUtils.e(TAG, "cannot open the camera: " + e.getMessage());
        }
    }

    private void startPreview(final Surface surface) {
        try {
            final CaptureRequest.Builder request = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            mCamera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (mCamera == null) {
                        return;
                    }
                    mSession = session;
                    try {
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        LogUtils.e(TAG, "cannot start the preview: " + e.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    LogUtils.e(TAG, "the preview could not be set up");
                }
            }, null);
        } catch (CameraAccessException e) {
            LogUtils.e(TAG, "cannot start the preview: " + e.getMessage());
        }
    }

    public void closeCamera() {
        mCloseCount++;
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
        }
    }
}
