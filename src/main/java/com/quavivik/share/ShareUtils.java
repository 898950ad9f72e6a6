package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.ImageLoadOption;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.wx.MiniProgramData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;

/**
 * 分享工具类
 * 
 */
public class ShareUtils
{
    /**
     * Log调试Tga
     */
    private static final String TAG  = "ShareUtils";

    /**
     * Chunk size for the stream copies in readAllBytes and processImageUri.
     */
    public static final int     BUFFER_SIZE       = 10240;
    /**
     * Starting JPEG quality for the thumbnail loops, which lower it by COMPRESS_STEP on each pass
     * that is still over the size limit.
     */
    public static final int     BASE_COMPRESS_FACTOR = 100;  //压缩因子,初始为最大
    public static final int     COMPRESS_STEP     = 10;      //压缩步长
    
    /**
     * 配置分享-缩略图最大长宽和最大文件大小
     */
    public static final int     MAX_HEIGHT        = 1024;
    public static final int     MAX_WIDTH         = 1024;
    /**
     * Byte limit for extractThumbNail output, checked after each JPEG pass.
     */
    public static final int     MAX_THUMBMAIL_SIZE   = (32 * 1024);
    /**
     * Byte limit for extractMiniThumbNail output.
     */
    public static final int     MAX_MINI_THUMBMAIL_SIZE   = (128 * 1024);
    /**
     * Used by loadThumbBitmap as the target size when the caller passes a non-positive width or
     * height.
     */
    public static final int     THUMBNAIL_WITH    = 240;
    public static final int     THUMBNAIL_HEIGHT  = 240;
    
    
    /**
     * 根据url地址来读取网络图片
     * 
     * @param aContext
     * @param aImageUrl
     * @return
     */
    public static Bitmap loadBitmap(final Context aContext, final String aImageUrl)
    {
        // Zero width and height make the overload below load without any size limit.
        return loadBitmap(aContext, aImageUrl, 0, 0); // 不压缩
    }
    
    /**
     * 读取图片
     * 
     * @param aContext
     * @param aImageUrl
     * @param aWidth
     * @param aHeight
     * @return
     */
    public static Bitmap loadBitmap(final Context aContext,
            final String aImageUrl, int aWidth, int aHeight)
    {
        // An empty URL skips the network and cache logic and loads the default local image with
        // default options.
        if (TextUtils.isEmpty(aImageUrl))
        {
            return RestVolleyImageLoader.instance(aContext).syncLoadImage(
                    Scheme.FILE.wrap(ShareManager.sDefaultImageLocal));
        }
        
        ImageLoadOption option;
        // If either bound is zero, neither is applied, so a partial limit such as (240, 0) still
        // decodes at full size.
        if (0 == aWidth || 0 == aHeight)
        {
            option = ImageLoadOption.create();
        }
        else
        {
            option = ImageLoadOption.create().maxHeight(aHeight).maxWidth(aWidth);
        }
        Bitmap bmp;
        if (isNetworkAddress(aImageUrl))
        {
            // The cache name is derived from the URL, so the same URL always maps to the same file
            // and is downloaded only on the first call.
            String path = buildSharePicPath(aContext, aImageUrl);
            File f = new File(path);
            if (false == f.exists())
            {
                RestVolleyDownload.syncDownload(aContext, aImageUrl, path);
            }
           
            bmp = RestVolleyImageLoader.instance(aContext).syncLoadImage(Scheme.FILE.wrap(path), option);
        }
        else
        {
            // Anything that is not http, https or ftp is treated as a plain file path.
            bmp = RestVolleyImageLoader.instance(aContext).syncLoadImage(Scheme.FILE.wrap(aImageUrl), option);
        }
        
        // The default image is retried with the same size options as the failed request.
        if (null == bmp)
        {
            // 如果请求图片失败，使用默认logo分享 
            bmp = RestVolleyImageLoader.instance(aContext).syncLoadImage(Scheme.FILE.wrap(ShareManager.sDefaultImageLocal), option);
        }
        
        // The toast is only shown when the context is an Activity, and it goes through
        // runOnUiThread because this method does blocking loads and may run on a worker thread.
        if (null == bmp && aContext instanceof Activity)
        {
            ((Activity)aContext).runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    ToastUtils.show(aContext,
                            ShareManager.instance(aContext).getToastRequestImageError(aContext));
                    Journal.record("10004", aImageUrl);
                }
            });
        }
        
        return bmp;
    }

    /**
     * 生成分享图片路径
     * 
     * @param context
     * @param imageUrl
     * @return 图片路径
     */
    public static String buildSharePicPath(Context context, final String imageUrl)
    {
        // The MD5 of the full URL string becomes the file name, so URLs that differ only in query
        // string get separate cache files.
        return HJStorageHelper.getExternalImageCachePath(context)
                + File.separator
                + SecurityUtils.MD5.get32MD5String(imageUrl)
                + "_share.png";
    }

    /**
     * 将bitmap保存为文件
     * 
     * @param bitmap
     * @param filePath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath)
    {
        // A null bitmap or an empty path is a silent no-op, and the caller gets no signal either
        // way.
        if (null == bitmap || TextUtils.isEmpty(filePath))
        {
            return;
        }

        BufferedOutputStream bos = null;
        try
        {
            // If FileUtils cannot create the target file, nothing is written.
            File file = FileUtils.createFile(filePath);
            if (null == file)
            {
                return;
            }

            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Always written as JPEG at quality 100, whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != bos)
            {
                try
                {
                    // A close failure is ignored, because the compressed data has already been
                    // handed to the stream.
                    bos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * 压缩图片大小
     * 
     * @param path
     * @param targetSize
     * @return
     */
    public static Bitmap resizeBitmap(String path, long targetSize)
    {
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // The size is estimated at 4 bytes per pixel. For example, 2000x1500 gives 12,000,000
        // bytes; with a target of 1,000,000 the integer quotient is 12, sqrt(12) is about 3.46,
        // and ceil gives a sample size of 4, which decodes to roughly 500x375.
        long bitmapSize = options.outWidth * options.outHeight * 4;
        if (bitmapSize <= targetSize)
        {
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
        else
        {
            // 不用去完全匹配图片的大小
            options.inJustDecodeBounds = false;
            // 设置一个压缩比例值
            options.inSampleSize = (int) Math.ceil(Math.sqrt(bitmapSize
                    / targetSize));
            if (options.inSampleSize <= 0)
            {
                options.inSampleSize = 1;
            }
            return BitmapFactory.decodeFile(path, options);
        }
    }

    /**
     * 压缩图片大小
     * 
     * @param stream
     * @param targetSize
     * @return
     */
    public static Bitmap resizeBitmap(InputStream stream, long targetSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        // The whole stream is buffered because it is decoded twice, once for bounds and once for
        // pixels, and a stream cannot be rewound for that.
        byte[] data = readAllBytes(stream);
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Same estimate and sample-size rule as the path overload above.
        long bitmapSize = options.outWidth * options.outHeight * 4;
        if (bitmapSize <= targetSize)
        {
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        else
        {
            // 不用去完全匹配图片的大小
            options.inJustDecodeBounds = false;
            // 设置一个压缩比例值
            options.inSampleSize = (int) Math.ceil(Math.sqrt(bitmapSize
                    / targetSize));
            if (options.inSampleSize <= 0)
            {
                options.inSampleSize = 1;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }

    /**
     * Reads until end of stream without closing it; the caller still owns the stream.
     */
    private static byte[] readAllBytes(InputStream stream)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        try
        {
            while ((len = stream.read(buffer)) != -1)
            {
                output.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // On a read error, any bytes already collected are discarded and an empty array is
            // returned.
            return new byte[0];
        }
        return output.toByteArray();
    }

    /**
     * 是否是网络地址
     * 
     * @param address
     * @return
     */
    public static boolean isNetworkAddress(String address)
    {
        if (TextUtils.isEmpty(address))
        {
            return false;
        }

        boolean b = false;
        address = address.trim().toLowerCase();
        if (address.startsWith("http://") || address.startsWith("https://")
                || address.startsWith("ftp://"))
        {
            b = true;
        }
        return b;
    }

    /**
     * drawable 转换bitmap
     * 
     * @param drawable
     * @return
     */
    public static Bitmap convertDrawable2Bitmap(Drawable drawable)
    {
        // For a BitmapDrawable the bitmap it already holds is returned, and no new one is drawn.
        if (drawable instanceof BitmapDrawable)
        {
            // 如果本质上就是Bitmap，则直接返回
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // 构建一个bitmap, 并将drawable中内容绘制到这个bitmap上
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the full canvas so the drawable fills the new bitmap at its
        // intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取bitmap占有内存大小
     * 
     * @param bitmap
     * @return
     */
    public static int getBitmapSize(Bitmap bitmap)
    {
        if (null == bitmap)
        {
            return 0;
        }

        // On newer platforms the allocation size is returned, which can be larger than the size of
        // the current pixels for a reused bitmap; older versions fall back to byte count and then
        // to row bytes times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            return bitmap.getAllocationByteCount();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            return bitmap.getByteCount();
        }
        else
        {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * 获取bitmap中单个像素所占的字节数
     * 
     * @param bitmap
     * @return
     */
    public static int getSizeOfPixInByte(Bitmap bitmap)
    {
        if (null == bitmap)
        {
            // A null bitmap reports 1 byte per pixel and not 0, so a caller that divides by this
            // value does not divide by zero.
            return 1;
        }

        // Row bytes divided by width gives, for example, 4 for ARGB_8888 or 2 for RGB_565.
        return bitmap.getRowBytes() / bitmap.getWidth();
    }

    /**
     * 加载缩略图byte[]
     * 
     * @param aActivity
     * @param shareModel
     * @param img_Width
     * @param img_height
     * @return
     */
    public static byte[] loadThumbBitmap(final Activity aActivity,
            final ShareModel shareModel, int img_Width, int img_height)
    {
        return loadThumbBitmap(aActivity, shareModel, img_Width, img_height, false);
    }
    
    /**
     * 加载缩略图byte[]
     * 
     * @param aActivity
     * @param shareModel
     * @param img_Width
     * @param img_height
     * @param isShareMini
     * @return
     */
    public static byte[] loadThumbBitmap(final Activity aActivity,
                                         final ShareModel shareModel, int img_Width, int img_height, boolean isShareMini)
    {
        // Loading first makes sure a network image has been downloaded to the share cache path
        // that the thumbnail is read from below.
        final Bitmap thumbBmp = loadBitmap(aActivity, shareModel.imageUrl);
        if (null == thumbBmp)
        {
            aActivity.runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    ToastUtils.show(aActivity,
                            ShareManager.instance(aActivity).getToastRequestImageError(
                                    aActivity));
                    Journal.record("10004", shareModel, null);
                }
            });
        }
        
        // For a network URL the cached download path is used; a local value is used as given.
        String shareImagePath = isNetworkAddress(shareModel.imageUrl) ? buildSharePicPath(aActivity, shareModel.imageUrl) : shareModel.imageUrl;
        if (TextUtils.isEmpty(shareImagePath))
        {
            shareImagePath = ShareManager.sDefaultImageLocal;
        }
        // A second emptiness check covers the case where the default image path is itself empty,
        // since the extract methods assert a non-empty path.
        if (TextUtils.isEmpty(shareImagePath))
        {
            return null;
        }
        
        byte[] ret;
        // Non-positive sizes are replaced so that the extract methods' assertion on positive
        // dimensions holds.
        if (img_Width <= 0)
        {
            img_Width = ShareUtils.THUMBNAIL_WITH;
        }
        if (img_height <= 0)
        {
            img_height = ShareUtils.THUMBNAIL_HEIGHT;
        }
        // The 128KB path is used only when the caller asks for it and the media is
        // MiniProgramData; it also retries with the default image, which the 32KB path does not.
        if(shareModel.shareMedia instanceof  MiniProgramData && isShareMini)
        {
            LogUtils.d("kkkkkkkk","share mini extractMiniThumbNail");
            ret = extractMiniThumbNail(shareImagePath, img_height, img_Width);
            if(ret == null)
            {
                ret = extractMiniThumbNail(ShareManager.sDefaultImageLocal, img_height, img_Width);
            }
        }
        else
        {
            LogUtils.d("kkkkkkkk","share mini extractThumbNail");
            ret = extractThumbNail(shareImagePath, img_height, img_Width);
        }
        
        // A null result means the decode failed or ran out of memory, and the user is told on the
        // UI thread.
        if (null == ret)
        {
            
            aActivity.runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    ToastUtils.show(aActivity, ShareManager.instance(aActivity).getToastRequestImageError(aActivity));
                    Journal.record("10004", shareModel, null);
                }
            });
        }
       
        return ret;
    }

    /**
     * 对指定路径图片进行缩放
     * 
     * @param path
     * @param img_height
     * @param img_Width
     * @return
     */
    public static byte[] extractThumbNail(final String path, int img_height,
            int img_Width)
    {
        // This is a JUnit assertion, so an empty path or a non-positive size throws an
        // AssertionError at run time.
        Assert.assertTrue(path != null && !path.equals("") && img_height > 0 && img_Width > 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight; the recycle guard covers a decoder that returns one anyway.
            options.inJustDecodeBounds = true;
            Bitmap tmp = BitmapFactory.decodeFile(path, options);
            if (tmp != null)
            {
                tmp.recycle();
                tmp = null;
            }
            // h and w are how many times larger the source is than the target on each axis, and
            // the larger one becomes the sample size.
            double h = (options.outHeight * 1.0) / (img_height * 1.0);
            double w = (options.outWidth * 1.0) / (img_Width * 1.0);
            options.inSampleSize = (int) (h < w ? w : h);
            // The sample size is raised until the pixel count divided by it is at most
            // MAX_DECODE_PICTURE_SIZE, to avoid running out of memory on very large sources.
            if (options.inSampleSize <= 1)
            {
                options.inSampleSize = 1;
            }
            // NOTE: out of memory error
            while (options.outHeight * options.outWidth
                    / options.inSampleSize > MAX_DECODE_PICTURE_SIZE)
            {
                options.inSampleSize++;
            }
            // The target box is reduced to keep the aspect ratio. For example, a 2000x1000 source
            // into 240x240 gives h=4.17 and w=8.33, so the sample size is 8 and the height becomes
            // 240*1000/2000 = 120, for a 240x120 result.
            if (h < w)
            {
                img_height = (int) (img_Width * 1.0 * options.outHeight / options.outWidth);
            }
            else
            {
                img_Width = (int) (img_height * 1.0 * options.outWidth / options.outHeight);
            }
            options.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel and drops alpha, which is enough for a JPEG
            // thumbnail.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            tmp = BitmapFactory.decodeFile(path, options);
            if (tmp == null)
            {
                return null;
            }
            
            // 按指定的宽高进行缩放
            Bitmap bmp = Bitmap.createScaledBitmap(tmp, img_Width, img_height, true);
            // createScaledBitmap can return the same object when no scaling is needed, so the
            // source is only recycled when a new bitmap was created.
            if (bmp != tmp)
            {
                tmp.recycle();
                tmp = null;
            }
            if (bmp == null)
            {
                bmp = tmp;
            }
            
            // Quality goes 100, 90, and so on down to 10, which is at most ten passes. The loop
            // stops early once the output is within MAX_THUMBMAIL_SIZE; after the pass at 10 the
            // last bytes are returned even if they are still over the limit.
            int curCompressFactor = ShareUtils.BASE_COMPRESS_FACTOR; 
            int thumbDataByteLen;
            byte[] thumbData;
            do
            {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, curCompressFactor, output);
                thumbData = output.toByteArray();
                thumbDataByteLen = thumbData.length;
                try
                {
                    output.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                curCompressFactor -= ShareUtils.COMPRESS_STEP;
            }
            while (curCompressFactor >= ShareUtils.COMPRESS_STEP && thumbDataByteLen > ShareUtils.MAX_THUMBMAIL_SIZE);
            
            // The scaled bitmap is recycled here because only the JPEG bytes leave this method.
            bmp.recycle();
            bmp = null;
            return thumbData;
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is caught and turned into a null result for the caller to handle.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 微信小程序图片尺寸要小于128k
     * 对指定路径图片进行缩放
     *
     * @param path
     * @param img_height
     * @param img_Width
     * @return
     */
    public static byte[] extractMiniThumbNail(final String path, int img_height,
                                          int img_Width)
    {
        // The same sample, scale and compress steps as extractThumbNail, differing only in the
        // byte limit of the quality loop, MAX_MINI_THUMBMAIL_SIZE.
        Assert.assertTrue(path != null && !path.equals("") && img_height > 0 && img_Width > 0);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
            options.inJustDecodeBounds = true;
            Bitmap tmp = BitmapFactory.decodeFile(path, options);
            if (tmp != null)
            {
                tmp.recycle();
                tmp = null;
            }
            double h = (options.outHeight * 1.0) / (img_height * 1.0);
            double w = (options.outWidth * 1.0) / (img_Width * 1.0);
            options.inSampleSize = (int) (h < w ? w : h);
            if (options.inSampleSize <= 1)
            {
                options.inSampleSize = 1;
            }
            // NOTE: out of memory error
            while (options.outHeight * options.outWidth
                    / options.inSampleSize > MAX_DECODE_PICTURE_SIZE)
            {
                options.inSampleSize++;
            }
            if (h < w)
            {
                img_height = (int) (img_Width * 1.0 * options.outHeight / options.outWidth);
            }
            else
            {
                img_Width = (int) (img_height * 1.0 * options.outWidth / options.outHeight);
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            tmp = BitmapFactory.decodeFile(path, options);
            if (tmp == null)
            {
                return null;
            }
            
            // 按指定的宽高进行缩放
            Bitmap bmp = Bitmap.createScaledBitmap(tmp, img_Width, img_height, true);
            if (bmp != tmp)
            {
                tmp.recycle();
                tmp = null;
            }
            if (bmp == null)
            {
                bmp = tmp;
            }
            
            // The loop stops at the first quality whose output is at most 128KB, or after the pass
            // at quality 10.
            int curCompressFactor = ShareUtils.BASE_COMPRESS_FACTOR;
            int thumbDataByteLen;
            byte[] thumbData;
            do
            {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, curCompressFactor, output);
                thumbData = output.toByteArray();
                thumbDataByteLen = thumbData.length;
                try
                {
                    output.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                curCompressFactor -= ShareUtils.COMPRESS_STEP;
            }
            while (curCompressFactor >= ShareUtils.COMPRESS_STEP && thumbDataByteLen > ShareUtils.MAX_MINI_THUMBMAIL_SIZE);
            
            bmp.recycle();
            bmp = null;
            return thumbData;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否只是分享图片
     * 
     * @param shareModel
     * @return
     */
    public static boolean isOnlyImageShare(final ShareModel shareModel)
    {
        // True only when the model exists, has no title, description or media, and does have an
        // image URL.
        return null != shareModel
                && TextUtils.isEmpty(shareModel.shareTitle)
                && TextUtils.isEmpty(shareModel.description)
                && null == shareModel.shareMedia && !TextUtils.isEmpty(shareModel.imageUrl);
    }

    /**
     * Equals 2,764,800 pixels and is the cap used by the sample-size loops in both extract
     * methods.
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;
    
    public static boolean isLocalImage(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }
        
        return url.startsWith("/");
    }

    public static String processImageUri(Context aContext, String aImageUri) {
        if (TextUtils.isEmpty(aImageUri))
        {
            return aImageUri;
        }

        String localFilePath = buildSharePicPath(aContext, aImageUri);
        //已有缓存
        File fileCache = new File(localFilePath);
        // An existing cache file is returned before the scheme is even checked, so a repeat call
        // does no copy.
        if(fileCache.exists()) {
            return localFilePath;
        }

        BufferedInputStream in = null;
        FileOutputStream out = null;
        boolean copied = false;
        // ofUri returns the first enum constant whose prefix matches, and HTTP, HTTPS and UNKNOWN
        // fall through to the default branch.
        switch (Scheme.ofUri(aImageUri))
        {
            case CONTENT:
                try
                {
                    in = new BufferedInputStream(aContext.getContentResolver().openInputStream(
                            Uri.parse(aImageUri)));
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                break;
            case FILE:
                return Scheme.FILE.crop(aImageUri);
            case ASSETS:
                String assetsFileName = Scheme.ASSETS.crop(aImageUri);
                try
                {
                    in = new BufferedInputStream(aContext.getAssets().open(assetsFileName));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case DRAWABLE:
                int drawableId = Integer.parseInt(Scheme.DRAWABLE.crop(aImageUri));
                in = new BufferedInputStream(aContext.getResources().openRawResource(drawableId));
                break;
            default:
                return aImageUri;
        }

        // A null stream means opening failed; copied stays false and the method falls through to
        // the cleanup below.
        if (null != in) {
            FileUtils.createFile(localFilePath);
            try
            {
                out = new FileOutputStream(fileCache);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
                out.flush();
                copied = true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != out) {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The input stream is closed only after the output stream.
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // A failed copy deletes the possibly partial cache file, so the early return at the top
        // does not pick it up on the next call.
        if (!copied)
        {
            fileCache.delete();
            return aImageUri;
        }

        return localFilePath;
    }
    
    public enum Scheme
    {
        /**
         * Declaration order matters to ofUri. UNKNOWN's prefix is just "://", so it is reached
         * mainly by the final fallback.
         */
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN(
                "");

        private String scheme;
        private String uriPrefix;

        Scheme(String scheme)
        {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /**
         * A null URI or one with no matching prefix gives UNKNOWN, never null.
         */
        public static Scheme ofUri(String uri)
        {
            if (uri != null)
            {
                for (Scheme s : values())
                {
                    if (s.belongsTo(uri))
                    {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri)
        {
            // Matching ignores case and uses Locale.US, so locale rules for lowercasing do not
            // change the result.
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path)
        {
            return uriPrefix + path;
        }

        public String crop(String uri)
        {
            // crop reverses wrap, and a URI with a different scheme throws
            // IllegalArgumentException and is not returned as is.
            if (!belongsTo(uri))
            {
                throw new IllegalArgumentException(String.format(
                        "URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
    
    /**
     * 检测Android版本
     * @return
     */
    public static boolean checkAndroidNotBelowN()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    
    /**
     * 判断手机是否安装了微博
     * @param context
     * @return
     */
    public static boolean isWeiBoInstalled(Context context)
    {
        // Scans every installed package for one fixed package name; any exception from the package
        // manager is logged and counts as not installed.
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pak_list  = packageManager.getInstalledPackages(0);
            if(pak_list !=null) {
                for (int i = 0; i < pak_list.size(); i++) {
                    if (pak_list.get(i).packageName.equals("com.sina.weibo")) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
