/*
 * Static helpers for an ad SDK. They turn an ad's click action code into navigation: an in-app web
 * page, an external viewer, an APK download that opens the installer, closing the inner page, or a
 * WeChat mini program launch. They also build the parameter entities sent with ad requests and
 * keep a per-sid cache of the last ad response in preferences. Both public action entry points
 * funnel into doDSPAction, which may close the inner page activity and the splash view before
 * opening the target. Downloads go through addDownloadTask, whose callbacks share one static
 * expected-length field. Request ids are stored in preferences for later reporting, and the layout
 * helpers add an ad label or convert size strings to pixels.
 */
package com.quavivik.dsp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.browser.X5JSWebViewActivity;
import com.quavivik.browser.X5WebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.browser.util.AppUtil;
import com.quavivik.common.util.DateUtil;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.UriUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.dsp.DSPCommonData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPBannerMutexRequestEntity;
import com.quavivik.dsp.api.entity.DSPBaseParamEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.restvolley.GsonUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.squareup.okhttp.Headers;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Locale;
import java.util.UUID;

public class DSPUtils
{
    /**
     * Number of characters kept from the MD5 string in generateRequestId; substring throws if the
     * digest is ever shorter than this.
     */
    private static final int REQUEST_ID_LENGTH_LIMIT = 20;
    /**
     * Total size reported by the first progress callback of a download, reset to 0 on start.
     * Success opens the installer only when the finished file's length equals it. Being static, it
     * is one value shared by every download started through this class.
     */
    private static long sFileLength=0L;
    /**
     * 添加文件下载请求
     *
     * @param context
     * @param url
     */
    public static void addDownloadTask(Context context, String url)
    {
        // Same as the three-argument form with no listener, so only the built-in toast, logging
        // and installer steps run.
        DSPUtils.addDownloadTask(context, url, null);
    }

    /**
     * 添加文件下载请求
     *
     * @param context
     * @param url
     * @param listener
     */
    public static void addDownloadTask(final Context context, String url, final RestVolleyDownload.OnDownloadListener listener)
    {
        Uri uri = Uri.parse(url);
        // A page query parameter, when present, decides the saved file name; otherwise the name is
        // taken from the URL itself. The download still fetches the full url.
        String fileUrl = uri.getQueryParameter("page");
        fileUrl = TextUtils.isEmpty(fileUrl) ? url : fileUrl;
        // Local path is LOCALE_PATH followed by whatever UrlUtils.getFileName returns for the
        // chosen URL, so two URLs with the same file name write to the same path.
        String localeFilePath = DSPConstant.LOCALE_PATH + UrlUtils.getFileName(fileUrl);
        // Each wrapper callback runs its own step first and then forwards to the optional listener
        // with the same arguments.
        RestVolleyDownload.download(context, url, localeFilePath, new RestVolleyDownload.OnDownloadListener()
        {
            @Override
            public void onDownloadStart(String url)
            {
                // Clears the shared expected length so the next progress callback records this
                // download's total.
                sFileLength = 0L;
                ToastUtils.show(context, "开始下载");
                if (listener != null)
                {
                    listener.onDownloadStart(url);
                }
            }

            @Override
            public void onDownloadSuccess(String url, File localeFile, int statusCode, Headers headers)
            {
                // Opens the file as an APK only when its length equals the total recorded from
                // progress; e.g. a total of 5242880 bytes and a file of 5242880 bytes launches the
                // installer, while a shorter file skips it and only the listener is told.
                if(sFileLength==localeFile.length()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URI comes from UriUtils rather than Uri.fromFile, and the read grant
                    // added when SystemUtils.hasN() is true lets the installer open it.
                    intent.setDataAndType(UriUtils.getCompatUriFromFile(context, localeFile.getPath()), "application/vnd.android.package-archive");
                    // NEW_TASK is required because the activity is started from the application
                    // context, which is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (SystemUtils.hasN())
                    {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    RunTimeManager.instance().getApplicationContext().startActivity(intent);
                }


                if (listener != null)
                {
                    listener.onDownloadSuccess(url, localeFile, statusCode, headers);
                }
            }

            @Override
            public void onDownloadFailure(String url, Exception exception, int statusCode, Headers headers)
            {
                // Failure is only logged here; any retry or message is left to the listener.
                LogUtils.i(exception.getMessage());
                if (listener != null)
                {
                    listener.onDownloadFailure(url, exception, statusCode, headers);
                }
            }

            @Override
            public void onDownloadProgress(String url, long bytesWritten, long totalSize, File downloadFile, int statusCode, Headers headers)
            {

                // The total is taken only once per download, from the first progress callback
                // after the start reset.
                if(sFileLength==0)
                {
                    sFileLength=totalSize;
                }

                if (listener != null)
                {
                    listener.onDownloadProgress(url, bytesWritten, totalSize, downloadFile, statusCode, headers);
                }
                // Percent done with integer division, e.g. 2500000 of 5000000 bytes logs 50 and
                // 2599999 still logs 51 only after reaching 2550000.
                LogUtils.i("progress: " + bytesWritten * 100 / totalSize);
            }
        });
    }

    /**
     * 比较时间大小
     *
     * @param String
     */
    public static long compareDate(String String)
    {
        // Returns milliseconds from now until the given yyyy-MM-dd HH:mm time, parsed in the
        // device's default time zone: positive for a future time, negative for a past one, e.g. a
        // time one minute ahead gives about 60000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date nowDate = new Date();
        try
        {
            long dateTime = dateFormat.parse(String).getTime();
            long nowDateTime = nowDate.getTime();
            return dateTime - nowDateTime;
        }
        catch (ParseException pe)
        {
        }
        // Reached only when the text cannot be parsed.
        return -1;
    }

    /**
     * 获取时间相差的周数
     *
     * @param firstTime
     * @return
     */
    public static int getCurrentWeekOffset(long firstTime)
    {
        // Milliseconds in seven days.
        long weekMillis = 7L * 24 * 60 * 60 * 1000;
        // Both times are snapped to the start of their own week before subtracting, so any two
        // times in the same week give 0 and a future firstTime gives a negative count. Rounding
        // absorbs a daylight-saving hour, e.g. 7 days minus 1 hour divides to about 0.994 and
        // rounds to 1.
        return (int) Math.round((getWeekStartMillis(System.currentTimeMillis()) - getWeekStartMillis(firstTime)) / (double) weekMillis);
    }

    /**
     * Moves a time back to midnight on the first day of its week, using the default Calendar's
     * first day of week and time zone.
     */
    private static long getWeekStartMillis(long time)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // The +7 keeps the difference non-negative before the modulo; e.g. with Sunday first,
        // Wednesday gives (4 - 1 + 7) % 7 = 3 days back, and with Monday first, Sunday gives (1 -
        // 2 + 7) % 7 = 6.
        int dayOffset = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 执行DSP模版上的动作
     *
     * @param context
     * @param dspEntity
     * @param dspOptions
     */
    public static boolean doDSPTemplateAction(final Context context, final DSPEntity dspEntity, final DSPOptions dspOptions, final View dspSplashView)
    {
        // Uses the ad's click code as the action and its target URL as the detail; passing the
        // options and splash view lets URL actions pick the browser setup and close the splash.
        // Data and ad must be non-null.
        return DSPUtils.doDSPAction(context, dspEntity.getData().getAd().getClick(), dspEntity.getData().getAd().getTargetUrl(), dspOptions, dspSplashView, dspEntity.getData().getAd());
    }

    /**
     * 处理页面动作
     *
     * @param context
     * @param action
     * @param actionDetail
     */
    public static boolean doDSPDynamicTemplateAction(Context context, int action, String actionDetail, DSPEntity.DataBean.AD ad)
    {
        // Runs without options or splash view, so a URL action opens the default page for the
        // configured browser type and the splash steps do nothing.
        return DSPUtils.doDSPAction(context, action, actionDetail, null, null, ad);
    }

    /**
     * 执行DSP动作
     *
     * @param context
     * @param action      动作类型，URL、APK下载、关闭
     * @param actionDetail
     * @param dspOptions
     * @param dspSplashView
     * @param ad
     * @return
     */
    private static boolean doDSPAction(final Context context, int action, final String actionDetail, final DSPOptions dspOptions, final View dspSplashView, DSPEntity.DataBean.AD ad)
    {
        // Stays false for unknown action codes, a detail of action 3 or 5 that does not split into
        // two parts, an exception in those two branches, and action 3 on a network type other than
        // 10, where the dialog handles the rest later.
        boolean isSuccess = false;
        //根据类型分别进行处理
        if (action == 1) //原有跳转
        {
            // The inner page and splash are closed before the page opens, so the new page is not
            // left behind them.
            DSPUtils.dismissInnerPageActivity(context);
            DSPUtils.cancelSplash(dspSplashView);
            if (dspOptions == null) //给点默认配置
            {
                // Browser type 1 selects the X5 web view activity; any other value selects the
                // standard one.
                if (DSPSDK.getWebBrowserType() == 1)
                {
                    X5JSWebViewActivity.start(context, actionDetail);
                } else
                {
                    JSWebViewActivity.start(context, actionDetail);
                }
            } else
            {
                if (dspOptions.mOnUrlNeedBeOpenedListener == null)
                {
                    openUrl(context, actionDetail, dspOptions);
                } else
                {
                    // The listener returns true when it has opened the URL itself; false falls
                    // back to the built-in page.
                    boolean isAlreadyHandle = dspOptions.mOnUrlNeedBeOpenedListener.onUrlNeedBeOpened(actionDetail);
                    if (!isAlreadyHandle)
                    {
                        openUrl(context, actionDetail, dspOptions);
                    }
                }
            }
            // Counted as success once the page start is requested.
            isSuccess = true;
        } else if (action == 4) //h5跳转
        {
            try
            {
                DSPUtils.dismissInnerPageActivity(context);
                DSPUtils.cancelSplash(dspSplashView);
                // The URL goes to whatever app handles ACTION_VIEW; NEW_TASK lets a non-activity
                // context start it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDetail));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Set even when starting the activity threw, because the exception is only printed.
            isSuccess = true;
        } else if (action == 3) //唤起应用或者下载应用
        {
            //这个动作比较特殊，需要单独处理，分割出包名和下载地址
            final String[] actionArray = actionDetail.split("\\|");
            // Split on a literal pipe, e.g. pkg|downloadUrl gives the package name and the
            // download URL. Any other part count leaves the result false.
            if (actionArray.length == 2) //目前判断为长度等于2，因为格式规定为包名|下载地址
            {
                String packageName = actionArray[0];
                final String downloadUrl = actionArray[1];
                try
                {
                    if (AppUtil.isAppInstalled(context, packageName)) //应用已安装，不做处理
                    {
                        isSuccess = true;
                    } else if (!NetworkUtils.isNetWorkAvailable(context))
                    {
                        // With no network nothing is downloaded, but the action still counts as
                        // handled.
                        isSuccess = true;
                    } else
                    {
                        //WIFI情况下直接下载
                        int networkType = NetworkUtils.type(context);
                        // Network type 10 downloads at once and then closes the inner page and
                        // splash; any other type asks the user first.
                        if (10 == networkType)
                        {
                            DSPUtils.addDownloadTask(context, downloadUrl);
                            DSPUtils.dismissInnerPageActivity(context);
                            cancelSplash(dspSplashView);
                            isSuccess = true;
                        } else
                        {
                            // isSuccess stays false here; the dialog downloads or just closes once
                            // the user answers.
                            showDialog(context, downloadUrl, dspSplashView);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        } else if (action == 2) //关闭
        {
            // Close only finishes the inner page; the splash view is left as it is.
            DSPUtils.dismissInnerPageActivity(context);
            isSuccess = true;
        }else if(action==5){ //微信小程序
            // Same split as action 3, e.g. id|pages/index gives the mini program id and page path.
            // A detail like id| yields one part, because split drops trailing empty strings, and
            // is ignored.
            final String[] actionArray = actionDetail.split("\\|");
            if (actionArray.length == 2) //目前判断为长度等于2，因为格式规定为原ID|小程序路径
            {
                String wxId = actionArray[0];
                String path = actionArray[1];
                try
                {
                    openWXMiniProgram(context, wxId, path, ad);

                    // Success once the request is sent or, without WeChat, once the journal step
                    // ran; only an exception keeps it false.
                    isSuccess=true;

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
        return isSuccess;
    }

    /**
     * 打开微信小程序
     * @param context
     * @param wxId
     * @param path
     * @param ad
     */
    private static void openWXMiniProgram(Context context, String wxId, String path,DSPEntity.DataBean.AD ad)
    {
        // With WeChat usable, registers a response callback and sends a launch request for the
        // release build; otherwise records a no-WeChat journal event for the ad.
        if(SocialSDK.isWXEnable(context)){
            // The callback is set on a static entry point, so it replaces any earlier one; it only
            // logs the launch response.
            BaseWXEntryActivity.setOnWXLaunchMiniProgramCallback(new BaseWXEntryActivity.OnWXLaunchMiniProgramCallback()
            {
                @Override
                public void onWXReq(Context context, WXLaunchMiniProgram.Req req)
                {

                }

                @Override
                public void onWXResp(Context context, WXLaunchMiniProgram.Resp resp)
                {
                    //19: 拉起小程序的响应
                    if(resp.getType()== 19){
                        Log.i("onWXResp","onWXResp callback...");
                    }
                }
            });
            IWXAPI api=SocialSDK.getWXAPI(context);

            WXLaunchMiniProgram.Req reqWX = new WXLaunchMiniProgram.Req();
            reqWX.userName = wxId; // 填小程序原始id
            if(!TextUtils.isEmpty(path)){
                reqWX.path =path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            reqWX.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // The launch outcome arrives later through the registered callback, not from this
            // call.
            api.sendReq(reqWX);

        }else{
            // A null ad, possible from the dynamic template path, means nothing is recorded.
            if(ad!=null){
                try
                {
                    // Journal info is built from the ad's sid, request id, default flag and type;
                    // any error while recording is only printed.
                    DSPJournalInfo.Builder baseBuilder=new DSPJournalInfo.Builder(context,ad.getSid(),ad.getReqID(),ad.isIsDefault(),ad.getAType());
                    DSPJournalCapture.instance().onNowechatEvent(context,baseBuilder.build());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 页面跳转
     *
     * @param context
     * @param actionDetail
     * @param dspOptions
     */
    private static void openUrl(Context context, String actionDetail, DSPOptions dspOptions)
    {
        //是否有提供自定义的配置类
        if (dspOptions.mWebBrowserOptions == null)
        {
            //根据配置类型来获取相应的事件对象
            BaseWebBrowserJSEvent jsEvent = getJSEvent(dspOptions, DSPSDK.getWebBrowserType());
            // The activity is chosen by the event's class, not the browser type: after getJSEvent,
            // type 1 yields an X5 event unless a custom event of another class was supplied. The
            // action bar, back, share and listener options are passed on.
            if (jsEvent != null && jsEvent instanceof X5WebBrowserJSEvent)
            {
                X5JSWebViewActivity.start(context, actionDetail, jsEvent, dspOptions.isActionBarShown, dspOptions.isPassBack, dspOptions.supportShare, dspOptions.mWebBrowserListener);
            } else
            {
                JSWebViewActivity.start(context, actionDetail, jsEvent, dspOptions.isActionBarShown, dspOptions.isPassBack, dspOptions.supportShare, dspOptions.mWebBrowserListener);
            }
        } else //使用自设的配置
        {
            // Custom options are used only when their class matches the browser type; null signals
            // a mismatch.
            BaseWebBrowserOptions baseWebBrowserOptions = getWebOption(dspOptions, DSPSDK.getWebBrowserType());
            //配置类型非法
            if (baseWebBrowserOptions == null)
            {
                if (DSPSDK.getWebBrowserType() == 1)
                {
                    // Mismatched options are dropped, and the activity for the browser type starts
                    // with null options and a matching event.
                    X5JSWebViewActivity.start(context, actionDetail, getJSEvent(dspOptions, 1), (X5WebBrowserOptions) null);
                } else
                {
                    JSWebViewActivity.start(context, actionDetail, getJSEvent(dspOptions, 0), (WebBrowserOptions) null);
                }
            } else
            {
                if (baseWebBrowserOptions instanceof X5WebBrowserOptions)
                {
                    X5JSWebViewActivity.start(context, actionDetail, getJSEvent(dspOptions, 1), (X5WebBrowserOptions) baseWebBrowserOptions);
                } else
                {
                    JSWebViewActivity.start(context, actionDetail, getJSEvent(dspOptions, 0), (WebBrowserOptions) baseWebBrowserOptions);
                }
            }

        }
    }

    /**
     * 根据配置类型来获取相应的事件对象
     *
     * @param dspOptions
     * @param browserType
     * @return
     */
    private static BaseWebBrowserJSEvent getJSEvent(DSPOptions dspOptions, int browserType)
    {
        // Keeps the caller's event unless it is null or built for the other browser type, e.g. a
        // WebBrowserJSEvent under type 1 is replaced by a new X5WebBrowserJSEvent.
        BaseWebBrowserJSEvent event = dspOptions.jsEvent;
        if (browserType == 1)
        {
            if (event == null || event instanceof WebBrowserJSEvent)
            {
                event = new X5WebBrowserJSEvent();
            }
        } else
        {
            if (event == null || event instanceof X5WebBrowserJSEvent)
            {
                event = new WebBrowserJSEvent();
            }
        }
        return event;
    }

    /**
     * 根据配置类型获取相应对象
     *
     * @param dspOptions
     * @param browserType
     * @return
     */
    private static BaseWebBrowserOptions getWebOption(DSPOptions dspOptions, int browserType)
    {
        // Returns the caller's options only when they are of the class for the browser type; every
        // other case returns null, which openUrl treats as a mismatch.
        if (browserType == 1)
        {
            if (dspOptions.mWebBrowserOptions != null && dspOptions.mWebBrowserOptions instanceof X5WebBrowserOptions)
            {
                return dspOptions.mWebBrowserOptions;
            }
            return null;
        } else
        {
            if (dspOptions.mWebBrowserOptions != null && dspOptions.mWebBrowserOptions instanceof WebBrowserOptions)
            {
                return dspOptions.mWebBrowserOptions;
            }
            return null;
        }
    }

    /**
     * 显示下载确认对话框
     *
     * @param context
     * @param downloadUrl
     * @param dspSplashView
     */
    private static void showDialog(final Context context, final String downloadUrl, final View dspSplashView)
    {
        //停止计时器
        if (dspSplashView instanceof DSPSplashView)
        {
            ((DSPSplashView) dspSplashView).pauseTimer();
        }

        // The splash timer is paused above so the splash does not end on its own while the user
        // decides. Both buttons close the splash and inner page, and only OK starts the download.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(context.getResources().getString(R.string.splash_dialog_msg_download));
        alertDialog.setPositiveButton(context.getResources().getString(R.string.btn_ok), new
                DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DSPUtils.addDownloadTask(context, downloadUrl);
                        DSPUtils.cancelSplash(dspSplashView);
                        DSPUtils.dismissInnerPageActivity(context);
                    }
                });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new
                DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DSPUtils.cancelSplash(dspSplashView);
                        DSPUtils.dismissInnerPageActivity(context);
                    }
                });
        // Back presses and outside taps cannot dismiss it, so one of the two buttons always runs.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * 取消闪屏
     *
     * @param dspSplashView
     */
    private static void cancelSplash(View dspSplashView)
    {
        // Does nothing for a null or non-splash view, so callers can pass any view.
        if (dspSplashView != null && dspSplashView instanceof DSPSplashView)
        {
            ((DSPSplashView) dspSplashView).dismissSplash();
        }
    }

    /**
     * 关闭DSP页面
     *
     * @param context
     */
    private static void dismissInnerPageActivity(Context context)
    {
        // Finishes the context only when it is the inner page activity; any other context stays
        // open.
        if (context instanceof DSPInnerPageActivity)
        {
            ((DSPInnerPageActivity) context).finish();
        }
    }

    /**
     * 本地保存dsp数据
     *
     * @param sid
     * @param dataStr
     */
    public static void setLocalDSPData(String sid, String type, String dataStr)
    {
        // Key is type followed by sid, e.g. type merge_template and sid 12 give merge_template12;
        // getLocalDSPData must use the same order.
        PreferencesUtil.putString(type + sid, dataStr);
    }

    /**
     * 获取本地dsp数据
     *
     * @param sid
     * @return
     */
    public static <T> T getLocalDSPData(String sid, String type, Class<T> clazz)
    {
        // Missing or empty stored text returns null without parsing; otherwise the JSON is read
        // into clazz.
        String localCacheSplashData = PreferencesUtil.getString(type + sid, "");
        if (!TextUtils.isEmpty(localCacheSplashData))
        {
            return GsonUtils.optFromJsonString(localCacheSplashData, clazz);
        }
        return null;
    }

    /**
     * 生成请求ID
     */
    public static String generateRequestId()
    {
        // A random UUID is hashed and cut to the first REQUEST_ID_LENGTH_LIMIT characters of the
        // MD5 string, so every call gives a new id of that length.
        String requestId = UUID.randomUUID().toString();
        requestId = SecurityUtils.MD5.get32MD5String(requestId);
        return requestId.substring(0, REQUEST_ID_LENGTH_LIMIT);
    }

    /**
     * 获取时间戳（毫秒）
     *
     * @return
     */
    public static long getTimeStampInMills()
    {
        // Wall-clock time, used as the Timestamp parameter in setBaseParams.
        return System.currentTimeMillis();
    }

    /**
     * 格式化时间
     *
     * @return
     */
    public static String getDateTime(long time)
    {
        return DateUtil.formatDateLongToString(time);
    }

    /**
     * 对象转字符串
     *
     * @param object
     * @return
     */
    public static String object2String(Object object)
    {
        // Null becomes an empty string; any other object's string form is trimmed, e.g. " 5 "
        // gives 5.
        return object == null ? "" : String.valueOf(object).trim();
    }

    /**
     * 填充通用参数:图片旗舰这个接口需要
     * <p>
     * EditTypeKey:Carrier(移动运营商)
     * EditTypeKey:DID	设备号
     * EditTypeKey:HJID	用户ID
     * EditTypeKey:Resolution	分辨率
     * EditTypeKey:ID	项目ID
     * EditTypeKey:Brand	品牌
     * EditTypeKey:Model	型号
     * EditTypeKey:NetWork	网络类型
     * EditTypeKey:IMEI	设备码
     * EditTypeKey:Version	软件版本
     * EditTypeKey:Longitude	经度
     * EditTypeKey:Latitude	纬度
     * <p>
     * Channel     渠道名
     * OS          操作系统名称
     * Platform    平台
     * Timestamp   当前时间戳（毫秒）
     */
    public static DSPBannerMutexRequestEntity getDSPBannerMutexParamEntity(Context context, String groupId, Map<String, String> sidMap, String spaceSize)
    {
        // Builds one item per map entry, with the key as sid, the value as label and a fresh
        // request id each, in the map's iteration order. The shared device parameters are then
        // filled, always asking for HD pictures.
        DSPBannerMutexRequestEntity entity = new DSPBannerMutexRequestEntity();
        entity.setGroupId(groupId);
        entity.setDspIds(new ArrayList<>());
        for (String key : sidMap.keySet())
        {
            String value = sidMap.get(key);
            DSPBannerMutexRequestEntity.Item item = new DSPBannerMutexRequestEntity.Item();
            item.setSID(key);
            item.setLabel(value);
            item.setReqId(generateRequestId());
            entity.getDspIds().add(item);
        }
        setBaseParams(context, entity, spaceSize,true);
        return entity;
    }

    public static DSPTemplateParamEntity getDSPTemplateParamEntity(Context context, String sid, String label, String spaceSize,boolean isRequestHDPic)
    {
        //请求ID
        String requestId = DSPUtils.generateRequestId();
        // Saved under request plus sid, overwriting the previous id for that sid, so later reports
        // use the latest request.
        PreferencesUtil.putString("request" + sid, requestId); //保存请求，便于上送
        DSPTemplateParamEntity entity = new DSPTemplateParamEntity();
        entity.setSID(sid);
        entity.setReqId(requestId);
        // Carrier and MAC are set only on template requests; setBaseParams does not fill them.
        entity.setCarrier(DeviceUtils.getMCCMNC(context));
        entity.setMac(DSPCommonData.getWifiMac(context));
        //实际这个参数基本不用,传空字符串
        if (label == null)
        {
            label = "";
        }
        entity.setLabel(label);
        setBaseParams(context, entity, spaceSize,isRequestHDPic);
        return entity;
    }
    /**
     * 填充请求高清图的请求
     */
    public static DSPTemplateParamEntity getDSPTemplateParamEntity(Context context, String sid, String label, String spaceSize)
    {
        return getDSPTemplateParamEntity(context,sid,label,spaceSize,true);
    }

    /**
     * Fills the fields every ad request shares. Picture version is 2 when isRequestHDPic is true,
     * else 1. The rest is device, user, app, network and location data, OS release, channel,
     * platform, the current timestamp and the space size. Without a location, longitude and
     * latitude are sent as 0.
     */
    public static void setBaseParams(Context context, DSPBaseParamEntity entity, String spaceSize,boolean isRequestHDPic)
    {
        Location location = DSPCommonData.getLocation(context);
        //如果是流量是可以请求高清图的
        if(isRequestHDPic)
        {
            entity.setPicVersion(2);
        }else
        {
            entity.setPicVersion(1);
        }

        entity.setDID(DSPCommonData.getDeviceId(context));
        entity.setHJID(DSPSDK.getUserId());
        entity.setResolution(DSPCommonData.getResolution().toString());
        entity.setAppKey(DSPSDK.getAppKey());
        entity.setBrand(DSPCommonData.getBrand());
        entity.setModel(DSPCommonData.getModel());
        entity.setNetwork(DSPCommonData.getNetWork(context).getName());
        entity.setIMEI(DSPCommonData.getIMEI(context));
        entity.setVersion(DSPCommonData.getAppVersion(context));
        entity.setLongitude(location == null ? 0 : location.getLongitude());
        entity.setLatitude(location == null ? 0 : location.getLatitude());
        entity.setChannel(DSPSDK.getChannel());
        entity.setOS(Build.VERSION.RELEASE);
        entity.setPlatform(DSPCommonData.getPlatform());
        entity.setTimestamp(getTimeStampInMills());
        entity.setSize(spaceSize);
    }


    /**
     * 缓存数据
     *
     * @param dspEntity
     */
    public static void saveCacheAndTime(DSPEntity dspEntity, String sid)
    {
        // Caches only a response whose ad has a sid above 0 and ad type 1. The JSON goes under
        // merge_template plus the given sid and the save time under merge_time plus sid; any other
        // response leaves the old cache in place.
        if (dspEntity != null && dspEntity.getData() != null && dspEntity.getData().getAd() != null && dspEntity.getData().getAd().getSid() > 0 && TextUtils.equals(dspEntity.getData().getAd().getAdType(), String.valueOf(1)))
        {
            setLocalDSPData(sid, "merge_template", GsonUtils.optToJsonString(dspEntity));
            // Save time is stored as decimal millisecond text, which getValidLocalCachedData
            // parses back.
            PreferencesUtil.putString("merge_time" + sid, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 获取有效的缓存数据
     *
     * @param context
     * @param sid
     * @return
     */
    public static DSPEntity getValidLocalCachedData(Context context, String sid)
    {
        long cacheTime = 0L;
        try
        {
            // A missing or unreadable save time leaves 0, the epoch, whose year never matches
            // today, so no cache is returned.
            cacheTime = Long.parseLong(PreferencesUtil.getString("merge_time" + sid, ""));
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        Date cacheDate = new Date(cacheTime);
        Calendar cacheCalendar = Calendar.getInstance();
        cacheCalendar.setTime(cacheDate);
        int cacheDayOfYear = cacheCalendar.get(Calendar.DAY_OF_YEAR);

        Date currentDate = new Date();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);

        // Valid only on the same calendar day and year in the default time zone, e.g. saved at
        // 23:59 and read at 00:01 the next day misses.
        if (cacheDayOfYear == currentDay && cacheCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
        {
            // A missing or unparseable stored JSON gives null and falls through to the null
            // result.
            DSPEntity localCacheEntity = DSPUtils.getLocalDSPData(sid, "merge_template", DSPEntity.class);
            if (localCacheEntity != null && localCacheEntity.getData() != null)
            {
                //没有图片时直接使用缓存
                if (localCacheEntity.getData().getAd().getImgList() == null || localCacheEntity.getData().getAd().getImgList().size() <= 0)
                {
                    return localCacheEntity;
                }
                //有图片的话缓存过图片才行
                String imageUrl = localCacheEntity.getData().getAd().getImgList().get(0).getUrl();
                boolean isCached = RestVolleyImageLoader.instance(context).isCached(imageUrl);
                if(isCached)
                {
                    return localCacheEntity;
                }else
                {
                    DSPLog.i("cached url is not existed.");
                }
            }
        }//结束有效时间判断

        // Returned for another day, no stored entity, or a first image not yet cached.
        return null;
    }//结束getValidLocalCachedData

    /**
     * 全屏闪屏界面加广告标识
     */
    public static void addAdView(Context context, int location, int distance, int drawable, int color, final ViewGroup container)
    {
        // Uses a text size of 7.
        addAdView(context,location,distance,drawable,color,container,7);
    }
    /**
     * 全屏闪屏界面加广告标识
     */
    public static void addAdView(Context context, int location, int distance, int drawable, int color, final ViewGroup container,int textSize)
    {
        // Builds a small label with the ad string and adds it to the container with RelativeLayout
        // rules, so the container is expected to be a RelativeLayout.
        TextView adView = new TextView(context);
        adView.setText(R.string.ad);
        adView.setTextColor(color);
        adView.setGravity(Gravity.CENTER);
        //设置字体大小
        adView.setTextSize(textSize);
        adView.setBackgroundResource(drawable);
        adView.setPadding(ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 1), ScreenUtils.dp2px(context, 1));
        // Fixed size of 22 by 12 dp with 1 dp padding; distance in dp becomes the margin on all
        // four sides, e.g. distance 8 keeps the label 8 dp from the edges it is aligned to.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 22f), ScreenUtils.dp2px(context, 12f));
        int margin = ScreenUtils.dp2px(context, distance);
        rllp.setMargins(margin, margin, margin, margin);
        // Locations 1 to 9 run like a keypad from top left to bottom right; any other value adds
        // no rules, leaving the label at the container's top left inside its margin.
        switch (location)
        {
            case 1: //左上
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2: //上中
                rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3: //右上
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 4: //左中
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 5: //正中
                rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rllp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 6: //右中
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 7: //左下
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8: //下中
                rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9: //右下
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        container.addView(adView, rllp);
    }

    /**
     * 处理不同type的size
     *
     * @param size
     * @param context
     * @return
     */
    public static int handleSize2Px(String size, Context context)
    {
        // A null or empty size gives 0.
        int px = 0;
        if (!TextUtils.isEmpty(size))
        {
            // The suffix picks the unit: dip and dp go through dp2px, sp through sp2px, and px or
            // a bare number such as 12 are taken as plain pixels via toInt.
            if (size.endsWith("dip"))
            {
                //添加数字
                px = TemplatesUtils.dp2px(context, TemplatesUtils.removeTheEndString(size, "dip"));
            } else if (size.endsWith("dp"))
            {
                //添加数字
                px = TemplatesUtils.dp2px(context, TemplatesUtils.removeTheEndString(size, "dp"));
            } else if (size.endsWith("sp"))
            {
                //添加数字
                px = TemplatesUtils.sp2px(context, TemplatesUtils.removeTheEndString(size, "sp"));
            } else if (size.endsWith("px"))
            {
                px = TemplatesUtils.toInt(TemplatesUtils.removeTheEndString(size, "px"));
            } else
            {
                px = TemplatesUtils.toInt(size);
            }
        }
        return px;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context)
    {
        return getWindowPixelsSize(context)[0];
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context)
    {
        return getWindowPixelsSize(context)[1];
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context
     * @return
     */
    public static int[] getWindowPixelsSize(Context context)
    {
        // Width at index 0 and height at index 1, in pixels, from the resources' display metrics.
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }
}
