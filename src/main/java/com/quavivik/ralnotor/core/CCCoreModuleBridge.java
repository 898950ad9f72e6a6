/*
 * Initializes the core module of the app and drives its lifecycle hooks: startup, login, logout,
 * kick-off and destroy. onSyncInit runs on the caller's thread and sets up the image pickers,
 * logic context, config parsers, scheme handling, routers, the data-change service, image loaders,
 * the browser and the pay SDK in a fixed order. onAsyncInit returns an Observable that registers
 * push listeners, the share SDK and notify actions, then preloads TCache. onLogin clears the
 * cached config resources and then picks a registered-user or a visitor Observable. Each of these
 * runs binding and UI work in doOnSubscribe, before its own data loading. onDestroy undoes the
 * registrations made during init.
 */
package com.quavivik.ralnotor.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quavivik.ralnotor.business.message.constant.Constant;
import com.ralnotor.module.group.OperationInfoHasUnreadObserver;
import com.ralnotor.support.tool.Tool;
import com.google.protobuf.MessageLite;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.raltedor.NativeMessage;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.bridge.router.CCDialogRouter;
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService;
import com.quavivik.ralnotor.browser.BrowserDelegate;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.OnReplaceHostDelegate;
import com.quavivik.ralnotor.browser.OnTransparentHeaderDelegate;
import com.quavivik.ralnotor.browser.OnUrlBlockingDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReport;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.cache.UserLiveInfoCacheManager;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.imagepick.imageloader.PhotoSelectorImageLoaderImpl;
import com.quavivik.ralnotor.core.imagepick.imageloader.UILImageLoader;
import com.quavivik.ralnotor.core.notch.config.NotchDeviceConfigManager;
import com.quavivik.ralnotor.core.notify.NotifyActionManager;
import com.quavivik.ralnotor.core.notify.action.AlertDialogNotifyAction;
import com.quavivik.ralnotor.core.notify.action.SingleDialogNotifyAction;
import com.quavivik.ralnotor.core.observe.CCDataChangeObserveCenter;
import com.quavivik.ralnotor.core.router.CCCoreRouterImpl;
import com.quavivik.ralnotor.core.router.CCDialogRouterImpl;
import com.quavivik.ralnotor.core.scheme.CCCoreSchemeDelegate;
import com.quavivik.ralnotor.core.scheme.SchemeConverterImpl;
import com.quavivik.ralnotor.core.scheme.config.SchemeMatchingConfigManager;
import com.quavivik.ralnotor.core.transparent.header.TransparentHeaderUtils;
import com.quavivik.ralnotor.core.transparent.header.config.TransparentHeaderConfigManager;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserDotStatusVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.option.PSThemeOption;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.OnWebSchemeHandler;
import com.quavivik.ralnotor.share.CCShareAPI;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hjaction.client.HJActionNotificationListener;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.pb.PacketBase;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ThemeOption;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.http.util.TextUtils;

/**
 * CCTalk模块初始化-核心模块
 */
public class CCCoreModuleBridge extends BaseModuleBridge {
    /**
     * Photo-selector theme passed in by the caller; onSyncInit hands it to PhotoSelector as is.
     */
    private PSThemeOption mPSThemeOption;
    /**
     * Theme for the ImagePicker singleton; it is used once, in onSyncInit, together with a
     * UILImageLoader.
     */
    private ThemeOption imagePickerTheme;

    /**
     * Both themes are only stored here and applied in onSyncInit, so they must be ready before the
     * module's sync init runs.
     */
    public CCCoreModuleBridge(ThemeOption theme, PSThemeOption pstOption) {
        this.imagePickerTheme = theme;
        this.mPSThemeOption = pstOption;
    }

    @Override
    public String getModuleName() {
        return "core";
    }

    /**
     * Runs the blocking part of startup and reports its duration in milliseconds to BI. Steps run
     * in source order, so later steps can rely on earlier registrations. For example, initScheme
     * sets a web handler that opens pages through CCBrowserSDK, which initBrowser initializes
     * further down.
     */
    @Override
    public void onSyncInit(Application application) {
        long s = System.currentTimeMillis();
        // The base class init runs first, before any core setup.
        super.onSyncInit(application);
        // 初始化选择图片插件
        ImagePicker.getInstance().init(imagePickerTheme, new UILImageLoader());
        // 直播间PSTOption
        PhotoSelector.getInstance().setPSThemeOption(mPSThemeOption);
        PhotoSelector.getInstance().setImageLoader(new PhotoSelectorImageLoaderImpl());

        // LogicContext gets the app version here, before bindUser and the proxy calls below use
        // the logic layer.
        final String versionName = CCCoreEngine.getInstance().getVersionName();
        // 初始化Logic层Context
        LogicContext.getInstance().init(application, versionName);

        // 绑定当前用户
        bindUser();
        // 初始化配置项
        initSchemeConfig();
        // Parsers for the scheme, notch and transparent-header configs are registered in
        // initSchemeConfig just before this update check for the "mmp_config" resource.
        updateConfigTypeMMPData(application);
        // Configurations are fetched from the configuration proxy only when the engine reports it
        // is not on its own domain.
        if (!CCCoreEngine.getInstance().isCCDomain()) {
            ProxyFactory.getInstance().getConfigurationProxy().getConfigurations();
        }
        // 初始化Scheme管理
        initScheme();
        // 初始化CCCoreRouter
        initRouters();
        // 初始化CCTalk数据更新订阅
        initServices();
        // 初始化图片加载库
        initImageLoader(application);
        // 初始化浏览器
        initBrowser(application);
        // 初始化支付SDK
        initPaySDK(application);
        long e = System.currentTimeMillis();
        // The reported value is the wall-clock time of the whole sync init, from s, taken before
        // super.onSyncInit, to e.
        biModuleSyncEvent(application, e - s);
        LogUtils.d("CCModuleBridge", "Core initTask.onSyncTask use time:" + (e - s));
    }

    /**
     * Asks the MMP manager to check for an update of the config-type resource named "mmp_config".
     */
    private void updateConfigTypeMMPData(Application application){
        CCMMPManager.getInstance().checkUpdate(application, "mmp_config", CCMMPResourceType.CONFIG);
    }

    /**
     * Returns a cold Observable: nothing runs until it is subscribed, and the subscriber's
     * schedulers decide the thread.
     */
    @Override
    public Observable<Boolean> onAsyncInit(final Application application) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                long start = System.currentTimeMillis();
                long end = 0;
                LogUtils.d("CCModuleBridge", "core initTask.onAsyncTask start");
                // Any Exception in these steps is caught, so later steps in the try block are
                // skipped, but the stream still emits true and completes. A failure is reported to
                // BI with the elapsed time and the exception message instead of the success
                // timing.
                try {
                    long s = System.currentTimeMillis();
                    // 初始化推送监听
                    initNotificationListener();
                    // 初始化分享SDK
                    initShareSDK(application);
                    // 初始化动作
                    initNotifyAction(application);
                    // 预加载TCache
                    ProxyFactory.getInstance().getTCacheProxy().loadCache();
                    long e = System.currentTimeMillis() - s;
                    biModuleAsyncEvent(application, e);
                } catch (Exception e) {
                    LogUtils.w("CCCoreModuleBridge onAsyncInit Exception");
                    e.printStackTrace();
                    long t = System.currentTimeMillis() - start;
                    biModuleAsyncEvent(application, t, e.getMessage());
                }
                end = System.currentTimeMillis() - start;
                LogUtils.d("CCModuleBridge", "Core initTask.onAsyncTask use time:" + end);
                // Always emits a single true followed by onComplete, whether init succeeded or was
                // caught failing.
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * The scheme, notch and transparent-header MMP caches are cleared on every login, before the
     * branch is chosen. The register or visitor branch is fixed when onLogin is called, not when
     * the Observable is subscribed.
     */
    @Override
    public Observable<Boolean> onLogin(Application application) {
        SchemeMatchingConfigManager.getInstance().clearMMPCache();
        NotchDeviceConfigManager.getInstance().clearMMPCache();
        TransparentHeaderConfigManager.INSTANCE.clearMMPCache();
        return CCAccountSDK.getInstance().isRegisterUser()
                ? createRegisterObservable(application)
                : createVisitorObservable(application);
    }

    /**
     * Logout, kick-off and kick-out all clear the cached user live info first and then defer to
     * the base class for the returned Observable.
     */
    @Override
    public Observable<Boolean> onLogout(Application application) {
        UserLiveInfoCacheManager.INSTANCE.clearUserLiveInfo();
        return super.onLogout(application);
    }

    @Override
    public Observable<Boolean> onKickOff(Application application) {
        UserLiveInfoCacheManager.INSTANCE.clearUserLiveInfo();
        return super.onKickOff(application);
    }

    @Override
    public Observable<Boolean> onKickOut(Application application) {
        UserLiveInfoCacheManager.INSTANCE.clearUserLiveInfo();
        return super.onKickOut(application);
    }

    /**
     * Undoes what init registered: delegates are unregistered before their SDKs are destroyed. The
     * router services are removed individually before the bridge service manager is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CCCoreSchemeDelegate.class);
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(BrowserDelegate.class);
        CCSchemeSDK.getInstance().destroy();
        CCBrowserSDK.getInstance().destroy();
        BridgeServiceManager.getInstance().unregister(CCCoreRouter.class);
        BridgeServiceManager.getInstance().unregister(CCDialogRouter.class);
        BridgeServiceManager.getInstance().clear();

        // Each config manager has its parser unregistered and then its MMP cache cleared,
        // mirroring registerParse in initSchemeConfig and the cache clearing in onLogin.
        SchemeMatchingConfigManager.getInstance().unregisterParse();
        SchemeMatchingConfigManager.getInstance().clearMMPCache();
        NotchDeviceConfigManager.getInstance().unregisterParse();
        NotchDeviceConfigManager.getInstance().clearMMPCache();
        TransparentHeaderConfigManager.INSTANCE.unregisterParse();
        TransparentHeaderConfigManager.INSTANCE.clearMMPCache();
    }

    /**
     * Binds BI reporting to the register id for registered users, or to the anonymous id for
     * visitors. Both ids are converted to strings.
     */
    private void bindUser() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            BIReport.INSTANCE.bindCCUserId(String.valueOf(CCAccountDataManager.getInstance().getRegisterId()));
        } else {
            BIReport.INSTANCE.bindCCUserId(String.valueOf(CCAccountDataManager.getInstance().getAnonymousId()));
            // Visitors have the full-focus state reset to null, so it cannot carry over from an
            // earlier registered session.
            LogicStatusManager.getInstance().setFullFocusVo(null);
        }
    }

    /**
     * 初始化图片加载库
     */
    private void initImageLoader(final Application application) {
        // Sets up three image loader instances: v1 with "headpic" and v3 with "pptpic" in limited
        // mode, and v2 with "chatpic" in unlimited mode.
        long s = System.currentTimeMillis();
        HJImageLoader.getInstance_v1().initLimited(application, "headpic");
        HJImageLoader.getInstance_v2().initUnlimited(application, "chatpic");
        HJImageLoader.getInstance_v3().initLimited(application, "pptpic");
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "imageLoader init  use time:" + (e - s));
    }

    /**
     * 初始化浏览器
     */
    private void initBrowser(final Application application) {
        // Initializes CCBrowserSDK, registers the browser delegate and installs three callbacks
        // that the SDK queries per URL.
        long s = System.currentTimeMillis();
        CCBrowserSDK.getInstance().init(application);
        CCBrowserSDK.getInstance().registerBrowserDelegate(new BrowserDelegate());
        // Whether a page shows a transparent header is decided by TransparentHeaderUtils from the
        // context and URL, which relies on the transparent-header config parser registered in
        // initSchemeConfig.
        CCBrowserSDK.getInstance().setTransparentHeaderDelegate(new OnTransparentHeaderDelegate() {
            @Override
            public boolean needShowTransparentHeader(Context context, String url) {
                return TransparentHeaderUtils.INSTANCE.isShowTransparentHeader(context,url);
            }
        });
        // Returns true to block navigation only when the source URL matches either source pattern
        // and the target URL matches the group pattern.
        CCBrowserSDK.getInstance().setOnUrlBlockingDelegate(new OnUrlBlockingDelegate() {
            @Override
            public boolean onUrlBlocking(String srcUrl, String targetUrl) {
                // An empty or null source or target is treated as a home page and never blocked.
                boolean isHomePage = TextUtils.isEmpty(srcUrl) || TextUtils.isEmpty(targetUrl);
                if (isHomePage) {
                    return false;
                } else {
                    // Patterns are case-insensitive and use find(), so a match anywhere in the URL
                    // counts. For example, a source with path /u/abc on the first host pattern and
                    // a target containing /m/group returns true. The same source with a target
                    // lacking "group" returns false.
                    Pattern pattern = Pattern.compile("https?://\\w*(m|www).cctalk.com/(inst|u|art)/\\w+", Pattern.CASE_INSENSITIVE);
                    Matcher m = pattern.matcher(srcUrl);
                    Pattern pattern2 = Pattern.compile("https?://\\w*zt.ralnotor.com", Pattern.CASE_INSENSITIVE);
                    Matcher m2 = pattern2.matcher(srcUrl);
                    Pattern pattern3 = Pattern.compile("https?://\\w*(m|www).cctalk.com/(m/)?group", Pattern.CASE_INSENSITIVE);
                    Matcher m3 = pattern3.matcher(targetUrl);
                    if ((m.find() || m2.find()) && m3.find()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });
        // The host-replacement hook returns the URL unchanged.
        CCBrowserSDK.getInstance().setOnReplaceHostDelegate(new OnReplaceHostDelegate() {
            @Override
            public String onReplaceHost(String url) {
                return url;
            }
        });

        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "browser init  use time:" + (e - s));
    }

    private void initShareSDK(Application application) {
        long s = System.currentTimeMillis();
        CCShareAPI.init(application);
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "shareSDK init  use time:" + (e - s));
    }

    private void initPaySDK(Application application) {
        long s = System.currentTimeMillis();
        // Pay SDK setup is delegated to CCCoreHammer; only its duration is logged here.
        CCCoreHammer.getInstance().initPaySDK(application);
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "PaySDK init  use time:" + (e - s));
    }

    /**
     * 初始化并注册推送监听器
     */
    private void initNotificationListener() {
        long s = System.currentTimeMillis();
        // One proxy listener is registered with the action session, and each of its three
        // callbacks forwards unchanged to a matching ProxyFactory proxy. MessageLite bodies with
        // serial and command go to the notification message proxy. NativeMessage bodies go to the
        // native-message proxy. PacketBase packets go to the packet proxy.
        HJActionSession.getInstance().registerProxyNotificationListener(new HJActionNotificationListener() {
            @Override
            public <T extends MessageLite> void onNotify(int serial, int mainCmd, T notifyBody) {
                ProxyFactory.getInstance().getNotificationMessageProxy().onNotify(serial, mainCmd, notifyBody);
            }

            @Override
            public <T extends NativeMessage> void onNotify(T notifyBody) {
                ProxyFactory.getInstance().getNotificationNativeMessageProxyImpl().onNotify(notifyBody);
            }

            @Override
            public <T extends PacketBase.Packet> void onNotifyByPacketPB(int serial, int mainCmd, T notifyBody) {
                ProxyFactory.getInstance().getNotificationMessageForPacketPBProxy().onNotify(serial, mainCmd, notifyBody);
            }
        });
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "notificationListener init  use time:" + (e - s));
    }

    /**
     * 初始化针对CCTalk模块内部的路由管理
     */
    private void initRouters() {
        // 注册核心路由管理器
        BridgeServiceManager.getInstance().register(CCCoreRouter.class, new CCCoreRouterImpl());
        // 注册Dialog路由管理器
        BridgeServiceManager.getInstance().register(CCDialogRouter.class, new CCDialogRouterImpl());
    }

    /**
     * 初始化CCTalk内部数据更新订阅管理器
     */
    private void initServices() {
        // 注册CCTalk内部数据更新的订阅服务
        BridgeServiceManager.getInstance().register(CCDataChangeObserveService.class, new CCDataChangeObserveCenter());
    }

    /**
     * 初始化Scheme映射
     */
    private void initScheme() {
        // Sets the handler used for web schemes, the scheme converter and the core scheme delegate
        // on CCSchemeSDK. onDestroy later unregisters that delegate by class.
        long s = System.currentTimeMillis();
        CCSchemeSDK.getInstance().setWebSchemeHandler(new OnWebSchemeHandler() {
            @Override
            public void openWeb(Context context, String url, String title) {
                CCBrowserSDK.getInstance().startWebActivity(context, url, title);
                // The context is cast to Activity so the right-slide transition can run after the
                // web page is started.
                AnimUtils.startActivityFromRightAnim((Activity) context);
            }
        });
        // The converter is set before the delegate is registered.
        CCSchemeSDK.getInstance().setSchemeConverter(new SchemeConverterImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CCCoreSchemeDelegate());
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "scheme init  use time:" + (e - s));
    }

    /**
     * 初始化推送消息内容类型映射
     */
    private void initNotifyAction(Application application) {
        // The manager is initialized before actions are added, and each action is keyed by its own
        // class.
        long s = System.currentTimeMillis();
        // 初始化并注册管理器
        NotifyActionManager.getInstance().init(application);
        // 注册单个弹窗动作
        NotifyActionManager.getInstance().add(SingleDialogNotifyAction.class, new SingleDialogNotifyAction(application));
        // 注册提示弹窗动作
        NotifyActionManager.getInstance().add(AlertDialogNotifyAction.class, new AlertDialogNotifyAction(application));
        long e = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "notifyAction init  use time:" + (e - s));
    }

    /**
     * Builds a local group-notice message and conversation from an unread flag and a timestamp.
     * Nothing happens unless c is positive.
     */
    private void processGroupNotice(int type, long c) {
        if (c > 0) {
            MessageVo messageVo = new MessageVo();
            messageVo.setFromDomain(MessageVo.DOMAIN.System);
            messageVo.setFromId(1L);
            messageVo.setToDomain(MessageVo.DOMAIN.Group);
            messageVo.setToId(17L);
            messageVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            messageVo.setSubjectId(17L);
            messageVo.setCategory(MessageVo.CATEGORY.GroupNotice);
            // Only type 1 marks the notice unread; any other value, including 0, stores it as
            // read.
            if (type == 1) {
                messageVo.setReadStatus(MessageVo.READSTATUS.UnRead);
            } else {
                messageVo.setReadStatus(MessageVo.READSTATUS.Read);
            }
            // The message is marked as a local operation sub-sn with text content and a successful
            // send status, so it is stored as a finished local entry.
            messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());
            messageVo.setContentBy(1);
            messageVo.setContentType(Constant.CONTENT_TYPE_TEXT);
            // createTime is c multiplied by 1000, while the conversation's updateTime below keeps
            // c as is; for example, c = 5 gives createTime 5000 and updateTime 5.
            messageVo.setCreateTime(c * 1000);
            messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
            // Any existing group-notice conversation for the same subject is deleted before a
            // fresh one is inserted, so repeated calls leave a single conversation.
            ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.GroupNotice.getValue(), 17L, MessageVo.DOMAIN.Group.getValue());
            ConversationVo conversationVo = new ConversationVo();
            conversationVo.setCategory(MessageVo.CATEGORY.GroupNotice);
            conversationVo.setSubjectDomain(MessageVo.DOMAIN.Group);
            conversationVo.setSubjectId(17L);
            conversationVo.setUpdateTime(c);
            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationVo);
            // The built message is passed to the message proxy's invite-message handler after the
            // conversation row exists.
            ProxyFactory.getInstance().getMessageProxy().handleInviteMessage(messageVo);

        }
    }

    /**
     * Login stream for registered users. doOnSubscribe binds the user, starts the head-info fetch,
     * requests the schedule red dot and switches the browser account state. The subscribe body
     * then loads TCache, recent contacts, group operation info, buddy data and live info, and
     * emits true.
     */
    private Observable<Boolean> createRegisterObservable(final Application application) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                long start = System.currentTimeMillis();
                // Runs on the subscribe thread before any of the fetches below.
                ProxyFactory.getInstance().getTCacheProxy().loadCache();
                LogUtils.d("CCModuleBridge", "core onLogin.register.loadCache");
                // The first-use flag is read with the current user id as its first argument, so it
                // is tracked per user and defaults to true.
                boolean isFirstUseDeleteConversation = PreferenceHelper.instance(application).getBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "is_first_use_delete_conversation", true);
                //获取用户最近联系人及聊天群信息
                ProxyFactory.getInstance().getUserProxy().getUserRecentAndUserGroup(isFirstUseDeleteConversation, new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The flag is cleared only when the request reports true and the flag was
                        // set. A failure or a false result leaves it true, so the next login asks
                        // again.
                        if(data && isFirstUseDeleteConversation){
                            PreferenceHelper.instance(application).putBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "is_first_use_delete_conversation", false);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {

                    }
                });
                //获取操作通知
                GroupServiceImpl.INSTANCE.getOperation().requestInfoHasUnread(new OperationInfoHasUnreadObserver() {
                    @Override
                    public void onInfoHasUnread(int type, int status, long mills) {
                        // Only type 0 results create a group notice; status becomes the read flag
                        // and mills the timestamp in processGroupNotice.
                        if (type == 0) {
                            processGroupNotice(status, mills);
                        }
                    }
                });
                //获取好友接口
                ProxyFactory.getInstance().getBuddyProxy().getBuddyGroupList();
                ProxyFactory.getInstance().getBuddyProxy().getBuddyList();
                ProxyFactory.getInstance().getBuddyProxy().getBuddyFollowList();
                //加载用户直播信息
                UserLiveInfoCacheManager.INSTANCE.loadUserLiveInfo();
                long end = System.currentTimeMillis();
                LogUtils.d("CCModuleBridge", "core onLogin.register.subscribe use time:" + (end - start));
                // Emits true right after the requests are started; it does not wait for their
                // callbacks.
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            // Runs on the subscribing thread before the create body above. Any Exception is caught
            // and logged, so the login stream continues even if this setup fails.
            @Override
            public void accept(Disposable disposable) throws Exception {
                long start = System.currentTimeMillis();
                try {
                    // bindUser runs again at login because the user id may have changed since
                    // startup.
                    bindUser();
                    // The inner Observable is subscribed on the main thread, so getUserHeadInfo
                    // runs there. It never emits, so observeOn has nothing to deliver.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(CCAccountSDK.getInstance().getUserId(), 0, true, null);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(HJExecutorManager.executeScheduler()).subscribe();
                    handleLoginUserInfo();
                    LogUtils.d("CCModuleBridge", String.format("core onLogin.register.doOnSubscribe use time:[%d]", (System.currentTimeMillis() - start)));
                    // handleWebBrowser is posted to the main thread here, while the visitor path
                    // calls it directly on the subscribing thread.
                    Tool.Companion.runOnMain(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            handleWebBrowser();
                            return null;
                        }
                    });

                } catch (Exception e) {
                    LogUtils.e("CCModuleBridge", "core onLogin.register.doOnSubscribe error message=" + e.getMessage());
                } finally {
                    LogUtils.d("CCModuleBridge", "core onLogin.register.doOnSubscribe use time:" + (System.currentTimeMillis() - start));
                }

            }
        });
    }

    /**
     * Login stream for visitors. doOnSubscribe binds the anonymous id, logs the browser out and
     * hides the schedule red dot. The subscribe body loads TCache, clears buddy remarks and
     * fetches recent contacts and groups, with no buddy, operation or live-info requests.
     */
    private Observable<Boolean> createVisitorObservable(final Application application) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                long start = System.currentTimeMillis();
                ProxyFactory.getInstance().getTCacheProxy().loadCache();
                LogUtils.d("CCModuleBridge", "core onLogin.visitor.loadCache");
                // Buddy remarks are cleared, so remarks from an earlier account are not kept for
                // the visitor.
                ProxyFactory.getInstance().getBuddyRemarkCacheProxy().clear();
                // The same per-user first-use flag and update rule as the registered path apply
                // here.
                final boolean isFirstUseDeleteConversationSync = PreferenceHelper.instance(application).getBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "is_first_use_delete_conversation", true);
                //获取用户最近联系人及聊天群信息
                ProxyFactory.getInstance().getUserProxy().getUserRecentAndUserGroup(isFirstUseDeleteConversationSync, new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if(data && isFirstUseDeleteConversationSync){
                            PreferenceHelper.instance(application).putBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "is_first_use_delete_conversation", false);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {

                    }
                });
                long end = System.currentTimeMillis();
                LogUtils.d("CCModuleBridge", "core onLogin.visitor.subscribe use time:" + (end - start));
                // As in the registered path, true is emitted without waiting for the
                // recent-contacts callback.
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Exceptions are caught and logged only, so the visitor stream still subscribes
                // its body.
                try {
                    long start = System.currentTimeMillis();
                    bindUser();
                    handleWebBrowser();
                    handleLoginUserInfo();
                    long end = System.currentTimeMillis();
                    LogUtils.d("CCModuleBridge", "core onLogin.visitor.doOnSubscribe use time:" + (end - start));
                } catch (Exception e) {
                    LogUtils.e("CCModuleBridge", "core onLogin.visitor doOnSubscribe error message = " + e.getMessage());
                }
            }
        });
    }

    /**
     * Logs the web browser in for registered users and out otherwise, so the in-app browser
     * follows the current account type.
     */
    private void handleWebBrowser() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            WebBrowserAccountHelper.instance().onLogin();
        } else {
            WebBrowserAccountHelper.instance().onLogout();
        }
    }

    /**
     * Registers the parsers of the three config managers; onDestroy unregisters the same three.
     */
    private void initSchemeConfig() {
        long start = System.currentTimeMillis();
        SchemeMatchingConfigManager.getInstance().registerParse();
        NotchDeviceConfigManager.getInstance().registerParse();
        TransparentHeaderConfigManager.INSTANCE.registerParse();
        long end = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "Core SchemeConfig init use time:" + (end - start));

    }

    /**
     * The only login user info step is the schedule red dot.
     */
    private void handleLoginUserInfo() {
        handleScheduleRedDot();
    }

    /**
     * Registered users ask the server for the schedule dot state using the current access token.
     * Visitors get the dot forced off locally and a schedule-type red dot notification.
     */
    private void handleScheduleRedDot() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            String accessToken = CCAccountDataManager.getInstance().getAccessToken();
            ProxyFactory.getInstance().getLoginUserInfoProxy().getScheduleDotStatus(accessToken);
        } else {
            // A missing status object is replaced by a new one, so the visitor branch never hits a
            // null status.
            UserDotStatusVo userDotStatusVo = LogicStatusManager.getInstance().getUserDotStatusVo();
            if (userDotStatusVo == null) {
                userDotStatusVo = new UserDotStatusVo();
            }
            userDotStatusVo.setShowDot(false);
            LogicStatusManager.getInstance().setUserDotStatusVo(userDotStatusVo);
            RedDotVo redDotVo = new RedDotVo();
            redDotVo.setType(RedDotVo.TYPE.SCHEDULE);
            // The RedDotVo carries only the SCHEDULE type; observers read the dot state from the
            // status object stored just above.
            ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
        }
    }
}
