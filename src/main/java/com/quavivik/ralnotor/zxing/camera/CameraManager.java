package com.quavivik.ralnotor.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The QR code scanner's camera (QRCodeScannerActivity): opens the back camera onto the scanner's
 * preview surface, hands preview frames one at a time to the decoder, and places the viewfinder's
 * frame on the screen. One instance, made by init.
 */
public final class CameraManager {

    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;
    /** The size of the camera's preview frames. */
    private Point mPreviewSize;
    private Rect mFramingRect;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /** The open camera, or null while the driver is closed. */
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Opens the camera, shows its preview on the surface (turned to the portrait screen) and
     * starts the preview. Throws when there is no camera to open.
     */
    public void openDriver(SurfaceHolder holder, SurfaceView surfaceView) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
        }
        mCamera.setPreviewDisplay(holder);
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        mPreviewSize = new Point(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        startPreview();
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as the message what: the frame's bytes as obj,
     * its width and height as arg1 and arg2. Nothing is sent while there is no preview.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        final Point size = mPreviewSize;
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler != null && size != null && data != null) {
                    handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                }
            }
        });
    }

    /**
     * The viewfinder's frame on the screen: a square of three fifths of the screen's width,
     * centred in the space below the action bar of the given height; null while the camera is
     * closed.
     */
    public Rect getFramingRect(int actionBarHeight) {
        if (mCamera == null) {
            return null;
        }
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
            int left = (metrics.widthPixels - side) / 2;
            int top = Math.max(actionBarHeight, actionBarHeight + (metrics.heightPixels - actionBarHeight - side) / 2);
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }
}
