package com.quavivik.imageselector.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quavivik.imageselector.ImageBucket;
import com.quavivik.imageselector.ImageItem;
import com.quavivik.imageselector.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store, newest first, and groups them in albums.
 */
public class PhonePictureHelper {
    private Context mContext;

    public static PhonePictureHelper newInstance() {
        return new PhonePictureHelper();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public ArrayList<ImageItem> getAllImagesByDateModifiedDESC() {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (String[] row : query()) {
            images.add(new ImageItem(row[0], null));
        }
        return images;
    }

    /**
     * The albums in the order of their newest image, after a first one that holds all images.
     */
    public List<ImageBucket> getImageFolders() {
        ImageBucket all = new ImageBucket(mContext.getString(R.string.image_selector_my_picture));
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        for (String[] row : query()) {
            ImageItem item = new ImageItem(row[0], null);
            ImageBucket bucket = buckets.get(row[1]);
            if (bucket == null) {
                bucket = new ImageBucket(row[1]);
                buckets.put(row[1], bucket);
            }
            bucket.imageList.add(item);
            bucket.count++;
            all.imageList.add(item);
            all.count++;
        }
        List<ImageBucket> folders = new ArrayList<>();
        if (all.count > 0) {
            folders.add(all);
            folders.addAll(buckets.values());
        }
        return folders;
    }

    /**
     * Path and album name of each image, newest first.
     */
    private List<String[]> query() {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        rows.add(new String[]{path, String.valueOf(cursor.getString(1))});
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return rows;
    }
}
