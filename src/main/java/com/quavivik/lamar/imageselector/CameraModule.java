/*
 * Bridge module named LamarCamera that takes one picture through a CameraAdapter and resolves a
 * promise with the compressed image. takePicture reads its options, checks for a foreground
 * activity, asks for camera and storage permission and lets the adapter pick an image. It then
 * runs compression in a Task and builds the result map in onPostExecute, emitting
 * LamarCamera_COMPRESS_START and LamarCamera_COMPRESS_END around the compression. The adapter is
 * supplied through setCameraAdapter and released in destroy, which the base class calls on
 * Catalyst teardown.
 */
package com.quavivik.lamar.imageselector;

import android.Manifest;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavivik.lamar.core.module.LamarModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.quavivik.lamar.imageselector.interal.ImageItem;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import o.Logger;
import o.ModuleAdapter;
import o.SelectorAdapter;
import o.Task;
import o.TaskRunner;

public class CameraModule extends LamarModule {
    /**
     * Rejection codes used by takePicture; adapter errors reject with the adapter's own code
     * instead.
     */
    public static final String RESULT_CODE_PERMISSION_DENY = "permission_deny";
    public static final String RESULT_CODE_ERROR = "error";

    CameraAdapter cameraAdapter;

    public CameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {
        if (cameraAdapter != null) {
            cameraAdapter.release();
        }
        cameraAdapter = null;
    }

    @Override
    public String getName() {
        return "LamarCamera";
    }

    @Override
    public
    @Nullable
    Map<String, Object> getConstants() {

        // isCameraAvailable is exported only while an adapter is set at the time constants are
        // read; otherwise the base constants are returned.
        if (cameraAdapter != null) {
            final Map<String, Object> constants = new HashMap<>();
            constants.put("isCameraAvailable", true);
            return constants;
        }
        return super.getConstants();
    }

    public void setCameraAdapter(CameraAdapter adapter) {
        this.cameraAdapter = adapter;
    }

    @ReactMethod
    public void takePicture(ReadableMap options, final Promise promise) {
        // Absent options fall back to defaults: compress and allowsEditing false, width and height
        // -1. These values are passed as they are to compressImage and pickImage.
        final boolean compress = options.hasKey("compress") ? options.getBoolean("compress") : false;
        final int width = options.hasKey("width") ? options.getInt("width") : -1;
        final int height = options.hasKey("height") ? options.getInt("height") : -1;
        final boolean allowsEditing = options.hasKey("allowsEditing") ? options.getBoolean("allowsEditing") : false;
        Logger.debug("Lamar_Log", "compress = " + compress + ", width = " + width + ", height = " + height + ", allowsEditing = " + allowsEditing);

        // Checked before anything else, so no permission request is made without a foreground
        // activity.
        if (getCurrentActivity() == null) {
            Logger.error("Lamar_Log", "getCurrentActivity() == null");
            promise.reject(RESULT_CODE_ERROR, "No activity in the foreground");
            return;
        }
        if (cameraAdapter != null) {
            requestPermission(getCurrentActivity(), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    cameraAdapter.pickImage(getCurrentActivity(), allowsEditing, new CameraCallback() {
                        @Override
                        public void onSuccess(final String srcPath) {
                            Logger.debug("Lamar_Log", "srcPath = " + srcPath);
                            // START is emitted once picking succeeds; both outcomes of complete
                            // emit END, so listeners see a matched pair.
                            emit("LamarCamera_COMPRESS_START", null);
                            TaskRunner.run(new Task(srcPath) {

                                @Override
                                protected Object doInBackground(Object obj) {
                                    // The cast relies on obj being the path given to the Task
                                    // constructor.
                                    return process((String) obj);
                                }

                                @Override
                                protected void onPostExecute(Object obj) {
                                    ImageItem imageItem = (ImageItem) obj;
                                    complete(imageItem);
                                }

                                protected ImageItem process(String srcPath) {
                                    // compressImage comes from the inherited adapter interfaces; a
                                    // null result means failure and is handled in complete.
                                    return cameraAdapter.compressImage(getCurrentActivity(), srcPath, compress, width, height);
                                }

                                protected void complete(ImageItem imageItem) {
                                    // A null item rejects with RESULT_CODE_ERROR, and END is still
                                    // emitted so the earlier START is closed.
                                    if (imageItem == null) {
                                        promise.reject(RESULT_CODE_ERROR, "Failed to compress image");
                                        emit("LamarCamera_COMPRESS_END", null);
                                        return;
                                    }
                                    Logger.debug("Lamar_Log", "imageItem = " + imageItem.toString());

                                    // Result map keys: path, width and height from the item's
                                    // size, mime, and fileSize as a double.
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("path", imageItem.path);
                                    writableMap.putInt("width", imageItem.size.width);
                                    writableMap.putInt("height", imageItem.size.height);
                                    writableMap.putString("mime", imageItem.mime);
                                    writableMap.putDouble("fileSize", imageItem.fileSize);
                                    promise.resolve(writableMap);

                                    emit("LamarCamera_COMPRESS_END", null);
                                }
                            });
                        }

                        @Override
                        public void onError(String code, String message) {
                            // Picker failures reject with the adapter's code and message and emit
                            // neither START nor END.
                            promise.reject(code, message);
                        }
                    });
                }

                @Override
                public void permissionDenied() {
                    // Denial rejects with permission_deny and a localized tip read from the
                    // current activity.
                    promise.reject(RESULT_CODE_PERMISSION_DENY, getCurrentActivity().getString(R.string.lamar_imageselector_permission_camera_tip_text));
                }
            });
        }
    }

    private void requestPermission(Context context, final PermissionListener callback) {
        // Asks for CAMERA and READ_EXTERNAL_STORAGE together, with needGotoSetting(false) and
        // localized setting, denied and cancel texts; each outcome is logged and then forwarded to
        // the caller's listener.
        PermissionItem cameraPermission = new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        cameraPermission.settingText(context.getString(R.string.lamar_imageselector_permission_setting_text)).needGotoSetting(false)
                .deniedMessage(context.getString(R.string.lamar_imageselector_permission_deny_text))
                .deniedButton(context.getString(R.string.lamar_imageselector_permission_cancel_text));
        CheckPermission.instance(context).check(cameraPermission, new PermissionListener() {
            @Override
            public void permissionGranted() {
                Logger.debug("Lamar_Log", "permissionGranted");
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                Logger.debug("Lamar_Log", "permissionDenied");
                callback.permissionDenied();
            }
        });
    }

    /**
     * Adds pickImage to the inherited interfaces; the module also calls compressImage and release
     * on it, which those interfaces declare.
     */
    public static interface CameraAdapter extends SelectorAdapter, ModuleAdapter {

        public void pickImage(Context context, boolean allowsEditing, CameraCallback callback);
    }

    /**
     * pickImage reports through this: onSuccess with the picked file path, onError with a code and
     * message passed straight to the promise.
     */
    public static interface CameraCallback {
        void onSuccess(String path);

        void onError(String code, String message);
    }
}
