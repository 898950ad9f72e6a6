/*
 * Plugs the course module into the app's module lifecycle. On synchronous init it registers the
 * course router and course service with the shared bridge registry and a scheme delegate with the
 * scheme SDK, then reports how long init took. On destroy it removes the router and the delegate.
 * On login it returns a chain that runs on a background scheduler. The chain clears the rating
 * look-up limit map and reads the locally stored study records. It uploads them as one
 * completed-lesson report and then clears the local records.
 */
package com.quavivik.ralnotor.course;

import android.app.Application;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCourseRouter;
import com.quavivik.ralnotor.bridge.service.course.course.CCCourseService;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.course.manager.CourseRatingManager;
import com.quavivik.ralnotor.course.manager.CourseStudyRecordManager;
import com.quavivik.ralnotor.course.router.CCCourseRouterImpl;
import com.quavivik.ralnotor.course.scheme.CourseSchemeDelegate;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.model.business.CourseStudyRecordVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: CC-课程模块Bridge
 */
public class CCCourseModuleBridge extends BaseModuleBridge {
    @Override
    public void onSyncInit(Application application) {
        // The start time is taken before the super call, so the measured time covers the base init
        // as well as the registrations.
        long startTime = System.currentTimeMillis();
        super.onSyncInit(application);
        BridgeServiceManager.getInstance().register(CCCourseRouter.class, new CCCourseRouterImpl());
        BridgeServiceManager.getInstance().register(CCCourseService.class, new CCCourseServiceImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CourseSchemeDelegate());
        // Elapsed time is computed twice, once for the event and once for the log, so the logged
        // value can be slightly larger.
        biModuleSyncEvent(application, System.currentTimeMillis() - startTime);
        LogUtils.d("CCModuleBridge", "Course initTask.onSyncTask use time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeServiceManager.getInstance().unregister(CCCourseRouter.class);
        // The delegate is removed by its class, so the instance created in onSyncInit does not
        // have to be kept.
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CourseSchemeDelegate.class);
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        // The chain is built with Observable.create, so nothing runs until the caller subscribes;
        // the Boolean it emits is this module's login result.
        return buildStudyRecord();
    }

    /**
     * Emits true without any request when there are no stored records; otherwise it emits what
     * clearCourseStudyRecord returns. If the request fails or RemoteResultFilter rejects the
     * result, the error goes downstream and the clear step is not reached, so the records stay for
     * the next attempt.
     */
    private Observable<Boolean> buildStudyRecord() {
        return Observable.create(new ObservableOnSubscribe<List<CourseStudyRecordVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CourseStudyRecordVo>> emitter) throws Exception {
                /*登录的时候需要清除一次评论查看上限拦截*/
                CourseRatingManager.getInstance().clearCourseRatingTimeDownMap();
                // The first subscribeOn applies to this block, so the local query runs on the
                // executor scheduler rather than the caller's thread.
                emitter.onNext(CourseStudyRecordManager.getInstance().queryCourseStudyRecordList());
                emitter.onComplete();
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).flatMap(new Function<List<CourseStudyRecordVo>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(List<CourseStudyRecordVo> studyRecordVos) throws Exception {
                if (!ArrayUtils.isEmpty(studyRecordVos)) {
                    ReportCompleteLessonVo reportCompleteLessonVo = new ReportCompleteLessonVo();
                    List<ReportCompleteLessonVo.Record> records = new ArrayList<>();
                    for (CourseStudyRecordVo vo : studyRecordVos) {
                        ReportCompleteLessonVo.Record record = new ReportCompleteLessonVo.Record();
                        record.setLessonId(vo.getLessonId());
                        record.setCourseId(vo.getCourseId());
                        // Study time becomes studySchedule and lesson duration becomes
                        // totalSchedule; for example, a record with study time 120 and duration
                        // 300 is reported as 120 against 300.
                        record.setStudySchedule(vo.getStudyTime());
                        record.setTotalSchedule(vo.getLessonDuration());
                        records.add(record);
                    }
                    reportCompleteLessonVo.setRecordList(records);
                    // All records go in a single request, using the service variant that carries
                    // the token interceptor.
                    return CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class).reportFinishLesson(reportCompleteLessonVo)
                            .map(new RemoteResultFilter<>()).subscribeOn(HJExecutorManager.executeScheduler()).flatMap(new Function<CommonResultVo<Boolean>, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(CommonResultVo<Boolean> booleanCommonResultVo) throws Exception {
                                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                            // The local records are cleared only after the
                                            // filtered report result arrives, so no record is
                                            // dropped before the upload has gone through.
                                            emitter.onNext(CourseStudyRecordManager.getInstance().clearCourseStudyRecord());
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            });
                } else {
                    // Nothing to upload, so login continues with true and no network call is made.
                    return Observable.just(true);
                }

            }
        });
    }

    @Override
    public String getModuleName() {
        return "course";
    }
}
