/*
 * Wraps the group and series network calls as RxJava Observables behind a lazily created
 * singleton. It combines two kinds of sources: Retrofit services built once in the constructor,
 * and callback-based content proxy calls that are bridged with Observable.create. The main path is
 * getGroupContentData, which zips the board request with a two-step course request. The course
 * request first loads a page of group programs, then loads the unit lessons of the first program's
 * series into the same GroupContentCourseVo. Board errors become an empty response and program
 * failures are recorded on the value object, so neither of those stops the zip. Proxy calls
 * authenticate with getToken, which is empty for unregistered users.
 */
package com.quavivik.ralnotor.group.ui.content.viewmodel.repository;

import android.util.Pair;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.series.SeriesApi;
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.business.group.object.GroupUserDotRepostResult;
import com.quavivik.ralnotor.business.group.object.GroupUserDotStatus;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.group.remote.GroupApi;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentCourseVo;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRepositoryWrapper {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile GroupRepositoryWrapper mInstance = null;

    private GroupApi mGroupApi = null;
    private SeriesApi mSeriesApi = null;

    /**
     * Builds both services once per instance, each with the token interceptor attached.
     */
    private GroupRepositoryWrapper() {
        mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi.class);
        mSeriesApi = CCRetrofit.createServiceWithTokenInterceptor(SeriesApi.class);
    }

    /**
     * Double-checked locking. The outer check skips the lock once an instance exists. The inner
     * check stops two threads that both saw null from each creating an instance. After release(),
     * the next call builds a new instance with fresh services.
     */
    public static GroupRepositoryWrapper getInstance() {
        if (mInstance == null) {
            synchronized (GroupRepositoryWrapper.class) {
                if (mInstance == null) {
                    mInstance = new GroupRepositoryWrapper();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取群课用户红点状态信息
     */
    public Observable<BaseResponseSingleData<GroupUserDotStatus>> getGroupUserDotStatusObservable(long groupId) {
        // The request is subscribed on the executor scheduler and its result is delivered on the
        // Android main thread.
        return mGroupApi.getUserDotStatus(groupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public Observable<BaseResponseSingleData<GroupUserDotRepostResult>> reportGroupUserDotStatusObservable(long groupId, int dotId) {
        // Request body keys: the dotId argument is sent under "dotType".
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("dotType", dotId);
        return mGroupApi.postRedDotRead(map)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 串能并发分离获取群课信息
     * 若GroupContentBoardVo参数异常，不阻碍GroupContentCourseVo的并发请求结果。
     */
    public Observable<Pair<GroupContentBoardVo, GroupContentCourseVo>> getGroupContentData(long groupId, int pagePrePage) {
        // zip emits only when both sources have emitted. The board source never errors because of
        // its onErrorReturn. An error from the course side, such as a failing series lesson
        // request, still ends the zipped stream with that error.
        Observable<Pair<GroupContentBoardVo, GroupContentCourseVo>> observable =  Observable.zip(getGroupContentBoardObservable(groupId), getGroupContentCourseObservable(groupId, pagePrePage), new BiFunction<BaseResponseSingleData<GroupContentBoardVo>, GroupContentCourseVo, Pair<GroupContentBoardVo, GroupContentCourseVo>>() {
            @Override
            public Pair<GroupContentBoardVo, GroupContentCourseVo> apply(BaseResponseSingleData<GroupContentBoardVo> boardVoResponse, GroupContentCourseVo courseVoResponse) throws Exception {
                // When the board request failed, the first element is getData() of the empty
                // response created in getGroupContentBoardObservable.
                Pair<GroupContentBoardVo, GroupContentCourseVo> pair = new Pair<>(boardVoResponse.getData(), courseVoResponse);
                return pair;
            }
        });
        return observable;
    }

    /**
     * 获取群课详细数据（涉及两次请求）
     */
    public Observable<GroupContentCourseVo> getGroupContentCourseObservable(long groupId, int pagePrePage) {
        // A fresh GroupContentCourseVo is created per call. The program step fills it first and
        // the series step adds to the same object, so one instance flows through the chain.
        Observable<GroupContentCourseVo> observable = getGroupProgramObservable(groupId, pagePrePage, new GroupContentCourseVo())
                .flatMap(new Function<GroupContentCourseVo, ObservableSource<GroupContentCourseVo>>() {
                    @Override
                    public ObservableSource<GroupContentCourseVo> apply(GroupContentCourseVo groupContentCourseVo) {
                        // A failed program request leaves getGroupProgramVo null, so that case
                        // skips this block and the object is emitted with its recorded error.
                        if(groupContentCourseVo.getGroupProgramVo() != null && groupContentCourseVo.getGroupProgramVo().getData() != null) {//首先检查groupProgramVo的节课List对象空
                            List<GroupProgramItemVo> groupProgramItemVos = groupContentCourseVo.getGroupProgramVo().getData();
                            //因为返回状态都在data里面，所以代码做了多次判断。
                            if (groupProgramItemVos.size() == 0){//当前群课无课直接返回
                                // The group has no programs, so no series request is made.
                                return Observable.just(groupContentCourseVo);
                            } else if (groupProgramItemVos.get(0) != null) {//进行这里，说明有课，就走下面代码
                                // Only the first program's seriesId is used. If the first item is
                                // null, control falls through and the object is emitted without
                                // lessons.
                                return getProgramSeriesList(groupProgramItemVos.get(0).getSeriesId(), groupContentCourseVo);
                            }
                        }
                        return Observable.just(groupContentCourseVo);
                    }
                });
        return observable;
    }

    /**
     * 获取群课的话题入口
     */
    public Observable<BaseResponseSingleData<GroupContentBoardVo>> getGroupContentBoardObservable(long groupId) {
        // Passes the current user id from the account SDK along with the group id.
        return mGroupApi.getGroupContentList(groupId, CCAccountSDK.getInstance().getUserId())
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, BaseResponseSingleData<GroupContentBoardVo>>() {
                    @Override
                    public BaseResponseSingleData<GroupContentBoardVo> apply(Throwable throwable) throws Exception {
                        // Any error is replaced by a new empty response, so this stream always
                        // emits one value and never errors.
                        return new BaseResponseSingleData<GroupContentBoardVo>();
                    }
                });
    }

    /**
     * 获取系列课次的列表
     */
    public Observable<QueryContentUnitListDataVo> getGroupProgramListObservable(List<ContentUnitListVo> contentUnitListVoList, long seriesId) {
        // Bridges the proxy callback: success emits one result and completes, and failure errors
        // with a RemoteResultException built from the code and message. The isDisposed checks stop
        // emissions after the subscriber has gone. No schedulers are applied, so the thread
        // depends on where the proxy invokes the callback.
        return Observable.create(new ObservableOnSubscribe<QueryContentUnitListDataVo>() {
            @Override
            public void subscribe(ObservableEmitter<QueryContentUnitListDataVo> e) throws Exception {
                ProxyFactory.getInstance().getContentProxy().getContentUnitList(getToken(), contentUnitListVoList, 1, seriesId, new ProxyCallBack<QueryContentUnitListDataVo>() {
                    @Override
                    public void onSuccess(QueryContentUnitListDataVo queryContentUnitListDataVo) {
                        if (!e.isDisposed()) {
                            e.onNext(queryContentUnitListDataVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (!e.isDisposed()) {
                            e.onError(new RemoteResultException(integer, s));
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群课新接口 单个节课
     */
    private Observable<GroupContentCourseVo> getGroupProgramObservable(long groupId, int page, GroupContentCourseVo groupContentCourseVo) {
        // Unlike the other bridges, failure does not error the stream. It stores the exception and
        // GROUP_CONTENT_COURSE_ERROR_SERIES_LIST on the passed object and emits it normally, which
        // keeps the zip in getGroupContentData alive.
        return Observable.create(new ObservableOnSubscribe<GroupContentCourseVo>() {
            @Override
            public void subscribe(ObservableEmitter<GroupContentCourseVo> e) {
                // The long groupId is narrowed to int, so ids outside the int range lose their
                // high bits. The literal 0 and page occupy the argument positions that
                // getGroupAllProgrammeObservable fills with offset and limit.
                ProxyFactory.getInstance().getContentProxy().getGroupProgram(getToken(), (int) groupId, 0, page, new ProxyCallBack<GroupProgramVo>() {
                    @Override
                    public void onSuccess(GroupProgramVo groupProgramVo) {
                        if (!e.isDisposed()) {
                            groupContentCourseVo.setGroupProgramVo(groupProgramVo);
                            e.onNext(groupContentCourseVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (!e.isDisposed()) {
                            groupContentCourseVo.setRemoteResultException(new RemoteResultException(integer, s));
                            groupContentCourseVo.setErrorType(GroupContentCourseVo.GROUP_CONTENT_COURSE_ERROR_SERIES_LIST);
                            e.onNext(groupContentCourseVo);
                            e.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群课新接口 单个节课 只需要节id 和节条目内容
     */
    public Observable<GroupProgramVo> getGroupAllProgrammeObservable(long groupId, int offset, int limit) {
        return Observable.create(new ObservableOnSubscribe<GroupProgramVo>() {
            @Override
            public void subscribe(ObservableEmitter<GroupProgramVo> e) throws Exception {
                // Same proxy call as getGroupProgramObservable, but the caller supplies offset and
                // limit and failures surface as stream errors.
                ProxyFactory.getInstance().getContentProxy().getGroupProgram(getToken(), (int) groupId, offset, limit, new ProxyCallBack<GroupProgramVo>() {
                    @Override
                    public void onSuccess(GroupProgramVo groupProgramVo) {
                        if (!e.isDisposed()) {
                            e.onNext(groupProgramVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (!e.isDisposed()) {
                            e.onError(new RemoteResultException(integer, s));
                            e.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群课新接口 所有节课信息
     */
    public Observable<GroupProgramListVo> getGroupAllProgramObservable(long groupId, int offset, int limit, int type) {
        return Observable.create(new ObservableOnSubscribe<GroupProgramListVo>() {
            @Override
            public void subscribe(ObservableEmitter<GroupProgramListVo> e) {
                // getGroupProgramList takes limit before offset, the reverse of how this method's
                // parameters are ordered. type is forwarded unchanged.
                ProxyFactory.getInstance().getContentProxy().getGroupProgramList(getToken(), (int) groupId, limit, offset, type, new ProxyCallBack<GroupProgramListVo>() {
                    @Override
                    public void onSuccess(GroupProgramListVo groupProgramListVo) {
                        if (!e.isDisposed()) {
                            e.onNext(groupProgramListVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        if (!e.isDisposed()) {
                            e.onError(new RemoteResultException(integer,s));
                            e.onComplete();
                        }
                    }
                });
            }
        });

    }

    /**
     * 反向推课
     */
    public Observable<Boolean> getReverseRecommendVideoObservable(long videoId, boolean isReverse) {
        // isReverse true cancels the reservation for videoId, and false creates one. Both
        // callbacks are wrapped by ThreadTransformUtils.CurrentThread2MainThread before being
        // handed to the proxy.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (isReverse) {
                    ProxyFactory.getInstance().getContentProxy().cancelReserve(getToken(), String.valueOf(videoId), ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (!e.isDisposed()) {
                                e.onNext(aBoolean);
                                e.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            if (!e.isDisposed()) {
                                e.onError(new RemoteResultException(integer, s));
                            }
                        }
                    }));
                } else {
                    ProxyFactory.getInstance().getContentProxy().doReserve(getToken(), String.valueOf(videoId), ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Pair<Boolean, Boolean>>() {
                        @Override
                        public void onSuccess(Pair<Boolean, Boolean> booleanBooleanPair) {
                            if (!e.isDisposed()) {
                                // Only the pair's first value is emitted. The second is dropped.
                                e.onNext(booleanBooleanPair.first);
                                e.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            if (!e.isDisposed()) {
                                e.onError(new RemoteResultException(integer, s));
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * 根据系列课ID获取请求视频数据
     */
    private Observable<GroupContentCourseVo> getProgramSeriesList(long seriesId, GroupContentCourseVo groupContentCourseVo) {
        // Numbers every video across all units consecutively from 1. For example, units holding 2
        // and 3 videos give indices 1, 2 and then 3, 4, 5, and an empty unit uses no index. Each
        // video also receives the response's richStyle flag and this seriesId.
        return mSeriesApi.getUnitLessonList(seriesId, true)
                .flatMap(new Function<BaseResponseSingleData<SeriesUnitLessonVo>, ObservableSource<GroupContentCourseVo>>() {
                    @Override
                    public ObservableSource<GroupContentCourseVo> apply(BaseResponseSingleData<SeriesUnitLessonVo> response) throws Exception {
                        // A null data field leaves the object without lessons but still emits it.
                        if (response.getData() != null) {
                            if (!ArrayUtils.isEmpty(response.getData().getUnitList())) {
                                int index = 1;
                                //双层for循环，填充课次的真实编号
                                for (SeriesUnitLessonVo.SeriesUnitVo seriesUnitVo : response.getData().getUnitList()) {
                                    if (!ArrayUtils.isEmpty(seriesUnitVo.getContentList())) {
                                        for (SeriesVideoItemVo seriesVideoItemVo : seriesUnitVo.getContentList()) {
                                            seriesVideoItemVo.setRichStyle(response.getData().isRichStyle());
                                            seriesVideoItemVo.setIndex(index);
                                            seriesVideoItemVo.setSeriesId(seriesId);
                                            index++;
                                        }
                                    }
                                }
                            }
                            // Attached even when the unit list is empty, so callers can tell that
                            // the request returned data.
                            groupContentCourseVo.setSeriesUnitLessonVo(response.getData());
                        }
                        return  Observable.just(groupContentCourseVo);
                    }
                }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 根据系列课ID获取请求视频数据
     */
    public Observable<BaseResponseSingleData<SeriesUnitLessonVo>> getProgramSeriesListObserver(long seriesId) {
        // Returns the same lesson request raw, without numbering the videos or wrapping them in a
        // GroupContentCourseVo.
        return mSeriesApi.getUnitLessonList(seriesId, true)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String getToken() {
        // Unregistered users get an empty string instead of an access token.
        return CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
    }

    /**
     * Clears the singleton so that the next getInstance builds a new wrapper with new services.
     * Existing references keep the old one.
     */
    public static void release() {
        mInstance = null;
    }
}
