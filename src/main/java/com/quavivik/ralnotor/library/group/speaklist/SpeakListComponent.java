/*
 * Keeps one group's speak list, which maps each user id to speak-type bit flags, together with the
 * group's silent user list, and uses them to start, mute or stop the current user's local audio
 * and video. The constructor registers every listener. init then fetches the silent list and the
 * speak list in parallel and zips the two results. Later speak-list notifications change the map
 * through handleSpeakListNotify, and every change for the current user ends in
 * operateAudioAndVideo. Connection loss, kick-off, phone calls, third-party media play, power,
 * silent-list, video-queue and mode changes stop or restore local media through the same map. All
 * of these paths share the map under mLock. The expected order of calls is construct, then init,
 * then release.
 */
package com.quavivik.ralnotor.library.group.speaklist;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.SilentListCallback;
import com.google.gson.Gson;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnKickOffListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.library.group.speaklist.vo.SpeakListItemVo;
import com.quavivik.ralnotor.library.group.speaklist.vo.SpeakListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.monitor.SystemEventMonitor;
import com.quavivik.framework.monitor.TelephonyEventListener;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registered as a java.util Observer with both the third-party media play observable and the group
 * power observable, so update() must tell the two sources apart by type.
 */
public class SpeakListComponent implements Observer {
    /**
     * Class.toString prefixes the name with "class ", so every log line from here carries that
     * full form as its tag.
     */
    private final String TAG = SpeakListComponent.class.toString();
    /**
     * The two custom error codes mark a speak-list reply whose json is empty and a reply or
     * failure that has no content or no code; neither comes from the server.
     */
    private static final int BI_ERROR_CODE_EMPTY = 10001;
    private static final int BI_ERROR_CODE_NULL = 10002;
    private static final String BI_ERROR_CODE = "error_code";
    private static final String BI_ERROR_MSG = "error_msg";
    private static final String TYPE_REQUEST_SPEAK_LIST = "tgroup_speak_list";

    private static final String EVENT_SPEAK_LIST_HANDLE = "event_speaklist_handle";
    private static final String EVENT_SPEAK_LIST_CONNECT_BROKEN = "event_speaklist_connect_broken";
    private static final String EVENT_SPEAK_LIST_KICK_OFF = "event_speaklist_kick_off";
    private static final String EVENT_SPEAK_LIST_RECOVER = "event_speaklist_recover";
    private static final String EVENT_SPEAK_LIST_THIRD_PLAY_STOP = "event_speaklist_third_play_stop";
    private static final String KEY_SPEAK_LIST_OPERATE_TYPE = "key_speaklist_operate_type";
    private static final String KEY_SPEAK_LIST_SPEAK_TYPE = "key_speaklist_speak_type";
    private static final String KEY_USER_ID = "key_user_id";

    private static final int OPERATE_ADD = 1; //增加
    private static final int OPERATE_DEL = 2; //移除

    private long mGroupId;
    /**
     * Reentrant because the notify handlers hold it and then call helpers such as
     * handleSpeakListAdd and checkUserInSpeakList, which lock it again on the same thread.
     */
    private ReentrantLock mLock;
    /**
     * Stores user id to speak-type bits; bit 1 goes with the audio calls and bit 2 with the video
     * calls. A missing key reads as 0, which every check treats as not in the list.
     */
    private SparseIntArray mSpeakListArray; //麦序
    /**
     * Set only when the zipped fetch succeeds. While false, incremental notifications are dropped,
     * because they could not be applied to a list that has not been loaded.
     */
    private boolean mSpeakListInit; //麦序已经初始化过
    private List<Integer> mSilentUserList; //静音列表
    /**
     * Holds the fetch started by init, so release can dispose a request that is still pending.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public SpeakListComponent(long groupId) {
        mGroupId = groupId;
        mLock = new ReentrantLock();
        mSpeakListArray = new SparseIntArray();
        mSilentUserList = new ArrayList<>();
        // Read before registerListener so that video-queue notifications arriving at once compare
        // against an initial switch id rather than 0.
        mSwitchId = GroupStatusManager.getInstance().getGroupSwitchId(mGroupId);
        // The anonymous listener fields further down are instance initializers, which Java runs
        // before this constructor body, so none of them is null when they are registered here.
        registerListener();
    }

    /**
     * Takes the group id as an int, while mGroupId is a long. Each call resets the loaded flag and
     * both lists, so notifications that arrive during the fetch are ignored until the new snapshot
     * lands.
     */
    public void init(final int groupId) {
        mSpeakListInit = false;

        if (mSpeakListArray != null) {
            mSpeakListArray.clear();
        }
        if (mSilentUserList != null) {
            mSilentUserList.clear();
        }

        // zip emits only after both requests have produced their single item. If either request
        // fails after its retries, the pair is never built and the error consumer runs.
        Disposable disposable = Observable.zip(getRequestSilentListObservable(groupId),
            getRequestSpeakList(groupId), new BiFunction<List<Integer>, SpeakListVo, Pair<List<Integer>, SpeakListVo>>() {
                @Override
                public Pair<List<Integer>, SpeakListVo> apply(List<Integer> integers, SpeakListVo speakListVo) throws Exception {
                    return new Pair<>(integers, speakListVo);
                }
            }).subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(HJExecutorManager.executeScheduler())
            .subscribe(new Consumer<Pair<List<Integer>, SpeakListVo>>() {
                @Override
                public void accept(Pair<List<Integer>, SpeakListVo> pair) throws Exception {
                    // Marked as loaded before the response is applied. An empty speak list
                    // therefore still counts as loaded, and the map stays as init cleared it.
                    mSpeakListInit = true;

                    mSilentUserList.clear();
                    if (pair.first != null) {
                        mSilentUserList.addAll(pair.first);
                    }

                    handleSpeakListResponse(pair.second);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Only RxException failures carry a code and message to report. Any other
                    // throwable ends the fetch silently.
                    if (throwable instanceof RxException) {
                        RxException rxException = (RxException) throwable;
                        biForSpeakListRequestError(rxException.getResult(), rxException.getResultMsg());
                    }
                }
            });

        mCompositeDisposable.add(disposable);
    }

    /**
     * Unregisters before mGroupId is reset, because unregisterAgoraModeChange is keyed by the
     * current group id. clear() disposes the pending fetch while keeping the container usable.
     */
    public void release() {
        LogUtils.d(TAG, "release --> ");
        unRegisterListener();
        mCompositeDisposable.clear();
        if (mSpeakListArray != null) {
            mSpeakListArray.clear();
        }

        if (mSilentUserList != null) {
            mSilentUserList.clear();
        }

        mSpeakListInit = false;
        mGroupId = -1L;
    }

    /**
     * 先获取到静音列表，再处理麦序
     */
    private Observable<List<Integer>> getRequestSilentListObservable(final int groupId) {
        // A nonzero state code becomes an RxException carrying that code. retry(5) resubscribes,
        // which sends a new request, up to five more times before the error reaches zip.
        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Integer>> emitter) throws Exception {
                GroupServiceImpl.INSTANCE.requestSilentList(groupId, new SilentListCallback() {
                    @Override
                    public void invoke(int stateCode, long serial, ArrayList<Integer> userIdArrayList) {
                        // Once the subscriber is gone, the late callback is dropped so that
                        // nothing is emitted on a disposed emitter.
                        if (!emitter.isDisposed()) {
                            if (stateCode != 0) {
                                emitter.onError(new RxException(stateCode, ""));
                                return;
                            }
                            // A successful reply without a list counts as "nobody silenced", so
                            // zip still receives an item.
                            if (userIdArrayList == null) {
                                userIdArrayList = new ArrayList<>();
                            }
                            emitter.onNext(userIdArrayList);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).retry(5);
    }

    /**
     * Fetches the whole speak list as json in a command extension and parses it into SpeakListVo.
     * Like the silent-list request, it is retried up to five times.
     */
    private Observable<SpeakListVo> getRequestSpeakList(final int groupId) {

        return Observable.create(new ObservableOnSubscribe<SpeakListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<SpeakListVo> e) throws Exception {
                RalteDorTGroupMedia.TGroupSpeakListRequest.Builder request = RalteDorTGroupMedia.TGroupSpeakListRequest.newBuilder();
                ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
                    @Override
                    public void onSuccess(RalteDorTGroupBase.TGroupCommandBase response) {
                        if (e.isDisposed()) {
                            Log.e("SpeakListComponent", "requestSpeakList onSuccess ->" + "isDisposed ");
                            return;
                        }
                        RalteDorTGroupMedia.TGroupSpeakListResponse speakListResponse = response.getExtension(RalteDorTGroupMedia.speakListResponse);
                        // A missing extension and an empty json string fail with different custom
                        // codes, so the error report can tell the two cases apart.
                        if (speakListResponse == null) {
                            e.onError(new RxException(BI_ERROR_CODE_NULL, ""));
                            return;
                        }
                        String json = speakListResponse.getJson();
                        LogUtils.d(TAG, "requestSpeakList: " + json);
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            SpeakListVo speakListVo = gson.fromJson(json, SpeakListVo.class);
                            e.onNext(speakListVo);
                            e.onComplete();
                        } else {
                            e.onError(new RxException(BI_ERROR_CODE_EMPTY, ""));
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        if (e.isDisposed()) {
                            Log.e("SpeakListComponent", "requestSpeakList onFailure ->" + "isDisposed ");
                            return;
                        }
                        // A failure without a code reports BI_ERROR_CODE_NULL but keeps the server
                        // message.
                        if (code != null) {
                            e.onError(new RxException(code, message));
                        } else {
                            e.onError(new RxException(BI_ERROR_CODE_NULL, message));
                        }
                    }
                };
                // The request is sent only when zip subscribes, and again on every retry.
                RemoteServiceFactory.getInstance().getTGroupService().requestSpeakList(groupId, request.build(), callBack);
            }
        }).retry(5);
    }

    /**
     * 处理SDK返回的麦序数据
     */
    private void handleSpeakListResponse(SpeakListVo speakListVo) {
        // An empty or absent snapshot leaves the map untouched and starts no media. In the init
        // flow the map has just been cleared, so the result is an empty list.
        if (speakListVo == null || speakListVo.getSpeakListItemVoList() == null || speakListVo.getSpeakListItemVoList().size() == 0) {
            return;
        }

        try {
            mLock.lock();
            // The snapshot fully replaces the map rather than merging with it.
            mSpeakListArray.clear();
            int size = speakListVo.getSpeakListItemVoList().size();

            for (int i = 0; i < size; i++) {
                SpeakListItemVo speakListItemVo = speakListVo.getSpeakListItemVoList().get(i);
                int speakType = speakListItemVo.getSpeakType();
                mSpeakListArray.put(speakListItemVo.getUserId(), speakType);
                LogUtils.d(TAG, "SpeakListComponent...handleSpeakListResponse-speakType: " + speakType + "; userId: " + speakListItemVo.getUserId());
                // Only the current user's entry drives local media and the handle report. Other
                // users are only recorded.
                if (isCurrentUser(speakListItemVo.getUserId())) {
                    biForSpeakListNotifyAndResponse(speakListItemVo);
                    operateAudioAndVideo(OPERATE_ADD, speakType);
                }
            }
        } finally {
            mLock.unlock();
        }

    }

    // 维护内部的麦序状态
    private NotifyCallBack<String> speakListNotifyCallBack = new NotifyCallBack<String>() {
        // Registered under UI notify key 4 and passes the raw json straight to
        // handleSpeakListNotify.
        @Override
        public void onNotify(String json) {
            handleSpeakListNotify(json);
        }
    };

    /**
     * Parses one change item and dispatches on its operate type, all while holding mLock, so the
     * nested handlers reacquire the same lock.
     */
    private void handleSpeakListNotify(String json) {
        if (!mSpeakListInit) {
            LogUtils.e(TAG, "需求请求speakList ... ");
            return;
        }

        try {
            mLock.lock();
            if (!TextUtils.isEmpty(json)) {
                LogUtils.d(TAG, "speakListNotify: " + json);
                Gson gson = new Gson();
                SpeakListItemVo speakListItemVo = gson.fromJson(json, SpeakListItemVo.class);
                if (speakListItemVo != null) {
                    int operateType = speakListItemVo.getOperateType();
                    // 1: 增加, 2: 移除, 3: 设置, 4: 清空
                    switch (operateType) {
                        case 1:
                            handleSpeakListAdd(speakListItemVo);
                            break;
                        case 2:
                            handleSpeakListDel(speakListItemVo);
                            break;
                        case 3:
                            handleSpeakListSet(speakListItemVo);
                            break;
                        case 4:
                            handleSpeakListClear();
                            break;
                        default:
                            break;
                    }
                }

                // Runs even when parsing yields null. The report method skips null items and items
                // for other users.
                biForSpeakListNotifyAndResponse(speakListItemVo);
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Merges the incoming bits into the user's stored bits. For example, stored 1 and incoming 2
     * give 1 | 2 = 3, and the current user is then sent into the 3 branch of operateAudioAndVideo.
     */
    private void handleSpeakListAdd(SpeakListItemVo speakListItemVo) {
        if (speakListItemVo == null) {
            return;
        }

        if (mSpeakListArray == null) {
            return;
        }

        try {
            mLock.lock();
            int speakType;
            int hasSpeakType = mSpeakListArray.get(speakListItemVo.getUserId());
            // A stored 0 means either no entry or an entry emptied by a removal, so the incoming
            // type is written as it is.
            if (hasSpeakType == 0) {
                speakType = speakListItemVo.getSpeakType();
                mSpeakListArray.put(speakListItemVo.getUserId(), speakType);
                LogUtils.d(TAG, "SpeakListComponent...handleSpeakListAdd-if-speakType: " + speakType + "; userId: " + speakListItemVo.getUserId());
            } else {
                speakType = hasSpeakType | speakListItemVo.getSpeakType();
                mSpeakListArray.put(speakListItemVo.getUserId(), speakType);
                LogUtils.d(TAG, "SpeakListComponent...handleSpeakListAdd-else-speakType: " + speakType + "; userId: " + speakListItemVo.getUserId());
            }

            if (isCurrentUser(speakListItemVo.getUserId())) {
                operateAudioAndVideo(OPERATE_ADD, speakType);
            }
        }finally {
            mLock.unlock();
        }

    }

    /**
     * Skipped when the map is empty. In that case there is no entry to clear bits from, and no
     * media call is made.
     */
    private void handleSpeakListDel(SpeakListItemVo speakListItemVo) {
        if (speakListItemVo == null || mSpeakListArray == null || mSpeakListArray.size() == 0) {
            return;
        }

        try {
            mLock.lock();
            int hasSpeakType = mSpeakListArray.get(speakListItemVo.getUserId());
            // Negative or zero stored values are left alone, so only positive entries lose bits.
            if (hasSpeakType > 0) {
                // The given bits are cleared from the stored value, for example 3 & ~1 = 2. The entry
                // is kept even when the result is 0, and checkUserInSpeakList treats 0 as not in
                // the list.
                int speakType = hasSpeakType & ~speakListItemVo.getSpeakType();
                mSpeakListArray.put(speakListItemVo.getUserId(), speakType);
                LogUtils.d(TAG, "SpeakListComponent...handleSpeakListDel-speakType: " + speakType + "; userId: " + speakListItemVo.getUserId());

                // The remaining value, not the removed bits, selects the stop call in
                // operateAudioAndVideo.
                if (isCurrentUser(speakListItemVo.getUserId())) {
                    operateAudioAndVideo(OPERATE_DEL, speakType);
                }
            }
        }finally {
            mLock.unlock();
        }
    }

    /**
     * Overwrites the user's bits with the incoming type, with no OR merge. For example, stored 3
     * set to 1 becomes 1, and the current user goes through the add path with 1.
     */
    private void handleSpeakListSet(SpeakListItemVo speakListItemVo) {
        if (speakListItemVo == null || mSpeakListArray == null) {
            return;
        }

        try {
            mLock.lock();
            mSpeakListArray.put(speakListItemVo.getUserId(), speakListItemVo.getSpeakType());

            if (isCurrentUser(speakListItemVo.getUserId())) {
                operateAudioAndVideo(OPERATE_ADD, speakListItemVo.getSpeakType());
            }
        }finally {
            mLock.unlock();
        }
    }

    /**
     * 清空麦序
     */
    private void handleSpeakListClear() {
        if (mSpeakListArray == null) {
            return;
        }

        try {
            // Clearing stops the local audio whatever the current user's entry held, using the
            // group's mode.
            mLock.lock();
            mSpeakListArray.clear();
            MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
        }finally {
            mLock.unlock();
        }
    }

    /**
     * 注册相关的监听
     */
    private void registerListener() {
        // The connection and kick-off listeners use the LOWEST priority.
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener);
        // The same key 4 has to be used in unRegisterListener to remove this callback.
        ProxyFactory.getInstance().getUINotifyForVideoProxy().addUINotify(4, speakListNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        SystemEventMonitor.instance().addListener(telephonyEventListener);
        // The silent-list and video-queue notifications are registered per group id, but they are
        // unregistered by callback only.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerSilentListNtf(mGroupId, silentListNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerVideoQueueNtf(mGroupId, videoQueueNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerAgoraModeChange(mGroupId, agoraModeCallback);
    }

    /**
     * Mirrors registerListener one for one, so that after release no callback can touch the
     * cleared lists.
     */
    private void unRegisterListener() {
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
        CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener);
        ProxyFactory.getInstance().getUINotifyForVideoProxy().removeUINotify(4, speakListNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver(this);
        SystemEventMonitor.instance().removeListener(telephonyEventListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterSilentListNtf(silentListNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterVideoQueueNtf(videoQueueNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterAgoraModeChange(mGroupId);
    }

    private OnConnectChangedListener connectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void connected() {

        }

        @Override
        public void connectIng() {

        }

        @Override
        public void connectBroken() {
            // Stops audio only when the current user holds bit 1 or 2, then reports the type the
            // user held at that moment.
            int userId = CCAccountSDK.getInstance().getUserId();

            if (checkUserInSpeakList(userId, mSpeakListArray)) {
                MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
                biForSpeakListConnectBroken(userId, mSpeakListArray.get(userId));
            }
        }
    };

    private OnKickOffListener kickOffListener = new OnKickOffListener(ListenerPriority.LOWEST) {
        @Override
        public void onKickOff() {
            // Handles kick-off the same way as connection loss: it stops local audio and reports
            // the stored type.
            int userId = CCAccountSDK.getInstance().getUserId();

            if (checkUserInSpeakList(userId, mSpeakListArray)) {
                MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
                biForSpeakListKickOff(userId, mSpeakListArray.get(userId));
            }
        }
    };

    /**
     * Compares against the account's user id at call time, so the result follows whichever account
     * is signed in.
     */
    private boolean isCurrentUser(int userId) {
        return userId == CCAccountSDK.getInstance().getUserId();
    }

    /**
     * Locks around the read so that it cannot interleave with a handler that is rewriting the map.
     * Only users holding bit 1 or 2 count: 4 gives false and 5 gives true.
     */
    private boolean checkUserInSpeakList(int userId, SparseIntArray speakListArray) {
        if (speakListArray == null) {
            return false;
        }

        try {
            mLock.lock();
            int value = speakListArray.get(userId);
            return (value > 0 && isAudioVideoMode(value));
        }finally {
            mLock.unlock();
        }
    }

    private boolean isAudioVideoMode(int speakType) {
        // True when bit 1, bit 2 or both are set; higher bits are ignored. For example, 6 & 3 = 2,
        // so the result is true.
        return (speakType & 3) > 0;
    }

    /**
     * Caches the last silence state applied to local media. updateCurrentUserAudioBySilentState
     * acts only when the recomputed state differs, and every add path in operateAudioAndVideo
     * resets it.
     */
    private boolean mCurrentUserSilent; //false no silent, true silent
    /**
     * The user whose id equals this value is never treated as silent by getCurrentUserSilentState.
     */
    private int mSwitchId;

    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack = new NotifyCallBack<TGroupSilentListNtfVo>() {
        @Override
        public void onNotify(TGroupSilentListNtfVo tGroupSilentListNtfVo) {
            if (tGroupSilentListNtfVo == null || tGroupSilentListNtfVo.getUserIds() == null) {
                return;
            }

            //静音列表发生变化
            LogUtils.d("MultiVideo", "silentListNtfVoNotifyCallBack4 -> " );
            // Replaces the whole silent list with the notified ids. This runs even before init has
            // loaded the speak list.
            mSilentUserList.clear();
            mSilentUserList.addAll(tGroupSilentListNtfVo.getUserIds());
            updateCurrentUserAudioBySilentState();
        }
    };

    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack = new NotifyCallBack<TGroupVideoQueueNtfVo>() {
        @Override
        public void onNotify(TGroupVideoQueueNtfVo tGroupVideoQueueNtfVo) {
            if (tGroupVideoQueueNtfVo == null) {
                return;
            }
            // A new switch id can change who is exempt from silence, so the audio state is
            // recomputed straight away.
            mSwitchId = tGroupVideoQueueNtfVo.getSwitchId();
            updateCurrentUserAudioBySilentState();
        }
    };

    //群切换了音视频引擎(阿里->声网 声网->阿里)
    private NotifyCallBack<Integer> agoraModeCallback = new NotifyCallBack<Integer>() {
        // A null mode is logged and ignored.
        @Override
        public void onNotify(Integer agoraMode) {
            if (agoraMode == null) {
                LogUtils.e("AGORA_TEST", "agora_mode is NULL");
                return;
            }
            LogUtils.e("AGORA_TEST", "get agora mode change notify, group_id:" + mGroupId + " agora_mode:" + agoraMode);

            int userId = CCAccountSDK.getInstance().getUserId();
            // The mode is switched only while the current user is off the speak list. Users who
            // hold bit 1 or 2 keep their current mode.
            if (!checkUserInSpeakList(userId, mSpeakListArray)) {
                LogUtils.e("AGORA_TEST", "current user is not in speakList, switchAgoraMode: " + agoraMode);
                MediaServiceImpl.INSTANCE.switchAgoraMode(0x00000002, agoraMode);
            } else {
                LogUtils.e("AGORA_TEST", "current user is in speakList, do not switchAgoraMode !!! ");
            }
        }
    };

    //根据静音状态更新当前用户的音频
    private void updateCurrentUserAudioBySilentState() {
        // Does nothing unless the current user holds bit 1 or 2. When the state has not changed,
        // no media call is made, which avoids repeated mute or start calls.
        try {
            mLock.lock();
            int userId = CCAccountSDK.getInstance().getUserId();

            if (checkUserInSpeakList(userId, mSpeakListArray)) {
                boolean silent = getCurrentUserSilentState();
                if (mCurrentUserSilent != silent) {
                    mCurrentUserSilent = silent;
                    // Becoming silent only mutes local audio. Becoming unsilent restarts local
                    // audio, without touching any video that is running.
                    if (silent) {
                        LogUtils.d(TAG, "用户静音状态变化，屏蔽本地声音");
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                    } else {
                        LogUtils.d(TAG, "用户静音状态变化，开始本地推流");
                        MediaServiceImpl.INSTANCE.startLocalAudio(null);
                    }
                } else {
                    LogUtils.d(TAG, "用户静音状态没变化，不处理....");
                }
            } else {
                LogUtils.d(TAG, "当前用户不在麦序中，不处理....");
            }
        }finally {
            mLock.unlock();
        }
    }

    private TelephonyEventListener telephonyEventListener = new TelephonyEventListener() {
        // Set when a call goes off-hook, so that the idle event restores media only after this
        // listener has stopped it.
        private boolean waitingOnCall = false;

        @Override
        public void onCallStateRinging() {
        }

        /**
         * 通话结束或者挂断电话时执行
         */
        @Override
        public void onCallStateIdle() {
            LogUtils.d(TAG, "CALL_STATE_IDLE, 挂断电话");
            // Both call-state handlers return early unless the action session is open, so calls
            // made with no open session change nothing.
            if (HJActionSessionStatus.SESSION_OPENED != HJActionSession.getInstance().getSessionStatus()) {
                LogUtils.d(TAG, "CALL_STATE_IDLE, SessionStatus error return !!!");
                return;
            }

            if (waitingOnCall) {
                waitingOnCall = false;

                try {
                    mLock.lock();
                    // Unmutes remote audio for anyone, then reapplies the stored speak type only
                    // for a user who is still on the speak list.
                    MediaServiceImpl.INSTANCE.muteRemoteAudio(false); //取消接收远端流
                    int userId = CCAccountSDK.getInstance().getUserId();

                    if (checkUserInSpeakList(userId, mSpeakListArray)) {
                        LogUtils.d(TAG, "SpeakListComponent...onCallStateIdle-type: " + mSpeakListArray.get(userId));
                        int type = mSpeakListArray.get(userId);
                        operateAudioAndVideo(isAudioVideoMode(type) ? OPERATE_ADD : OPERATE_DEL, type);
                        biForSpeakListRecover(userId, type);
                    }
                }finally {
                    mLock.unlock();
                }
            }
        }

        /**
         * 呼入或者呼出电话的时候执行
         */
        @Override
        public void onCallStateOffHook() {
            LogUtils.d(TAG, "CALL_STATE_OFF_HOOK, 接听电话");
            if (HJActionSessionStatus.SESSION_OPENED != HJActionSession.getInstance().getSessionStatus()) {
                LogUtils.d(TAG, "CALL_STATE_OFF_HOOK, SessionStatus error return !!!");
                return;
            }

            // The flag is set before media is stopped, and local audio plus incoming remote audio
            // are both cut for the length of the call.
            waitingOnCall = true;
            MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
            MediaServiceImpl.INSTANCE.muteRemoteAudio(true); //停止接收远端流
        }
    };

    //是否在静音列表中
    private boolean checkCurrentUserInSilentList() {
        // Uses List.contains with the boxed user id, so equality goes by value.
        if (mSilentUserList == null) {
            return false;
        }

        return mSilentUserList.contains(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * Decides in a fixed order, and the first matching rule wins. A user matching the switch id is
     * not silent. Otherwise a user in the silent list is silent. Otherwise a user with power 149
     * is not silent. Otherwise a group that disallows voice makes the user silent. For example, a
     * user in the silent list who also has power 149 is still silent.
     */
    private boolean getCurrentUserSilentState() {
        int userId = CCAccountSDK.getInstance().getUserId();
        if(userId == mSwitchId)
            return false;

        if(checkCurrentUserInSilentList()){
            return true;
        }

        if(getGroupSilentAllExceptionPower()){
            return false;
        }

        if(!getGroupAllowVoice()){
            return true;
        }

        return false;
    }



    /**
     * Returns false when the group has no ActivityInfo. Users without the exemption power then
     * count as silent.
     */
    private boolean getGroupAllowVoice() {
        boolean allowVoice = false;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mGroupId);
        if (activityInfo != null) {
            allowVoice = activityInfo.getAllowVoice();
        }
        return allowVoice;
    }

    // 是否拥有不受全体禁言影响的权限(149)
    private boolean getGroupSilentAllExceptionPower() {
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 149);
    }


    /**
     * For the third-party play source, the current playing flag is read again rather than taken
     * from arg.
     */
    @Override
    public void update(java.util.Observable o, Object arg) {
        if (o instanceof ThirdMediaPlayObservable) {
            boolean thirdMediaPlayed = GroupStatusManager.getInstance().isThirdMediaPlayed();
            // When playback ends, media is restored from the stored speak type only for a user
            // holding bit 1 or 2. The stop event is reported for every user.
            if (!thirdMediaPlayed) {
                int userId = CCAccountSDK.getInstance().getUserId();

                if (checkUserInSpeakList(userId, mSpeakListArray)) {
                    LogUtils.d(TAG, "SpeakListComponent...in-type: " + mSpeakListArray.get(userId));
                    int type = mSpeakListArray.get(userId);
                    operateAudioAndVideo(isAudioVideoMode(type) ? OPERATE_ADD : OPERATE_DEL, type);
                    biForSpeakListRecover(userId, type);
                }

                LogUtils.d(TAG, "SpeakListComponent...out-type: " + mSpeakListArray.get(userId));
                biForSpeakListThirdPlayStop(userId);
            } else {
                LogUtils.d(TAG, "SpeakListComponent...third play");
                // While third-party media plays, local audio is stopped. operateAudioAndVideo also
                // returns early, so speak-list changes made during playback have no effect on
                // media until this handler restores them.
                MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
            }
        } else if (o instanceof GroupPowerObservable) {
            // A power change can grant or remove the exemption checked in
            // getCurrentUserSilentState, so silence is recomputed.
            this.updateCurrentUserAudioBySilentState();
        }
    }

    /**
     * 处理音视频相关的逻辑
     *
     * @param operateType 1: 增加, 2: 移除
     * @param speakType   发言类型的位组合
     */
    private void operateAudioAndVideo(int operateType, int speakType) {
        // Returns without any media call while third-party media is playing.
        boolean thirdMediaPlayed = GroupStatusManager.getInstance().isThirdMediaPlayed();

        if (thirdMediaPlayed) {
            return;
        }

        if (operateType == OPERATE_ADD) {
            mCurrentUserSilent = getCurrentUserSilentState();
            // The bit tests run in order: values 0 and 1 take the first branch, 2 the second and 3
            // the third. Values with bits above 3 match no branch and change nothing.
            if ((speakType & 0x1) == speakType) {
                if (!mCurrentUserSilent) {
                    MediaServiceImpl.INSTANCE.startLocalAudio(null);
                    LogUtils.d(TAG, "当前用户不在静音列表中，推流 1");
                }else {
                    MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                    LogUtils.d(TAG, "当前用户在静音列表中, 不推流 1");
                }
            } else if ((speakType & 0x2) == speakType) {
                // On the engine this check selects, a video type starts video, together with audio
                // unless the user is silent. On the other engine, only audio is started or muted.
                if(MediaServiceImpl.INSTANCE.isAliEngine()) {
                    if (!mCurrentUserSilent) {
                        MediaServiceImpl.INSTANCE.startLocalVideoAndAudio(null);
                        LogUtils.d(TAG, "当前用户不在静音列表中，推流 21");
                    } else {
                        MediaServiceImpl.INSTANCE.startLocalVideo(null);
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                        LogUtils.d(TAG, "当前用户在静音列表中, 不推流 21");
                    }
                }else{
                    if (!mCurrentUserSilent) {
                        MediaServiceImpl.INSTANCE.startLocalAudio(null);
                        LogUtils.d(TAG, "当前用户不在静音列表中，推流 22");
                    } else {
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                        LogUtils.d(TAG, "当前用户在静音列表中, 不推流 22");
                    }
                }
            } else if ((speakType & 0x3) == speakType) {
                if(MediaServiceImpl.INSTANCE.isAliEngine()){
                    if (!mCurrentUserSilent) {
                        MediaServiceImpl.INSTANCE.startLocalVideoAndAudio(null);
                        LogUtils.d(TAG, "当前用户不在静音列表中，推流 31");
                    } else {
                        MediaServiceImpl.INSTANCE.startLocalVideo(null);
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                        LogUtils.d(TAG, "当前用户在静音列表中, 不推流 31");
                    }
                }else{
                    if (!mCurrentUserSilent) {
                        MediaServiceImpl.INSTANCE.startLocalAudio(null);
                        LogUtils.d(TAG, "当前用户不在静音列表中，推流 32");
                    } else {
                        MediaServiceImpl.INSTANCE.getMedia().muteLocalAudio(true);
                        LogUtils.d(TAG, "当前用户在静音列表中, 不推流 32");
                    }
                }

            }
        } else if (operateType == OPERATE_DEL) {
            // Removal uses the same order of bit tests: the remaining value 0 or 1 stops audio, 2
            // stops video and 3 stops both.
            if ((speakType & 0x1) == speakType) {
                MediaServiceImpl.INSTANCE.stopLocalAudio(null, getGroupAgoraMode());
            } else if ((speakType & 0x2) == speakType) {
                MediaServiceImpl.INSTANCE.stopLocalVideo(null, getGroupAgoraMode());
            } else if ((speakType & 0x3) == speakType) {
                MediaServiceImpl.INSTANCE.stopLocalVideoAndAudio(null, getGroupAgoraMode());
            }
        }
    }

    /**
     * Read fresh from GroupStatusManager for each stop call, so a mode change applies to the next
     * stop.
     */
    private int getGroupAgoraMode() {
        return GroupStatusManager.getInstance().getGroupAgoraMode(mGroupId);
    }

    /**
     * Reports a failed speak-list fetch with the RxException code and message, under the request
     * event type.
     */
    private void biForSpeakListRequestError(int errorCode, String errorMsg) {
        BIReportHammer.create()
            .buildEvent(LogicContext.getInstance().getContext(), TYPE_REQUEST_SPEAK_LIST)
            .addExtData(BI_ERROR_CODE, errorCode)
            .addExtData(BI_ERROR_MSG, errorMsg)
            .commit();
    }

    /**
     * Reports only items for the current user. It records the operate type, the item's own speak
     * type and the user id, not the merged value stored in the map.
     */
    private void biForSpeakListNotifyAndResponse(SpeakListItemVo speakListItemVo) {
        if (speakListItemVo != null && speakListItemVo.getUserId() == CCAccountSDK.getInstance()
            .getUserId()) {
            BIReportHammer.create()
                .buildEvent(LogicContext.getInstance().getContext(), EVENT_SPEAK_LIST_HANDLE)
                .addExtData(KEY_SPEAK_LIST_OPERATE_TYPE, speakListItemVo.getOperateType())
                .addExtData(KEY_SPEAK_LIST_SPEAK_TYPE, speakListItemVo.getSpeakType())
                .addExtData(KEY_USER_ID, speakListItemVo.getUserId())
                .commit();
        }
    }

    /**
     * Records the speak type the user held when the connection dropped, as read from the map at
     * that moment.
     */
    private void biForSpeakListConnectBroken(int userId, int speakType) {
        BIReportHammer.create()
            .buildEvent(LogicContext.getInstance().getContext(), EVENT_SPEAK_LIST_CONNECT_BROKEN)
            .addExtData(KEY_SPEAK_LIST_SPEAK_TYPE, speakType)
            .addExtData(KEY_USER_ID, userId)
            .commit();
    }

    private void biForSpeakListKickOff(int userId, int speakType) {
        BIReportHammer.create()
            .buildEvent(LogicContext.getInstance().getContext(), EVENT_SPEAK_LIST_KICK_OFF)
            .addExtData(KEY_SPEAK_LIST_SPEAK_TYPE, speakType)
            .addExtData(KEY_USER_ID, userId)
            .commit();
    }

    /**
     * Shared by the phone-call and third-party-play recovery paths, and records the type that was
     * reapplied.
     */
    private void biForSpeakListRecover(int userId, int speakType) {
        BIReportHammer.create()
            .buildEvent(LogicContext.getInstance().getContext(), EVENT_SPEAK_LIST_RECOVER)
            .addExtData(KEY_SPEAK_LIST_SPEAK_TYPE, speakType)
            .addExtData(KEY_USER_ID, userId)
            .commit();
    }

    /**
     * Sent each time third-party playback ends, whether or not the user is on the speak list.
     */
    private void biForSpeakListThirdPlayStop(int userId) {
        BIReportHammer.create()
            .buildEvent(LogicContext.getInstance().getContext(), EVENT_SPEAK_LIST_THIRD_PLAY_STOP)
            .addExtData(KEY_USER_ID, userId)
            .commit();
    }
}
