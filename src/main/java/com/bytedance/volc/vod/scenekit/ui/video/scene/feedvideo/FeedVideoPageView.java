/*
 * Shows one feed video inside a FrameLayout. It builds a VideoView lazily through a
 * VideoViewFactory and starts, pauses and stops it in response to the host lifecycle, view and
 * window visibility, and explicit calls. setVideoItem resets the pause flags, registers the item
 * with FeedVideoStrategy and builds the view through initVideoView. initVideoView binds a
 * PlaybackController that passes player events back to onEvent. Visibility changes and ON_PAUSE
 * first call markPlayByUser to record whether the user paused or played the video, then set a
 * source flag and pause; autoRePlay restarts only when all of those flags allow it. stop removes
 * the view, so the next play or resume builds a fresh one.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.scene.VideoViewFactory;

import java.util.ArrayList;
import java.util.List;

public class FeedVideoPageView extends FrameLayout implements LifecycleEventObserver, Dispatcher.EventListener {

    private VideoItem mVideoItem;
    private Lifecycle mLifeCycle;

    /**
     * Set by markPlayByUser when the video is found paused while none of the three source flags is
     * set. Cleared by play, resume and setVideoItem. While true, autoRePlay does nothing.
     */
    private boolean mIsPausedByUser = false;
    /**
     * Set by markPlayByUser when the player is playing. autoRePlay requires it to be true, so
     * nothing restarts automatically until a playing state has been recorded once.
     */
    private boolean mIsPlayByUser = false;
    /**
     * Each of these three flags records that a pause came from that source. While any of them is
     * set, markPlayByUser does not count a paused player as a user pause, and autoRePlay skips.
     */
    private boolean mWasPlayingByLifecycle = false;
    private boolean mWasPlayingByVisibility = false;
    private boolean mWasPlayingByWindow = false;

    private VideoView mCurrentVideoView;
    private VideoViewFactory mVideoViewFactory;

    private DetailPageNavigator mNavigator;

    private OnCloseClickListener mOnCloseClickListener;

    private boolean mInterceptStartPlaybackOnResume;


    /**
     * Pushed to the player as looping when the view is built and again in onEvent. setReplayVideo
     * alone does not touch a live player.
     */
    private boolean mReplayVideo = false;//视频是否循环播放

    public FeedVideoPageView(@NonNull Context context) {
        this(context, null);
    }

    public FeedVideoPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedVideoPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setVideoAspectRatio and setFullScreen only act on this default factory, and only on
        // views it creates afterwards.
        mVideoViewFactory = new FeedVideoViewFactory();
    }

    public void setVideoAspectRatio(float aspectRatio) {
        // After setVideoViewFactory installs another factory type, this call has no effect.
        if (mVideoViewFactory instanceof  FeedVideoViewFactory ) {
            ((FeedVideoViewFactory) mVideoViewFactory).setDefaultRatio(aspectRatio);
        }
    }

    public void  setFullScreen(boolean fullScreen) {
        if (mVideoViewFactory instanceof  FeedVideoViewFactory ) {
            ((FeedVideoViewFactory) mVideoViewFactory).setFullScreen(fullScreen);
        }
    }

    public boolean ismReplayVideo() {
        return mReplayVideo;
    }

    public void setReplayVideo(boolean replayVideo) {
        this.mReplayVideo = replayVideo;
    }

    @Override
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        // re-apply looping on these player events
        if (event.code() == 2003) {
            // Both event codes push mReplayVideo to the player, so a value changed through
            // setReplayVideo reaches a running player at the next such event.
            Player player = mCurrentVideoView.player();
            if (player != null) {
                player.setLooping(mReplayVideo);
            }
        }
        if (event.code() == 2008) {
            Player player = mCurrentVideoView.player();
            if (player != null) {
                player.setLooping(mReplayVideo);
            }
        }
    }

    private void replayVideo() {
        if (!mReplayVideo) {
            return;
        }
        if (mCurrentVideoView != null) {
            Player player = mCurrentVideoView.player();
            if (player != null) {
                player.seekTo(0);
            }
        }
        play();
    }


    private void initVideoView() {
        // Returns early when a view already exists or there is no item, so play, resume and
        // ON_RESUME can all call it freely.
        if (mCurrentVideoView != null || mVideoItem == null) {
            return;
        }

        // A null extra makes the factory use its default ratio.
        mCurrentVideoView = mVideoViewFactory.createVideoView(this, null);

        PlaybackController playbackController = new PlaybackController();
        playbackController.bind(mCurrentVideoView);
        // Registers this page as the listener, which is how onEvent receives player events.
        playbackController.addPlaybackListener(this);

        mCurrentVideoView.bindDataSource(VideoItem.toMediaSource(mVideoItem));
        Player player = mCurrentVideoView.player();
        // If player() is still null here, looping is applied only later, through onEvent.
        if (player != null) {
            player.setLooping(mReplayVideo);
        }
        addView(mCurrentVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        VideoLayerHost layerHost = mCurrentVideoView.layerHost();
        // Fallback host so that the layer lookup below never runs on null.
        if (layerHost == null) {
            layerHost = new VideoLayerHost(getContext());
            layerHost.attachToVideoView(mCurrentVideoView);
        }
        CloseButtonLayer closeButtonLayer = (CloseButtonLayer) layerHost.findLayer("close_button_layer");
        if (closeButtonLayer != null) {
            // The listener field is read when the click happens, so a later
            // setOnCloseClickListener still takes effect.
            closeButtonLayer.setOnCloseClickListener(new CloseButtonLayer.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    if (mOnCloseClickListener != null) {
                        mOnCloseClickListener.onCloseClick();
                    }
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        L.d(this, "onVisibilityChanged", visibility);
        L.d(this, "onVisibilityChanged", changedView);
        L.d(this, "onVisibilityChanged", this);
        // Must run before the flag is set. Otherwise a pause the user made just before the hide
        // would not be recorded, and autoRePlay would later restart it.
        markPlayByUser();

        if (visibility != VISIBLE) {
            mWasPlayingByVisibility = true;
            pause();
        } else {
            mWasPlayingByVisibility = false;
            // Still blocked while the window or lifecycle flag is set. For example, if the view
            // becomes visible while the window is hidden, the video stays paused.
            autoRePlay();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        L.d(this, "onWindowVisibilityChanged", visibility);
        markPlayByUser();

        if (visibility != VISIBLE) {
            mWasPlayingByWindow = true;
            pause();
        } else {
            mWasPlayingByWindow = false;
            autoRePlay();
        }
    }

    public void setLifeCycle(Lifecycle lifecycle) {
        if (mLifeCycle != lifecycle) {
            if (mLifeCycle != null) {
                mLifeCycle.removeObserver(this);
            }
            mLifeCycle = lifecycle;
        }
        if (mLifeCycle != null) {
            // Re-adding the same observer is ignored by Lifecycle. A new observer receives the
            // events up to the current state, so attaching to a resumed lifecycle runs ON_CREATE
            // and ON_RESUME at once.
            mLifeCycle.addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                FeedVideoStrategy.setEnabled(true);
                break;
            case ON_RESUME:
                initVideoView();
                L.d(this, "onResume", "auto play check",
                        "!mIsPausedByUser", !mIsPausedByUser,
                        "mWasPlayingByLifecycle", mWasPlayingByLifecycle);
                // A restart after a lifecycle pause goes through autoRePlay, which respects user
                // pauses and the other flags. A resume with no earlier lifecycle pause plays
                // unconditionally.
                if (mWasPlayingByLifecycle) {
                    mWasPlayingByLifecycle = false;
                    autoRePlay();
                } else {
                    play();
                }
                break;
            case ON_PAUSE:
                // Records any user pause before the lifecycle flag is set, for the same reason as
                // in onVisibilityChanged.
                markPlayByUser();
                mWasPlayingByLifecycle = true;
                pause();
                break;
            case ON_DESTROY:
                FeedVideoStrategy.setEnabled(false);
                mLifeCycle.removeObserver(this);
                mLifeCycle = null;
                // stop also removes the view, so a later setLifeCycle and resume would build a new
                // one.
                stop();
                break;
        }
    }

    public void setVideoViewFactory(VideoViewFactory videoViewFactory) {
        mVideoViewFactory = videoViewFactory;
    }

    public void setDetailPageNavigator(DetailPageNavigator detailPageNavigator) {
        mNavigator = detailPageNavigator;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public void setVideoItem(VideoItem videoItem) {
        L.d(this, "setVideoItem", VideoItem.dump(videoItem));
        mVideoItem = videoItem;

        // With a null item, the page still stops and resets, but initVideoView returns early and
        // play does nothing.
        if (mVideoItem != null) {
            // feed play scene
            VideoItem.playScene(mVideoItem, 2);
            final List<VideoItem> items = new ArrayList<>();
            items.add(mVideoItem);
            // The strategy receives a list holding only this item.
            FeedVideoStrategy.setItems(items);
        }

        // The old view is removed first so that initVideoView builds a new one for the new item,
        // rather than returning early.
        if (mCurrentVideoView != null) {
            stop();
        }
        mIsPausedByUser = false;
        mWasPlayingByLifecycle = false;
        mWasPlayingByVisibility = false;
        mWasPlayingByWindow = false;

        initVideoView();
        play();
    }

    /**
     * Same effect as resume. Starting playback also clears the user-pause record.
     */
    public void play() {
        L.d(this, "play");

        initVideoView();
        if (mCurrentVideoView != null) {
            mCurrentVideoView.startPlayback();
            mIsPausedByUser = false;
        }
    }

    public void resume() {
        L.d(this, "resume");

        initVideoView();
        if (mCurrentVideoView != null) {
            mCurrentVideoView.startPlayback();
            mIsPausedByUser = false;
        }
    }

    /**
     * Does not change any flag. A user pause is only recognised later by markPlayByUser.
     */
    public void pause() {
        L.d(this, "pause");

        if (mCurrentVideoView != null) {
            mCurrentVideoView.pausePlayback();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards touches to the video view so its layers get gestures even when this layout
        // receives them.
        if (mCurrentVideoView != null) {
            return mCurrentVideoView.dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setMute(boolean mute) {
        if (mCurrentVideoView != null) {
            Player player = mCurrentVideoView.player();
            if (player != null) {
                player.setMuted(mute);
            }
        }
    }

    /**
     * Dropping the reference lets the next initVideoView create a new view, controller and layer
     * host.
     */
    public void stop() {
        L.d(this, "stop");

        if (mCurrentVideoView != null) {
            mCurrentVideoView.stopPlayback();
            removeView(mCurrentVideoView);
            mCurrentVideoView = null;
        }
    }

    public boolean isInterceptStartPlaybackOnResume() {
        return mInterceptStartPlaybackOnResume;
    }

    public VideoView getCurrentVideoView() {
        return mCurrentVideoView;
    }

    public boolean isFullScreen() {
        // 5 is the full screen play scene
        return mCurrentVideoView != null && mCurrentVideoView.getPlayScene() == 5;
    }

    /**
     * Returns true only when the layer host consumed the back press.
     */
    public boolean onBackPressed() {
        if (mCurrentVideoView != null) {
            VideoLayerHost layerHost = mCurrentVideoView.layerHost();
            if (layerHost != null) {
                if (layerHost.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void markPlayByUser() {
        L.d(this, "mIsPausedByUser", mIsPausedByUser);
        L.d(this, "mWasPlayingByLifecycle", mWasPlayingByLifecycle);
        L.d(this, "mWasPlayingByVisibility", mWasPlayingByVisibility);
        L.d(this, "mWasPlayingByWindow", mWasPlayingByWindow);
        L.d(this, "mIsPlayByUser", mIsPlayByUser);
        // Example: the user pauses, and later the view is hidden. Here the player is paused and
        // all flags are clear, so mIsPausedByUser becomes true, and the later autoRePlay on show
        // does nothing. If ON_PAUSE had already set mWasPlayingByLifecycle, the paused state is
        // not counted as a user pause.
        if (mCurrentVideoView != null && isVideoPaused()) {
            if (!mIsPausedByUser) {
                if (!mWasPlayingByLifecycle && !mWasPlayingByVisibility && !mWasPlayingByWindow) {
                    L.d(this, "isPaused", "true");
                    mIsPausedByUser = true;
                }
            }
        } else {
            mIsPausedByUser = false;
            if (mCurrentVideoView != null && isVideoPlaying()) {
                L.d(this, "isPlaying", "true");
                mIsPlayByUser = true;
            }
        }
    }

    public void autoRePlay() {
        L.d(this, "aIsPausedByUser", mIsPausedByUser);
        L.d(this, "aWasPlayingByLifecycle", mWasPlayingByLifecycle);
        L.d(this, "aWasPlayingByVisibility", mWasPlayingByVisibility);
        L.d(this, "aWasPlayingByWindow", mWasPlayingByWindow);
        L.d(this, "mIsPlayByUser", mIsPlayByUser);
        // Example: the video was playing, so mIsPlayByUser is true. The window is hidden and then
        // shown, which clears mWasPlayingByWindow. If the other two flags are clear, play runs.
        if (!mIsPausedByUser && mIsPlayByUser) {
            if (!mWasPlayingByLifecycle && !mWasPlayingByVisibility && !mWasPlayingByWindow) {
                play();
            }
        }
    }

    private boolean isVideoPaused() {
        // A missing view or player counts as paused, so markPlayByUser can treat it as paused.
        if (mCurrentVideoView == null) {
            return true;
        } else {
            Player player = mCurrentVideoView.player();
            return player == null || player.isPaused();
        }
    }

    private boolean isVideoPlaying() {
        if (mCurrentVideoView == null) {
            return false;
        } else {
            Player player = mCurrentVideoView.player();
            return player != null && player.isPlaying();
        }
    }

    public interface DetailPageNavigator {
        void enterDetail(FeedVideoViewHolder holder);

        interface FeedVideoViewHolder {
            Rect calVideoViewTransitionRect();

            VideoView getSharedVideoView();

            void detachSharedVideoView(VideoView videoView);

            void attachSharedVideoView(VideoView videoView);
        }
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
