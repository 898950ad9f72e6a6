package com.lzy.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.listeners.ImagePickerCallback;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePickerWrapperActivity;
import com.quavivik.imageselector.ImageSelectorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Images checked in the picker's grid come back to the callback of openImagePicker. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void checkedImagesComeBackToThePickersCallback() {
        ImageSelectorTest.Media.rows = new String[][]{{"/sdcard/b.jpg", "Camera"}, {"/sdcard/a.jpg", "Camera"}};
        Robolectric.setupContentProvider(ImageSelectorTest.Media.class, MediaStore.AUTHORITY);
        List<String> shown = new ArrayList<>();
        ImagePicker.getInstance().init(null, (activity, path, view, w, h) -> shown.add(path));
        List<String> result = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);

        ImagePicker.getInstance().openImagePicker(host, new ImagePickerOption.Builder().setMultiMode(true).setSelectLimit(9)
                .setTitle("Pictures").setActionText("Send").build(), new ImagePickerCallback() {
            @Override
            public void onSuccess(boolean isOrigin, @Nullable List<ImageItem> resultItems) {
                for (ImageItem item : resultItems) {
                    result.add(item.path);
                }
            }

            @Override
            public void onCancel() {
                result.add("cancel");
            }

            @Override
            public void onFail() {
                result.add("fail");
            }
        });
        ImagePickerWrapperActivity wrapper = Robolectric.buildActivity(ImagePickerWrapperActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult grid = shadowOf(wrapper).getNextStartedActivityForResult();
        ImageGridActivity gridActivity = Robolectric.buildActivity(ImageGridActivity.class, grid.intent).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) gridActivity.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) root.getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);

        assertEquals(List.of("/sdcard/b.jpg", "/sdcard/a.jpg"), shown);
        list.getChildAt(1).findViewById(R.id.cb_check).performClick();
        root.getChildAt(0).performClick();
        shadowOf(wrapper).receiveResult(grid.intent, shadowOf(gridActivity).getResultCode(), shadowOf(gridActivity).getResultIntent());

        assertEquals(List.of("/sdcard/a.jpg"), result);
    }

    @Test
    public void aRecreatedWrapperOpensNoSecondPicker() {
        ActivityController<ImagePickerWrapperActivity> wrapper = Robolectric.buildActivity(ImagePickerWrapperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePickerWrapperActivity.class)).setup();
        assertNotNull(shadowOf(wrapper.get()).getNextStartedActivityForResult());

        wrapper.recreate();

        assertNull("the picker it opened is still there", shadowOf(wrapper.get()).getNextStartedActivityForResult());
    }
}
