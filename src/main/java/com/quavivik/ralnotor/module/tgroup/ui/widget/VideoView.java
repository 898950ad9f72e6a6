/*
 * A FrameLayout that stacks three full-size layers: a container holding one supplied video render
 * view, a curtain with two loading text lines over it, and a pause tip on top. addRenderView binds
 * a render view and user, shows the curtain, and registers a media frame listener and a
 * video-visibility callback with the proxies. removeRenderView undoes each of those steps and
 * clears the user. The first matching remote or local frame hides the curtain on the main thread,
 * while visibility notifications show or hide the render view itself. Each addRenderView needs a
 * matching removeRenderView so the registered callbacks are released.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnotor.support.tool.Tool;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.library.group.media.BaseMediaEventListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.common.util.LogUtils;
import com.quavivik.medialibrary.MediaEvenListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class VideoView extends FrameLayout {
    private LinearLayout container;
    private LinearLayout curtain;
    private TextView loading;
    private TextView loadingSub;
    private TGroupMediaUserVo user;
    /**
     * The screen's short side in pixels, which is compared with the curtain's right edge to pick
     * the curtain text size.
     */
    private int displayW;
    private VideoPauseTipView pauseView;
    private final String TAG = "c.h.medialibrary.Agora";
    /**
     * The view currently inside container, or null; frame events are matched against it by
     * identity.
     */
    private View renderView = null;
    /**
     * Frame callbacks post their UI work through Tool.Companion.runOnMain, and each posted block
     * re-checks the context before touching views, returning early if the hosting Activity is
     * finishing or destroyed.
     */
    private MediaEvenListener frameListener = new BaseMediaEventListener() {
        @Override
        public void onFirstRemoteVideoFrame(Object object) {
            LogUtils.d(TAG, "onFirstRemoteVideoFrame view= " + object
                    + " | user= " + (user != null ? user.getUid() : -1));
            // A remote frame matches when its object is this render view, or an Integer equal to
            // the bound user's uid; with user uid 1005, an object of 1005 hides the curtain and
            // 1006 does not.
            if (object == renderView
                    || (object instanceof Integer
                            && user != null
                            && (int) object == user.getUid())) {
                LogUtils.d(TAG, "onFirstRemoteVideoFrame 1");
                Tool.Companion.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (VideoView.this.getContext() == null) {
                            return null;
                        }
                        Context context = VideoView.this.getContext();
                        if (context instanceof Activity
                                && (((Activity) VideoView.this.getContext()).isFinishing() || ((Activity) context).isDestroyed())) {
                            return null;
                        }
                        LogUtils.d(TAG, "onFirstRemoteVideoFrame 2");
                        hideCurtain();
                        return null;
                    }
                });
            }
        }

        @Override
        public void onFirstLocalVideoFrame(Object object) {
            LogUtils.d(TAG, "onFirstLocalVideoFrame view= " + object
                    + " | user= " + (user != null ? user.getUid() : -1));
            // For local frames an Integer object is not compared with anything: it matches
            // whenever the bound user's uid equals the signed-in account's user id.
            if (object == renderView
                    || (object instanceof Integer
                            && user != null
                            && user.getUid() == CCAccountSDK.getInstance().getUserId())) {
                LogUtils.d(TAG, "onFirstLocalVideoFrame 1");
                Tool.Companion.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (VideoView.this.getContext() == null) {
                            return null;
                        }
                        Context context = VideoView.this.getContext();
                        if (context instanceof Activity
                                && (((Activity) VideoView.this.getContext()).isFinishing() || ((Activity) context).isDestroyed())) {
                            return null;
                        }
                        LogUtils.d(TAG, "onFirstLocalVideoFrame 2");
                        hideCurtain();
                        return null;
                    }
                });
            }
        }
    };
    /**
     * Returns without acting when the Activity is going away, when no render view is bound, or
     * when the notification is null.
     */
    private NotifyCallBack<TGroupVideoVisibleVo> videoVisible = new NotifyCallBack<TGroupVideoVisibleVo>() {
        @Override
        public void onNotify(TGroupVideoVisibleVo tGroupVideoVisibleVo) {
            if (VideoView.this.getContext() == null) {
                return;
            }
            Context context = VideoView.this.getContext();
            if (context instanceof Activity
                    && (((Activity) VideoView.this.getContext()).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            if (container == null || renderView == null || tGroupVideoVisibleVo == null) {
                return;
            }
            // When the notification's switch user is this view's user, the render view is forced
            // visible whatever isVideoVisible says; otherwise the flag maps to VISIBLE or GONE, so
            // a hidden view takes no layout space.
            if (user != null && user.getUid() == tGroupVideoVisibleVo.getSwitchUsrId()) {
                LogUtils.d(TAG, "renderView main window content");
                renderView.setVisibility(View.VISIBLE);
                return;
            }
            LogUtils.d(TAG, "renderView videoVisible= " + tGroupVideoVisibleVo.isVideoVisible());
            renderView.setVisibility(tGroupVideoVisibleVo.isVideoVisible() ? View.VISIBLE : View.GONE);
        }
    };

    public VideoView(Context context) {
        super(context);
        this.init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
        // Portrait reads widthPixels and landscape reads heightPixels, so a 1080x1920 screen
        // yields 1080 in either orientation.
        displayW = (getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT ? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels;
        this.container = new LinearLayout(this.getContext());
        this.container.setGravity(Gravity.CENTER);
        this.container.setBackgroundColor(this.getResources().getColor(R.color.live_video_file_bg));
        this.curtain = new LinearLayout(this.getContext());
        this.curtain.setOrientation(LinearLayout.VERTICAL);
        this.curtain.setGravity(Gravity.CENTER);
        this.curtain.setBackgroundColor(this.getResources().getColor(R.color.live_video_loading_bg));
        this.loading = this.makeLoadingTextView();
        this.curtain.addView(this.loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.loadingSub = this.makeLoadingTextView();
        LinearLayout.LayoutParams tv_loading_sub_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_loading_sub_lp.topMargin = DensityUtil.dip2px(this.getContext(), 4.0F);
        this.curtain.addView(this.loadingSub, tv_loading_sub_lp);
        // Scale the curtain text with the rendered width relative to the screen width
        this.curtain.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A right edge beyond displayW gives 32sp, exactly displayW gives 20sp, and
                // anything smaller gives 10sp; with displayW 1080, a full-width curtain ending at
                // 1080 gets 20, while a tile ending at 540 gets 10.
                float textSize = right > VideoView.this.displayW ? 32.0F : (right == VideoView.this.displayW ? 20.0F : 10.0F);
                VideoView.this.loading.setTextSize(textSize);
                VideoView.this.loadingSub.setTextSize(textSize);
            }
        });
        // The curtain only appears once a render view is added.
        this.curtain.setVisibility(View.GONE);
        // The order of addView sets the drawing order: the container sits at the bottom, the
        // curtain covers it, and the pause tip, added last, draws on top of both.
        this.addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(this.curtain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pauseView = new VideoPauseTipView(getContext());
        pauseView.setGravity(Gravity.CENTER);
        pauseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(pauseView);
        pauseView.setVisibility(GONE);
    }

    /**
     * Builds a single-line, centered, end-ellipsized label with 8dp horizontal padding; its text
     * size is set later by the curtain's layout listener.
     */
    private TextView makeLoadingTextView() {
        TextView view = new TextView(this.getContext());
        view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(this.getResources().getColor(R.color.live_video_loading_text));
        int dp2px = DensityUtil.dip2px(this.getContext(), 8.0f);
        view.setPadding(dp2px, 0, dp2px, 0);
        return view;
    }

    /**
     * Works with no render view bound as well: the curtain is still hidden and both callbacks are
     * unregistered. Clearing user afterwards stops uid-based frame events from matching this view.
     */
    public void removeRenderView() {
        if (this.container != null && this.renderView != null) {
            this.container.removeView(this.renderView);
            this.renderView = null;
        }

        this.curtain.setVisibility(View.GONE);
        ProxyFactory.getInstance().getMediaProxy().unRegisterMediaEvent(frameListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterVideoVisibleNtf(videoVisible);
        Log.e(TAG, "unRegisterMediaEvent");
        user = null;
    }

    /**
     * The user must be non-null because getStatus is called on it. A bound view is first passed
     * through removeRenderView, so its callbacks are unregistered before they are registered again
     * below.
     */
    public void addRenderView(TGroupMediaUserVo user, View view, String hint) {
        if (this.renderView != null) {
            this.removeRenderView();
        }

        this.renderView = view;
        boolean isSurfaceView = view instanceof SurfaceView;
        this.renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(this.renderView);
        // Only the hint line in loadingSub is shown on the curtain; the main loading line stays
        // hidden.
        this.loading.setVisibility(View.GONE);
        this.loadingSub.setText(hint);
        this.user = user;
        this.curtain.setVisibility(View.VISIBLE);
        // Status 0 shows the hint and hides the pause tip, and any other status shows the pause
        // tip and hides the hint. In both cases the curtain stays up until a matching first frame
        // arrives.
        if (user.getStatus() == 0) {
            loadingSub.setVisibility(View.VISIBLE);
            pauseView.setVisibility(View.GONE);
        } else {
            loadingSub.setVisibility(View.GONE);
            pauseView.setVisibility(View.VISIBLE);
        }
        // Registration comes after renderView and user are set, so a frame event that arrives at
        // once can already match this view.
        ProxyFactory.getInstance().getMediaProxy().registerMediaEvent(frameListener);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerVideoVisibleNtf(videoVisible);
        Log.e(TAG, "registerMediaEvent");
    }

    /**
     * Hides the pause tip together with the curtain once video frames are showing.
     */
    public void hideCurtain() {
        this.curtain.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
    }

    public TGroupMediaUserVo getUser() {
        return user;
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * Only a SurfaceView render view is handled. It is removed from the container and added back
     * around the Z-order change, so the new on-top and media-overlay flags are applied when it
     * reattaches.
     */
    public void requestFront(boolean front) {
        if (this.renderView != null && this.renderView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) this.renderView;
            Log.e(TAG, "requestFront:" + renderView.getTag() + " front:" + front);
            container.removeView(renderView);
            surfaceView.setZOrderOnTop(front);
            surfaceView.setZOrderMediaOverlay(front);
            container.addView(renderView);
        }
    }

    /**
     * Shows the pause tip over the video without changing the curtain or the hint.
     */
    public void onPauseStatus() {
        if (pauseView != null) {
            pauseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hint is restored only while the curtain is still visible, that is, before the first
     * frame has hidden it.
     */
    public void onResumeStatus() {
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
            if (curtain.getVisibility() == View.VISIBLE)
                loadingSub.setVisibility(View.VISIBLE);
        }
    }
}
