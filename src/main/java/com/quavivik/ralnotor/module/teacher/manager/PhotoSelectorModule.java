/*
 * A React Native bridge module, registered as "PhotoSelector", that lets JavaScript take a photo
 * or pick one from the device. Each call checks for a current activity and an adapter, requests
 * camera and storage-read permission, and then hands off to the injected PhotoAdapter. When the
 * adapter reports a picked file, the promise resolves with a map of path, MIME type and file size.
 * The adapter has to be set through setPhotoSelectorAdapter before JavaScript calls arrive.
 * destroy releases the adapter and clears it, so later calls reject.
 */
package com.quavivik.ralnotor.module.teacher.manager;

import android.Manifest;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.quavivik.lamar.core.module.LamarModule;
import com.quavivik.permissiondispatcher.PermissionItem;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

import common.Logger;
import common.ModuleAdapter;
import common.PermissionCallback;
import common.PermissionResultListener;
import common.PermissionRequester;

public class PhotoSelectorModule extends LamarModule {
    /**
     * Null until setPhotoSelectorAdapter runs, and null again after destroy. Every bridge method
     * checks it before use.
     */
    private PhotoAdapter mAdapter;

    public PhotoSelectorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void setPhotoSelectorAdapter(PhotoAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Clearing the field after release makes any later takePicture or showBrowser call reject with
     * "mAdapter == null" rather than use a released adapter.
     */
    @Override
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = null;
    }

    @Override
    public String getName() {
        return "PhotoSelector";
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        // With no adapter, the parent's constants are returned, so JavaScript sees no
        // isCameraAvailable key at all rather than false.
        if (mAdapter != null) {
            Map<String, Object> constants = MapBuilder.newHashMap();
            constants.put("isCameraAvailable", true);
            return constants;
        }
        return super.getConstants();
    }

    @ReactMethod
    public void takePicture(ReadableMap options, final Promise promise) {
        // If the option is missing, editing defaults to true.
        boolean allowsEditing = options.hasKey("allowsEditing") ? options.getBoolean("allowsEditing") : true;
        if (getCurrentActivity() == null) {
            Logger.e("PhotoSelectorModule", "getCurrentActivity() == null");
            promise.reject("error", "getCurrentActivity() == null");
            return;
        }
        // If there is no adapter, the method returns before any permission request. The promise
        // is rejected.
        if (mAdapter == null) {
            promise.reject("error", "mAdapter == null");
            return;
        }
        // A final copy lets the anonymous callbacks below capture the flag.
        final boolean editable = allowsEditing;
        requestPermission(getCurrentActivity(), new PermissionCallback() {
            @Override
            public void onDenied() {
                promise.reject("permission_deny", getCurrentActivity().getString(R.string.permission_camera_tip_text));
            }

            @Override
            public void onGranted() {
                mAdapter.takePicture2(getCurrentActivity(), new PickCallback() {
                    @Override
                    public void onPicked(String path) {
                        Logger.i("PhotoSelectorModule", "path = " + path);
                        // The returned type may be null, and the empty check on the next line then
                        // falls back to "image/jpeg".
                        String mime = getImageMimeType(path);

                        WritableMap map = Arguments.createMap();
                        map.putString("path", path);
                        map.putString("mime", TextUtils.isEmpty(mime) ? "image/jpeg" : mime);
                        // For a path that names no file, File.length gives 0, the same as an empty
                        // path. The size goes out as a double because WritableMap has no long
                        // setter.
                        long fileSize = TextUtils.isEmpty(path) ? 0L : new File(path).length();
                        map.putDouble("fileSize", fileSize);
                        promise.resolve(map);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        promise.reject(code, msg);
                    }
                }, editable);
            }
        });
    }

    /**
     * Follows the same steps as takePicture, except that it opens the adapter's browser and
     * rejects a denial with the browser-specific message.
     */
    @ReactMethod
    public void showBrowser(ReadableMap options, final Promise promise) {
        boolean allowsEditing = options.hasKey("allowsEditing") ? options.getBoolean("allowsEditing") : true;
        if (getCurrentActivity() == null) {
            Logger.e("PhotoSelectorModule", "getCurrentActivity() == null");
            promise.reject("error", "getCurrentActivity() == null");
            return;
        }
        if (mAdapter == null) {
            promise.reject("error", "mAdapter == null");
            return;
        }
        final boolean editable = allowsEditing;
        requestPermission(getCurrentActivity(), new PermissionCallback() {
            @Override
            public void onDenied() {
                promise.reject("permission_deny", getCurrentActivity().getString(R.string.permission_browser_tip_text));
            }

            @Override
            public void onGranted() {
                mAdapter.openBrowser(getCurrentActivity(), new PickCallback() {
                    @Override
                    public void onPicked(String path) {
                        Logger.i("PhotoSelectorModule", "path = " + path);
                        String mime = getImageMimeType(path);

                        WritableMap map = Arguments.createMap();
                        map.putString("path", path);
                        map.putString("mime", TextUtils.isEmpty(mime) ? "image/jpeg" : mime);
                        long fileSize = TextUtils.isEmpty(path) ? 0L : new File(path).length();
                        map.putDouble("fileSize", fileSize);
                        promise.resolve(map);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        promise.reject(code, msg);
                    }
                }, editable);
            }
        });
    }

    /**
     * Camera and external-storage read are requested together in one item, so the user grants or
     * denies them as a pair. needGotoSetting(false) is passed to the requester's builder. The
     * listener only logs the outcome and forwards it to the caller's callback.
     */
    private void requestPermission(Context context, final PermissionCallback callback) {
        PermissionItem item = new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        item.settingText(context.getString(R.string.permission_setting_text))
                .needGotoSetting(false)
                .deniedMessage(context.getString(R.string.permission_deny_text))
                .deniedButton(context.getString(R.string.permission_cancel_text));

        PermissionRequester.getInstance(context).request(item, new PermissionResultListener() {
            @Override
            public void onGranted() {
                Logger.i("Lamar_Log", "permissionGranted");
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                Logger.i("Lamar_Log", "permissionDenied");
                callback.onDenied();
            }
        });
    }

    /**
     * Starts from "image/jpeg", which stays the result for a null path or when any exception is
     * thrown before the lookup completes. If extraction succeeds, its value replaces the default
     * even when that value is null. The retriever is released in every case, and a failure during
     * release is also swallowed.
     */
    private String getImageMimeType(String path) {
        String mime = "image/jpeg";
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                mediaMetadataRetriever.setDataSource(path);
                mime = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (IllegalStateException e) {
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException e) {
        } catch (Exception e) {
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        return mime;
    }

    /**
     * The host application implements this interface and supplies it. The module forwards the
     * context, the result callback and the editing flag unchanged.
     */
    public interface PhotoAdapter extends ModuleAdapter {
        public void openBrowser(Context context, PickCallback callback, boolean allowsEditing);
        public void takePicture2(Context context, PickCallback callback, boolean allowsEditing);
    }

    /**
     * onPicked resolves the JavaScript promise with a result map. onFailed passes its code and
     * message directly to promise.reject.
     */
    public interface PickCallback {
        public void onPicked(String path);
        public void onFailed(String code, String msg);
    }

}
