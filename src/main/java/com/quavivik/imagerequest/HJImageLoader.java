/*
 * Static front end over the Universal Image Loader singleton. initImageLoader installs the
 * configuration and default options that the display, load and disk-cache methods then rely on.
 * displayImage picks a preset builder, fills in a default displayer and tags the view with the
 * requested URI under R.id.hj_imageloader_tag_uri. If the load fails, it clears that tag.
 * isSameImage and needRefreshImageView read the same tag, so a caller can skip reloading a view
 * that already holds the URI. buildLocalImageUri adds the scheme prefix that local sources need.
 */
package com.quavivik.imagerequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.imagerequest.display.HJSimpleBitmapDisplayer;
import com.quavivik.imagerequest.utils.NumberUtils;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片加载的公用方法类
 */
public class HJImageLoader {

    /**
     * 本地图片资源类型，支持asset/file/drawable/provider四种方式
     */
    public enum LOADER_RES {
        /** drawable资源图片 */
        DRAWABLE,
        /** 资源文件夹图片 */
        ASSETS,
        /** 系统数据库图片 */
        PROVIDER,
        /** 本地文件夹图片 */
        FILE
    }

    /**
     * 获取图片加载器
     *
     * @return
     */
    private static ImageLoader getLoader() {
        // All methods share this one loader instance, so the configuration set by initImageLoader
        // applies to every caller.
        return ImageLoader.getInstance();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // These options become the loader-wide defaults, used whenever a display or load call
        // passes null options.
        DisplayImageOptions options = HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder().hjBuildUniversalImageImageOptions();

        // Thread priority works out to NORM_PRIORITY 5 minus 2, which is 3. The memory cache gets
        // 13 percent of available memory. The disk cache holds at most 200 * 1024 * 1024 =
        // 209715200 bytes and at most 300 files. The screen width and height cap the size of
        // images saved to disk, with no processor given.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(200 * 1024 * 1024) // 200 Mb
                .diskCacheFileCount(300)
                .diskCacheExtraOptions(ScreenUtils.getScreenSize(context).x, ScreenUtils.getScreenSize(context).y, null)
                .tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(options);
        getLoader().init(config.build());
    }

    /**
     * 继续
     */
    public static void resume() {
        getLoader().resume();
    }

    /**
     * 暂停
     */
    public static void pause() {
        getLoader().pause();
    }

    /**
     * 显示图片的方法
     *
     * @param url       图片的url
     * @param imageView 图片控件
     */
    public static void displayImage(String url, ImageView imageView) {
        // Uses the DEFAULT preset: the dark middle placeholder, RGB_565 and NONE_SAFE scaling.
        displayImage(url, imageView, getDisplayIHJImageLoaderBuilder(LOADER_CONFIG.DEFAULT));
    }

    /**
     * 显示图片的方法
     *
     * @param url       图片的地址
     * @param imageView 需要居住图片的imageview
     * @param flag      用来判断加载图片需要用到那种样式的加载参数，默认，头像，大图，目前不支持传入自定义样式
     */
    public static void displayImage(String url, ImageView imageView, LOADER_CONFIG flag) {
        displayImage(url, imageView, getDisplayIHJImageLoaderBuilder(flag));
    }

    /**
     * 显示图片的方法
     *
     * @param url           图片的地址
     * @param imageView     需要居住图片的imageview
     * @param imageBuilder 图片的属性，支持默认占位图，背景色，缩放比，是否设置圆角等
     */
    public static void displayImage(String url, ImageView imageView, IHJImageLoaderBuilder imageBuilder) {
        // Stays null when imageBuilder is null, so the loader falls back to the defaults from
        // initImageLoader.
        DisplayImageOptions displayImageOptions = null;
        if (imageBuilder != null) {
            //未设置显示器时使用默认显示器
            if (imageBuilder.hjGetDisplayer() == null) {
                // This changes the caller's builder. If the same builder is passed again, it keeps
                // the displayer made for this first url.
                imageBuilder.hjDisplayer(new HJSimpleBitmapDisplayer(url));
            }
            displayImageOptions = imageBuilder.hjBuildUniversalImageImageOptions();
        }
        // Tagging before the load starts lets needRefreshImageView and isSameImage see the new URI
        // at once.
        attachImage(url, imageView);
        getLoader().displayImage(url, imageView, displayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Clearing the tag on failure makes a later call with the same URI count as
                // needing a refresh.
                unAttachImage(view);
            }
        });
    }

    /**
     * 显示图片的方法
     *
     * @param drawableRes   图片的资源id
     * @param imageView     需要居住图片的imageview
     */
    public static void displayImageFromDrawableRes(int drawableRes, ImageView imageView) {
        // Drawable ids are compared as strings in the same tag. If the view already holds this id,
        // setImageResource is skipped.
        if (needRefreshImageView(NumberUtils.toString(drawableRes), imageView)) {
            attachImage(NumberUtils.toString(drawableRes), imageView);
            imageView.setImageResource(drawableRes);
        }
    }

    /**
     * 加载一张图片
     *
     * @param url     图片的url
     * @param imageLoaderListener 这里的是用来更新完成图片加载后对图片或者view的操作的接口
     */
    public static void loadImage(String url, HJImageLoaderListener imageLoaderListener) {
        // Passes no options, so the loader defaults apply, and no target size.
        getLoader().loadImage(url, imageLoaderListener);
    }

    /**
     * 加载一张图片
     *
     * @param url     图片的url
     * @param imageBuilder 图片的属性，支持默认占位图，背景色，缩放比，是否设置圆角等
     * @param imageLoaderListener 这里的是用来更新完成图片加载后对图片或者view的操作的接口
     */
    public static void loadImage(String url, IHJImageLoaderBuilder imageBuilder, HJImageLoaderListener imageLoaderListener) {

        // imageBuilder must not be null. The null size leaves the target size to the loader.
        getLoader().loadImage(url, null, imageBuilder.hjBuildUniversalImageImageOptions(), imageLoaderListener);
    }

    /**
     * 加载一张图片
     *
     * @param url     图片的url
     * @param size    图片大小的设置参数
     * @param imageBuilder 图片的属性，支持默认占位图，背景色，缩放比，是否设置圆角等
     * @param imageLoaderListener 这里的是用来更新完成图片加载后对图片或者view的操作的接口
     */
    public static void loadImage(String url, HJImageSize size, IHJImageLoaderBuilder imageBuilder, HJImageLoaderListener imageLoaderListener) {
        getLoader().loadImage(url, size, imageBuilder.hjBuildUniversalImageImageOptions(), imageLoaderListener);
    }

    /**
     * 获得默认的图片相关加载参数的创建器
     *
     * @return
     */
    private static IHJImageLoaderBuilder getDisplayIHJImageLoaderBuilder(LOADER_CONFIG flag) {
        // A null flag throws NullPointerException at the switch. Any constant not listed gets the
        // default preset.
        switch (flag) {
            case DEFAULT:
                return HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
            case AVATAR:
                return HJImageLoaderHelper.getUserIconDisplayImageOptionsBuilder();
            case BIG:
                return HJImageLoaderHelper.getBigImageDisplayImageOptionsBuilder();
            default:
                return HJImageLoaderHelper.getDefaultDisplayImageOptionsBuilder();
        }
    }

    public enum LOADER_CONFIG {
        DEFAULT,
        AVATAR,
        BIG
    }

    /**
     * 给View上针对Tag的传参是否相同
     *
     * @param uri
     * @param target
     * @return
     */
    public static boolean isSameImage(String uri, View target) {
        if (target == null)
            return false;
        Object tag = target.getTag(R.id.hj_imageloader_tag_uri);
        if (tag == null)
            return false;

        if (tag instanceof String) {
            String oldUrl = String.valueOf(tag);
            // An empty tag never matches, so this returns true only for a non-empty String tag
            // equal to uri.
            if (!TextUtils.isEmpty(oldUrl) && oldUrl.equals(uri)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 与View中存在的对应uri信息判断如果相同则不需要更新，否则需要更新控件上的内容
     *
     * @param uri
     * @param target
     * @return
     */
    public static boolean needRefreshImageView(String uri, View target) {
        // With no view there is nothing to refresh. Otherwise a missing tag, a non-String tag, an
        // empty tag or a different URI each return true. For example, tag "a" with uri "a" returns
        // false, but tag "" with uri "" returns true.
        if (target == null) {
            return false;
        }

        Object oldUriTemp = target.getTag(R.id.hj_imageloader_tag_uri);
        if (oldUriTemp == null) {
            return true;
        }

        if (oldUriTemp instanceof String) {
            String oldUri = String.valueOf(oldUriTemp);
            if (TextUtils.isEmpty(oldUri) || !oldUri.equals(uri)) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * 将View与图片的Uri进行绑定
     *
     * @param uri
     * @param target
     */
    public static void attachImage(String uri, View target) {
        if (target == null) {
            return;
        }

        // Stores uri as given, including null, which has the same effect as unAttachImage.
        target.setTag(R.id.hj_imageloader_tag_uri, uri);
    }

    /**
     * 将View与图片的Uri去除绑定
     *
     * @param target
     */
    public static void unAttachImage(View target) {
        if (target == null) {
            return;
        }

        target.setTag(R.id.hj_imageloader_tag_uri, null);
    }

    /**
     * 生成本地资源对应的URI
     *
     * @param uri
     * @param loaderType
     * @return
     */
    public static String buildLocalImageUri(String uri, LOADER_RES loaderType) {
        String strResult = "";
        switch (loaderType) {
            case ASSETS:
                strResult = "assets://" + uri;
                break;
            case DRAWABLE:
                strResult = "drawable://" + uri;
                break;
            case FILE:
                strResult = "file://" + uri;
                break;
            case PROVIDER:
                strResult = "content://" + uri;
                break;
            default:
                break;
        }

        return strResult;
    }

    /**
     * 通过Uri获取缓存文件
     *
     * @param uri
     */
    public static File getCacheFromDiskByUri(String uri) {
        // Looks uri up in the disk cache of the loader set up by initImageLoader.
        return getDiskCache().get(uri);
    }

    /**
     * 获取缓存目录
     *
     * @return
     */
    public static File getDiskCacheDirectory() {
        return getDiskCache().getDirectory();
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCache() {
        // Empties the whole disk cache used by every display and load call.
        getDiskCache().clear();
    }

    /**
     * 获取缓存
     *
     * @return
     */
    private static DiskCache getDiskCache() {
        return getLoader().getDiskCache();
    }

}
