/*
 * Wires the group space module into the app. Synchronous init registers a browser delegate, the
 * CCGroupSpaceService and CCGroupZoneRouter implementations and a scheme delegate, then reports
 * the elapsed time. onDestroy unregisters those same four and clears pending requests. Logging in
 * as a registered user fetches assignment status from the rating service, stores two per-user
 * red-dot flags in preferences and tells the UI to refresh assignment red dots. The
 * CompositeDisposable links the login request to onDestroy, which clears it.
 */
package com.quavivik.ralnotor.group.space;

import android.app.Application;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.service.group.space.CCGroupSpaceService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.browser.GroupZoneBrowserDelegate;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentHotSpotVo;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.scheme.GroupSpaceSchemeDelegate;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.common.preference.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CCGroupSpaceModuleBridge extends BaseModuleBridge {

    /**
     * Holds the subscription from getAssignmentHotSpot so onDestroy can dispose it; clear() leaves
     * the container usable for later adds.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onSyncInit(Application application) {
        long startTime = System.currentTimeMillis();
        super.onSyncInit(application);

        // Registration order is browser delegate, services, routers, scheme, and each step logs
        // its own duration.
        initBrowser();
        initServices();
        initRouters();
        initScheme();

        // The elapsed time counts from before super.onSyncInit, so the base class work is included
        // in the reported total.
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime);
        LogUtils.d("CCModuleBridge", "GroupSpace initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        // Only registered users trigger the request; other logins leave the stored red-dot flags
        // as they were.
        if(CCAccountSDK.getInstance().isRegisterUser()){
            getAssignmentHotSpot(application);
        }
        // The assignment request runs asynchronously, so the Observable returned here does not
        // wait for it.
        return super.onLogin(application);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BridgeServiceManager.getInstance().unregister(CCGroupSpaceService.class);
        BridgeServiceManager.getInstance().unregister(CCGroupZoneRouter.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(GroupSpaceSchemeDelegate.class);
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(GroupZoneBrowserDelegate.class);

        // Clearing disposes an in-flight assignment request, so its success or failure callback no
        // longer runs and no flags are written.
        mCompositeDisposable.clear();
    }

    @Override
    public String getModuleName() {
        return "group_space";
    }

    private void initServices() {
        long startTime = System.currentTimeMillis();

        BridgeServiceManager.getInstance().register(CCGroupSpaceService.class, new CCGroupSpaceServiceImpl());

        LogUtils.d("CCModuleBridge", "group_space_service init  use time:" + (System.currentTimeMillis() - startTime));
    }

    private void initRouters() {
        long startTime = System.currentTimeMillis();
        BridgeServiceManager.getInstance().register(CCGroupZoneRouter.class, new CCGroupZoneRouterImpl());
        LogUtils.d("CCModuleBridge", "group_space_router init  use time:" + (System.currentTimeMillis() - startTime));
    }

    private void initScheme() {
        long startTime = System.currentTimeMillis();
        CCSchemeSDK.getInstance().registerSchemeDelegate(new GroupSpaceSchemeDelegate());

        LogUtils.d("CCModuleBridge", "group_space_scheme init  use time:" + (System.currentTimeMillis() - startTime));
    }

    private void initBrowser() {
        long startTime = System.currentTimeMillis();
        CCBrowserSDK.getInstance().registerBrowserDelegate(new GroupZoneBrowserDelegate());

        LogUtils.d("CCModuleBridge", "personal_browser init  use time:" + (System.currentTimeMillis() - startTime));
    }

    private void getAssignmentHotSpot(final Application application) {
        try {
            // The service is built from the rating_base_url config value with the token
            // interceptor attached; any exception while building or subscribing is caught below
            // and only printed, leaving the flags untouched.
            AssignmentApi assignmentApi = CCRetrofit.createService(AssignmentApi.class,
                    AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                    RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

            // Calls getAssignmentList with argument 1 on the HJExecutorManager scheduler, unwraps
            // the remote result through RemoteResultFilter, and delivers it on the main thread.
            mCompositeDisposable.add(assignmentApi.getAssignmentList(1)
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .map(new RemoteResultFilter<AssignmentHotSpotVo>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AssignmentHotSpotVo>() {
                        @Override
                        public void accept(AssignmentHotSpotVo assignmentHostSpotVo) throws Exception {
                            if (assignmentHostSpotVo != null) {
                                // Only a status of exactly 1 marks a red dot; any other value, for
                                // example 0 or 2, stores false.
                                boolean assignManageHot = assignmentHostSpotVo.getManageTaskStatus() == 1;
                                boolean assignMyselfHot = assignmentHostSpotVo.getTaskStatus() == 1;
                                updateAssignmentRedDotStatus(application, assignManageHot, assignMyselfHot);
                            } else {
                                // A null result clears both flags, the same as a failure.
                                updateAssignmentRedDotStatus(application, false, false);
                            }
                        }
                    }, new RemoteConsumer() {
                        @Override
                        public void onFail(int code, String msg) {
                            // Failures reported through RemoteConsumer clear both flags instead of
                            // keeping the previous values.
                            updateAssignmentRedDotStatus(application, false, false);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes both flags to preferences, then posts a RedDotVo of type ASSIGNMENT; the notification
     * carries only the type, so the flag values themselves are held only in preferences.
     */
    private void updateAssignmentRedDotStatus(final Application application, boolean manageTaskHot, boolean myTaskHot) {
        LogUtils.d("CCGroupSpaceModuleBridge", "assignmentManagerRed = " + manageTaskHot);
        LogUtils.d("CCGroupSpaceModuleBridge", "myAssignmentRed = " + myTaskHot);
        // The preference group is the current user id as a string, so each account keeps its own
        // pair of flags under these two keys.
        PreferenceHelper.instance(application).putBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "key_assignment_manage_task_hot", manageTaskHot);
        PreferenceHelper.instance(application).putBoolean(String.valueOf(CCAccountSDK.getInstance().getUserId()), "key_assignment_myself_task_hot", myTaskHot);
        RedDotVo redDotVo = new RedDotVo();
        redDotVo.setType(RedDotVo.TYPE.ASSIGNMENT);
        ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
    }
}
