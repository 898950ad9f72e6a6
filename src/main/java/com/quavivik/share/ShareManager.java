/*
 * Holds process-wide share settings as a lazily built singleton. It keeps the default title, icon
 * path and URL, optional toast texts with string-resource fallbacks, and two listener slots. The
 * panel and channel methods start FullScreenShareActivity, SharePanelDialog or DummyActivity. The
 * onShare… and noClientInstalled methods pass each outcome on to whichever listeners are set, the
 * deprecated one first. Building the instance reads the app label and starts a background task
 * that writes the app icon to a file and then publishes its path.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.wx.MiniProgramData;

import java.io.File;

public class ShareManager {

    /**
     * Holds the application label once the singleton has been built, and the empty string before
     * that.
     */
    public static String sDefaultTitle = "";

    /**
     * This stays null until the background task in parseAppIcon has written the icon file.
     */
    public static volatile String sDefaultImageLocal;

    /**
     * Replaced only through setDefaultUrl.
     */
    public static String sDefaultUrl = "http://m.sharesdk.example";

    /**
     * Created by the first instance() call; the context from that call sets the title and the icon
     * file.
     */
    private static ShareManager sInstance;

    /**
     * Only stored and returned here, through the setter and isDefaultSuccessToastEnabled; starts
     * as true.
     */
    private boolean mDefaultSuccessToastEnabled = true;

    private static final String APP_ID_KEY = "APP_ID";

    /**
     * Each toast text stays null until its setter receives a non-empty value; until then the
     * matching getter returns a string resource.
     */
    private CharSequence mToastPrepare;
    private CharSequence mToastShareSuccess;
    private CharSequence mToastShareFail;
    private CharSequence mToastShareCancel;
    private CharSequence mToastShareRefuse;
    private CharSequence mToastNoWX;
    private CharSequence mToastNoQZone;
    private CharSequence mToastNoQQ;
    private CharSequence mToastNoWeibo;
    private CharSequence mToastClientNotSupport;
    private CharSequence mToastContentNotSupport;
    private CharSequence mToastRequestImageError;

    /**
     * This listener has no cancel or no-client callback, so onShareCanceled and noClientInstalled
     * report both of those to it as onShareFail.
     */
    @Deprecated
    OnShareListener mOnShareListener;

    OnShareListener2 mOnShareListener2;

    private ShareManager(Context context) {
        // The label is read from the ApplicationInfo of the first context given to instance().
        sDefaultTitle = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        parseAppIcon(context);
    }

    public static ShareManager instance(Context context) {
        // Later calls return the existing instance whatever context they pass.
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager(context);
                }
            }
        }

        return sInstance;
    }

    private static final int THUMB_SIZE = 150;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * should be ignored
     */
    @Deprecated
    public void setOnShareListener(OnShareListener onShareListener) {
        // Only one listener of each kind is kept; a new one replaces the old.
        mOnShareListener = onShareListener;
    }

    public void setOnShareListener2(OnShareListener2 onShareListener2) {
        mOnShareListener2 = onShareListener2;
    }

    public void cleanShareListener() {
        // Clears both slots, while clearShareListener2 clears only the newer one.
        mOnShareListener = null;
        mOnShareListener2 = null;
    }

    public void clearShareListener2() {
        mOnShareListener2 = null;
    }

    /**
     * parse app icon as default share icon
     */
    private void parseAppIcon(final Context context) {
        // Runs on TaskScheduler so that the package-manager lookup and the bitmap encoding stay
        // off the caller's thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is published only after the file is written. An existing file is
                    // reused, so a changed app icon is not picked up.
                    String imageLocal = HJStorageHelper.getExternalImageCachePath(context) + File.separator + context.getPackageName() + "_share.png";
                    // The file name is the package name followed by "_share.png" inside the
                    // external image cache directory.
                    File imageLocalFile = new File(imageLocal);
                    if (!imageLocalFile.exists()) {
                        Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
                        Bitmap bitmap = ShareUtils.convertDrawable2Bitmap(drawable);
                        ShareUtils.saveBitmapToFile(bitmap, imageLocal);
                        // The bitmap is freed once it has been saved, because only the file is
                        // used afterwards.
                        if (bitmap != null && bitmap.isRecycled() == false) {
                            bitmap.recycle();
                        }
                    }
                    // Reached both after a fresh write and when the file already exists. On
                    // NameNotFoundException the path stays null.
                    sDefaultImageLocal = imageLocal;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void setDefaultUrl(String defaultUrl) {
        // An empty value, or one that ShareUtils.isNetworkAddress rejects, leaves the previous URL
        // in place.
        if (!TextUtils.isEmpty(defaultUrl) && ShareUtils.isNetworkAddress(defaultUrl)) {
            sDefaultUrl = defaultUrl;
        }
    }

    public void setDefaultSuccessToastEnabled(boolean enabled) {
        mDefaultSuccessToastEnabled = enabled;
    }

    public boolean isDefaultSuccessToastEnabled() {
        return mDefaultSuccessToastEnabled;
    }

    /**
     * show the full screen share panel
     *
     * @param shareModel
     */
    public void showFullScreenSharePanel(final Context activity, ShareModel shareModel) {
        // Goes through the two-argument start, which passes no config.
        FullScreenShareActivity.start(activity , shareModel);
    }

    /**
     * show the full screen share panel
     *
     * @param shareModel share data
     * @param shareConfig share channel config
     */
    public void showFullScreenSharePanel(final Context activity, ShareModel shareModel, ShareConfig shareConfig) {
        FullScreenShareActivity.start(activity , shareModel , shareConfig);
    }

    /**
     * show the half screen share panel
     *
     * @param shareModel share data
     */
    public void showHalfScreenSharePanel(final Activity activity, ShareModel shareModel, CharSequence panelTitle) {
        showHalfScreenSharePanel(activity, shareModel, null, panelTitle);
    }

    /**
     * show the half screen share panel
     *
     * @param shareModel share data
     * @param shareConfig share channel config
     */
    public void showHalfScreenSharePanel(final Activity activity, ShareModel shareModel, ShareConfig shareConfig, CharSequence panelTitle) {
        // Each call builds a new dialog and shows it at once.
        SharePanelDialog sharePanelDialog = new SharePanelDialog(activity, shareModel, shareConfig);
        sharePanelDialog.setTitle(panelTitle);
        sharePanelDialog.show();
    }

    /**
     * 分享小程序
     */
    public void shareMiniProgram(final Activity activity, ShareModel shareModel) {
        // A null model or media of another type throws before anything starts. A valid
        // mini-program share then goes through the WX friend channel, the same route as
        // shareToWXFriends.
        if (shareModel == null) {
            throw new IllegalArgumentException("shareModel should not be null");
        }

        if (!(shareModel.shareMedia instanceof MiniProgramData)) {
            throw new IllegalArgumentException(
                    "shareModel.shareMedia should be an instance of MiniProgramData");
        }

        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }

    /**
     * share to wx friend channel
     *
     * @param shareModel which is need share
     */
    public void shareToWXFriends(final Activity activity, ShareModel shareModel) {
        // Like the other single-channel methods, this only starts DummyActivity for one channel
        // and does no checks here.
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_FRIEND);
    }

    /**
     * share to wx circle channel
     *
     * @param shareModel which is need share
     */
    public void shareToWXCircle(final Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_WX_CIRCLE);
    }

    /**
     * share to sina weibo channel
     *
     * @param shareModel
     */
    public void shareToSinaWeibo(final Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
    }

    /**
     * share to qq friend channel
     *
     * @param shareModel
     */
    public void shareToQQ(final Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_FRIEND);
    }

    /**
     * share to qq zone channel
     *
     * @param shareModel
     */
    public void shareToQZone(final Activity activity, ShareModel shareModel) {
        DummyActivity.start(activity, shareModel, ShareChannel.CHANNEL_QQ_ZONE);
    }

    /**
     * call when share on the channel starts
     *
     * @param shareModel data model
     * @param shareChannel channel user click
     */
    public void onShareStart(ShareModel shareModel, ShareChannel shareChannel) {
        // The deprecated listener is always called before OnShareListener2; the other result
        // callbacks below keep this order.
        if (mOnShareListener != null) {
            mOnShareListener.onShare(shareModel, shareChannel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareStart(shareModel, shareChannel);
        }
    }

    /**
     * call when share on the channel is success
     *
     * @param shareModel data model
     * @param shareChannel channel user click
     */
    public void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareSuccess(shareModel, shareChannel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareSuccess(shareModel, shareChannel);
        }
    }

    /**
     * call when share on the channel is fail
     *
     * @param shareModel data model
     * @param shareChannel channel user click
     */
    public void onShareFail(ShareModel shareModel, ShareChannel shareChannel) {
        if (mOnShareListener != null) {
            mOnShareListener.onShareFail(shareModel, shareChannel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareFail(shareModel, shareChannel);
        }
    }

    /**
     * call when share on the channel is canceled
     *
     * @param shareModel data model
     * @param shareChannel channel user click
     */
    public void onShareCanceled(ShareModel shareModel, ShareChannel shareChannel) {
        if (mOnShareListener != null) {
            // A cancellation reaches the deprecated listener as a failure.
            mOnShareListener.onShareFail(shareModel, shareChannel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.onShareCancel(shareModel, shareChannel);
        }
    }

    /**
     * call when no client is installed
     *
     * @param context
     * @param shareModel data model
     * @param shareChannel channel user click
     */
    public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel shareChannel) {
        // Toast rules: with only the deprecated listener set, the toast is shown here. With
        // OnShareListener2 set, the toast comes from its noClientInstalled, which toasts unless
        // overridden. With neither set, no toast appears.
        if (mOnShareListener != null) {
            if (mOnShareListener2 == null) {// if onShareListener2 is set, auto toast should be ignorred
                toastNoClient(context, shareChannel);
            }

            mOnShareListener.onShareFail(shareModel, shareChannel);
        }

        if (mOnShareListener2 != null) {
            mOnShareListener2.noClientInstalled(context, shareModel, shareChannel);
        }

        // Recorded whether or not any listener is set.
        Journal.record(Journal.BI_KEY_NO_CLIENT, shareModel, shareChannel);
    }

    private static void toastNoClient(Context context, ShareChannel channel) {
        // The channel must be non-null, because a switch on a null enum throws. CHANNEL_QQ_ZONE
        // uses the QQ text, and getToastNoQZone is not read here. Other channels show no toast.
        switch (channel) {
            case CHANNEL_WX_FRIEND:
            case CHANNEL_WX_CIRCLE:
                // Uses instance(context) because this static method is also called from
                // OnShareListener2.
                ToastUtils.show(context, ShareManager.instance(context).getToastNoWX(context));
                break;

            case CHANNEL_SINA_WEIBO:
                ToastUtils.show(context, ShareManager.instance(context).getToastNoWeibo(context));
                break;

            case CHANNEL_QQ_FRIEND:
            case CHANNEL_QQ_ZONE:
                ToastUtils.show(context, ShareManager.instance(context).getToastNoQQ(context));
                break;
        }
    }

    /**
     * @param value toastNoQQ
     */
    public void setToastNoQQ(CharSequence value) {
        // Null or empty values are ignored, so the setters cannot reset a custom text back to the
        // resource default. The other setters below follow the same rule.
        if (!TextUtils.isEmpty(value)) {
            this.mToastNoQQ = value;
        }
    }

    public CharSequence getToastNoQQ(Context context) {
        // For example, before any setter call this returns R.string.share_toast_no_qq; after
        // setToastNoQQ("X") it returns "X".
        return TextUtils.isEmpty(mToastNoQQ)?context.getString(R.string.share_toast_no_qq):mToastNoQQ;
    }

    /**
     * @param value toastShareRefuse
     */
    public void setToastShareRefuse(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastShareRefuse = value;
        }
    }

    public CharSequence getToastShareRefuse(Context context) {
        return TextUtils.isEmpty(mToastShareRefuse)?context.getString(R.string.share_result_toast_refused):mToastShareRefuse;
    }

    /**
     * @param value toastShareSuccess
     */
    public void setToastShareSuccess(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastShareSuccess = value;
        }
    }

    public CharSequence getToastShareSuccess(Context context) {
        return TextUtils.isEmpty(mToastShareSuccess)?context.getString(R.string.share_result_toast_success):mToastShareSuccess;
    }

    /**
     * @param value toastShareCancel
     */
    public void setToastShareCancel(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastShareCancel = value;
        }
    }

    public CharSequence getToastShareCancel(Context context) {
        return TextUtils.isEmpty(mToastShareCancel)?context.getString(R.string.share_result_toast_cancel):mToastShareCancel;
    }

    /**
     * @param value toastShareFail
     */
    public void setToastShareFail(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastShareFail = value;
        }
    }

    public CharSequence getToastShareFail(Context context) {
        return TextUtils.isEmpty(mToastShareFail)?context.getString(R.string.share_result_toast_fail):mToastShareFail;
    }

    /**
     * @param value toastContentNotSupport
     */
    public void setToastContentNotSupport(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastContentNotSupport = value;
        }
    }

    public CharSequence getToastContentNotSupport(Context context) {
        return TextUtils.isEmpty(mToastContentNotSupport)?context.getString(R.string.share_result_toast_not_support):mToastContentNotSupport;
    }

    /**
     * @param value toastClientNotSupport
     */
    public void setToastClientNotSupport(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastClientNotSupport = value;
        }
    }

    public CharSequence getToastClientNotSupport(Context context) {
        return TextUtils.isEmpty(mToastClientNotSupport)?context.getString(R.string.share_result_toast_no_share_function):mToastClientNotSupport;
    }

    /**
     * @param value toastPrepare
     */
    public void setToastPrepare(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastPrepare = value;
        }
    }



    /**
     * Like the other getters, this needs a context only for the fallback resource lookup.
     */
    public CharSequence getToastPrepare(Context context) {
        return TextUtils.isEmpty(mToastPrepare)?context.getString(R.string.share_toast_prepare):mToastPrepare;
    }

    /**
     * @param value toastRequestImageError
     */
    public void setToastRequestImageError(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastRequestImageError = value;
        }
    }

    public CharSequence getToastRequestImageError(Context context) {
        return TextUtils.isEmpty(mToastRequestImageError)?context.getString(R.string.share_toast_request_img_error):mToastRequestImageError;
    }

    /**
     * @param value toastNoWX
     */
    public void setToastNoWX(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastNoWX = value;
        }
    }

    public CharSequence getToastNoWX(Context context) {
        // This text is also used for CHANNEL_WX_CIRCLE by toastNoClient.
        return TextUtils.isEmpty(mToastNoWX)?context.getString(R.string.share_toast_no_wx):mToastNoWX;
    }

    /**
     * @param value toastNoQZone
     */
    public void setToastNoQZone(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastNoQZone = value;
        }
    }

    public CharSequence getToastNoQZone(Context context) {
        return TextUtils.isEmpty(mToastNoQZone)?context.getString(R.string.share_toast_no_qzone):mToastNoQZone;
    }

    /**
     * @param value toastNoWeibo
     */
    public void setToastNoWeibo(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            this.mToastNoWeibo = value;
        }
    }

    public CharSequence getToastNoWeibo(Context context) {
        // Used for CHANNEL_SINA_WEIBO by toastNoClient.
        return TextUtils.isEmpty(mToastNoWeibo) ? context.getString(R.string.share_toast_no_weibo) : mToastNoWeibo;
    }

    @Deprecated
    public interface OnShareListener {
        /**
         * onShare is the start callback; there are no separate cancel or no-client callbacks.
         */
        void onShare(ShareModel shareModel, ShareChannel shareChannel);

        void onShareFail(ShareModel shareModel, ShareChannel shareChannel);

        void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel);
    }

    /**
     * Listener for share information
     */
    public static abstract class OnShareListener2 {
        /**
         * It is an abstract class rather than an interface so that noClientInstalled can have a
         * default body, while the four result callbacks must be implemented.
         */
        public abstract void onShareStart(ShareModel shareModel, ShareChannel shareChannel);

        public abstract void onShareSuccess(ShareModel shareModel, ShareChannel shareChannel);

        public abstract void onShareFail(ShareModel shareModel, ShareChannel shareChannel);

        public abstract void onShareCancel(ShareModel shareModel, ShareChannel shareChannel);

        public void noClientInstalled(Context context, ShareModel shareModel, ShareChannel shareChannel) {
            // Shows the channel's no-client toast by default; override this to change or suppress
            // the message.
            toastNoClient(context, shareChannel);
        }
    }

}
