/*
 * Records share events for analytics and runs a screenshot share for a page. handleScreenShot
 * notifies its callback, shows a toast and the shared loading dialog, then saves a screenshot on a
 * background task. Back on the foreground it dismisses the dialog and uses the share data the JS
 * registered for the URL, or builds default data from the URL and screenshot path. It then passes
 * that data to the share callback registered for the activity. The two overloads differ only in
 * where the default title comes from.
 */
package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ShareInstance;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.commbrowser.R;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.js.LoadingDialog;
import com.quavivik.share.model.ShareModel;

import java.io.File;
import java.util.HashMap;

public class BaseWebBrowserShareUtils {

    public static final String BI_WEB_VIEW_SHARE_EVENT_NAME = "Bi_webView_share";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String PLATFORM = "platform";
    public static final String SOURCE= "source";

    public static final String LINK = "link";



    /**
     * Sends the link, title and source of the shared model under a single BI event name.
     */
    public static void setBIEventForShare(Activity activity, ShareModel model, String source) {
        HashMap<String, String> map = new HashMap<>();
        map.put(URL, model.link);
        map.put(TITLE, model.shareTitle);
        map.put(SOURCE, source);
        BIIntruder.instance().onEvent(activity, BI_WEB_VIEW_SHARE_EVENT_NAME, map);
    }

    public static void handleScreenShot(final ActionBarActivity activity, final String url, final ShareScreenShotCallback callback) {
        // Runs before any other work, so callers can disable UI before the screenshot begins;
        // onScreenShotFinish is its pair.
        callback.onScreenShotStart();
        ToastUtils.show(activity, activity.getString(R.string.screen_shot_share_ing));
        LoadingDialog.getInstance().show(activity);
        TaskScheduler.execute(new TaskScheduler.Task<Void, String>(null) {
            @Override
            protected String onDoInBackground(Void params) {
                // The file is named after the current time to the second, so two screenshots in
                // the same second share one path and the later one overwrites the earlier.
                String screenshotPath = HJStorageHelper.getExternalImageCachePath(activity) + File.separator + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
                File screenshotFile = new File(screenshotPath);
                ScreenShotUtil.takeScreenShotToMemory(activity, screenshotFile);
                // The absolute path becomes the image URL of the default share data.
                return screenshotFile.getAbsolutePath();
            }

            @Override
            protected void onPostExecuteForeground(String result) {
                LoadingDialog.getInstance().dismiss();
                // Share data set by JS for this URL takes precedence; the defaults below are built
                // only when it is null.
                ShareInfo info = ShareInstance.getInstance().getShareInfo(activity, url);
                String shareJsCallBack = ShareInstance.getInstance().getShareJsCallBack(activity);

                if (info == null) {
                    // 如果JS没有传分享数据给APP，那么APP使用默认数据
                    info = new ShareInfo();
                    // The default title is whatever text the action bar currently shows.
                    info.setTitle(activity.getHJActionBar().getTitle().getText().toString());
                    info.setDescription(url);
                    info.setLink(url);
                    info.setImageUrl(result);
                }

                // Without a registered share callback nothing is shared, but onScreenShotFinish is
                // still called.
                if (ShareInstance.getInstance().getShareCallback(activity) != null) {

                    ShareInstance.getInstance().getShareCallback(activity).onShare(activity, info, shareJsCallBack);
                }
                callback.onScreenShotFinish();
            }
        });
    }

    /**
     * Same flow for activities without an action bar, so the default title is the fixed text "分享".
     */
    public static void handleScreenShot(final Activity activity, final String url, final ShareScreenShotCallback callback) {
        callback.onScreenShotStart();
        ToastUtils.show(activity, activity.getString(R.string.screen_shot_share_ing));
        LoadingDialog.getInstance().show(activity);
        TaskScheduler.execute(new TaskScheduler.Task<Void, String>(null) {
            @Override
            protected String onDoInBackground(Void params) {
                String screenshotPath = HJStorageHelper.getExternalImageCachePath(activity) + File.separator + TimeUtils.getCurrentYearMonthDayMinuteSecondTime() + ".jpg";
                File screenshotFile = new File(screenshotPath);
                ScreenShotUtil.takeScreenShotToMemory(activity, screenshotFile);
                return screenshotFile.getAbsolutePath();
            }

            @Override
            protected void onPostExecuteForeground(String result) {
                LoadingDialog.getInstance().dismiss();
                ShareInfo info = ShareInstance.getInstance().getShareInfo(activity, url);
                String shareJsCallBack = ShareInstance.getInstance().getShareJsCallBack(activity);

                if (info == null) {
                    // 如果JS没有传分享数据给APP，那么APP使用默认数据
                    info = new ShareInfo();
                    info.setTitle("分享");
                    info.setDescription(url);
                    info.setLink(url);
                    info.setImageUrl(result);
                }

                if (ShareInstance.getInstance().getShareCallback(activity) != null) {

                    ShareInstance.getInstance().getShareCallback(activity).onShare(activity, info, shareJsCallBack);
                }
                callback.onScreenShotFinish();
            }
        });
    }


    /**
     * Brackets a screenshot share: start is called synchronously on entry, finish on the
     * foreground thread after the share is handed off.
     */
    public interface ShareScreenShotCallback {
        void onScreenShotStart();
        void onScreenShotFinish();
    }
}
