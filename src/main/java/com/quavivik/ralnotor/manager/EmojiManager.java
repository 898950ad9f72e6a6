/*
 * Loads drawable resources by name as Bitmaps and keeps them, both plain and scaled, in one static
 * LruCache shared through the singleton. Keys have the form name_WxH, and the unscaled bitmap sits
 * under name_0x0. getBitmap checks the scaled key, then the plain key, decodes from resources only
 * on a miss, and scales and caches when both sizes are non-zero.
 */
package com.quavivik.ralnotor.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class EmojiManager {

    private static EmojiManager ourInstance = new EmojiManager();

    /**
     * LruCache counts entries because sizeOf is not overridden, so the limit is 200 bitmaps, not
     * bytes.
     */
    private static int MAX_CACHE_SIZE = 200;

    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(MAX_CACHE_SIZE);

    public static EmojiManager getInstance() {
        return ourInstance;
    }

    private EmojiManager() {

    }


    public Bitmap getBitmap(Context context, String name, int reqWidth, int reqHeight) {
        Bitmap bmp = null;

        if (reqWidth != 0 && reqHeight != 0) {
            String newName = getCacheKey(name, reqWidth, reqHeight);
            bmp = cache.get(newName);
            if (bmp != null) {
                return bmp;
            }
        }

        String fixName = getCacheKey(name, 0, 0);
        bmp = cache.get(fixName);
        if (bmp == null) {
            bmp = getBitmapFromRes(context, name);
            if (bmp == null) {
                return null;
            }
            cache.put(getCacheKey(name, 0, 0), bmp);
        }

        // Example on an empty cache with "smile", 40, 40: decode, store smile_0x0, scale, store
        // smile_40x40; an identical later call returns at the first lookup. If either size is zero
        // the plain bitmap is returned.
        if (reqWidth != 0 && reqHeight != 0) {
            bmp = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, true);
            cache.put(getCacheKey(name, reqWidth, reqHeight), bmp);
        }

        return bmp;
    }


    private Bitmap getBitmapFromRes(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    private String getCacheKey(String name, int reqWidth, int reqHeight) {
        return name + "_" + reqWidth + "x" + reqHeight;
    }
}
