/*
 * Saves an image named by the page into the external storage Download folder and asks the media
 * scanner to index it. url2bitmap sends data URLs containing base64 to base2bitmap, which decodes
 * the bytes and writes them unchanged under a random name. Any other URL is downloaded and
 * decoded, and save2Album re-encodes the image as JPEG under the URL's last path segment. Both
 * paths write only when isDirectChild confirms the target sits directly in the Download folder,
 * and they call onSaveSuccess only after the file is written. Failures are logged and never reach
 * the caller.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quavivik.common.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.UUID;

/**
 * @ClassName WebH5Utils
 * @Description h5调用native方法
 **/
public class WebH5Utils {
    /**
     * 获取base64Image
     *
     **/
    public static void base2bitmap(Context context, String base64Image) {

        //判断图片格式
        String imgTag = base64Image.substring(0, base64Image.indexOf(";"));
        // The type is the text between the first "/" and the first ";":
        // "data:image/png;base64,..." gives "png", and an empty or "*" subtype falls back to jpg.
        String imgTagType = imgTag.substring(imgTag.indexOf("/") + 1);
        String imgType = imgTagType.equals("") ? "jpg" : (imgTagType.equals("*") ? "jpg" : imgTagType);
        //截取base64数据
        String imgBegin = base64Image.substring(base64Image.indexOf("base64,") + 7);
        // "%0A" is a URL-encoded line feed; removing it keeps the decoder from rejecting the
        // payload.
        String imgData = imgBegin.replaceAll("%0A", "");
        byte[] decode;
        try {
            decode = Base64.getDecoder().decode(imgData);
            File imgDir = new File(Environment.getExternalStorageDirectory(), "Download");
            //创建要保存的目录
            if (!imgDir.exists()) {
                imgDir.mkdir();
            }
            File file = new File(imgDir, UUID.randomUUID().toString() + "." + imgType);
            // The extension comes from the page, so a value containing "/" or ".." could resolve
            // outside the folder; such files are refused and logged as a failure.
            if (!isDirectChild(imgDir, file)) {
                throw new IOException("invalid image type: " + imgType);
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(decode);
                outputStream.flush();
            }
            onSaveSuccess(context, file);
            Log.e("SaveImage", "图片保存成功");
        } catch (Throwable e) {
            Log.e("SaveImage", "图片保存失败: " + e.toString());
        }
    }

    public static void url2bitmap(Context mContext, String urlpath) {
        if (urlpath.contains("data:") && urlpath.contains("base64,")) {
            //base64 图片下载保存
            base2bitmap(mContext, urlpath);
        } else {
            try {
                URL url = new URL(urlpath);
                URLConnection conn = url.openConnection();
                Bitmap bitmap;
                try {
                    // getContentLength returns -1 when the server sends no length, which selects
                    // the default-size buffer below.
                    int fileSize = ((HttpURLConnection) conn).getContentLength();
                    conn.connect();
                    try (InputStream inStream = conn.getInputStream();
                         // 长度未知时使用默认缓冲区大小
                         BufferedInputStream bfinStream = fileSize > 0
                                 ? new BufferedInputStream(inStream, fileSize)
                                 : new BufferedInputStream(inStream)) {
                        bitmap = BitmapFactory.decodeStream(bfinStream);
                    }
                } finally {
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
                // decodeStream yields null for data it cannot decode, in which case nothing is
                // saved.
                if (bitmap != null) {
                    //保存到相册
                    save2Album(mContext, urlpath, bitmap);
                }
            } catch (Exception e) {
                LogUtils.d("kkkkkkkk", "图片保存失败");
                e.printStackTrace();
            }
        }
    }

    private static void save2Album(Context context, String url, Bitmap bitmap) {
        //路径
        File imgDir = new File(Environment.getExternalStorageDirectory(), "Download");
        //创建要保存的目录
        if(!imgDir.exists()){
            imgDir.mkdir();
        }

        String[] split = url.split("/");
        String fileName = split[split.length - 1];

        File file = new File(imgDir, fileName);
        FileOutputStream out;
        try {
            if (!isDirectChild(imgDir, file)) {
                throw new IOException("invalid file name: " + fileName);
            }
            out = new FileOutputStream(file);
            try {
                // Always JPEG at quality 100, whatever extension the file name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            onSaveSuccess(context, file);
        } catch (IOException e) {
            LogUtils.d("kkkkkkkk", "图片保存失败");
            e.printStackTrace();
        }
    }

    private static boolean isDirectChild(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing, so a name like "../x"
        // has a different parent and is rejected.
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(dir.getCanonicalFile());
    }

    private static void onSaveSuccess(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        LogUtils.d("kkkkkkkk", "图片保存成功");
    }
}
