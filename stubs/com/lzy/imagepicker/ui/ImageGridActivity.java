/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): the picker's grid screen, built on the project's ImageGridAdapter2 over the device's images
 * (newest first). Its action button, titled by the ACTION_TEXT extra, returns result 1004 with the
 * picked items (extra_result_items); a photo taken from the camera cell is returned the same way.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImageGridAdapter2;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends ImageBaseActivity {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int REQUEST_CODE_TAKE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView action = new TextView(this);
        action.setText(getIntent().getStringExtra("ACTION_TEXT"));
        action.setPadding(24, 24, 24, 24);
        action.setOnClickListener(v -> finishWith(ImagePicker.getInstance().getSelectedImages()));
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new ImageGridAdapter2(this, queryImages()));
        root.addView(action);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private ArrayList<ImageItem> queryImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0)));
            }
        }
        return images;
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra("extra_result_items", new ArrayList<>(items));
        data.putExtra("extra_is_origin", false);
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photo = ImagePicker.getInstance().getTakeImagePath();
        if (requestCode == REQUEST_CODE_TAKE && resultCode == RESULT_OK && photo != null) {
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(new ImageItem(photo));
            finishWith(items);
        }
    }
}
