/*
 * Wires the live module into the app lifecycle: onSyncInit sets processors, scheme delegate,
 * routers and the group live service, then initialises the group, media, discuss and new-widget
 * singletons and starts message ack. onAsyncInit runs the slower status cleanup and resource
 * loading inside an Observable. onLogin resets identity and virtual reward state and picks a
 * registered-user or visitor Observable, while kick-off and kick-out tear down a displaying flow
 * on the main thread. onDestroy unregisters the browser and scheme delegates and routers by class,
 * resets emoticons and stops the ack proxy. Most steps are timed and logged or reported.
 */
package com.quavivik.ralnotor.live;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCInvitationCardRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupMessageIdentityCenter;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.core.font.FontsManager;
import com.quavivik.ralnotor.core.notify.NotifyActionManager;
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.newwidget.NewWidgetServiceImpl;
import com.quavivik.ralnotor.live.browser.LiveBrowserDelegate;
import com.quavivik.ralnotor.live.engine.processor.CCLNotificationProcessor;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.notify.action.GroupIllegalNotifyAction;
import com.quavivik.ralnotor.live.router.CCLiveRouterImpl;
import com.quavivik.ralnotor.live.scheme.LiveSchemeDelegate;
import com.quavivik.ralnotor.module.discuss.DiscussKernelNotifyImpl;
import com.quavivik.ralnotor.module.discuss.DiscussKernelResponseImpl;
import com.quavivik.ralnotor.module.emotion.ChatEmoticonConfig;
import com.quavivik.ralnotor.module.tgroup.fission.CCInvitationCardRouterImpl;
import com.quavivik.ralnotor.module.live.FlowNotifyImpl;
import com.quavivik.ralnotor.module.live.GroupKernelResponseImpl;
import com.quavivik.ralnotor.module.live.GroupLiveStatusImpl;
import com.quavivik.ralnotor.module.live.MediaNotifyImpl;
import com.quavivik.ralnotor.module.message.virtualreward.VirtualRewardGroupCenter;
import com.quavivik.ralnotor.module.message.virtualreward.VirtualRewardUserCenter;
import com.quavivik.ralnotor.module.newwidget.NewWidgetKernelNotifyImpl;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CCLiveModuleBridge extends BaseModuleBridge {

    private static final String TAG = CCLiveModuleBridge.class.getSimpleName();

    @Override
    public String getModuleName() {
        return "live";
    }

    @Override
    public void onSyncInit(Application context) {

        // Start time for the whole synchronous init; the elapsed value is both reported and
        // logged.
        long os = System.currentTimeMillis();

        //必须提前加载的同步lib，初始化
        super.onSyncInit(context);

        //初始化处理器
        initProcessor();

        //初始化Scheme处理器[初始化Scheme放在初始化Service之前]
        initScheme();

        //初始化Router处理器
        initRouters();

        initService();

        //初始化Group
        initGroupService(context);

        //初始化Media
        initMediaService(context);

        //初始化Discuss
        initDiscussService(context);

        //初始化NewWidget
        initNewWidgetService(context);

        //处理过期日志文件删除
        processUnLoadLogFile(context);

        //启动消息Ack
        ProxyFactory.getInstance().getGroupMessageAckProxy().start();

        long oe = System.currentTimeMillis();

        // Reports oe - os in milliseconds, e.g. start 1000 and end 1180 gives 180; the log line
        // below measures again from the current time, so it can be slightly larger.
        biModuleSyncEvent(context,oe - os);

        LogUtils.d("CCModuleBridge", "Live initTask.onSyncTask use time:" + (System.currentTimeMillis() - os));
    }

    @Override
    public Observable<Boolean> onAsyncInit(final Application context) {
        // Nothing here runs until subscription; no scheduler is set, so the work runs on whichever
        // thread subscribes unless the caller adds subscribeOn.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                long os = System.currentTimeMillis();

                LogUtils.d("CCModuleBridge", "live initTask.onAsyncTask start");

                // An exception in any step below skips the remaining steps, is logged and reported
                // with its message, and the stream still emits true and completes, so such
                // exceptions never reach onError.
                try {

                    //直播群：把EO状态更新
                    ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatusLoadingToErr();
                    //直播群：把等待上传状态更新为上传失败
                    ProxyFactory.getInstance().getMessageProxy().updateMessageSendStatusUploadToUploadFail();

                    //GroupManager
                    GroupStatusManager.getInstance().loadGroupBoardStatus();

                    //初始化NotifyAction
                    initNotifyAction(context);

                    //初始化浏览器组件
                    initBrowser();

                    //初始化FontManager
                    initFontsManager(context);

                    //初始化Emotion
                    initEmotion(context);

                    long oe = System.currentTimeMillis();

                    biModuleAsyncEvent(context,oe - os);
                } catch (Exception exception) {
                    LogUtils.e("CCLiveModuleBridge onAsyncInit Exception");
                    exception.printStackTrace();
                    // On failure the reported time covers only the work up to the failing step.
                    long oe = System.currentTimeMillis();
                    biModuleAsyncEvent(context,oe - os,exception.getMessage());
                }

                // Measured again after either path, so the log covers the whole async task.
                long oe = System.currentTimeMillis();

                LogUtils.d("CCModuleBridge", "Live initTask.onAsyncTask use time:" + (oe - os));

                // True is emitted on both paths, so subscribers cannot tell success from a caught
                // failure by the value.
                e.onNext(true);

                e.onComplete();

            }
        });
    }

    @Override
    public Observable<Boolean> onLogin(Application context) {

        // 初始化身份中心数据
        GroupStatusManager.getInstance().clearIdentity();

        //虚拟教具 应该初始化！
        //包括 user中的 点胸花，点鲜花！
        VirtualRewardUserCenter.INSTANCE.release();
        VirtualRewardGroupCenter.INSTANCE.release();

        // The branch is chosen when onLogin is called, not at subscription; the identity and
        // reward resets above also run at once, before any subscription.
        return CCAccountSDK.getInstance().isRegisterUser() ? createRegisterObservable() : createVisitorObservable();
    }

    @Override
    public Observable<Boolean> onLogout(Application context) {

        //清空IdentityMapping
        GroupMessageIdentityCenter.INSTANCE.clear();

        // The identity mapping is cleared synchronously, before the base class logout Observable
        // is returned.
        return super.onLogout(context);
    }

    @Override
    public Observable<Boolean> onKickOff(Application application) {
        // subscribeOn the main thread makes destroyFlow run on the Android main thread whenever
        // this is subscribed; it then emits true and completes.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                destroyFlow();

                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> onKickOut(Application application) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Unlike kick-off, kick-out tears down the flow only while the live is hanging.
                if (GroupStatusManager.getInstance().isLiveInHang()) {
                    destroyFlow();
                }
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestroy() {
        // Unregistration uses the same class keys as registration: LiveBrowserDelegate,
        // LiveSchemeDelegate and the two router interfaces.
        super.onDestroy();

        //卸载浏览器组件
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(LiveBrowserDelegate.class);

        //卸载Scheme处理器
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(LiveSchemeDelegate.class);

        //卸载Router处理器
        BridgeServiceManager.getInstance().unregister(CCLiveRouter.class);
        BridgeServiceManager.getInstance().unregister(CCInvitationCardRouter.class);

        //释放Emotion资源
        ChatEmoticonConfig.restChatEmoticonConfig();

        //停止群消息Ack服务
        ProxyFactory.getInstance().getGroupMessageAckProxy().shutdown();
    }

    /**
     * 初始化处理器
     */
    private void initProcessor() {

        //Emoji
        LogicContext.getInstance().setEmojiProcessor(new LiveEmojiProcessor());

        //Notification
        LogicContext.getInstance().setNotificationProcessor(
                new CCLNotificationProcessor(
                        BridgeServiceManager.getInstance()
                                .getService(CCLiveNotificationShell.class)));
    }

    /**
     * 初始化NotifyAction
     */
    private void initNotifyAction(Application context) {
        // Same timing pattern as the other init helpers: start and end millis around one
        // registration, logged at debug level.
        long os = System.currentTimeMillis();

        //添加专属的NotifyAction
         NotifyActionManager.getInstance().add(GroupIllegalNotifyAction.class, new GroupIllegalNotifyAction(context));

        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "globalNotifyAction init  use time:" + (oe - os));
    }

    /**
     * 初始化浏览器组件
     */
    private void initBrowser() {
        // Registered during async init, after onSyncInit has finished; onDestroy removes it by
        // LiveBrowserDelegate.class.
        CCBrowserSDK.getInstance().registerBrowserDelegate(new LiveBrowserDelegate());
    }

    /**
     * 初始化Scheme处理器
     */
    private void initScheme() {
        // Removed in onDestroy by LiveSchemeDelegate.class.
        CCSchemeSDK.getInstance().registerSchemeDelegate(new LiveSchemeDelegate());
    }

    /**
     * 初始化Router处理器
     */
    private void initRouters() {
        // The routers are registered by interface class; onDestroy unregisters them by the same class.
        BridgeServiceManager.getInstance().register(CCLiveRouter.class, new CCLiveRouterImpl());
        BridgeServiceManager.getInstance().register(CCInvitationCardRouter.class, new CCInvitationCardRouterImpl());
    }

    /**
     * 加载表情
     */
    private void initEmotion(Application context) {
        long os = System.currentTimeMillis();

        // Loads emoticons into the shared config; onDestroy resets it through
        // restChatEmoticonConfig.
        ChatEmoticonConfig.getSharedChatEmoticonConfig().setupEmoticon(context);

        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "Emotion init  use time:" + (oe - os));
    }

    /**
     * 初始化FontManager
     *
     * @param ctx
     */
    private void initFontsManager(Context ctx) {

        long os = System.currentTimeMillis();

        try {
            // Builds the asset path fonts/syhtcn_regular.ttf and registers the typeface under the
            // key white_board_font; a failure is caught and logged, leaving the key unregistered
            // and letting async init go on.
            FontsManager.registerTypeFace("white_board_font", Typeface.createFromAsset(ctx.getAssets(), "fonts/" + "syhtcn_regular.ttf"));
        } catch (Exception ex) {
            LogUtils.e(TAG, "Unable to register typeface:" + "syhtcn_regular.ttf");
        }

        long oe = System.currentTimeMillis();

        LogUtils.e("CCModuleBridge","initFontsManager end : use_time = "+(oe-os));
    }

    /**
     * 创建注册模式的Observable
     * @return
     */
    private Observable<Boolean> createRegisterObservable() {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                long os = System.currentTimeMillis();

                //初始化屏蔽消息缓存
                GroupStatusManager.getInstance().clearGroupSlipMessageCache();

                //自动删除群组信息
                ProxyFactory.getInstance().getTGroupProxy().autoDeleteGroupMessage();

                // The audio mode is synced through a callback; the emission below neither waits
                // for nor depends on its result.
                ProxyFactory.getInstance().getUserProxy().synchronizeAudioMode(new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {

                        int userId = CCAccountSDK.getInstance().getUserId();

                        // Status 1 enables headset mode for the current user id and notifies the
                        // speaker setting as true; any other status, such as 0, passes false to
                        // both.
                        SPDefaultContext.getInstance().enableHeadsetMode(userId, (status == 1));

                        ProxyFactory.getInstance().getUINotifyProxy().notifySpeakerSetting(status == 1);
                    }

                    // Failures are ignored, and the stored headset setting is left untouched.
                    @Override
                    public void onFailure(Integer code, String errorText) {

                    }
                });

                ProxyFactory.getInstance().getCommonConfigProxy().getEvaluateTimeThreshold();

                long oe = System.currentTimeMillis();

                LogUtils.d("CCModuleBridge", "live onLogin.register.subscribe use time:" + (oe - os));

                // Emits true and completes whether or not the audio mode sync succeeded.
                e.onNext(true);

                e.onComplete();
            }
        });
    }

    /**
     * 创建访客模式的Observable
     * @return
     */
    private Observable<Boolean> createVisitorObservable() {
        // Visitors get only the automatic group message deletion; slip cache clearing, audio mode
        // sync and the evaluate threshold call are for registered users alone.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                long os = System.currentTimeMillis();

                //自动删除群组信息
                ProxyFactory.getInstance().getTGroupProxy().autoDeleteGroupMessage();

                long oe = System.currentTimeMillis();

                LogUtils.d("CCModuleBridge", "live onLogin.visitor.subscribe use time:" + (oe - os));

                e.onNext(true);

                e.onComplete();
            }
        });
    }

    private void initService(){
        // Registers CCGroupLiveServiceInner under the public CCGroupLiveService interface, so
        // callers resolving that interface get the subclass that has the broadcast methods.
        BridgeServiceManager.getInstance().register(CCGroupLiveService.class, new CCGroupLiveServiceInner());
    }

    private void destroyFlow() {
        // Same id-0 display check as the live service's stopHang, but it sets no media recovery
        // and passes no next-step callback.
        if (FlowServiceImpl.INSTANCE.flowDisplaying(0l)) {
            MediaServiceImpl.INSTANCE.destroy(0);
            FlowServiceImpl.INSTANCE.destroyFlow();
        }
    }

    private void initGroupService(Application application) {
        long os = System.currentTimeMillis();

        // Four collaborators are handed to the group singleton; the response and flow-notify ones
        // receive the application.
        GroupServiceImpl.INSTANCE.initialize(new GroupKernelNotifyImpl(), new GroupKernelResponseImpl(application),
                new GroupLiveStatusImpl(), new FlowNotifyImpl(application));


        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "live initGroupService use time:" + (oe - os));
    }

    private void initMediaService(Application application) {
        long os = System.currentTimeMillis();

        // The media callback gets the application; the media notify object is built without it.
        MediaServiceImpl.INSTANCE.initialize(new MediaCallbackImpl(application), new MediaNotifyImpl());

        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "live initMediaService use time:" + (oe - os));
    }

    private void initDiscussService(Application application) {
        long os = System.currentTimeMillis();

        DiscussServiceImpl.INSTANCE.initialize(new DiscussKernelNotifyImpl(), new DiscussKernelResponseImpl(application));

        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "live initDiscussService use time:" + (oe - os));
    }

    private void initNewWidgetService(Application application) {
        long os = System.currentTimeMillis();

        NewWidgetServiceImpl.INSTANCE.initialize(new NewWidgetKernelNotifyImpl());

        long oe = System.currentTimeMillis();
        LogUtils.d("CCModuleBridge", "live initNewWidgetService use time:" + (oe - os));
    }

    /**
     * 处理过期日志文件删除
     * @param application
     */
    private void processUnLoadLogFile(Application application)
    {
        // Runs last in onSyncInit, after every service is initialised; the cleanup itself is done
        // by the media service.
        MediaServiceImpl.INSTANCE.processUnLoadLogFile(application);
    }
}
