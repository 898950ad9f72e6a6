/*
 * Process-wide singleton that starts photo capture or selection and routes the outcome to one
 * stored callback. Camera flows first obtain the CAMERA permission, through PermissionX for a
 * FragmentActivity or CheckPermission for any other context. Only on grant do they either store
 * the callback and open PhotoSelectorActivity, or, in the deprecated variants, consult the
 * intercept listeners and launch the system camera for a result. selectPhoto instead shows a
 * chooser dialog that is handed its callback directly. The notify methods forward outcomes to
 * whichever callback was stored last, and the theme option and image loader are only held here for
 * retrieval.
 */
package com.quavivik.ralnotor.photoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.permission.PermissionGroup;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.photoselector.imageloader.PSImageLoader;
import com.quavivik.ralnotor.photoselector.listener.PermissionCallback;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.photoselector.option.PSThemeOption;
import com.quavivik.ralnotor.photoselector.ui.ChoosePhotoDialog;
import com.quavivik.ralnotor.photoselector.ui.PhotoSelectorActivity;
import com.quavivik.ralnotor.photoselector.utils.ProviderUtil;
import com.quavivik.ralnotor.photoselector.utils.StorageUtil;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoSelector {

    private static PhotoSelector instance = null;
    /**
     * Zero-length array used purely as the monitor for creating the singleton.
     */
    private static final byte[] lock = new byte[0];
    private PSThemeOption mPSThemeOption;

    PSImageLoader mImageLoader;

    /**
     * Listeners are asked in the order they were added, and null is never added.
     */
    private final List<PhotoSelectorInterceptListener> mPhotoSelectorInterceptListeners = new ArrayList<>();

    private final String TAG = PhotoSelector.class.getSimpleName();

    private PhotoSelector() {

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check makes two
     * threads that both saw null create only one instance between them.
     */
    public static PhotoSelector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PhotoSelector();
                }
                return instance;
            }
        }
        return instance;
    }

    public static final int CAMERA_WITH_DATA = 1000;
    public static final String SDCARD_TEMP_FILE_NAME = "pick_tmp_pic.jpg";
    public static final int BUNDLE_OPEN_CAMERA = 0;
    public static final int BUNDLE_OPEN_ALBUM = 1;

    public static final int PHOTO_PICKED_BY_IMAGE_PICKER = 10002;

    private PhotoSelectCallback mCallback;


    public void setCallback(PhotoSelectCallback callback) {
        mCallback = callback;
    }

    /**
     * The notify methods do nothing when no callback has been stored yet.
     */
    public void notifyPhotoSelectSuccess(String path) {
        if (mCallback != null) {
            mCallback.onSuccess(path);
        }
    }

    public void notifyPhotoSelectFail(String error) {
        if (mCallback != null) {
            mCallback.onFailure(error);
        }
    }

    public void notifyPhotoSelectCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    public void addPhotoSelectorInterceptListener(PhotoSelectorInterceptListener photoSelectorInterceptListener) {
        if (photoSelectorInterceptListener != null) {
            mPhotoSelectorInterceptListeners.add(photoSelectorInterceptListener);
        }
    }

    public void removePhotoSelectorInterceptListener(PhotoSelectorInterceptListener photoSelectorInterceptListener) {
        if (photoSelectorInterceptListener != null) {
            mPhotoSelectorInterceptListeners.remove(photoSelectorInterceptListener);
        }
    }

    /**
     * Returns true as soon as one listener returns true, and later listeners are not asked. With
     * no listeners, or none returning true, the result is false and the camera may open.
     */
    public boolean onOpenCameraInterceptEvent() {
        if (mPhotoSelectorInterceptListeners.size() > 0) {
            for (PhotoSelectorInterceptListener photoSelectorInterceptListener : mPhotoSelectorInterceptListeners) {
                if (photoSelectorInterceptListener != null) {
                    boolean isContinue = photoSelectorInterceptListener.onOpenCameraInterceptEvent();
                    if (isContinue) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The callback is stored only after permission is granted. On denial nothing is notified and
     * any earlier callback stays in place.
     */
    public void doTakePhoto(Context context, boolean needCrop, PhotoSelectCallback callback) {
        requestCameraPermission(context, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                mCallback = callback;
                // BUNDLE_OPEN_CAMERA tells PhotoSelectorActivity to start in camera mode, with
                // needCrop deciding whether a crop step follows.
                PhotoSelectorActivity.start(context, BUNDLE_OPEN_CAMERA, needCrop);
            }

            @Override
            public void permissionDenied() {
            }
        });
    }

    /**
     * @param context 上下文对象
     * @param obj     上下文对象 Activity Fragment
     */
    @Deprecated
    public void doTakePhoto(final Context context, final Object obj) {
        // Uses CAMERA_WITH_DATA as the request code and SDCARD_TEMP_FILE_NAME as the output file,
        // so the host's onActivityResult sees request code 1000.
        takePhoto(context, obj);
    }

    /**
     * @param context 上下文对象
     * @param obj     上下文对象 Activity Fragment
     */
    @Deprecated
    public void doTakePhoto(final Context context, final Object obj, final int requestCode, String fileName) {
        requestCameraPermission(context, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // The intercept listeners are consulted only after permission is granted; a true
                // result stops the camera from launching.
                if (onOpenCameraInterceptEvent()) {
                    return;
                }
                Intent intent = getTakePickIntent(context, fileName);
                // Checks that some app can handle the capture intent before launching it, since
                // starting an unresolvable intent throws; otherwise a toast reports that no camera
                // is available.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // The result goes back to obj's onActivityResult. If obj is neither an
                    // Activity nor a Fragment, nothing is launched and no message is shown.
                    if (obj instanceof Activity) {
                        ((Activity) obj).startActivityForResult(intent, requestCode);
                    } else if (obj instanceof Fragment) {
                        ((Fragment) obj).startActivityForResult(intent, requestCode);
                    }
                } else {
                    Toast.makeText(context, R.string.cc_ps_no_camera, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void permissionDenied() {
            }
        });
    }


    private void takePhoto(final Context context, final Object obj) {
        doTakePhoto(context, obj, CAMERA_WITH_DATA, SDCARD_TEMP_FILE_NAME);
    }

    private static Intent getTakePickIntent(Context context) {
        return getTakePickIntent(context, SDCARD_TEMP_FILE_NAME);
    }

    /**
     * Builds an image-capture intent whose EXTRA_OUTPUT points at fileName inside the external
     * cache directory, so the camera writes the full image there rather than returning a
     * thumbnail.
     */
    private static Intent getTakePickIntent(Context context, String fileName) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(StorageUtil.getExternalCachePath(context), fileName);
        // Removes a file left by an earlier capture so the camera writes to a fresh file.
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * minWidth and minHeight are passed as the crop ratio's X and Y. callback must not be null,
     * because cancelling the dialog calls it directly.
     */
    public void selectPhoto(Context context, boolean needCrop, int minWidth, int minHeight, PhotoSelectCallback callback) {
        // A dialog cannot be shown on an Activity whose window is going away, so the call is
        // silently dropped in that case.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        ChoosePhotoDialog dialog = new ChoosePhotoDialog.Builder(context)
                .setNeedCrop(needCrop)
                .setCropRatioX(minWidth)
                .setCropRatioY(minHeight)
                .setCallback(callback)
                .build();
        // Dismissing the chooser by cancelling reports onCancel to the caller's callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
        dialog.show();
    }


    /**
     * Both the theme option and the image loader are null until their setters are called.
     */
    public PSThemeOption getPSThemeOption() {
        return mPSThemeOption;
    }

    public void setPSThemeOption(PSThemeOption psThemeOption) {
        mPSThemeOption = psThemeOption;
    }

    public PSImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(PSImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * Either path forwards grant or denial to callback when it is non-null, so a null callback
     * just ignores the outcome.
     */
    private void requestCameraPermission(Context context, PermissionCallback callback) {
        Log.d(TAG, "requestPicturePermission");
        if (context instanceof FragmentActivity) {
            PermissionXUtilKt.requestPermissionByPermissionX(((FragmentActivity) context), Manifest.permission.CAMERA, new PermissionXCallback() {
                @Override
                public void permissionGranted() {
                    Log.d(TAG, "permissionGranted");
                    if (callback != null) {
                        callback.permissionGranted();
                    }
                }

                @Override
                public void permissionDenied() {
                    Log.d(TAG, "permissionDenied");
                    if (callback != null) {
                        callback.permissionDenied();
                    }
                }
            });
        } else {
            // For contexts that are not FragmentActivity, the permission item is configured to
            // offer a trip to the app settings, with its own denial message and cancel button
            // text.
            PermissionItem permissionItem = new PermissionItem(Manifest.permission.CAMERA);
            permissionItem.settingText(context.getString(R.string.cc_ps_permission_setting_text))
                    .needGotoSetting(true)
                    .deniedMessage(context.getString(R.string.cc_ps_permission_picture_deny_message))
                    .deniedButton(context.getString(R.string.cc_ps_permission_cancel));
            CheckPermission.instance(context).check(permissionItem, new PermissionListener() {
                @Override
                public void permissionGranted() {
                    Log.d(TAG, "permissionGranted");
                    if (callback != null) {
                        callback.permissionGranted();
                    }
                }

                @Override
                public void permissionDenied() {
                    Log.d(TAG, "permissionDenied");
                    if (callback != null) {
                        callback.permissionDenied();
                    }
                }
            });
        }
    }

    /**
     * Chooses the permission by API level: on Android 13 and above it requests the PermissionGroup
     * storage set, and below that it requests WRITE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission(Context context, PermissionCallback callback) {
        Log.d(TAG, "requestPicturePermission");
        if (context instanceof FragmentActivity) {
            Log.e(TAG, "requestPicturePermission error !!!");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionXUtilKt.requestPermissionByPermissionX(((FragmentActivity) context), Arrays.asList(PermissionGroup.PERMISSIONS_STORAGE_TIRAMISU), new PermissionXCallback() {
                    @Override
                    public void permissionGranted() {
                        Log.d(TAG, "permissionGranted");
                        if (callback != null) {
                            callback.permissionGranted();
                        }
                    }

                    @Override
                    public void permissionDenied() {
                        Log.d(TAG, "permissionDenied");
                        if (callback != null) {
                            callback.permissionDenied();
                        }
                    }
                });
            } else {
                PermissionXUtilKt.requestPermissionByPermissionX(((FragmentActivity) context), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionXCallback() {
                    @Override
                    public void permissionGranted() {
                        Log.d(TAG, "permissionGranted");
                        if (callback != null) {
                            callback.permissionGranted();
                        }
                    }

                    @Override
                    public void permissionDenied() {
                        Log.d(TAG, "permissionDenied");
                        if (callback != null) {
                            callback.permissionDenied();
                        }
                    }
                });
            }
        }
    }

}
