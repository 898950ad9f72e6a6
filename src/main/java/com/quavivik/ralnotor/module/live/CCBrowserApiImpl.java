/*
 * Configures the two embedded web browser engines and connects them to the app's account, dialog
 * and image-saving services. initBrowser builds each engine's options from the same config flags
 * and action bar settings. It installs a navigation callback that forces a white, light-mode
 * navigation bar, and registers an account handler that answers login and token queries and
 * fetches club auth cookies. The dialog methods adapt browser callbacks to the app's common
 * dialogs. saveImage gates on storage permission below Android Q; realSaveImage then decodes a
 * base64 data URI off the main thread or downloads an http URL, and saveBitmapToLocal writes the
 * bitmap to the gallery and reports the outcome in a toast.
 */
package com.quavivik.ralnotor.module.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.browser.ActionBarOptions;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.account.AccountHandler;
import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.browser.base.BaseHJWebBrowserSDK;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.CookieModel;
import com.quavivik.ralnotor.browser.OnBrowserDialogCallback;
import com.quavivik.ralnotor.browser.hammer.CCBrowserApi;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld;
import com.quavivik.ralnotor.core.uitls.ImageSizeUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.module.account.AccountHelper;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCBrowserApiImpl implements CCBrowserApi {

    @Override
    public void initBrowser(Context context) {
        // The flag is on only when the config value under this key is exactly the string "true";
        // any other value, or the "false" default, leaves it off.
        boolean isEnableWebViewDebug = TextUtils.equals("true",
            AppConfigContext.getInstance().getConfigValue("setIsEnableWebViewDebug", "false"));
        if (isEnableWebViewDebug) {
            // Applied before init, and only in debug mode, so the X5 engine is already set to use
            // the system WebView when it initializes.
            X5HJWebBrowserSDK.getInstance().setForceSysWebView();
        }
        // Each engine gets its own options builder, but both carry the same values; the X5 builder
        // is the public getWebBrowserOptionsBuilder, the other is the private
        // getHJWebBrowserOptionsBuilder.
        X5HJWebBrowserSDK.getInstance().init(context, getWebBrowserOptionsBuilder(context).build());
        X5HJWebBrowserSDK.getInstance().setNavigationCallback(new BaseHJWebBrowserSDK.NavigationCallback() {
            @Override
            public void setNavigationDarkTheme(Activity activity, boolean darkTheme) {
                // The darkTheme argument is ignored: for every activity the navigation bar is set
                // to light mode with a white background.
                StatusBarUtils.setNavigationBarLightMode(activity);
                StatusBarUtils.setNavigationBarColor(activity, Color.WHITE);
            }
        });

        // The second engine is initialized after the X5 one and gets an identical navigation
        // callback.
        HJWebBrowserSDK.getInstance().init(context, getHJWebBrowserOptionsBuilder(context).build());
        HJWebBrowserSDK.getInstance().setNavigationCallback(new BaseHJWebBrowserSDK.NavigationCallback() {
            @Override
            public void setNavigationDarkTheme(Activity activity, boolean darkTheme) {
                StatusBarUtils.setNavigationBarLightMode(activity);
                StatusBarUtils.setNavigationBarColor(activity, Color.WHITE);
            }
        });
        // Registers the account bridge the browser SDK queries for login state and tokens; both
        // tokens are read under the "scene_browser" scene.
        AccountIntruder.getInstance().setAccountHandler(new AccountHandler() {

            @Override
            public boolean isLogin() {
                // Login state is the account SDK's registered-user state, not merely whether a
                // token exists.
                return CCAccountSDK.getInstance().isRegisterUser();
            }

            @Override
            public String getUserToken() {
                return AccountHelper.INSTANCE.getAccessToken("scene_browser");
            }

            @Override
            public String getRefreshToken() {
                return AccountHelper.INSTANCE.getRefreshToken("scene_browser");
            }

            @Override
            public void startLoginActivity(Context context) {
                // Starts login through the account SDK with false and a null third argument, so no
                // result comes back to the browser through this method.
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            }

            @Override
            public void refreshToken(Callback callback) {
                // 刷新token 不做处理
            }

            @Override
            public void closeTrial() {
            }

            @Override
            public void requestClubAuth(RequestClubAuthCallback requestClubAuthCallback) {
                // 未实现
            }

            // Fetches the club auth cookie using the current browser-scene access token from
            // getUserToken. On success the CookieModel is unpacked into the callback's name,
            // value, domains and expiry arguments. On failure only the result code is forwarded
            // and the message is dropped.
            @Override
            public void requestClubAuth(RequestClubAuthCookieCallback requestClubAuthCookieCallback) {
                CCPassHammer.getInstance().requestClubAuthCookie(getUserToken(), new ServiceCallBack<CookieModel>() {
                    @Override
                    public void onSuccess(CookieModel cookieModel) {
                        requestClubAuthCookieCallback.onSuccess(cookieModel.getCookieName(), cookieModel.getCookieValue(), cookieModel.getCookieDomains(), cookieModel.getExpireAt());
                    }

                    @Override
                    public void onFailure(Integer resultCode, String message) {
                        requestClubAuthCookieCallback.onFailure(resultCode);
                    }
                });
            }

            // Returned unchanged to the browser SDK as the code that marks an invalid access
            // token.
            @Override
            public int getInvalidAccessTokenCode() {
                return 50000;
            }
        });
    }

    /**
     * Shared by both option builders, each of which calls it twice: once for the action bar and
     * once for the default status bar color. The status bar therefore matches the title bar
     * background unless the StatusBarUtils branch overrides it.
     */
    @Override
    public ActionBarOptions getActionBarOptions(Context context) {
        return new ActionBarOptions.ActionBarOptionsBuilder()
            .setHeight(50)
            .setIconColor(0xFF464D5C)
            .setBackgroundColor(context.getResources().getColor(R.color.cc_core_web_title_bar))
            .setTitleColor(0xFF464D5C).build();
    }

    /**
     * Builds the X5 engine's options and returns the builder unbuilt, so initBrowser, or any other
     * caller of this interface method, can adjust it before build. The debug and SSL-skip flags
     * are read from config on every call, so a changed value takes effect at the next build.
     */
    @Override
    public X5WebBrowserOptions.X5WebBrowserOptionsBuilder getWebBrowserOptionsBuilder(Context context) {
        boolean isEnableWebViewDebug = TextUtils.equals("true",
            AppConfigContext.getInstance().getConfigValue("setIsEnableWebViewDebug", "false"));

        LogUtils.d("WebBrowserOptions", "isEnableWebViewDebug = " + isEnableWebViewDebug);
        boolean isSkipSslError = TextUtils.equals("true",
            AppConfigContext.getInstance().getConfigValue("isSkipSslError", "false"));

        LogUtils.d("WebBrowserOptions", "isSkipSslError = " + isSkipSslError);
        X5WebBrowserOptions.X5WebBrowserOptionsBuilder webBrowserOptionsBuilder = new X5WebBrowserOptions.X5WebBrowserOptionsBuilder()
            .setActionBarOptions(getActionBarOptions(context))
            .setIsShareDefaultMenu(true)
            .setIsShowActionBar(true)
            .setSupportLongPress(true)
            .setIsShowLoadingProgressBar(true)
            .setDebugPanelVisible(isEnableWebViewDebug)
            .setIsBackButtonBeCloseStatus(false)
            .setAutoPlayMedia(true)
            .setLoadingTextSize(13)
            .setLoadingTextColor(0xFFA7B1BD)
            .setLoadingImageResourceID(R.drawable.cc_login_splash)
            .setLoadFailRetryButtonTextColor(Color.WHITE)
            .setLoadFailRetryButtonImageResourceID(R.drawable.cc_pubres_btn_blue_bg_with_size)
            .setLoadFailRetryButtonTextSize(14)
            .setLoadFailRetryButtonText(context.getString(R.string.cc_pubres_action_refresh))
            .setLoadFailTextSize(14).setLoadFailTextColor(0xFFA7B1BD)
            .setLoadFailImageResourceID(R.drawable.cc_pubres_vacant_04)
            .setStatusBarColor(getActionBarOptions(context).getBackgroundColor())
            .setIsEnableWebViewDebugable(isEnableWebViewDebug)
            .setSkipSslError(isSkipSslError)
            .setForbidReloadAfterSyncSameAccount(true);

        // When supported, the status bar switches to dark mode and takes the navigation-bar color
        // resource, replacing the action-bar color set in the chain above.
        if (StatusBarUtils.isSupportSetiing()) {
            webBrowserOptionsBuilder.setStatusBarDarkMode(true).setStatusBarColor(context.getResources().getColor(R.color.cc_core_web_navigation_bar));
        }
        return webBrowserOptionsBuilder;
    }

    @Override
    public void showConfirmDialog(Context context, String title, String message, String buttonText, OnBrowserDialogCallback callback) {
        // Positive and negative dialog actions map one-to-one onto the browser callback's positive
        // and negative actions.
        DialogUtils.showCommonAlertDialog(context, title, message, buttonText, new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                callback.onPositiveAction();
            }

            @Override
            public void doNegativeAction() {
                callback.onNegativeAction();
            }
        });
    }

    @Override
    public void showAlertDialog(Context context, String title, String message, OnBrowserDialogCallback callback) {
        // The single-button dialog's positive action is reported as the browser's neutral action,
        // and its negative action does nothing.
        DialogUtils.showCommonSingleDialog(context, title, message, new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                callback.onNeutralAction();
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    /**
     * Mirrors getWebBrowserOptionsBuilder for the non-X5 engine, with the same values and the same
     * status bar override. A settings change made to one builder must be copied to the other, or
     * the two engines will look and behave differently.
     */
    private WebBrowserOptions.WebBrowserOptionsBuilder getHJWebBrowserOptionsBuilder(Context context) {
        boolean isEnableWebViewDebug = TextUtils.equals("true",
            AppConfigContext.getInstance().getConfigValue("setIsEnableWebViewDebug", "false"));
        LogUtils.d("WebBrowserOptions", "isEnableWebViewDebug = " + isEnableWebViewDebug);

        boolean isSkipSslError = TextUtils.equals("true",
            AppConfigContext.getInstance().getConfigValue("isSkipSslError", "false"));
        LogUtils.d("WebBrowserOptions", "isSkipSslError = " + isSkipSslError);
        WebBrowserOptions.WebBrowserOptionsBuilder webBrowserOptionsBuilder = new WebBrowserOptions.WebBrowserOptionsBuilder()
            .setActionBarOptions(getActionBarOptions(context))
            .setIsShareDefaultMenu(true)
            .setIsShowActionBar(true)
            .setSupportLongPress(true)
            .setIsShowLoadingProgressBar(true)
            .setIsBackButtonBeCloseStatus(false)
            .setAutoPlayMedia(true)
            .setDebugPanelVisible(isEnableWebViewDebug)
            .setLoadingTextSize(13)
            .setLoadingTextColor(0xFFA7B1BD)
            .setLoadingImageResourceID(R.drawable.cc_login_splash)
            .setLoadFailRetryButtonTextColor(Color.WHITE)
            .setLoadFailRetryButtonImageResourceID(R.drawable.cc_pubres_btn_blue_bg_with_size)
            .setLoadFailRetryButtonTextSize(14)
            .setLoadFailRetryButtonText(context.getString(R.string.cc_pubres_action_refresh))
            .setLoadFailTextSize(14).setLoadFailTextColor(0xFFA7B1BD)
            .setLoadFailImageResourceID(R.drawable.cc_pubres_vacant_04)
            .setStatusBarColor(getActionBarOptions(context).getBackgroundColor())
            .setIsEnableWebViewDebugable(isEnableWebViewDebug)
            .setSkipSslError(isSkipSslError)
            .setForbidReloadAfterSyncSameAccount(true)
            ;

        if (StatusBarUtils.isSupportSetiing()) {
            webBrowserOptionsBuilder.setStatusBarDarkMode(true).setStatusBarColor(context.getResources().getColor(R.color.cc_core_web_navigation_bar));
        }
        return webBrowserOptionsBuilder;
    }

    @Override
    public void saveImage(Context context, String extra) {
        // On Android Q and above the save runs without any permission request. Below Q, storage
        // permission is requested first and the save runs only if it is granted; a denial is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            realSaveImage(context, extra);
        } else {
            LogUtils.d("requestPicturePermission", "requestPicturePermission");
            // A FragmentActivity goes through the PermissionX helper and asks for write access
            // only. Any other context uses CheckPermission, which asks for read and write together
            // and, on denial, can send the user to settings with the storage denial message.
            if (context instanceof FragmentActivity) {
                PermissionXUtilKt
                        .requestPermissionByPermissionX((FragmentActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionXCallback() {
                            @Override
                            public void permissionGranted() {
                                LogUtils.d("requestPicturePermission", "permissionGranted");
                                realSaveImage(context, extra);
                            }

                            @Override
                            public void permissionDenied() {
                                LogUtils.d("requestPicturePermission", "permissionDenied");
                            }
                        });

            } else {
                PermissionItem permissionItem = new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionItem.settingText(context.getString(R.string.cc_core_permission_setting_text)).needGotoSetting(true)
                        .deniedMessage(context.getString(R.string.cc_core_permission_picture_deny_storage))
                        .deniedButton(context.getString(R.string.cc_core_permission_cancel));
                CheckPermission.instance(context).check(permissionItem, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        LogUtils.d("requestPicturePermission", "permissionGranted");
                        realSaveImage(context, extra);
                    }

                    @Override
                    public void permissionDenied() {
                        LogUtils.d("requestPicturePermission", "permissionDenied");
                    }
                });
            }
        }

    }

    /**
     * Chooses the source from the content of extra: a png or jpeg base64 data URI is decoded
     * locally, an http URL is loaded by the image loader, and anything else shows the
     * unavailable-format toast. A null context returns silently because every toast path needs it.
     */
    private void realSaveImage(Context context, String extra) {
        if (context == null) {
            return;
        }
        // Null or empty input gets the same unavailable-format toast as an unrecognized format.
        if (TextUtils.isEmpty(extra)) {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_unavaliable_format));
            return;
        }
        if (isAvaliableBase64Img(extra)) {
            GetBitmapCallBack callBack = new GetBitmapCallBack() {
                @Override
                public void onGetBitmapSuccess(Bitmap bitmap) {
                    saveBitmapToLocal(context, bitmap);
                }
            };
            WeakReference<GetBitmapCallBack> getBitmapCallBackWeakReference = new WeakReference<GetBitmapCallBack>(
                callBack);

            convertBase64Bitmap(context, extra, getBitmapCallBackWeakReference.get());
        } else if (UrlUtils.isHttpUrl(extra)) {
            // The URL is first passed through ImageSizeUtils.getScreenImageUrl with false, and
            // that result, not the original, is what gets downloaded.
            String screenImageUrl = ImageSizeUtils.getScreenImageUrl(context, extra, false);

            SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // A loaded bitmap goes straight to the gallery save; if it is null,
                    // saveBitmapToLocal shows the save-failed toast.
                    saveBitmapToLocal(context, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // A download failure shows the save-failed toast rather than the format toast
                    // used for unrecognized input.
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_save_fail));
                }
            };
            WeakReference<SimpleImageLoadingListener> simpleImageLoadingListenerWeakReference = new WeakReference<SimpleImageLoadingListener>(
                simpleImageLoadingListener);
            HJImageLoader.getInstance_v2().loadImage(screenImageUrl, simpleImageLoadingListenerWeakReference.get());
        } else {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_unavaliable_format));
        }
    }

    /**
     * Picks the gallery store by API level: ImageStoreImpl30 on Q and above, ImageStoreImplOld
     * below. A null bitmap and an empty returned path both show the save-failed toast; only a
     * non-empty path shows success.
     */
    private void saveBitmapToLocal(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            String fileSavePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new ImageStoreImpl30() : new ImageStoreImplOld())
                .saveImageToGallery(context, bitmap);
            LogUtils.d("cc_browser_sdk", "saveBitmapToLocal --> fileSavePath :: " + fileSavePath);
            if (!TextUtils.isEmpty(fileSavePath)) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_save_success));
            } else {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_save_fail));
            }
        } else {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_save_fail));
        }
    }

    /**
     * Returns true when extra starts with data:image/png;base64, or data:image/jpeg;base64, in any
     * letter case. lookingAt anchors at the start but allows any text after, so
     * "data:image/PNG;base64,AAA" matches, while a string that contains the prefix only further in
     * does not. Other types such as gif fall through to the URL check.
     */
    private boolean isAvaliableBase64Img(String extra) {
        String[] mAvaliableFormat = "png,jpeg".split(",");
        for (String avaliableFormat : mAvaliableFormat) {
            Pattern pattern = Pattern.compile(MessageFormat.format("data:image/{0};base64,", avaliableFormat), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(extra);
            if (matcher.lookingAt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes on HJExecutorManager's scheduler and delivers the result on the main thread, where
     * the callback saves the bitmap. Any exception during decoding is caught and logged and leaves
     * bitmap null, so bad base64 and undecodable image bytes both end in onError and the
     * save-failed toast.
     */
    private void convertBase64Bitmap(final Context context, final String imgString, final GetBitmapCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                try {
                    String Base64Url = imgString;
                    String[] mAvaliableFormat = "png,jpeg".split(",");
                    // Strips whichever data URI prefix matches, so for
                    // "data:image/jpeg;base64,XYZ" only "XYZ" reaches Base64.decode; input without
                    // a prefix is decoded whole.
                    for (String avaliableFormat : mAvaliableFormat) {
                        Pattern pattern = Pattern.compile(MessageFormat.format("data:image/{0};base64,", avaliableFormat), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(imgString);
                        if (matcher.lookingAt()) {
                            LogUtils.d("cc_browser_sdk", "replacePre --> Base64Url 1 :: " + imgString.length());
                            Base64Url = matcher.replaceFirst("");
                            LogUtils.d("cc_browser_sdk", "replacePre --> Base64Url 2 :: " + Base64Url.length());
                        }
                    }
                    byte[] bytes = Base64.decode(Base64Url, Base64.DEFAULT);

                    LogUtils.d("cc_browser_sdk", "replacePre --> decode          --> success ");

                    // BitmapFactory.decodeByteArray returns null rather than throwing when the
                    // bytes are not an image it can decode, so the null check below, not the
                    // catch, decides that case.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    LogUtils.d("cc_browser_sdk", "replacePre --> decodeByteArray --> success ");

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("cc_browser_sdk", "convertBase64Bitmap --> fail :: " + e.getMessage());
                }
                if (bitmap != null) {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } else {
                    // The error carries code -1 and an empty message; the error consumer only
                    // prints its stack trace and shows the toast.
                    emitter.onError(new RemoteResultException(-1, ""));
                }

            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    callBack.onGetBitmapSuccess(bitmap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.cc_browser_save_fail));
                }
            });
    }

    /**
     * Single-method callback through which convertBase64Bitmap hands the decoded bitmap back on
     * the main thread.
     */
    private interface GetBitmapCallBack {

        void onGetBitmapSuccess(Bitmap bitmap);
    }
}
