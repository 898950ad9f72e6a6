/*
 * Shows a relay video, either a flat stream or a 360-degree VR stream, inside the class-room
 * fragment, and pauses it while another media player is active. Setup waits on dependenceTask
 * until the view is built and both a MediaInfo and an ActivityInfo have arrived; init then
 * registers the video notification callbacks and requests relay video info. Every callback, proxy
 * response and connection loss is posted to mHandler as a WHAT_* message, so handleMessage runs
 * the state changes in one place. Open or init records the URL, type and originator; URL-available
 * starts the matching player; close tears it down and resets. Player errors schedule delayed
 * recovery messages on the same handler, and onDestroyView decides whether playback continues in
 * the background before removing every listener.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.ralnotor.module.group.ActivityInfo;
import com.google.android.apps.muzei.render.GLTextureView;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.RelayVideoObservable;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRelayVideoVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.player.MediaPlayerWrapper;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.ui.task.DependenceTask;
import com.quavivik.hjplayer.sdk.services.MediaPlayerService;
import com.quavivik.hjplayer.sdk.widget.media.HJVideoView;

import java.util.Observable;
import java.util.Observer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * relay video show halfway in the class room
 * PLAYER OF THIRD_MEDIA_PLAY CAN'T START WHEN VIDEO PLAYING, VICE VERSA
 */
public class RelayVideoFragment extends WareFragment implements Observer, OnLiveEventListener{

    /**
     * These are the values of mVideoType; VIDEO_NONE is set on close, and pauseRelayVideo and
     * resumeRelayVideo treat any value other than VIDEO_TYPE_NORMAL as the VR path.
     */
    public static final int VIDEO_NONE = 0;
    public static final int VIDEO_TYPE_NORMAL = 1;
    public static final int VIDEO_TYPE_VR = 2;

    private String TAG = "cc_video";

    // event msg type
    static final int WHAT_INIT = 1;
    /**
     * WHAT_INIT and WHAT_OPEN share one branch in handleMessage. WHAT_RECOVER restarts the
     * existing normal view from position zero, while WHAT_RECOVER_URL builds a new normal view
     * from mVideoUrl.
     */
    static final int WHAT_OPEN = 2;
    static final int WHAT_URL_AVAILABLE = 3;
    static final int WHAT_CLOSE = 4;
    static final int WHAT_RECOVER = 5;
    static final int WHAT_RECOVER_URL = 6;

    /**
     * Holds the relay video type taken from the last accepted open or init message, and selects
     * which player is built when the URL becomes available.
     */
    private int mVideoType;
    /**
     * The single URL chosen by getVideoUrl; it is reset to null on close.
     */
    private String mVideoUrl;

    /**
     * At most one player set exists at a time, because both init methods call
     * destroyVrVideoContext before building either the normal view or the VR view with its
     * wrapper.
     */
    private HJVideoView mHJVideoView;
    private MDVRLibrary mVRLibrary;
    private MediaPlayerWrapper mMediaPlayerWrapper;

    /**
     * loadingView is shown when playback starts and hidden by the prepared listener; pauseView is
     * shown while the server reports the URL as unavailable.
     */
    private View loadingView;
    private View pauseView;
    private TextView  pauseViewText;
    private GLTextureView mVrSurfaceView;
    private ViewGroup vrVideoContainer;

    protected TGroupVideoProxy videoProxy;
    /**
     * Built from the operator id when an open or init message is accepted; isEmpty and the close
     * notification both read it.
     */
    protected TGroupMediaUserVo originatorUser = null;  // set to null when closed
    protected MediaStatusObserver observer;

    /**
     * Starts as true, so isEmpty reports empty until modeSave(false) is called.
     */
    protected Boolean saveFlow = true;
    /**
     * isStarted makes the observer's open notification fire once per open session, and isOpened
     * makes URL-available messages wait for an open or init message. Both are reset on close and
     * in onRefreshEvent.
     */
    private boolean isStarted = false;
    private boolean isOpened = false;

    /**
     * Screen width captured in initPlayPauseView and compared with the pause view's right edge to
     * decide whether its text is shown.
     */
    private int displayW;

    /**
     * Set when the relay video was paused because the other media player started; onResume resumes
     * playback and clears it.
     */
    private boolean hasThirdMediaPlayed = false;
    /**
     * Records that the other media player started while the activity was finishing, so
     * backgroundPlay pauses the shared player instead of keeping background playback going.
     */
    private boolean mReceiveObservableWhenFinish = false;
    private OnVisibleChangedListener mVisibleChangedListener;
    /**
     * Taken from the arguments or from updateGroupId; backgroundPlay uses it to ask whether the
     * flow window is showing for this group.
     */
    private long mGroupId;

    /**
     * Connection loss posts WHAT_CLOSE with a null payload. The close branch never reads msg.obj,
     * so the teardown is the same as for a server-side close.
     */
    private OnConnectChangedListener connectChangedListener = new OnConnectChangedListener(
            ListenerPriority.LOWEST) {

        @Override
        public void connectBroken() {
            LogUtils.d(RelayVideoFragment.this.TAG, "connectBroken:close");
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_CLOSE, null));
        }
    };

    /**
     * This callback and the two after it drop null payloads and post non-null ones to mHandler, so
     * every state change happens in handleMessage. init registers all three and onDestroyView
     * removes them.
     */
    private NotifyCallBack<TGroupRelayVideoVo> videoOpenCallBack = new NotifyCallBack<TGroupRelayVideoVo>() {

        @Override
        public void onNotify(TGroupRelayVideoVo obj) {
            if (obj != null) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_OPEN, obj));
            }
        }
    };

    private NotifyCallBack<TGroupRelayVideoVo> videoCloseCallBack = new NotifyCallBack<TGroupRelayVideoVo>() {

        @Override
        public void onNotify(TGroupRelayVideoVo obj) {
            if (obj != null) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_CLOSE, obj));
            }
        }
    };

    /**
     * URL status changes become WHAT_URL_AVAILABLE; handleMessage then uses isUrlAvailable to
     * either start playback or show the pause view.
     */
    private NotifyCallBack<TGroupRelayVideoVo> videoUrlStatusChangeCallBack = new NotifyCallBack<TGroupRelayVideoVo>() {

        @Override
        public void onNotify(TGroupRelayVideoVo obj) {
            if (obj != null) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_URL_AVAILABLE, obj));
            }
        }
    };

    /**
     * dependence - view ready flag, mediaInfo, activityInfo
     */
    private DependenceTask dependenceTask = new DependenceTask() {

        // Collects the inputs passed to ready(): a MediaInfo, an ActivityInfo, and a Boolean that
        // marks the view as built.
        MediaInfo mediaInfo;
        ActivityInfo activeInfoVo;
        boolean isActivity = false;

        @Override
        public void filter(Object dep) {

            if (dep instanceof MediaInfo) {
                mediaInfo = (MediaInfo) dep;
            }

            if (dep instanceof ActivityInfo) {
                activeInfoVo = (ActivityInfo) dep;
            }

            // Any Boolean, even false, sets the flag, and nothing clears it. After the first
            // onCreateView, only the two infos are needed again.
            if (dep instanceof Boolean) {
                isActivity = true;
            }
        }

        @Override
        public boolean hasDependence() {
            // Reports false only when all three are present. For example, after ready(true) and
            // ready(mediaInfo) with no ActivityInfo yet, it still returns true.
            return !(isActivity && mediaInfo != null && activeInfoVo != null);
        }

        @Override
        public void run() {
            // The two infos are cleared after init, so the next run needs fresh ones from
            // onRefreshEvent, while the view flag stays set.
            RelayVideoFragment.this.init(mediaInfo, activeInfoVo);
            mediaInfo = null;
            activeInfoVo = null;
        }
    };

    /**
     * Stores the group id under "extra_group_id", which onCreateView reads back.
     */
    public static RelayVideoFragment newInstance(final long groupId) {
        RelayVideoFragment fragment = new RelayVideoFragment();
        Bundle args = new Bundle();
        args.putLong("extra_group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public RelayVideoFragment() {
        type = Type.relay_video;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // build view
        View rootView = inflater.inflate(R.layout.live_fragment_relay_video, null);
        // Holds whichever player view is currently built; destroyVrVideoContext empties it.
        vrVideoContainer = (ViewGroup) rootView.findViewById(R.id.vrVideoContainer);
        loadingView = rootView.findViewById(R.id.progress);
        // Missing arguments give a group id of 0.
        mGroupId = getArguments() == null ? 0 : getArguments().getLong("extra_group_id");

        // Uses getActivity to read the display width, so it runs while the fragment is attached.
        initPlayPauseView((ViewGroup) rootView);
        // register service observer
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        // Both observables deliver to update(); the fragment removes itself from them in
        // onDestroyView.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getRelayVideoObservable().addObserver(this);

        // observe connect changed
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener);
        // request relay video url
        videoProxy = ProxyFactory.getInstance().getVideoProxy();
        // Supplies the Boolean dependence that marks the view as built; the two infos come later
        // through onRefreshEvent.
        dependenceTask.ready(true);

        return rootView;
    }

    public void updateGroupId(long groupId) {
        // Changes only mGroupId, which backgroundPlay reads.
        mGroupId = groupId;
    }

    /**
     * observer must be set before a URL-available or close message is handled, because
     * notifyObserver calls it directly.
     */
    public void registerListener(OnVisibleChangedListener listener, MediaStatusObserver observer) {
        this.mVisibleChangedListener = listener;
        this.observer = observer;
    }

    public void unregisterListener() {
        this.mVisibleChangedListener = null;
        this.observer = null;
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        super.onPause();

    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
        // There are two separate pause reasons, and each resumes and clears its own flag; when
        // both are set, resumeRelayVideo runs twice.
        if (hasThirdMediaPlayed) {
            resumeRelayVideo();
            hasThirdMediaPlayed = false;
        }
        if (pauseRelayVideo) {
            resumeRelayVideo();
            pauseRelayVideo = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the VR library adjust to the new orientation; a normal video needs no call here.
        if (mVRLibrary != null && getActivity() != null) {
            mVRLibrary.onOrientationChanged(getActivity());
        }
    }

    @Override
    public void update(final Observable o, final Object data) {
        // Once the activity is finishing, no UI work is done. The only thing kept is whether the
        // other media started, so backgroundPlay can pause the shared player.
        if (isActivityFinished()) {
            if (o instanceof ThirdMediaPlayObservable) {
                if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
                    mReceiveObservableWhenFinish = true;
                }
            }
            return ;
        }

        // Player and view calls are posted to the UI thread rather than run on the notifying
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (o instanceof ThirdMediaPlayObservable) {
                    if (GroupStatusManager.getInstance().isThirdMediaPlayed()) {
                        hasThirdMediaPlayed = true;
                        LogUtils.d(TAG, "pause relay video");
                        pauseRelayVideo();
                    }
                } else if (o instanceof RelayVideoObservable) {
                    // A RelayVideoObservable notification always pauses and sets the flag for
                    // onResume, whereas a third-media notification pauses only when
                    // GroupStatusManager reports it as playing.
                    pauseRelayVideo = true;
                    pauseRelayVideo();
                    LogUtils.d(TAG, "RelayVideoObservable pause relay video");
                }
            }
        });
    }

    /**
     * Set by update and cleared by onResume once playback has resumed.
     */
    private boolean pauseRelayVideo = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView");

        // backgroundPlay must run before destroy, because it needs mHJVideoView to still exist to
        // enter background playback, and destroy releases it.
        backgroundPlay();
        destroy();

        // remove callback
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(14, videoOpenCallBack);
        // These removals mirror the ids used for registration in init.
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(15, videoCloseCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(16, videoUrlStatusChangeCallBack);
        // unregister service observer
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getRelayVideoObservable().deleteObserver(this);
        // stop observing connect changes
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener);
        // Clears the visibility listener and the observer so no notification reaches the host
        // after the view is gone.
        unregisterListener();
    }

    private void backgroundPlay() {
        // There are three outcomes. If the flow window is showing and the view exists with the
        // flag set, the shared player is paused and the flag cleared. If the flag is not set,
        // enterBackgroundEx keeps playback going. Otherwise the shared player is cleared.
        if (FlowServiceImpl.INSTANCE.flowDisplaying(mGroupId) && mHJVideoView != null) {
            if (mReceiveObservableWhenFinish) {
                if (MediaPlayerService.getMediaPlayer() != null) {
                    MediaPlayerService.getMediaPlayer().pause();
                }
                LogUtils.d(TAG, "pause background playing...");
                mReceiveObservableWhenFinish = false;
            } else {
                LogUtils.d(TAG, "background playing...");
                mHJVideoView.enterBackgroundEx();
            }
        } else {
            LogUtils.d(TAG, "stop background playing...");
            // This branch also covers the case where the flow is showing but no normal view was
            // ever built.
            MediaPlayerService.setMediaPlayer(null);
        }
    }

    /**
     * init relay video play context
     */
    protected void init(MediaInfo mediaInfo, ActivityInfo activityInfo) {
        // Each callback is removed before it is added, so a repeated init after a refresh does not
        // register duplicates.
        LogUtils.d(TAG, "relay video initContext");

        // register data callback
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(14, videoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(15, videoCloseCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .removeUINotify(16, videoUrlStatusChangeCallBack);

        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .addUINotify(14, videoOpenCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .addUINotify(15, videoCloseCallBack);
        ProxyFactory.getInstance().getUINotifyForVideoProxy()
                .addUINotify(16, videoUrlStatusChangeCallBack);

        // If there are no user ids or the relay id is 0, any player is torn down and no request is
        // made; the callbacks stay registered.
        if (activityInfo.getUserIds() == null || activityInfo.getUserIds().getRelay() == 0) {
            destroy();
            return;
        } else {
            LogUtils.d("Optimize", "request vr info...");
            // A non-null response is handled as WHAT_INIT, which is the same path as a pushed
            // open; on failure or null data, state is left unchanged.
            videoProxy.requestRelayVideoInfo(groupId, new ProxyCallBack<TGroupRelayVideoVo>() {
                @Override
                public void onSuccess(TGroupRelayVideoVo data) {
                    if (data != null && mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(RelayVideoFragment.WHAT_INIT, data));
                    }
                }

                @Override
                public void onFailure(Integer code, String desc) {

                }
            });
        }
    }

    private void destroy() {
        // Stops the players and drops every pending message, including delayed recovery retries,
        // so nothing rebuilds a player after teardown. It does not reset isOpened or isStarted.
        destroyVrVideoContext();
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_INIT);
            mHandler.removeMessages(WHAT_OPEN);
            mHandler.removeMessages(WHAT_CLOSE);
            mHandler.removeMessages(WHAT_URL_AVAILABLE);
            mHandler.removeMessages(WHAT_RECOVER);
            mHandler.removeMessages(WHAT_RECOVER_URL);
        }
    }

    @Override
    public void onRefreshEvent(LiveRefreshEvent event) {
        LogUtils.d(TAG, "onRefreshEvent");
        isStarted = false;
        isOpened = false;

        mReceiveObservableWhenFinish = false;
        dependenceTask.ready(event.getMediaInfo());
        dependenceTask.ready(event.getActiveInfo());
    }

    /**
     * Only INIT, OPEN and CLOSE are forwarded. For CLOSE, the originatorUser field is passed
     * rather than the userVo argument.
     */
    protected void notifyObserver(int msg, TGroupMediaUserVo userVo) {
        switch (msg) {
            case WHAT_INIT:
                observer.mediaOpen(Type.relay_video, userVo);
                break;
            case WHAT_OPEN:
                observer.mediaOpen(Type.relay_video, userVo);
                break;
            case WHAT_CLOSE:
                observer.mediaClose(Type.relay_video, originatorUser);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every branch runs on the handler's thread, so the flags and player fields are changed in
        // one place.
        TGroupRelayVideoVo vo;
        switch (msg.what) {
            case WHAT_INIT:
            case WHAT_OPEN:
                LogUtils.d(TAG, "handler:open");
                vo = (TGroupRelayVideoVo) msg.obj;
                // A message without a positive operator id is ignored: no URL or type is stored
                // and isOpened stays false.
                if (vo != null && vo.getOperatorId() > 0) {
                    mVideoUrl = getVideoUrl(vo);
                    mVideoType = vo.getRelayVideoType();
                    originatorUser = new TGroupMediaUserVo();
                    originatorUser.setOperateId(vo.getOperatorId());
                    originatorUser.setUid(vo.getOperatorId());
                    originatorUser.setRelayVideoType(mVideoType);
                    isOpened = true;
                }
                break;
            case WHAT_URL_AVAILABLE:
                LogUtils.d(TAG, "handler:url_available");
                // A URL-available message arriving before any open is dropped, because mVideoUrl
                // and mVideoType would not be set yet.
                if (!isOpened) {
                    LogUtils.d(TAG, "handler:url_available, not opened!!!");
                    return ;
                }
                vo = (TGroupRelayVideoVo) msg.obj;
                if (vo != null && vo.isUrlAvailable()) {
                    // Only the first available URL after an open notifies the observer; later
                    // ones, such as the URL returning after a drop, only rebuild playback.
                    if (!isStarted) {
                        notifyObserver(WHAT_OPEN, originatorUser);
                        isStarted = true;
                    }
                    pauseView.setVisibility(View.GONE);
                    // For any type other than NORMAL or VR, the pause view is hidden but nothing
                    // is played.
                    if (mVideoType == VIDEO_TYPE_NORMAL) {
                        playVideoWithUrl();
                    } else if (mVideoType == VIDEO_TYPE_VR) {  // VR
                        playVRVideo();
                    }
                } else {
                    // When the URL is unavailable, only the pause view is shown; the current
                    // player is not stopped.
                    pauseView.setVisibility(View.VISIBLE);
                }
                break;
            case WHAT_CLOSE:
                LogUtils.d(TAG, "handler:close");
                // stop play
                destroyVrVideoContext();
                // Pending recoveries are removed so a scheduled retry cannot rebuild the player
                // after close. The observer is notified before originatorUser is cleared, so it
                // receives the closing user.
                mHandler.removeMessages(WHAT_RECOVER);
                mHandler.removeMessages(WHAT_RECOVER_URL);
                // user info change callback
                notifyObserver(WHAT_CLOSE, originatorUser);
                // user info change
                originatorUser = null;
                // reset
                mVideoType = VIDEO_NONE;
                mVideoUrl = null;
                isStarted = false;
                isOpened = false;
                break;
            case WHAT_RECOVER:
                // Reuses the existing mHJVideoView: it reapplies the config and path, then seeks
                // to 0 and starts. This expects a normal view to exist.
                configVideoPlayer();
                mHJVideoView.seekTo(0);
                mHJVideoView.start();
                break;
            case WHAT_RECOVER_URL:
                // Builds a new normal view from mVideoUrl through playVideoWithUrl.
                playVideoWithUrl();
                break;
            default:
                break;
        }
    }

    public void modeSave(boolean save) {
        // A call with the current value returns early without changing anything.
        synchronized (saveFlow) {
            if (saveFlow.booleanValue() == save) {
                return;
            }
            saveFlow = save;
        }
    }

    public boolean isSave() {
        synchronized (saveFlow) {
            return saveFlow;
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when there is no originator, save mode is on, or the operator id is 0. For
        // example, with operator id 7 and saveFlow false, it returns false.
        return originatorUser == null || saveFlow || originatorUser.getOperateId() == 0;
    }

    /**
     * video type : VIDEO_TYPE_NORMAL, VIDEO_TYPE_VR
     */
    public int getRelayVideoType() {
        return mVideoType;
    }

    /**
     * refresh pause view layout
     */
    private void initPlayPauseView(ViewGroup parentView) {
        // The display width is read once here and used by the layout listener for every later
        // layout pass.
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        displayW = point.x;
        pauseView = parentView.findViewById(R.id.pause_view);
        pauseView.setVisibility(View.GONE);
        pauseView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // The text shows only when the pause view reaches the display's right edge. For
                // example, with displayW 1080, right 1080 shows it if the pause view is visible,
                // while right 540 hides it.
                if (right >= displayW) {
                    if (pauseView.getVisibility() == View.VISIBLE) {
                        pauseViewText.setVisibility(View.VISIBLE);
                    }
                } else {
                    pauseViewText.setVisibility(View.GONE);
                }
            }
        });
        // pauseViewText is looked up after the listener is added; the listener reads it only when
        // a layout pass happens.
        pauseViewText = (TextView) parentView.findViewById(R.id.text_pause);
    }

    private void resumeRelayVideo() {
        // Any non-normal type, including VIDEO_NONE, takes the VR path; the null checks make it do
        // nothing when no player exists.
        if (mVideoType == VIDEO_TYPE_NORMAL) {
            if (mHJVideoView != null) {
                mHJVideoView.resume();
            }
        } else {
            if (mMediaPlayerWrapper != null) {
                mMediaPlayerWrapper.resume();
            }
            if (mVRLibrary != null && getActivity() != null) {
                mVRLibrary.onResume(getActivity());
            }
        }
    }

    private void pauseRelayVideo() {
        if (mVideoType == VIDEO_TYPE_NORMAL) {
            if (mHJVideoView != null) {
                mHJVideoView.pause();
            }
        } else {
            if (mMediaPlayerWrapper != null) {
                mMediaPlayerWrapper.pause();
            }
            if (mVRLibrary != null && getActivity() != null) {
                mVRLibrary.onPause(getActivity());
            }
        }
    }

    private void initNormalVideoView() {
        if (getActivity() == null) {
            return;
        }

        // Clears any earlier player so only the new normal view is in the container.
        destroyVrVideoContext();

        mHJVideoView = new HJVideoView(getActivity());
        vrVideoContainer.addView(mHJVideoView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHJVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                LogUtils.d(TAG, "onPrepared......");
            }
        });
        mHJVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUtils.d(TAG, "onInfo...... >> :" + what);
                return false;
            }
        });
        mHJVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.d(TAG, "onError...... >> :" + what);
                // Code -10000 retries by rebuilding the view from the URL, while any other code
                // retries on the existing view. Both retries wait 2000 ms, and the hasMessages
                // check keeps retries from stacking.
                if (what == -10000) {
                    LogUtils.d(TAG, "onError......10000, will replay video url");
                    if (!mHandler.hasMessages(WHAT_RECOVER_URL)) {
                        mHandler.sendEmptyMessageDelayed(WHAT_RECOVER_URL, 2000);
                    }
                } else {
                    if (!mHandler.hasMessages(WHAT_RECOVER)) {
                        mHandler.sendEmptyMessageDelayed(WHAT_RECOVER, 2000);
                    }
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), "relay_video_error")
                        .addExtData("error_type", "relay_video_type_normal")
                        .addExtData("error_code", what)
                        .commit();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        mHJVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.d(TAG, "onCompletion...... >>");
            }
        });
    }

    private void initVRVideoView() {
        if (getActivity() == null)
            return;

        destroyVrVideoContext();

        mVrSurfaceView = new GLTextureView(getActivity());
        vrVideoContainer.addView(mVrSurfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When the renderer's surface is ready, it is handed to mMediaPlayerWrapper; taps on the
        // VR view are forwarded to the visibility listener.
        mVRLibrary = MDVRLibrary.with(getActivity())
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        mMediaPlayerWrapper.setSurface(surface);
                    }
                }).listenGesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                        if (mVisibleChangedListener != null) {
                            mVisibleChangedListener.onVisibleChanged();
                        }
                    }

                })
                .build(mVrSurfaceView);
        // The VR view uses fixed settings: normal display, motion plus touch interaction, sphere
        // projection, and anti-distortion off.
        mVRLibrary.switchDisplayMode(getActivity(), MDVRLibrary.DISPLAY_MODE_NORMAL);
        mVRLibrary.switchInteractiveMode(getActivity(), MDVRLibrary.INTERACTIVE_MODE_MOTION_WITH_TOUCH);
        mVRLibrary.switchProjectionMode(getActivity(), MDVRLibrary.PROJECTION_MODE_SPHERE);
        mVRLibrary.setAntiDistortionEnabled(false);

        mMediaPlayerWrapper = new MediaPlayerWrapper();
        mMediaPlayerWrapper.init(getActivity());
        mMediaPlayerWrapper.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // After prepare, the renderer is told the player changed, and then the loading
                // indicator is hidden.
                if (mVRLibrary != null) {
                    mVRLibrary.notifyPlayerChanged();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
        mMediaPlayerWrapper.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils.d(TAG, "onError...... >> :" + what);
                // Every VR error, whatever its code, schedules WHAT_RECOVER_URL after 2000 ms,
                // unless one is already pending.
                if (!mHandler.hasMessages(WHAT_RECOVER_URL)) {
                    mHandler.sendEmptyMessageDelayed(WHAT_RECOVER_URL, 2000);
                }
                BIReportHammer.create().buildEvent(getApplicationContext(), "relay_video_error")
                        .addExtData("error_type", "relay_video_type_vr")
                        .addExtData("error_code", what)
                        .commit();
                return true;
            }
        });
        mMediaPlayerWrapper.getPlayer().setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                if (mVRLibrary != null) {
                    // Resizes the renderer's texture to the reported video width and height.
                    mVRLibrary.onTextureResize(width, height);
                }
            }
        });
    }

    private void destroyVrVideoContext() {
        LogUtils.d(TAG, "destroyVrVideoContext");

        // Views are removed first; each player member is then released only if it is non-null and
        // is set to null, so a repeated call does nothing further.
        vrVideoContainer.removeAllViews();

        if (mHJVideoView != null) {
            mHJVideoView.release(true);
            mHJVideoView = null;
        }
        if (mVrSurfaceView != null) {
            mVrSurfaceView.onStop();
            mVrSurfaceView = null;
        }
        if (mVRLibrary != null) {
            mVRLibrary.onDestroy();
            mVRLibrary = null;
        }
        if (mMediaPlayerWrapper != null) {
            mMediaPlayerWrapper.destroy();
            mMediaPlayerWrapper = null;
        }
    }

    /**
     * Returns "" for a null vo or an empty URL. For a "|"-separated list, it picks the first entry
     * containing "rtmp:", otherwise the first entry; for example, "a|rtmp:b|c" gives "rtmp:b" and
     * "a|c" gives "a".
     */
    private String getVideoUrl(TGroupRelayVideoVo vo) {
        String relayUrl = "";
        if (vo == null) {
            return relayUrl;
        }
        relayUrl = vo.getRelayUrl();
        String returnUrl = "";
        if (!TextUtils.isEmpty(relayUrl)) {
            if (relayUrl.contains("|")) {
                String[] urls = relayUrl.split("\\|");
                if (urls != null) {
                    returnUrl = urls[0];
                    // prefer the rtmp address when several are given
                    for (String url : urls) {
                        if (url.contains("rtmp:")) {
                            returnUrl = url;
                            break;
                        }
                    }
                }
            } else {
                returnUrl = relayUrl;
            }
        }

        return returnUrl;
    }

    public void playVideoWithUrl() {
        LogUtils.d(TAG, "playVideoWithUrl: url:" + mVideoUrl);
        // The order matters: show loading, build a new view, set the config and path, then start.
        loadingView.setVisibility(View.VISIBLE);

        initNormalVideoView();
        configVideoPlayer();

        mHJVideoView.requestFocus();
        mHJVideoView.start();
    }

    private void configVideoPlayer() {
        // These settings are applied before setVideoPath, which is the call that hands mVideoUrl
        // to the view.
        HJVideoView.HJVideoViewConfig config = new HJVideoView.HJVideoViewConfig()
                .setPlayerType(0)
                .setRenderType(2)
                .setEnableDetachedSurfaceTextureView(true)
                .setRenderViewBgColor(0)
                .setEnableBackgroundPlay(true)
                .setUsingMediaCodec(true);
        mHJVideoView.config(config);

        LogUtils.d(TAG, "play videoUrl:" + mVideoUrl);

        mHJVideoView.setVideoPath(null, mVideoUrl, null, 0);
    }

    private void playVRVideo() {
        LogUtils.d(TAG, "playVRVideo: url:" + mVideoUrl);
        loadingView.setVisibility(View.VISIBLE);

        initVRVideoView();

        LogUtils.d(TAG, "play videoUrl:" + mVideoUrl);
        // The VR library is resumed before the file is opened; after prepare, notifyPlayerChanged
        // links the renderer to the player.
        if (mVRLibrary != null && getActivity() != null) {
            mVRLibrary.onResume(getActivity());
        }
        mMediaPlayerWrapper.openRemoteFile(mVideoUrl);
        mMediaPlayerWrapper.prepare();
        mVRLibrary.notifyPlayerChanged();
    }


}
