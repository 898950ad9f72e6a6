/*
 * Bridge module named LamarPhotoBrowser that lets the user pick one or more images through a
 * PhotoBrowserAdapter and resolves a promise with an array of compressed images. showBrowser reads
 * its options, checks for a foreground activity, requests permission and lets the adapter pick
 * paths. It then compresses each path in a Task and builds the array in onPostExecute.
 * LamarPhotoBrowser_COMPRESS_START and LamarPhotoBrowser_COMPRESS_END bracket the compression
 * step. The adapter comes from setPhotoBrowserAdapter and is released in destroy on Catalyst
 * teardown.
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
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.quavivik.lamar.imageselector.interal.ImageItem;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import o.Logger;
import o.ModuleAdapter;
import o.SelectorAdapter;
import o.Task;
import o.TaskRunner;

public class PhotoBrowserModule extends LamarModule {
    /**
     * Rejection codes used by showBrowser; picker errors reject with the adapter's own code.
     */
    public static final String RESULT_CODE_PERMISSION_DENY = "permission_deny";
    public static final String RESULT_CODE_ERROR = "error";

    PhotoBrowserAdapter photoBrowserAdapter;
    private Context context;

    public void setPhotoBrowserAdapter(PhotoBrowserAdapter adapter) {
        this.photoBrowserAdapter = adapter;
    }

    public PhotoBrowserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public void destroy() {
        if (photoBrowserAdapter != null) {
            photoBrowserAdapter.release();
        }
        // Cleared after release, so showBrowser stops at its adapter check afterwards.
        photoBrowserAdapter = null;
    }

    @Override
    public String getName() {
        return "LamarPhotoBrowser";
    }

    @ReactMethod
    public void showBrowser(ReadableMap options, final Promise promise) {
        // Absent options fall back to defaults: compress false, width and height -1, multiple true
        // and maxCount 10. For example, an empty map passes multiple=true and maxCount=10 to
        // pickImages.
        boolean bOptCompress = options.hasKey("compress") ? options.getBoolean("compress") : false;
        int optWidth = options.hasKey("width") ? options.getInt("width") : -1;
        int optHeight = options.hasKey("height") ? options.getInt("height") : -1;
        boolean bOptMultiple = options.hasKey("multiple") ? options.getBoolean("multiple") : true;
        int optMaxCount = options.hasKey("maxCount") ? options.getInt("maxCount") : 10;
        Logger.debug("Lamar_Log", "compress = " + bOptCompress + ", width = " + optWidth + ", height = " + optHeight + ", multiple = " + bOptMultiple + ", maxCount = " + optMaxCount);

        // Copied into final locals so the anonymous listener, callback and task can capture them.
        final boolean compress = bOptCompress;
        final int width = optWidth;
        final int height = optHeight;
        final boolean multiple = bOptMultiple;
        final int maxCount = optMaxCount;

        // Without a foreground activity, the promise is rejected with RESULT_CODE_ERROR before any
        // permission request.
        if (getCurrentActivity() == null) {
            Logger.error("Lamar_Log", "getCurrentActivity() == null");
            promise.reject(RESULT_CODE_ERROR, "getCurrentActivity() == null");
            return;
        }
        if (photoBrowserAdapter != null) {
            requestPermission(getCurrentActivity(), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    photoBrowserAdapter.pickImages(getCurrentActivity(), multiple, maxCount, new PhotoBrowserCallback() {
                        @Override
                        public void onSuccess(final List<String> srcPathList) {
                            // START is emitted once picking succeeds; complete emits END after
                            // resolving.
                            emit("LamarPhotoBrowser_COMPRESS_START", null);
                            TaskRunner.run(new Task(srcPathList) {
                                @Override
                                protected Object doInBackground(Object obj) {
                                    // The cast relies on obj being the path list given to the Task
                                    // constructor.
                                    return process((List<String>) obj);
                                }

                                @Override
                                protected void onPostExecute(Object obj) {
                                    // The cast matches the list that process returns.
                                    List<ImageItem> imageItemList = (List<ImageItem>) obj;
                                    complete(imageItemList);
                                }

                                protected List<ImageItem> process(List<String> srcPathList) {
                                    List<ImageItem> imageItemList = new ArrayList<>();
                                    // Each path is compressed in order and null results are
                                    // dropped, so three picked paths with one failure yield two
                                    // items in their original order.
                                    for (String srcPath : srcPathList) {
                                        ImageItem imageItem = null;
                                        imageItem = photoBrowserAdapter.compressImage(getCurrentActivity(), srcPath, compress, width, height);
                                        if (imageItem != null) {
                                            imageItemList.add(imageItem);
                                        }
                                    }

                                    return imageItemList;
                                }

                                // Compression failures never reject: the array is resolved even
                                // when every item failed and it is empty.
                                protected void complete(List<ImageItem> imageItemList) {
                                    WritableArray writableArray = Arguments.createArray();
                                    for (ImageItem imageItem : imageItemList) {
                                        Logger.debug("Lamar_Log", "imageItem = " + imageItem.toString());

                                        WritableMap writableMap = Arguments.createMap();
                                        // Each entry has path, width and height from size, mime,
                                        // and fileSize as a double.
                                        writableMap.putString("path", imageItem.path);
                                        writableMap.putInt("width", imageItem.size.width);
                                        writableMap.putInt("height", imageItem.size.height);
                                        writableMap.putString("mime", imageItem.mime);
                                        writableMap.putDouble("fileSize", imageItem.fileSize);
                                        writableArray.pushMap(writableMap);
                                    }
                                    promise.resolve(writableArray);

                                    emit("LamarPhotoBrowser_COMPRESS_END", null);
                                }
                            });
                        }

                        @Override
                        public void onError(String code, String message) {
                            // Picker errors reject with the adapter's code and message, with no
                            // START or END event.
                            promise.reject(code, message);
                        }
                    });
                }

                @Override
                public void permissionDenied() {
                    // Denial rejects with permission_deny and the browser tip text read from the
                    // current activity.
                    promise.reject(RESULT_CODE_PERMISSION_DENY, getCurrentActivity().getString(R.string.lamar_imageselector_permission_browser_tip_text));
                }
            });
        }
    }

    private void requestPermission(Context context, final PermissionListener callback) {
        // Requests CAMERA together with READ_EXTERNAL_STORAGE, with needGotoSetting(false) and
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
     * Adds pickImages; compressImage and release, which this module also calls, come from the
     * inherited interfaces.
     */
    public static interface PhotoBrowserAdapter extends SelectorAdapter, ModuleAdapter {

        public void pickImages(Context context, boolean multiple, int maxCount, PhotoBrowserCallback callback);
    }

    /**
     * onSuccess receives the picked paths, which process compresses one by one; onError's code and
     * message go straight to the promise.
     */
    public static interface PhotoBrowserCallback {
        void onSuccess(List<String> path);

        void onError(String code, String message);
    }
}
