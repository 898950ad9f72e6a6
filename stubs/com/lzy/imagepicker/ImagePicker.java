/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): holds the picker's options, selection, image loader and callback for one pick, opened
 * through the project's ImagePickerWrapperActivity. Only the members the project calls, and
 * getTakeImagePath for the grid stand-in.
 */
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.listeners.ImagePickerCallback;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImagePickerWrapperActivity;
import com.quavivik.common.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    private ThemeOption themeOption;
    private ImageLoader imageLoader;
    private ImagePickerOption option = new ImagePickerOption.Builder().build();
    private ImagePickerCallback callback;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private String takeImagePath;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void init(ThemeOption themeOption, ImageLoader imageLoader) {
        this.themeOption = themeOption;
        this.imageLoader = imageLoader;
    }

    public ThemeOption getThemeOption() {
        return themeOption;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Starts a pick with these options; the outcome goes to callback. */
    public void openImagePicker(Context context, ImagePickerOption option, ImagePickerCallback callback) {
        this.option = option;
        this.callback = callback;
        selectedImages.clear();
        ImagePickerWrapperActivity.start(context, option.getTitle(), option.getActionText());
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void notifyImagePickerSuccess(boolean isOrigin, List<ImageItem> items) {
        if (callback != null) {
            callback.onSuccess(isOrigin, items);
        }
    }

    public void notifyImagePickerFail() {
        if (callback != null) {
            callback.onFail();
        }
    }

    public void notifyImagePickerCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public boolean isShowCamera() {
        return option.isShowCamera();
    }

    public boolean isMultiMode() {
        return option.isMultiMode();
    }

    public int getSelectLimit() {
        return option.getSelectLimit();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
    }

    /** Opens the camera on a new file of the app's pictures; the grid returns it when taken. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        takeImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getCompatUriFromFile(activity, takeImagePath));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public String getTakeImagePath() {
        return takeImagePath != null && new File(takeImagePath).length() > 0 ? takeImagePath : null;
    }
}
