/*
 * Wires the content module into the app lifecycle. On sync init it registers router and service
 * implementations, browser and scheme delegates and an MMP config parser, and onDestroy removes
 * them again by the same keys. On login it clears the MMP cache and returns a cold Observable
 * that, for registered users only, uploads locally stored study records in two merged streams:
 * course browse records in batches through RecordApi, and content study records from the database
 * through the content proxy. Each stream emits booleans and clears local records only on a true
 * result, so unsent records wait for a later login.
 */
package com.quavivik.ralnotor.content;

import android.app.Application;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.browser.ContentBrowserDelegate;
import com.quavivik.ralnotor.content.mmp.CCContentMMPConfigManager;
import com.quavivik.ralnotor.content.scheme.ContentSchemeDelegate;
import com.quavivik.ralnotor.content.ui.record.data.RecordSpHelper;
import com.quavivik.ralnotor.content.ui.record.remote.RecordApi;
import com.quavivik.ralnotor.content.util.ContentSpHelper;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.download.DownloadTaskManager;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.record.CourseBrowseVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CCContentModuleBridge extends BaseModuleBridge {

    @Override
    public void onSyncInit(Application application) {
        // Timing starts before super.onSyncInit, so both measurements include the base-class
        // initialisation.
        long startTime = System.currentTimeMillis();
        super.onSyncInit(application);

        DownloadTaskManager.getInstance().init(application);

        //bridge service
        BridgeServiceManager.getInstance().register(CCContentRouter.class, new CCContentRouterImpl());
        // Each registration here is undone in onDestroy using the same interface or delegate class
        // as key, so adding one means adding its counterpart there.
        BridgeServiceManager.getInstance().register(CCContentService.class, new CCContentServiceImpl());

        CCBrowserSDK.getInstance().registerBrowserDelegate(new ContentBrowserDelegate());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new ContentSchemeDelegate());

        CCContentMMPConfigManager.getInstance().registerParse();

        // cost is taken before biModuleSyncEvent and is what that event receives, while use is
        // measured afterwards, also includes the reporting time, and is only logged.
        long cost = System.currentTimeMillis() - startTime;

        biModuleSyncEvent(application, cost);

        long use = System.currentTimeMillis() - startTime;
        LogUtils.d("CCModuleBridge", "Content initTask.onSyncTask use time:" + use);
    }

    @Override
    public Observable<Boolean> onLogin(Application application) {
        // The cache is cleared as soon as onLogin is called, but the returned Observable does no
        // upload work until something subscribes to it.
        CCContentMMPConfigManager.getInstance().clearMMPCache();
        return buildStudyRecord(application);
    }

    @Override
    public Observable<Boolean> onLogout(Application application) {
        return super.onLogout(application);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Delegates are unregistered by class, not by the instances created in onSyncInit.
        BridgeServiceManager.getInstance().unregister(CCContentRouter.class);
        BridgeServiceManager.getInstance().unregister(CCContentService.class);
        CCBrowserSDK.getInstance().unregisterBrowserDelegate(ContentBrowserDelegate.class);
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(ContentSchemeDelegate.class);

        CCContentMMPConfigManager.getInstance().unregisterParse();
    }

    @Override
    public String getModuleName() {
        return "content";
    }

    private Observable<Boolean> buildStudyRecord(final Application application) {
        // Users who are not registered upload nothing: a single true is emitted and their local
        // records stay untouched.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return Observable.just(true);
        }

        return buildRegisterStudyRecord(application);
    }

    private Observable<Boolean> buildRegisterStudyRecord(final Application application) {
        // merge subscribes to both streams at once, so uploads run concurrently and their booleans
        // interleave: one per course batch, or a single true, plus one from the content stream; an
        // error in either source ends the whole result.
        return Observable.merge(buildRegisterCourseStudyRecord(application), buildRegisterContentStudyRecord(application));
    }

    private Observable<Boolean> buildRegisterCourseStudyRecord(final Application application) {
        // Requests are built inside create, so the stored records are read at subscription time;
        // no subscribeOn is applied to this stream, so that read runs on the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<List<Observable<Boolean>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Observable<Boolean>>> emitter) {
                LinkedList<CourseBrowseVo> data = RecordSpHelper.INSTANCE.getAllCourseBrowseRecord(application);
                // When ArrayUtils.isEmpty reports the list empty, a fresh empty list replaces it,
                // so the log and the split below work on a real list.
                if (ArrayUtils.isEmpty(data)) {
                    data = new LinkedList<>();
                }
                LogUtils.i("buildRegisterCourseStudyRecord", "data size :" + data.size());
                // Records are split by ListUtils.splitList with a size of 50, and each resulting
                // list is posted as its own batchAdd request.
                List<List<CourseBrowseVo>> lists = ListUtils.splitList(data, 50);

                LogUtils.i("buildRegisterCourseStudyRecord", "lists size :" + lists.size());
                List<Observable<Boolean>> observables = new ArrayList<>();
                if (!ArrayUtils.isEmpty(lists)) {
                    // One API instance with the token interceptor serves every batch, and it is
                    // created only when there is at least one batch.
                    RecordApi recordApi = CCRetrofit.createServiceWithTokenInterceptor(RecordApi.class);
                    for (final List<CourseBrowseVo> batch : lists) {
                        HashMap<String, List<CourseBrowseVo>> param = new HashMap<>();
                        param.put("recordList", batch);
                        observables.add(recordApi.batchAdd(param).flatMap(new Function<BaseResponseSingleData<BooleanResponseData>, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(BaseResponseSingleData<BooleanResponseData> data) {
                                // A missing response or data payload counts as a failed batch and
                                // leaves its records stored.
                                if (data == null || data.getData() == null) {
                                    return Observable.just(false);
                                }

                                if (data.getData().isSuccess()) {
                                    // Only this batch's records are removed, so a failure in
                                    // another batch keeps that batch's records for the next login.
                                    RecordSpHelper.INSTANCE.clearPartCourseBrowseRecord(application, batch);
                                }

                                return Observable.just(data.getData().isSuccess());
                            }
                        }));
                    }
                }

                // The list of requests, none subscribed yet, is emitted as one item; the flatMap
                // below subscribes to them.
                emitter.onNext(observables);
                emitter.onComplete();
            }
        }).flatMap(new Function<List<Observable<Boolean>>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(List<Observable<Boolean>> observables) {

                LogUtils.i("buildRegisterCourseStudyRecord", "observables size :" + observables.size());
                // Merged batches run concurrently and report in completion order, not batch order;
                // with no batches a single true is emitted, so this stream always yields at least
                // one value.
                if (!ArrayUtils.isEmpty(observables)) {
                    return Observable.merge(observables);
                }

                return Observable.just(true);
            }
        });
    }

    private Observable<Boolean> buildRegisterContentStudyRecord(final Application application) {
        return Observable.create(new ObservableOnSubscribe<List<StudyRecordVo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<StudyRecordVo>> emitter) throws Exception {

                        // The database read runs on the HJExecutorManager scheduler set by
                        // subscribeOn below.
                        List<StudyRecordVo> data = ProxyFactory.getInstance()
                                .getContentProxy().getStudyRecordListFromDB();

                        List<StudyRecordVo> temp = new ArrayList<>();

                        // With the post tag already set, records of contentType 1 are dropped:
                        // types 1, 2 and 3 leave only 2 and 3. With the tag unset, every record is
                        // kept and the tag is written now, before the post result is known, so
                        // only that pass includes type 1.
                        if (ContentSpHelper.getStudyRecordPostTag(application.getApplicationContext())) {
                            for (StudyRecordVo vo : data) {
                                if (vo.getContentType() != 1) {
                                    temp.add(vo);
                                }
                            }
                        } else {
                            temp.addAll(data);
                            ContentSpHelper.putStudyRecordPostTag(application.getApplicationContext(), true);
                        }

                        emitter.onNext(temp);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new Function<List<StudyRecordVo>, List<StudyRecordSimpleVo>>() {
                    @Override
                    public List<StudyRecordSimpleVo> apply(List<StudyRecordVo> list) {
                        List<StudyRecordSimpleVo> simpleVos = new ArrayList<>();
                        for (StudyRecordVo vo : list) {
                            // Each record is reduced one for one to the simple form that
                            // postStudyRecordList takes, so the list sizes match.
                            simpleVos.add(LogicVoConvertUtils.simplifyStudyRecord(vo));
                        }
                        LogUtils.i("buildRegisterContentStudyRecord", "data size :" + simpleVos.size());
                        return simpleVos;
                    }
                }).flatMap(new Function<List<StudyRecordSimpleVo>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<StudyRecordSimpleVo> simpleVos) throws Exception {
                        LogUtils.i("buildRegisterContentStudyRecord", "buildPostStudyRecordRequest.............");
                        // Emits false when the post fails, and true when the list is empty.
                        return buildPostContentStudyRecordRequest(simpleVos);
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean hasPost) {
                        LogUtils.i("buildRegisterContentStudyRecord", "buildClearLocalData.............");
                        // Local records are cleared only when the post succeeded, so unsent ones
                        // stay for the next login; hasPost is passed through.
                        return buildClearContentLocalData(hasPost);
                    }
                });
    }

    private Observable<Boolean> buildPostContentStudyRecordRequest(final List<StudyRecordSimpleVo> studyRecordSimpleVos) {
        // subscribeOn(mainThread) below starts the proxy call on the main thread, whichever thread
        // the previous step finished on.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) {
                        // A null or empty list emits true, as nothing is left to send, without
                        // making a request.
                        if (null != studyRecordSimpleVos && studyRecordSimpleVos.size() > 0) {
                            // The token stays empty for non-registered users; on the login path
                            // this branch is not reached for them, because buildStudyRecord
                            // returns early.
                            String userToken = "";
                            if (CCAccountSDK.getInstance().isRegisterUser()) {
                                userToken = CCAccountDataManager.getInstance().getAccessToken();
                            }
                            // The callback is bridged into the emitter, and failure is emitted as
                            // false rather than as an error, so the merged login stream keeps
                            // running and the clear step is skipped.
                            ProxyFactory.getInstance()
                                    .getContentProxy().postStudyRecordList(userToken, studyRecordSimpleVos, new ProxyCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                        }

                                @Override
                                public void onFailure(Integer errorCode, String errorMsg) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            });
                        } else {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Boolean> buildClearContentLocalData(final Boolean hasPost) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // clearLocalStudyRecord takes no list, so what it removes is not limited to the
                // records just sent, such as the type-1 records skipped above.
                if (hasPost) {
                    ProxyFactory.getInstance().getContentProxy().clearLocalStudyRecord();
                }
                emitter.onNext(hasPost);
                emitter.onComplete();
            }
        });
    }
}
