/*
 * Turns an image path into an ImageItem holding the final file path, its pixel size, MIME type and
 * byte length. A GIF is handed to ImageUtils.moveFile with a new temp path. Other images are
 * scaled into a temp JPG, or moved to one, only when compression is asked for and at least one
 * bound is given. Otherwise the original path is used. Size and MIME are then read from whichever
 * file the path ends up naming.
 */
package com.quavivik.ralnotor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.lamar.imageselector.interal.ImageItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSelectorHelper {
    private static final String SUFFIX_GIF = ".gif";
    private static final String SUFFIX_JPG = ".jpg";

    /**
     * 获取图片信息，必要时先压缩或复制到临时文件
     * @param context context
     * @param path 图片路径
     * @param isCompress 是否要压缩
     * @param maxWidth 最大宽度，-1 表示不限
     * @param maxHeight 最大高度，-1 表示不限
     * @return ImageItem
     */
    public static ImageItem getImageItem(Context context, String path, boolean isCompress, int maxWidth, int maxHeight) {
        ImageItem result = new ImageItem();
        String targetPath = path;
        BitmapFactory.Options options;
        ImageItem.Size size;
        String mime;
        File imageFile;
        long fileSize;

        if (!supportCompress(path)) {
            targetPath = ImageUtils.moveFile(path, getTmpFilePath(context, SUFFIX_GIF));
        } else {
            // If neither bound is set, or isCompress is false, targetPath stays the original path.
            if (isCompress && (maxWidth != -1 || maxHeight != -1)) {
                options = com.quavivik.lamar.imageselector.uitl.ImageUtil.getImageOptions(path);
                boolean needCompress = true;

                // A missing width comes from the aspect ratio. For a 4000x3000 source with
                // maxHeight 1000, maxWidth becomes 1333. needCompress stays true here, so a
                // height-only bound always compresses.
                if (maxWidth == -1) {
                    maxWidth = (int) ((float) options.outWidth / options.outHeight * maxHeight);
                }else {
                    // When a width bound is set, only the width decides. The source height is not
                    // compared with maxHeight.
                    needCompress = options.outWidth > maxWidth;
                }
                if (maxHeight == -1) {
                    // For a 4000x3000 source with maxWidth 800, maxHeight becomes 600.
                    maxHeight = (int) ((float) options.outHeight / options.outWidth * maxWidth);
                }
                if (needCompress) {
                    targetPath = ImageUtils.compressFile(path, getTmpFilePath(context,
                                    SUFFIX_JPG), maxWidth, maxHeight);
                } else {
                    targetPath = ImageUtils.moveFile(path, getTmpFilePath(context,
                                    SUFFIX_JPG));
                }
            }
        }

        // The metadata is read again from targetPath so that it describes the output file rather
        // than the source.
        options = com.quavivik.lamar.imageselector.uitl.ImageUtil.getImageOptions(targetPath);
        size = new ImageItem.Size();
        size.width = options.outWidth;
        size.height = options.outHeight;

        mime = options.outMimeType;

        imageFile = new File(targetPath);
        fileSize = imageFile.length();

        result.path = targetPath;
        result.size = size;
        result.mime = mime;
        result.fileSize = fileSize;
        return result;
    }

    /**
     * createTempFile adds unique characters after the timestamp prefix, so two calls in the same
     * second get distinct files. Returns null if the file can't be created.
     */
    public static String getTmpFilePath(Context context, String suffix) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = HJStorageHelper.getExternalCacheDir(context);
        String result = null;
        File image = null;
        try {
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            image = File.createTempFile(imageFileName, suffix, storageDir);
            result = image.getAbsolutePath();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return result;
    }

    /**
     * The check is case-sensitive, so a path ending in ".GIF" counts as compressible.
     */
    private static boolean supportCompress(String path) {
        return !path.endsWith(SUFFIX_GIF);
    }

}
