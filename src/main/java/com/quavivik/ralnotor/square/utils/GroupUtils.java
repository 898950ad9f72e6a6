/*
 * Drives joining and leaving a group from the UI, and opens group links in a web page.
 * handleGroupOperation is the entry point: it drops null input, sends users who are not logged in
 * to the login page, then either calls the join request at once or asks for confirmation in a
 * dialog before calling the quit request. Both requests run on the executor scheduler and deliver
 * their results on the main thread, where they report through GroupOperationCallback. gotoWeb
 * turns a link into a scheme, lets the scheme SDK process it, and opens the result in the browser.
 */
package com.quavivik.ralnotor.square.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.quavivik.ralnotor.scheme.SchemeUtils;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BooleanResult;
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 小组工具类 - 提供小组操作、加入/退出、网页跳转等功能
 */
public class GroupUtils {

    /**
     * 小组操作回调接口
     */
    public interface GroupOperationCallback {
        /**
         * isJoin tells which operation succeeded: true after a join and false after a quit. It
         * does not itself signal success, because every failure goes to onFailure instead.
         */
        void onSuccess(boolean isJoin);
        /**
         * Receives the server message or a fixed fallback text; for request errors it receives a
         * prefix plus the exception message.
         */
        void onFailure(String errorMsg);
    }

    /**
     * 加入/退出小组操作
     * @param context 当前上下文
     * @param groupId 小组ID
     * @param isQuit 是否为退出操作
     * @param callback 操作回调
     */
    public static void handleGroupOperation(final Context context, final String groupId, 
                                           final boolean isQuit, final GroupOperationCallback callback) {
        // A null context or groupId returns silently, so neither callback method is called and a
        // caller waiting on a result gets nothing.
        if (context == null || groupId == null) {
            return;
        }

        // 检查是否登录，未登录则跳转登录
        if (!LoginUtils.checkLoginStatus(context)) {
            // LoginUtils has already opened the login page here. The operation is dropped, not
            // resumed after login, and again no callback fires.
            return;
        }
        
        if (isQuit) {
            // 退出操作需要二次确认
            showQuitGroupDialog(context, groupId, callback);
        } else {
            // 加入操作直接调用接口
            joinGroupApiCall(context, groupId, callback);
        }
    }

    /**
     * 显示退出小组确认对话框
     */
    private static void showQuitGroupDialog(final Context context, final String groupId, 
                                          final GroupOperationCallback callback) {
        final CommonDialog dialog = new CommonDialog(context, 1314);
        dialog.setTitleText("退出小组")
                .setDescription("确定要退出该小组吗？")
                .setRightBtnText("确定")
                .setRightButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request starts before the dialog closes. The cancel button only
                        // dismisses, so a cancelled quit never reaches the callback.
                        quitGroupApiCall(context, groupId, callback);
                        dialog.dismiss();
                    }
                })
                .setLeftBtnText("取消")
                .setLeftButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 加入小组API调用
     */
    private static void joinGroupApiCall(final Context context, final String groupId, 
                                        final GroupOperationCallback callback) {
        // The request body carries only the group id under the key "id"; the quit request sends
        // the same shape.
        Map<String, String> param = new HashMap<>();
        param.put("id", groupId);
        
        // The service is built with the configured token interceptor. Work runs on the executor
        // scheduler, and results come back on the main thread, which the Toast and the callbacks
        // rely on.
        CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
                .joinGroup(param)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<BooleanResult>>() {
                    @Override
                    public void accept(BaseResponseSingleData<BooleanResult> booleanResultBaseResponseSingleData) throws Exception {
                        // A join counts as successful only when all three checks hold: the
                        // envelope reports success, data is present, and data itself reports
                        // success. For example, an envelope marked successful with null data goes
                        // to the failure branch.
                        if (booleanResultBaseResponseSingleData.isSuccess() && 
                            booleanResultBaseResponseSingleData.getData() != null &&
                            booleanResultBaseResponseSingleData.getData().isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                        } else {
                            // The server message is preferred. The fixed fallback is used only
                            // when the message is null, so an empty message is shown as it is.
                            String msg = booleanResultBaseResponseSingleData.getMessage() != null ?
                                booleanResultBaseResponseSingleData.getMessage() : "加入小组失败";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.onFailure(msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error, the log and the callback get the detailed text,
                        // while the user sees only the short fixed toast.
                        String errorMsg = "加入小组失败: " + throwable.getMessage();
                        Log.e("GroupUtils", errorMsg);
                        Toast.makeText(context, "加入小组失败", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                });
    }

    /**
     * 退出小组API调用
     */
    private static void quitGroupApiCall(final Context context, final String groupId, 
                                        final GroupOperationCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", groupId);
        
        CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
                .quitGroup(param)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<BooleanResult>>() {
                    @Override
                    public void accept(BaseResponseSingleData<BooleanResult> booleanResultBaseResponseSingleData) throws Exception {
                        // This uses the same three-part success test as joining; onSuccess(false)
                        // marks a quit.
                        if (booleanResultBaseResponseSingleData.isSuccess() && 
                            booleanResultBaseResponseSingleData.getData() != null &&
                            booleanResultBaseResponseSingleData.getData().isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        } else {
                            // Unlike the join path, a quit failure shows no toast here; reporting
                            // is left to the callback.
                            String msg = booleanResultBaseResponseSingleData.getMessage() != null ?
                                booleanResultBaseResponseSingleData.getMessage() : "退出小组失败";
                            if (callback != null) {
                                callback.onFailure(msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This mirrors the join error path, but it shows no toast.
                        String errorMsg = "退出小组失败: " + throwable.getMessage();
                        Log.e("GroupUtils", errorMsg);
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                });
    }

    /**
     * 将链接转换为scheme交给scheme处理，并在网页中打开
     * @param link 链接地址
     * @param context 上下文
     * @param groupId 小组ID（未使用）
     */
    public static void gotoWeb(final String link, Context context, final long groupId) {
        String url = link;
        // convertLink2Scheme maps the raw link to a scheme string. That string is handed to the
        // scheme SDK and then reused as the URL to open.
        String scheme = CCSchemeSDK.getInstance().convertLink2Scheme(context, url);
        CCSchemeSDK.getInstance().processLink(context, scheme, false, false);
        
        // An empty scheme stops here, so the browser does not open, although processLink has
        // already been called with that scheme.
        if (!TextUtils.isEmpty(scheme)) {
            url = scheme;
            Uri uri = Uri.parse(url);
            // 没有host时补全http前缀
            if (uri != null && uri.getHost() == null) {
                url = "http://" + url;
            }
            
            // Opens the page with an empty title.
            CCBrowserSDK.getInstance().startWebActivity(context, "", url);
        }
    }

    /**
     * 检查是否为当前小组的链接
     * @param url URL链接
     * @param groupId 当前小组ID
     * @return true-是当前小组链接，false-不是
     */
    private static Boolean checkCurrentGroupScheme(String url, Long groupId) {
        // Only URLs that contain the app scheme prefix followed by /groupchat?id= are checked
        // further. Anything else, including null or empty input, returns false.
        if (!TextUtils.isEmpty(url) && url.contains(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/groupchat?id=")) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String idString = SchemeUtils.getSchemeValueFromUri(uri, "id");
                if (!TextUtils.isEmpty(idString)) {
                    // Every slash is removed from the id value. For example, an id read as 42/
                    // becomes 42 and matches a groupId of 42.
                    String trimmedId = idString.replace("/", "");
                    // groupId is dereferenced through toString, so it must be non-null whenever a
                    // non-empty id value is found.
                    if (!TextUtils.isEmpty(trimmedId) && groupId.toString().equals(trimmedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
