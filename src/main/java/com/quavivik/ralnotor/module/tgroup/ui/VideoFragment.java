/*
 * Shows one user's video stream in a fragment: a container for the render view sits under a mask
 * with loading text and a pause layer. Setup is gated by dependenceTask, which needs the view
 * built plus a MediaInfo and an ActivityInfo before calling the subclass's init. Subclasses post
 * WHAT_* messages to mHandler, and handleMessage sets or clears user, opens or closes the render
 * view, and reports to notifyObserver. Media callbacks hide the mask on the first frame of the
 * current render view or user, and visibility notices hide or show it. Save mode, on by default,
 * blocks open and closes any shown video.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.DebugLogChainUtil;
import com.quavivik.ralnotor.library.group.media.BaseMediaEventListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.ui.task.DependenceTask;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoPauseTipView;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.medialibrary.MediaEvenListener;

public abstract class VideoFragment extends WareFragment implements OnLiveEventListener {

    // messages
    static final int WHAT_INIT = 1;
    static final int WHAT_OPEN = 2;
    static final int WHAT_CLOSE = 3;
    static final int WHAT_PAUSE = 4;
    static final int WHAT_RESUME = 5;

    /**
     * Starts true, so open does nothing until modeSave(false) is called; reads and writes go
     * through saveLock, except in isEmpty.
     */
    protected Boolean saveFlow = true;
    private final Object saveLock = new Object();

    private RelativeLayout rootView;
    // 视频内容显示区域
    private LinearLayout container;
    // 遮盖层
    private LinearLayout maskContainer;

    // loading
    protected TextView loading;
    // paused layer
    protected VideoPauseTipView pauseView;

    protected TextView loadingSub;
    // 添加观察者
    protected MediaStatusObserver observer = null;

    // stream public facility
    protected TGroupVideoProxy videoProxy;
    // 当前渲染用户
    protected TGroupMediaUserVo user = null;
    // 当前渲染View
    private View renderView = null;

    /**
     * Screen width taken in onCreate; the mask's layout listener compares the mask's right edge
     * against it to pick a text size.
     */
    private int displayW;
    private int displayH;

    public void setMediaStatusObserver(MediaStatusObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        // The size is read once here, so a later rotation is not reflected in displayW or
        // displayH.
        Point size = DisplayUtils.getScreenSize();
        displayW = size.x;
        displayH = size.y;
        // Render views are created through this proxy in addRenderView.
        videoProxy = ProxyFactory.getInstance().getVideoProxy();
    }

    /**
     * Both mask labels use this builder, so they share one line, centring, end ellipsis and 8dp
     * side padding.
     */
    private TextView makeLoadingTextView() {
        TextView loading = new TextView(getContext());
        loading.setSingleLine();
        loading.setGravity(Gravity.CENTER);
        loading.setEllipsize(TextUtils.TruncateAt.END);
        loading.setTextColor(getResources().getColor(R.color.live_video_loading_text));
        int padding = DensityUtil.dip2px(getApplicationContext(), 8);
        loading.setPadding(padding, 0, padding, 0);
        return loading;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children are stacked in add order: video container at the bottom, then the mask, then
        // the pause layer on top.
        rootView = new RelativeLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.container = new LinearLayout(getContext());
        this.container.setGravity(Gravity.CENTER);
        this.container.setBackgroundColor(getResources().getColor(R.color.live_video_file_bg));

        maskContainer = new LinearLayout(getContext());
        maskContainer.setOrientation(LinearLayout.VERTICAL);
        maskContainer.setGravity(Gravity.CENTER);
        maskContainer.setBackgroundColor(getResources().getColor(R.color.live_video_loading_bg));
        loading = makeLoadingTextView();
        maskContainer.addView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only loadingSub starts visible; the main loading label stays hidden here.
        loading.setVisibility(View.GONE);
        loadingSub = makeLoadingTextView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 4);
        maskContainer.addView(loadingSub, layoutParams);
        // The mask starts visible and is hidden once the first video frame arrives.
        maskContainer.setVisibility(View.VISIBLE);

        rootView.addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(maskContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pauseView = new VideoPauseTipView(getContext());

        pauseView.setGravity(Gravity.CENTER);
        pauseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(pauseView);

        pauseView.setVisibility(View.GONE);

        maskContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With a screen width of 1080, a right edge of 1080 gives size 20, 1200 gives 32,
                // and 540 keeps the default 10.
                float size = 10;
                if (right > displayW) {
                    size = 32;
                } else if (right == displayW) {
                    size = 20;
                }
                loading.setTextSize(size);
                loadingSub.setTextSize(size);
            }
        });


        // 媒体相关回调
        ProxyFactory.getInstance().getMediaProxy().registerMediaEvent(evenListener);
        // 视频可见性通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerVideoVisibleNtf(videoVisible);
        // The Boolean passed here is the only kind of value that sets isActivity in filter, so
        // init cannot run before the views above exist.
        dependenceTask.ready(true);
        return rootView;
    }

    /**
     * Collects prerequisites by type; a later value of the same type replaces the earlier one.
     */
    private DependenceTask dependenceTask = new DependenceTask() {
        boolean isActivity = false;
        MediaInfo mediaInfo = null;
        ActivityInfo activeInfoVo = null;

        @Override
        public void filter(Object o) {
            if (o instanceof MediaInfo) {
                mediaInfo = (MediaInfo) o;
            }
            if (o instanceof ActivityInfo) {
                activeInfoVo = (ActivityInfo) o;
            }
            if (o instanceof Boolean) {
                isActivity = true;
            }
        }

        @Override
        public boolean hasDependence() {
            // True while any of the view flag, media info or activity info is still missing.
            return !isActivity ||
                    mediaInfo == null || activeInfoVo == null;
        }

        @Override
        public void run() {
            // After init, both infos are cleared but isActivity stays true, so each refresh must
            // supply a fresh pair before init runs again.
            init(mediaInfo, activeInfoVo);
            mediaInfo = null;
            activeInfoVo = null;
        }
    };

    /**
     * 在DependenceTask.run中执行
     */
    protected abstract void init(MediaInfo mediaInfo, ActivityInfo activeInfoVo);

    private MediaEvenListener evenListener = new BaseMediaEventListener() {
        @Override
        public void onFirstRemoteVideoFrame(Object uid) {
            // Because && binds tighter than ||, this matches either the render view object itself
            // or an Integer equal to the current user's operate id.
            if (uid instanceof View && renderView == uid ||
                    uid instanceof Integer && user != null && user.getOperateId() == (Integer) uid) {
                // The mask change is posted through mHandler so it runs on the handler's thread
                // rather than on the thread that delivered the media callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        maskContainer.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onFirstLocalVideoFrame(Object uid) {
            if (uid instanceof View && renderView == uid ||
                    uid instanceof Integer && user != null && user.getOperateId() == (Integer) uid) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        maskContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The removeCallbacksAndMessages(null) call below clears every pending message and
        // runnable, including these three codes.
        mHandler.removeMessages(WHAT_INIT);
        mHandler.removeMessages(WHAT_OPEN);
        mHandler.removeMessages(WHAT_CLOSE);
        mHandler.removeCallbacksAndMessages(null);
        // Cleared before the video is stopped, so teardown produces no observer calls from this
        // class.
        setMediaStatusObserver(null);
        if (user != null) {
            // Stops the current user's stream before its view is removed from the container.
            screenVideo(user.getOperateId());
        }

        if (renderView != null) {
            removeRenderView();
        }
        // 解除媒体回调
        ProxyFactory.getInstance().getMediaProxy().unRegisterMediaEvent(evenListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterVideoVisibleNtf(videoVisible);
    }

    private NotifyCallBack<TGroupVideoVisibleVo> videoVisible = new NotifyCallBack<TGroupVideoVisibleVo>() {
        @Override
        public void onNotify(TGroupVideoVisibleVo object) {
            // Ignored until a render view exists, and after the activity has finished.
            if (container == null || renderView == null || object == null ||
                    isActivityFinished()
                    ) {
                return;
            }
            // When the switched-to user is the one shown here, the video always stays visible,
            // whatever the other flags say.
            if (user != null && user.getUid() == object.getSwitchUsrId()) {
                LogUtils.d("MultiVideo", "renderView main window content");
                renderView.setVisibility(View.VISIBLE);
                return;
            }
            // Otherwise the video is visible only when both the course-on-top flag and the
            // video-visible flag are set.
            boolean videoVisible = object.isMediaCourseOnTop() && object.isVideoVisible();
            LogUtils.d("MultiVideo", "renderView videoVisible= " + videoVisible);
            renderView.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onRefreshEvent(LiveRefreshEvent event) {
        // Feeds a new pair of infos to the task, which can rerun init with them.
        dependenceTask.ready(event.getMediaInfo());
        dependenceTask.ready(event.getActiveInfo());
        // Drops the current render view so the next init creates a fresh one; user itself is not
        // cleared here.
        closeBy(user);//重新取渲染对象
    }

    /**
     * 打开一个视频呈现
     */
    private void open() {
        // Nothing is shown in save mode or without a user.
        if (user != null && !isSave()) {
            if (renderView != null) {
                // An existing view is stopped and removed first, so the container holds at most
                // one render view at a time.
                screenVideo(user.getOperateId());
                removeRenderView();
            }

            addRenderView();
            // The subclass binds the stream for this operate id to the new view.
            showVideo(user.getOperateId(), renderView);
        }
    }


    protected abstract void showVideo(int operateId, View renderView);

    protected abstract void screenVideo(int operateId);

    private void addRenderView() {
        FragmentActivity activity = getActivity();
        // Does nothing if a render view already exists or the fragment has no activity.
        if (renderView == null && activity != null) {
            renderView = videoProxy.createRenderView(activity);
            renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The tag joins operate id and fragment type, for example 12 and file give "12file".
            renderView.setTag(user.getOperateId() + type.name());
            if (renderView instanceof SurfaceView) {
                Log.d("BQ_TRACE", "addRenderView: create SurfaceView for VideoFragment, tag=" + renderView.getTag());
                ((SurfaceView) renderView).setZOrderOnTop(true);
                ((SurfaceView) renderView).setZOrderMediaOverlay(true);
            }
            container.addView(renderView);
            // The mask stays up until a first-frame callback for this view or user hides it.
            maskContainer.setVisibility(View.VISIBLE);

            // A play status of 0 shows the loading sub text; any other value shows the pause
            // layer.
            if (user.getPlayStatus() == 0) {
                loadingSub.setVisibility(View.VISIBLE);
                pauseView.setVisibility(View.GONE);
            } else {
                loadingSub.setVisibility(View.GONE);
                pauseView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 移除视频
    protected void removeRenderView() {
        if (null != container && renderView != null) {
            if (renderView instanceof SurfaceView) {
                Log.d("BQ_TRACE", "removeRenderView: remove SurfaceView for VideoFragment, tag=" + renderView.getTag());
            }
            container.removeView(renderView);
            renderView = null;
        }
        // The mask is hidden even when there was no render view to remove.
        maskContainer.setVisibility(View.GONE);
    }

    /**
     * 关闭视频显示.根据接收到到信息。
     */
    public void closeBy(TGroupMediaUserVo mediaUserVo) {
        // The argument is only checked for null; the video that is closed is always the current
        // user's.
        if (mediaUserVo != null && user != null && renderView != null) {
            screenVideo(user.getOperateId());
            removeRenderView();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        TGroupMediaUserVo userVo;
        switch (msg.what) {
            case WHAT_INIT:
                // The user may be null here, and the observer is still notified with it.
                user = (TGroupMediaUserVo) msg.obj;
                DebugLogChainUtil.chain("cc_video", "video init. user:" + (user == null));
                if (user != null) {
                    open();
                }
                notifyObserver(WHAT_INIT, user);
                break;
            case WHAT_OPEN:
                user = (TGroupMediaUserVo) msg.obj;
                DebugLogChainUtil.chain("cc_video", "video open by open notify.");
                if (user != null) {
                    open();
                    // Unlike WHAT_INIT, the observer is notified only when a user was supplied.
                    notifyObserver(WHAT_OPEN, user);
                }
                break;
            case WHAT_CLOSE:
                DebugLogChainUtil.chain("cc_video", "video close by close notify.");
                userVo = (TGroupMediaUserVo) msg.obj;
                // A close message with no user falls back to the current user.
                if (userVo == null) {
                    userVo = user;
                }
                if (userVo != null) {
                    closeBy(userVo);
                    notifyObserver(WHAT_CLOSE, userVo);
                }
                // The current user is cleared on every close message, even if nothing was shown.
                user = null;
                break;
            case WHAT_PAUSE:
                DebugLogChainUtil.chain("cc_video", "video pause by pause notify.");
                onPauseStatus();
                notifyObserver(WHAT_PAUSE, user);
                break;
            case WHAT_RESUME:
                DebugLogChainUtil.chain("cc_video", "video resume by resume notify.");
                onResumeStatus();
                notifyObserver(WHAT_RESUME, user);
                break;
        }
    }


    protected abstract void notifyObserver(int what, TGroupMediaUserVo userVo);

    public void modeSave(boolean save) {
        synchronized (saveLock) {
            // Repeating the current mode is a no-op.
            if (saveFlow.booleanValue() == save)
                return;

            saveFlow = save;
            if (saveFlow) {
                TGroupMediaUserVo mediaUserVo = user;
                // Entering save mode stops and removes the current video, then restores user so
                // the same user stays current; leaving save mode does not reopen it.
                closeBy(mediaUserVo);
                user = mediaUserVo;
            }
        }
    }


    public boolean isSave() {
        synchronized (saveLock) {
            return saveFlow;
        }
    }

    /**
     * 暂停
     */
    private void onPauseStatus() {
        if (pauseView == null) {
            return;
        }
        pauseView.setVisibility(View.VISIBLE);
    }

    /**
     * 继续
     */
    private void onResumeStatus() {
        if (pauseView == null) {
            return;
        }
        pauseView.setVisibility(View.GONE);
        // A visible mask means no first frame has arrived yet, so the loading sub text returns
        // when the pause layer goes away.
        if (maskContainer.getVisibility() == View.VISIBLE) {
            loadingSub.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean isEmpty() {
        // Empty when there is no user, save mode is on, or the user's operate id is 0.
        return user == null || saveFlow || user.getOperateId() == 0;
    }

    public void hideVideo(boolean hide) {
        if (renderView != null) {
            // Affects only the current render view; a view created later starts visible.
            renderView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }
}
