/*
 * Receives the picker's outcome: success with the origin flag and possibly null items, cancel, or
 * failure.
 */
package com.lzy.imagepicker.listeners;

import androidx.annotation.Nullable;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public abstract class ImagePickerCallback {

    public abstract void onSuccess(boolean isOrigin,@Nullable List<ImageItem> resultItems);

    public abstract void onCancel();

    public abstract void onFail();
}
