/*
 * Opens the image grid for a result and turns that result into success, fail or cancel
 * notifications on the ImagePicker singleton. start carries a title and action text in this
 * activity's extras, and they are passed on to the grid under its own keys. After any result for
 * the select request, the activity finishes and clears the registered callback, so one pick flow
 * notifies at most once.
 */
package com.lzy.imagepicker.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePickerWrapperActivity extends FragmentActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_ACTION_TEXT = "action_text";

    public static void start(Context context, String title, String actionText) {
        Intent intent = new Intent(context, ImagePickerWrapperActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ACTION_TEXT, actionText);
        context.startActivity(intent);
    }

    private final int REQUEST_CODE_SELECT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_picker_wrapper);


        // Only on first creation; after recreation the grid is already open and its result still
        // comes back here.
        if (savedInstanceState == null) {
            showPickImageActivity(getIntent().getStringExtra("title"), getIntent().getStringExtra(KEY_ACTION_TEXT));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CODE_ITEMS, a back press included, counts as a cancel;
        // the items code with no data counts as a failure.
        if (requestCode == REQUEST_CODE_SELECT) {
            //在选择回调里面通知imagePickerCallback
            if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
                //在选择回调里面通知ImagePicker成功
                if (data != null) {
                    boolean isOrigin = data.getBooleanExtra("extra_is_origin", false);
                    ArrayList<ImageItem> resultItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    ImagePicker.getInstance().notifyImagePickerSuccess(isOrigin, resultItems);
                } else {
                    ImagePicker.getInstance().notifyImagePickerFail();
                }
            }else {
                ImagePicker.getInstance().notifyImagePickerCancel();
            }

            finish();
            // Cleared after notifying so a later pick cannot reach the previous listener.
            ImagePicker.getInstance().setImagePickerCallback(null);

        }
    }

    private void showPickImageActivity(String title, String actionText) {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // These uppercase keys are what the grid receives, separate from the lowercase keys that
        // start uses.
        intent.putExtra("TITLE", title);
        intent.putExtra("ACTION_TEXT", actionText);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

}
