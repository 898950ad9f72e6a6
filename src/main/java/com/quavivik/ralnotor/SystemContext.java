/*
 * Holds the app's Context in a lazily created singleton and starts the app's libraries in stages
 * that callers invoke in order. initContext must run first: it stores the context that every later
 * stage reads, then sets up logging, preferences and the runtime manager. initApplication then
 * sets up reporting, the device id and host switching, and starts DSP only in the main or DSP
 * report process. initMainProcess sets up analytics, feedback, notifications and push, then the
 * live kit: crash reporting, injected services, module bridges and engine setup. It finishes with
 * the tenant id and a background task that loads a remote host-switch flag, while the theme
 * builders and getChannel supply values to these stages.
 */
package com.quavivik.ralnotor;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.quavivik.OCSRunTime;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.OnPassInterceptor;
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.host.CCHostAccountService;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.comment.CCCommentModuleBridge;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.content.CCContentModuleBridge;
import com.quavivik.ralnotor.content.download.CCOCSDownloadModuleBridge;
import com.quavivik.ralnotor.core.CCCoreHammer;
import com.quavivik.ralnotor.core.CCCoreModuleBridge;
import com.quavivik.ralnotor.core.uitls.notification.CCNotificationOptions;
import com.quavivik.ralnotor.course.CCCourseModuleBridge;
import com.quavivik.ralnotor.crashreport.CCCrashReport;
import com.quavivik.ralnotor.crashreport.ReportStrategy;
import com.quavivik.ralnotor.danmu.CCDanmuModuleBridge;
import com.quavivik.ralnotor.distribution.CCDistributionModuleBridge;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.evaluate.CCEvaluateModuleBridge;
import com.quavivik.ralnotor.group.CCGroupModuleBridge;
import com.quavivik.ralnotor.group.space.CCGroupSpaceModuleBridge;
import com.quavivik.ralnotor.groupfile.CCGroupFileModuleBridge;
import com.quavivik.ralnotor.imageloader.CCGlideRequestManagerImpl;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.live.CCLiveModuleBridge;
import com.quavivik.ralnotor.live.engine.CCLiveKitEngine;
import com.quavivik.ralnotor.live.engine.OnCCLiveSetupCallback;
import com.quavivik.ralnotor.live.engine.shell.CCLAuthorizeShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.manager.ChatNotificationManager;
import com.quavivik.ralnotor.mmp.BooleanMMPParser;
import com.quavivik.ralnotor.mmp.LiveAllMMParser;
import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;
import com.quavivik.ralnotor.module.account.LoginInterceptor;
import com.quavivik.ralnotor.module.discover.impl.DiscoverModuleBridge;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.module.live.CCCoreAppInfoDelegateImpl;
import com.quavivik.ralnotor.module.live.CCHostAccountServiceImpl;
import com.quavivik.ralnotor.module.live.CCLAuthorizeShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.live.RalnoTorModuleBridge;
import com.quavivik.ralnotor.module.live.HJPassApiImpl;
import com.quavivik.ralnotor.module.live.HJPayApiImpl;
import com.quavivik.ralnotor.module.live.HJReportApiImpl;
import com.quavivik.ralnotor.module.notification.CCNotificationManager;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.ralnotor.photoselector.option.PSThemeOption;
import com.quavivik.ralnotor.richtext.business.base.CCRichtextBusinessBaseModuleBridge;
import com.quavivik.ralnotor.search.CCSearchModuleBridge;
import com.quavivik.ralnotor.services.PushReceiver;
import com.quavivik.ralnotor.square.CCSquareModuleBridge;
import com.quavivik.ralnotor.studyrecord.CCStudyRecordModuleBridge;
import com.quavivik.ralnotor.uitls.ChannelUtils;
import com.quavivik.ralnotor.uitls.SystemProcessUtils;
import com.quavivik.ralnotor.weike.CCWeikeModuleBridge;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.feedback.Feedback;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.preference.PreferenceHelper;
import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.imageselector.ThemeOption;
import com.quavivik.pushsdk.ApplicationParticipant;
import com.quavivik.pushsdk.PushSdkProvider;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 整个APP运行上下文
 */

public class SystemContext {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static SystemContext instance;
    /**
     * Set only by initContext; every other method reads it, so any of them called before
     * initContext works with null.
     */
    private Context context;

    private SystemContext(){

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SystemContext getInstance() {
        if (instance == null) {
            synchronized (SystemContext.class) {
                if (instance == null) {
                    instance = new SystemContext();
                }
            }
        }
        return instance;
    }

    /**
     * Must be the first stage called, since it stores the context that all later stages and
     * getChannel depend on.
     */
    public void initContext(Context context) {
        this.context = context;

        // Uses the common util logger, a different class from the ralnotor LogUtils used for the
        // timing logs in this class.
        LogUtils.init(true);
        // The version name handed to the runtime manager is fixed here, not read from the package.
        String vName = "1.0";
        // Preferences receive the application context, so they never hold on to a shorter-lived
        // context that might have been passed in.
        PreferenceHelper.init(this.context.getApplicationContext());

        // Taken just before the runtime manager init so the log line below reports only that
        // call's duration in milliseconds.
        long startTime = System.currentTimeMillis();

        // The application context is cast to Application; the channel comes from getChannel, which
        // already works because the context was stored above.
        RunTimeManager.instance().initSafety((Application) this.context.getApplicationContext(), vName, getChannel());
        com.quavivik.ralnotor.common.utils.LogUtils.d("CCModuleBridge", "RunTimeManager.instance().init() use time:[" + (System.currentTimeMillis() - startTime) + "]");
    }

    /**
     * Runs after initContext; the report API is set up first, then the device id, so the DSP init
     * at the end can read the user agent from a runtime manager that initContext already started.
     */
    public void initApplication() {
        new HJReportApiImpl().initReport(context);

        RunTimeManager.instance().initDeviceId();

        initSwitchHost(context);
        // initDSP casts the stored context itself, not its application context, to Application, so
        // this stage expects initContext to have received the Application object.
        initDSP(context);
    }

    /**
     * Everything here runs on the calling thread except the final executor task, whose result
     * arrives after this method returns.
     */
    public void initMainProcess() {
        initUMengSDK();
        // 初始化意见反馈
        Feedback.init((Application) context.getApplicationContext(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        // 初始化通知栏
        CCNotificationManager.INSTANCE.setNotificationOptions(new CCNotificationOptions(
                R.string.launch_name,
                R.color.themecolor,
                R.drawable.icon_notification,
                R.drawable.icon_notification_c));
        // The program's own notifications and the push messages' (their receiver shows them).
        ChatNotificationManager.getInstance().init(context);
        // The small icon is set before the participant is created and the push receiver
        // registered, so it is in place before push setup starts.
        ApplicationParticipant.setNotificationSmallIcon(R.drawable.icon_notification);
        new ApplicationParticipant().onCreate(context, -1);
        PushSdkProvider.registerPushSdkReceiver(context, new PushReceiver());
        // 初始化木兰直播组件
        setupCCLiveKit();


        // The tenant id is hard-coded and set on the OCS runtime on this thread before the
        // background task changes the switch line on the same runtime.
        final String tenantId = "10002";
        OCSRunTime.instance().setTenantId(tenantId);//必须初始化租户id
        // Work moved off the calling thread; code that reads the open switch line right after
        // initMainProcess returns may still see the value it had before this task ran.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 注册OCS搭建平台控制APP域名的配置
                CCMMPParseService.getInstance().register("ocs_host_switch_enabled.json", new BooleanMMPParser("ocs_host_switch_enabled"));
                // The parser is registered under this same file name just before loadResource
                // reads the file, so registration has to stay ahead of loading.
                boolean isOcsHost= CCMMPManager.getInstance().loadResource(context, "ocs_host_switch_enabled.json", CCMMPResourceType.CONFIG, Boolean.class);
                com.quavivik.ralnotor.common.utils.LogUtils.d("CCModuleBridge", "ocs_host_switch_enabled: "+isOcsHost);
                // The flag read from the remote config decides whether the OCS runtime opens the
                // switch line.
                OCSRunTime.instance().setOpenSwitchLine(isOcsHost);


                // Only registers the parser for this file; nothing in this class loads it.
                CCMMPParseService.getInstance().register("all_live_page_url.json", new LiveAllMMParser("all_live_page_url"));
            }
        });


    }

    /**
     * Any process other than the main or DSP report process skips DSP entirely; the elapsed time
     * in milliseconds is logged only when init actually runs.
     */
    private void initDSP(Context context) {
        if (SystemProcessUtils.isMainProcess(context) || SystemProcessUtils.isDSPBIReportProcess(context)) {
            long stime = System.currentTimeMillis();

            DSPSDK.init((Application) context,
                    AppConfigContext.getInstance().getConfigValue("dsp_appkey"),
                    getChannel(),
                    RunTimeManager.instance().getUserAgent());
            // Debug mode is turned off right after init.
            DSPSDK.setIsDebuggable(false);
            long etime = System.currentTimeMillis();
            com.quavivik.ralnotor.common.utils.LogUtils.d("useTime","DSPSDK.init() use time:" + (etime - stime));
        }
    }

    /**
     * Hands the DoraemonSDK singleton to the host interceptor and logs how long that takes.
     */
    private void initSwitchHost(Context context) {
        long stime = System.currentTimeMillis();
        HostIntecepterHelper.getInstance().setDoraemonSdk(context, DoraemonSDK.getInstance());
        long etime = System.currentTimeMillis();
        com.quavivik.ralnotor.common.utils.LogUtils.d("CCModuleBridge", "ralnotor init switch host use time:" + (etime - stime));
    }


    /**
     * 初始化木兰直播组件
     */
    private void setupCCLiveKit() {
        // Crash reporting runs before the rest of the live kit setup; it also initializes the
        // account data manager it reads the user id from.
        initBugly(context);

        /*
            以下是木兰直播组件搭建
         */
        // 注入APPCONFIG
        AppConfigContext.getInstance().init(context.getApplicationContext());

        // 初始化声音组件
        AudioEngineManager.INSTANCE.initAudio(context.getApplicationContext());

        // 初始化图片管理器(后续所有模块使用这个图片管理器，请勿自己创建图片管理器)
        CCImageLoader.Companion.setMIImageRequestManager(new CCGlideRequestManagerImpl());

        // 提供Hammer依赖注入用于第三方能力分发
        // 注入登录注册三方能力
        CCPassHammer.getInstance().inject(new HJPassApiImpl(), new OnPassInterceptor() {
            // Forwards the context, force flag and callback unchanged to the LoginInterceptor
            // singleton, which decides whether login is required.
            @Override
            public void intercept(Context context, boolean isForceIntercept, final OnPassInterceptor.OnLoginInterceptorCallBack onLoginInterceptorCallBack) {
                LoginInterceptor.getInstance().interceptor(context, isForceIntercept, onLoginInterceptorCallBack);
            }
        });

        // 注入浏览器功能
        CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());

        // 注入CRASH REPORT功能和PAY功能
        CCCoreHammer.getInstance().inject(new HJReportApiImpl(), new HJPayApiImpl());

        // 提供Bridge依赖注入用于模块间通讯

        // 注入帐号服务
        BridgeServiceManager.getInstance().register(CCHostAccountService.class, new CCHostAccountServiceImpl());
        // 注入通知shell服务
        BridgeServiceManager.getInstance().register(CCLiveNotificationShell.class, new CCLiveNotificationShellImpl());
        // 注入直播开启特殊功能shell服务
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShellImpl());
        // 注入授权shell服务
        BridgeServiceManager.getInstance().register(CCLAuthorizeShell.class, new CCLAuthorizeShellImpl());

        // 注册CCCore Module
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCCoreModuleBridge(getImagePickerTheme(context),getPhotoSelectorTheme(context)));
        // 注册CCtalk Module
        CCLiveKitEngine.getInstance().registerModuleBridge(new RalnoTorModuleBridge());
        // 注册CCtalk 分销模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCDistributionModuleBridge());
        // 注册直播模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCLiveModuleBridge());
        // 注册个人主页Module
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCPersonalModuleBridge());
        // 注册资料Content
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCContentModuleBridge());
        // 注册OCS Dwonload
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCOCSDownloadModuleBridge());
        // 注册小组Group
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCGroupModuleBridge(getImageSelectorTheme(context)));
        // 注册测评Evaluate
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCEvaluateModuleBridge());

        // 注册富文本基础Richtext
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCRichtextBusinessBaseModuleBridge());

        // 注册评论能力模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCCommentModuleBridge());

        // 注册小组空间模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCGroupSpaceModuleBridge());

        // 注册搜索模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCSearchModuleBridge());

        // 注册发现模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new DiscoverModuleBridge());

        // 注册微课模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCWeikeModuleBridge());

        // 注册小组文件模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCGroupFileModuleBridge());

        // 注册课程模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCCourseModuleBridge());

        // 注册学习记录模块
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCStudyRecordModuleBridge());

        // Like the bridges above, registered before setupEngine is called.
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCSquareModuleBridge());

        // The last bridge registered; any new bridge belongs above the setupEngine call so it is
        // in place when the engine is set up.
        CCLiveKitEngine.getInstance().registerModuleBridge(new CCDanmuModuleBridge());

        // All three callbacks are empty, so a successful, cancelled or failed setup changes
        // nothing here and the failure code and message are not logged.
        CCLiveKitEngine.getInstance().setupEngine(context.getApplicationContext(), new CCCoreAppInfoDelegateImpl(), true, new OnCCLiveSetupCallback() {
            @Override
            public void onSetupSuccess() {

            }

            @Override
            public void onSetupCancel() {

            }

            @Override
            public void onSetupFailed(int code, String msg) {

            }
        });

    }


    /**
     * 注册umeng
     */
    private void initUMengSDK() {
        // Start time for the analytics init duration logged below.
        long st_time = System.currentTimeMillis();
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY"
                , getChannel(), UMConfigure.DEVICE_TYPE_PHONE,"");
        // LEGACY_AUTO selects the analytics library's legacy automatic page collection.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        com.quavivik.ralnotor.common.utils.LogUtils.i("UMLog", "UM real init time= " + (System.currentTimeMillis() - st_time));
    }

    /**
     * 注册腾讯bugly
     * @param context
     */
    private void initBugly(Context context){
        // When the crash reporter asks for other reporters to be closed, analytics stops catching
        // uncaught exceptions, so crashes are not also captured there.
        if (CCCrashReport.needCloseOtherReport()){
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
        CCAccountDataManager.getInstance().init((Application)context.getApplicationContext());
        // The token type tells how the stored login was obtained.
        int userType = CCAccountDataManager.getInstance().getTokenType();
        // A user counts as registered only when the token type is neither unknown nor anonymous;
        // an anonymous token makes this false.
        boolean isRegisterUser = (userType != NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value() && userType != NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value());

        // Defaults to the registered id; with an anonymous or unknown token type the check below
        // replaces it with the anonymous id.
        String userId = String.valueOf(CCAccountDataManager.getInstance().getRegisterId());
        if (!isRegisterUser){
            userId = String.valueOf(CCAccountDataManager.getInstance().getAnonymousId());
        }

        // Supplies extra data to each crash report: one hook adds key-value pairs, the other a
        // byte payload.
        ReportStrategy.CrashHandleCallback crashHandleCallback = new ReportStrategy.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // Adds the WebView's own crash details under the key x5crashInfo; the
                // LinkedHashMap keeps entries in insertion order.
                map.put("x5crashInfo", WebView.getCrashExtraMessage(context));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                // The crash type, error type, message and stack are joined into one string, which
                // is also written to the error log.
                String extraInfo = "RalnoTor onCrashHandleStart2GetExtraDatas[crashType="+crashType+";errorType="+errorType+";errorMessage="+errorMessage+errorStack;
                com.quavivik.ralnotor.common.utils.LogUtils.e("CCCrashReport",extraInfo);
                try {
                    // getBytes with a charset name declares a checked exception; if it is thrown,
                    // null is returned and no extra bytes are attached.
                    return extraInfo.getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        };
        // The channel from getChannel is given to the report strategy here and set again as the
        // app channel a few lines below.
        CCCrashReport.initCrashReport(context, new ReportStrategy.Builder()
                // 渠道名
                .setChannel(getChannel())
                .setCrashHandleCallback(crashHandleCallback)
                .build());
        // Marks this device as not a development device for crash reporting.
        CCCrashReport.setIsDevelopmentDevice(context, false);
        // 用户ID uid
        CCCrashReport.setUserId(context, userId);
        // 设置附加渠道信息
        CCCrashReport.setAppChannel(context, getChannel());

        // The filter applies only below API 23 (Android M); on newer devices matching crashes are
        // still reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // 过滤 com.tmall.wireless.tangram.structure.ViewCreator handleException 的上报
            CCCrashReport.setCrashRegularFilter("com.tmall.wireless.tangram.structure.ViewCreator.void handleException(java.lang.Exception)(ViewCreator.java:74)");
        }

        // Logs which id, registered or anonymous, was attached to crash reports.
        com.quavivik.ralnotor.common.utils.LogUtils.d("CCModuleBridge", "initBugly userId = " + userId);
    }

    /**
     * Returns null until initContext has run.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Theme for the image selector passed to the group module bridge: blue theme color, white
     * action bar with height 46, a dark title color and group-specific icons.
     */
    private ThemeOption getImageSelectorTheme(Context context) {
        return new ThemeOption.ThemeOptionBuilder()
                .setThemeColor(context.getResources().getColor(R.color.cc_blue_color1))
                .setActionBarColor(context.getResources().getColor(R.color.white))
                .setSpinnerOfAlbumImageResourceID(R.drawable.group_album_select)
                .setActionBarHeight(46)
                .setTitleColor(context.getResources().getColor(R.color.cc_black_color7))
                .setCheckImageResourceID(R.drawable.group_pic_select)
                .setBackImageResourceID(R.drawable.cc_back_black_icon)
                .build();
    }

    /**
     * Theme for the image picker passed to the core module bridge: transparent theme color, white
     * action bar with height 44, and button, preview and album resources set one by one.
     */
    public com.lzy.imagepicker.ThemeOption getImagePickerTheme(Context context) {
        return new com.lzy.imagepicker.ThemeOption.ThemeOptionBuilder()
                .setThemeColor(context.getResources().getColor(R.color.transparent))
                .setActionBarColor(context.getResources().getColor(R.color.cc_white))
                .setActionBarHeight(44)
                .setSpinnerOfAlbumImageResourceID(R.drawable.icon_album_select)
                .setTitleColor(context.getResources().getColor(R.color.cc_black_color7))
                .setCheckImageResourceID(R.drawable.bg_circle_check_selector)
                .setBackImageResourceID(R.drawable.cc_back_black_icon)
                .setBtnTextColorResourceID(R.color.white)
                .setBtnBgResourceID(R.drawable.cc_btn_grey_selector)
                .setBtnBgInPreviewResourceID(R.drawable.bg_btn_send_in_preview)
                .setCheckOriginImageResourceID(R.drawable.circle_check_selector)
                .setSelectAlbumIconResourceID(R.drawable.icon_fold_select)
                .setBottomActionTextColorResourceID(R.color.cc_blue_color1)
                .setPrevBackImageResourceID(R.drawable.cc_back_white_icon)
                .setPrevBtnTextColorResourceID(R.color.white)
                .setChooseAlbumTextColor(context.getResources().getColor(R.color.cc_blue_color1))
                .build();
    }

    /**
     * Photo selector theme for the core module bridge; the title color is an ARGB literal, while
     * the other colors come from resources.
     */
    public PSThemeOption getPhotoSelectorTheme(Context context){
        return new PSThemeOption.Builder()
            .setActionBarActionDoneColorResId(R.color.app_bar_text_color)
            .setBackBtnResourceId(R.drawable.cc_core_back_icon)
            .setActionBarTitleColor(0xFF333333)
            .setActionBarBackgroundColor(context.getResources().getColor(R.color.cc_app_sub_actionbar_color))
            .build();
    }

    /**
     * @return 返回当前渠道名
     */
    public String getChannel() {
        // Read again on each call rather than cached; it needs the context, so it only works after
        // initContext.
        return ChannelUtils.getChannelName(context, "quavivik");
    }

    /**
     * Does nothing: the stored context and the singleton both stay as they are.
     */
    public void cleanContext() {
    }
}
