/*
 * Wires the "weike" module into the app. On sync init it registers a browser delegate, router and
 * service implementations, and a scheme delegate, then reports the elapsed time; onDestroy
 * unregisters the same keys and completes WeikeUINotify. On login for a registered user, it merges
 * two uploads built from locally stored JSON: lesson targets and completed-lesson records. Each
 * set of local data is removed only after its request succeeds. The report-complete notification
 * is raised on every onLogin path that subscribes; for unregistered users or when no completed
 * records are stored, it is raised while the observables are being built.
 */
package com.quavivik.ralnotor.weike;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.bridge.service.course.weike.CCWeikeService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportTargetVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.weike.browser.WeiKeBrowserDelegate;
import com.quavivik.ralnotor.weike.notify.WeikeUINotify;
import com.quavivik.ralnotor.weike.notify.model.ReportLessonsFinishNtfVo;
import com.quavivik.ralnotor.weike.router.CCWeikeRouterImpl;
import com.quavivik.ralnotor.weike.scheme.WeikeSchemeDelegate;
import com.quavivik.ralnotor.weike.utils.WeikeSPHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CCWeikeModuleBridge extends BaseModuleBridge {

    @Override
    public void onSyncInit(Application application) {
        super.onSyncInit(application);
        // Start time for the init duration, which is both passed to biModuleSyncEvent and logged.
        long startTimeOfTask = System.currentTimeMillis();
        initBrowser();
        BridgeServiceManager.getInstance().register(CCWeikeRouter.class, new CCWeikeRouterImpl());
        BridgeServiceManager.getInstance().register(CCWeikeService.class, new CCWeikeServiceImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new WeikeSchemeDelegate());
        biModuleSyncEvent(application, System.currentTimeMillis() - startTimeOfTask);
        LogUtils.d("CCModuleBridge", "Weike initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTimeOfTask));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same class keys registered in onSyncInit; the scheme delegate is removed by
        // its class rather than by instance.
        BridgeServiceManager.getInstance().unregister(CCWeikeRouter.class);
        BridgeServiceManager.getInstance().unregister(CCWeikeService.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(WeikeSchemeDelegate.class);
        WeikeUINotify.getInstance().complete();
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        // merge subscribes to both uploads together and emits whatever each one emits.
        // Unregistered users get the notification at once and fall back to the base login
        // observable.
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            return Observable.merge(buildReportSubmitTarget(application), buildReportFinishLesson(application));
        }
        WeikeUINotify.getInstance().notifyReportCompleteLessonsFinish(new ReportLessonsFinishNtfVo());
        return super.onLogin(application);
    }

    /**
     * The flatMap step clears the stored target and emits a single true. It runs only when the
     * request emits a result, so an error skips it and the target stays stored for the next login.
     */
    private Observable<Boolean> buildReportSubmitTarget(final Application application) {
        ReportTargetVo reportTarget = getLessonReportTargetLocal(application);
        // Null means nothing is stored, so the base login observable is used instead.
        if (reportTarget != null) {
            return CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class)
                    .reportSubmitTarget(reportTarget)
                    .map(new RemoteResultFilter<CommonResultVo<Boolean>>())
                    .subscribeOn(HJExecutorManager.executeScheduler())
                    .flatMap(new Function<CommonResultVo<Boolean>, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(CommonResultVo<Boolean> voResultVo) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                    //成功后清除本地目标
                                    WeikeSPHelper.removeLessonTarget(application);
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                }
                            });
                        }
                    });
        } else {
            return super.onLogin(application);
        }
    }

    /**
     * The request is wrapped in Observable.create so that both success and failure emit true and
     * complete. A failed upload therefore never errors the merged login stream. Stored records are
     * removed only on success, while the notification is raised in both cases.
     */
    private Observable<Boolean> buildReportFinishLesson(final Application application) {
        final ReportCompleteLessonVo reportCompleteLessonVo = getLessonCompleteLocal(application);
        if (reportCompleteLessonVo != null) {

            // The service is created when the observable is built, but the request is sent only
            // when the returned observable is subscribed.
            final CourseApi mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);

            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                    mCourseApi.reportFinishLesson(reportCompleteLessonVo).
                            map(new RemoteResultFilter<CommonResultVo<Boolean>>()).
                            subscribeOn(HJExecutorManager.executeScheduler()).
                            subscribe(new Consumer<CommonResultVo<Boolean>>() {
                                @Override
                                public void accept(CommonResultVo<Boolean> commonResultVo) throws Exception {
                                    WeikeSPHelper.removeLessonCompleteIdList(application);
                                    WeikeUINotify.getInstance().notifyReportCompleteLessonsFinish(new ReportLessonsFinishNtfVo());
                                    e.onNext(true);
                                    e.onComplete();
                                }
                            }, new BusinessConsumer() {
                                @Override
                                public void onFail(int code, String message) {
                                    WeikeUINotify.getInstance().notifyReportCompleteLessonsFinish(new ReportLessonsFinishNtfVo());
                                    e.onNext(true);
                                    e.onComplete();
                                }
                            });
                }
            });
        } else {
            // With nothing stored, the notification fires immediately while building, before any
            // subscription.
            WeikeUINotify.getInstance().notifyReportCompleteLessonsFinish(new ReportLessonsFinishNtfVo());
            return super.onLogin(application);
        }
    }

    /**
     * The stored value is parsed as a JSON array of strings, and each string is parsed again as
     * one Record. For example, a value holding two element strings gives two records. Record order
     * follows HashSet iteration and duplicate strings collapse to one. A missing or empty set
     * returns null.
     */
    private ReportCompleteLessonVo getLessonCompleteLocal(Application application) {
        Set<String> localSet = (Set<String>) JSONUtils.fromJsonString(
                WeikeSPHelper.getLessonCompleteIdList(application),
                new TypeToken<HashSet<String>>() {}.getType()
        );
        if (localSet == null || localSet.size() == 0) {
            return null;
        }

        List<ReportCompleteLessonVo.Record> recordList = new ArrayList<ReportCompleteLessonVo.Record>();
        for (String item : localSet) {
            recordList.add(JSONUtils.fromJsonString(item, ReportCompleteLessonVo.Record.class));
        }
        ReportCompleteLessonVo reportCompleteLessonVo = new ReportCompleteLessonVo();
        reportCompleteLessonVo.setRecordList(recordList);
        return reportCompleteLessonVo;
    }


    /**
     * Same two-level parsing as the completed-lesson records, applied to the stored lesson
     * targets; a null or empty set returns null.
     */
    private ReportTargetVo getLessonReportTargetLocal(Application application) {
        Set<String> localSet = (Set<String>) JSONUtils.fromJsonString(
                WeikeSPHelper.getLessonTarget(application),
                new TypeToken<HashSet<String>>() {}.getType()
        );
        if (localSet == null || localSet.size() == 0) {
            return null;
        }
        List<ReportTargetVo.Record> recordList = new ArrayList<ReportTargetVo.Record>();
        for (String item : localSet) {
            recordList.add(JSONUtils.fromJsonString(item, ReportTargetVo.Record.class));
        }

        ReportTargetVo reportTargetVo = new ReportTargetVo();
        reportTargetVo.setRecordList(recordList);
        return reportTargetVo;
    }

    private void initBrowser() {
        CCBrowserSDK.getInstance().registerBrowserDelegate(new WeiKeBrowserDelegate());
    }

    @Override
    public String getModuleName() {
        return "weike";
    }
}
