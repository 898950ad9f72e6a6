/*
 * Builds an ImageItem for an image path and can first shrink the image to a target size. A missing
 * target dimension, given as -1, is derived from the source aspect ratio. The compressed copy goes
 * to a temporary JPEG in the external cache. The item's size, MIME type and byte length are then
 * read from whichever file ends up as the path.
 */
package com.quavivik.lamar.imageselector.interal;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.lamar.imageselector.uitl.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description ImageItem辅助构造类
 */
public class ImageSelectorHelper {
    public static ImageItem getImageItem(Context context, String path, boolean compress, int doneImageWidth, int doneImageHeight) {
        ImageItem item = new ImageItem();

        String originSrc = path;
        // Compression runs only for non-GIF paths, when compress is set and at least one target
        // dimension is not -1.
        if (supportCompress(originSrc) && compress && (doneImageWidth != -1 || doneImageHeight != -1)) {
            //如果回调参数制定了压缩参数
            BitmapFactory.Options options = ImageUtil.getImageOptions(originSrc);
            //是否需要压缩，未指定目标宽时总是压缩
            boolean compressHeight = true;
            //设置目标宽
            if (doneImageWidth == -1) {
                // Source 4000x3000 with height 300 gives width 300 * (4000 / 3000) = 400;
                // compressHeight stays true.
                doneImageWidth = (int) (doneImageHeight * ((float) options.outWidth / (float) options.outHeight));
            } else {
                // With a target width of 800, a 4000-wide source is compressed, while a 600-wide
                // source is kept as it is.
                compressHeight = options.outWidth > doneImageWidth;
            }

            //设置目标高
            if (doneImageHeight == -1) {
                // Width 800 on a 4000x3000 source gives height 800 * (3000 / 4000) = 600.
                doneImageHeight = (int) (doneImageWidth * ((float) options.outHeight / (float) options.outWidth));
            }
            //需要时进行压缩
            if (compressHeight) {
                originSrc = ImageUtil.compressFile(originSrc, getTmpFilePath(context), doneImageWidth, doneImageHeight);
            }
        }
        // Dimensions are read again from the final file, so after compression they describe the
        // compressed output.
        BitmapFactory.Options bitmapOptions = ImageUtil.getImageOptions(originSrc);
        ImageItem.Size size = new ImageItem.Size();
        size.width = bitmapOptions.outWidth;
        size.height = bitmapOptions.outHeight;
        String mime = bitmapOptions.outMimeType;
        File file = new File(originSrc);
        item.path = originSrc;
        item.size = size;
        item.mime = mime;
        item.fileSize = file.length();
        return item;
    }

    private static final String SUFFIX_JPG = ".jpg";
    private static final String SUFFIX_GIF = ".gif";

    private static boolean supportCompress(String path) {
        // Case-sensitive suffix check, so only paths ending in lowercase ".gif" skip compression.
        return !path.endsWith(SUFFIX_GIF);
    }

    /**
     * 产生一份临时文件地址
     *
     * @return 临时文件路径，失败时返回 null
     */
    public static String getTmpFilePath(Context context) {
        // Second-resolution timestamp prefix, for example "JPEG_20240101_120000_".
        String timeFormat = "yyyyMMdd_HHmmss";
        //照片命名
        String fileName = "JPEG_" + new SimpleDateFormat(timeFormat, Locale.getDefault()).format(new Date()) + "_";
        //获取外部缓存路径
        File dir = HJStorageHelper.getExternalCacheDir(context);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createTempFile inserts generated characters between the prefix and ".jpg", so two
            // calls in the same second still get different files.
            File imageFile = File.createTempFile(fileName, SUFFIX_JPG, dir);
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when createTempFile throws IOException.
        return null;
    }
}
