/*
 * Shows one video element on a page and plays it through a SimpleVideoProxy, sized from design
 * coordinates scaled by CoordinateUtils. The element's URL is resolved against the current item's
 * media path when it is not a network address. Playback callbacks from the proxy switch the play
 * button, mask and loading view, and pause the main OCSPlayerManager and other mini media. They
 * also run a one-second progress loop through mHandler and report matching triggers to the
 * OCSNotifyCommand. A click while playing can move the render view into a full-screen
 * OCSVideoDialog, and cancelling the dialog moves it back. initView must run before loadContent,
 * because it creates the proxy that loadContent gives the URL to.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.CapturePicUtils;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.media.SimpleVideoProxy;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.OCSVideoDialog;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.loading.OCSPlayerLoadingView;

import java.util.List;

/**
 * 视频元素页
 */
public class EleVideoView extends AudioVideoView {
    /**
     * Source of the URL, snapshot, control-bar visibility and auto-flip flag that drive most
     * branches below.
     */
    private VideoElementInfo mVideoElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;

    private ViewGroup mVideoContainer;
    private View mMaskLayout;
    private OCSPlayerLoadingView loadingLayout;
    private OCSVideoDialog mDialog;
    private View mRenderView;

    private String mUrl;
    private HJAnimationUtils mAnimation = null;
    private ImageView mPlayButton = null;
    private SimpleVideoProxy mVideoProxy = null;
    private WeakReferenceHandler mHandler;
    private ImageView mImvCover = null;
    /**
     * mX, mY, mWidth and mHeight hold the unscaled design position and size, truncated to int in
     * getAttributes and scaled on every widgetLayout pass.
     */
    private int mX = 0;
    private int mY = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Rate used by the last layout pass. Starting at -1 makes the first widgetLayout(false) lay
     * out unless getRate itself returns -1.
     */
    private float mRate = -1;
    private OCSNotifyCommand mNotifyCommand;
    /**
     * Holds this view so the anonymous listener can pass it to stopOtherMiniAudio, where a bare
     * this would be the listener.
     */
    private EleVideoView curEleVideoView;

    public EleVideoView(Context context, VideoElementInfo elementInfo,                      LayoutAttributes attributes,
                        List<OCSEffectInfo> effects,                      OCSNotifyCommand notifyCommand) {
        super(context);

        mVideoElementInfo = elementInfo;
        mLayoutAttributes = attributes;
        mEffectInfos = effects;
        mNotifyCommand = notifyCommand;

        initView();
        loadContent();
        curEleVideoView = this;
    }

    /**
     * Does nothing while already playing. Otherwise it pauses the main player and other mini media
     * so only this element sounds, then starts the proxy. If release had dropped the render view,
     * it is fetched again and attached once more.
     */
    @Override
    public void play() {
        if (mVideoProxy != null) {
            if (mVideoProxy.isPlaying()) {
                return;
            }

            showPlayBtn(false);
            showLoading();

            if (OCSPlayerManager.getInstance().isPlaying()) {
                OCSPlayerManager.getInstance().pause();
            }

            EleMediaManager.getInstance().stopOtherMiniAudio(curEleVideoView);
            mVideoProxy.startAudio();

            if (mRenderView == null) {
                mRenderView = mVideoProxy.getRenderView();
                // The render view may still hang in the dialog or an old container, and a view
                // cannot be added while it has a parent.
                if (mRenderView.getParent() != null) {
                    ((ViewGroup) mRenderView.getParent()).removeView(mRenderView);
                }
                // Index 0 puts the video below the container's other children, such as the cover
                // image.
                mVideoContainer.addView(mRenderView, 0);
            }
        }
    }

    private void getAttributes() {
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view, so rootView is this view
        // itself.
        View rootView = inflater.inflate(R.layout.ocs_player_v5_ele_video_layout, this);
        setGravity(Gravity.CENTER);

        mVideoContainer = (ViewGroup) rootView.findViewById(R.id.videoContainer);
        mMaskLayout = rootView.findViewById(R.id.mask_layout);
        mPlayButton = (ImageView) rootView.findViewById(R.id.btnPlay);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });

        loadingLayout = (OCSPlayerLoadingView) rootView.findViewById(R.id.loadingLayout);

        /**
         * create media player and add renderview into container.
         */
        mVideoProxy = new SimpleVideoProxy(getContext());
        mRenderView = mVideoProxy.getRenderView();
        // The render view is added before the cover, so the cover is drawn over it until
        // onPrepared hides it.
        mVideoContainer.addView(mRenderView);
        addCoverImage();

        mVideoProxy.setAudioVideoListener(new AudioVideoListener() {
            @Override
            public void onPrepared() {
                // Once prepared, the cover is hidden so the video frames show.
                if(null!=mImvCover){
                    mImvCover.setVisibility(GONE);
                }
                dismissLoading();
            }

            @Override
            public void onStart() {
                dismissLoading();

                OCSPlayerManager ocsPlayer = OCSPlayerManager.getInstance();
                if (ocsPlayer.isPlaying()) {
                    ocsPlayer.pause();
                }
                EleMediaManager.getInstance().stopOtherMiniAudio(curEleVideoView);

                // Starts the progress loop. Message 1 comes back to onHandleMessage, which
                // re-posts it while playback continues.
                mHandler.sendEmptyMessageDelayed(1, 1000);

                notifyCommand(TriggerConditionType.PLAY);

            }

            @Override
            public void onStop() {
                // Stops the progress loop so no stale updates reach the dialog.
                mHandler.removeMessages(1);

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.changeBtnState(false);
                }

                notifyCommand(TriggerConditionType.PAUSE);
            }

            @Override
            public void onCompletion() {
                showPlayBtn(true);
                mHandler.removeMessages(1);

                // In the dialog, finishing rewinds to 0 and zeroes the progress so the user can
                // replay there. Inline, an auto-flip element resumes the main player and records
                // the resume as not caused by the user.
                if (mDialog != null && mDialog.isShowing()) {
                    int duration = mVideoProxy.getDuration();
                    mVideoProxy.seekTo(0);
                    mDialog.updateProgress(0, duration);
                } else {
                    if (mVideoElementInfo.getIsAutoFlip()) {
                        OCSPlayerManager.getInstance().start();
                        OCSPlayerManager.getInstance().userAction = OCSPlayerManager.NO_USER_ACTION;
                    }
                }

                notifyCommand(TriggerConditionType.FINISH);
            }

            @Override
            public void onError(final String errorMessage) {
                // Failure falls back to the play button, shows the message as a toast when a
                // context exists, and zeroes any dialog progress.
                dismissLoading();
                showPlayBtn(true);

                Context context = getContext();
                if (context != null) {
                    DialogUtils.showToastShort(context, errorMessage);
                }

                if (mDialog != null) {
                    mDialog.updateProgress(0, 0);
                }
            }

            @Override
            public void onSeekComplete() {
                // After a drag seek in the dialog, playback resumes only if it was playing before
                // the drag and the media has not completed.
                if (mDialog != null && mDialog.isShowing() && mDialog.isPlayingBeforeDrag()) {
                    if (!mVideoProxy.isCompleted()) {
                        mVideoProxy.startAudio();
                    }
                }
            }
        });

        // Must exist before any listener callback posts message 1.
        mHandler = new WeakReferenceHandler(this);
    }

    /**
     * Sends nothing when there are no triggers or no notifier. Otherwise it sends one command per
     * trigger whose condition equals type. For example, two PLAY triggers send
     * COMMAND_ELE_MEDIA_PLAY twice. Any type other than PLAY, PAUSE or FINISH maps to command 0.
     */
    private void notifyCommand(TriggerConditionType type) {
        List<Trigger> trigList = getTriggers();
        if (trigList != null && trigList.size() > 0 && mNotifyCommand != null) {
            int commandNum = 0;
            if (type == TriggerConditionType.PLAY) {
                commandNum = Constant.COMMAND_ELE_MEDIA_PLAY;
            } else if (type == TriggerConditionType.PAUSE) {
                commandNum = Constant.COMMAND_ELE_MEDIA_STOP;
            } else if (type == TriggerConditionType.FINISH) {
                commandNum = Constant.COMMAND_ELE_MEDIA_COMPLETE;
            }

            for (Trigger trigger : trigList) {
                if (trigger.getTriggerConditionInfo().getConditionType() == type) {
                    mNotifyCommand.notifyCommand(commandNum, null, this);
                }
            }
        }
    }

    private void addCoverImage() {
        if (mVideoElementInfo == null || TextUtils.isEmpty(mVideoElementInfo.getSnapshotUrl())) {
            return;
        }
        String imgPath = mVideoElementInfo.getSnapshotUrl();
        mImvCover = new ImageView(getContext());
        mImvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoContainer.addView(mImvCover, params);

        OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        String itemPath = itemEntity != null && !OCSPlayerBusiness.instance().isOnline() ? itemEntity.mMediaPath : "";
        if (!NetWorkUtils.isNetworkAddress(imgPath)) {
            imgPath = OCSPlayerHost.checkElementPath(itemPath) + OCSPlayerHost.checkPathSeparator(imgPath);
        }

        imgPath = NetWorkUtils.isNetworkAddress(imgPath) ? imgPath :  "file://" + imgPath;
        ImageUtils.displayImage(imgPath, mImvCover);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an open dialog needs to relayout for the new orientation.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onOrientationChanged();
        }
    }

    /**
     * Reads the position and duration. While playing, it pushes them to an open dialog and
     * schedules the next tick one second later. Once playback stops, the loop ends.
     */
    @Override
    public void onHandleMessage(Message msg) {
        int curPos = mVideoProxy.getCurrentPosition();
        int duration = mVideoProxy.getDuration();

        if (mVideoProxy.isPlaying()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.updateProgress(curPos, duration);
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mHandler.removeMessages(1);
        }
    }

    /**
     * A blank URL returns early, which skips the initial layout, the proxy content and the
     * animation setup. Unlike the cover image, a relative media URL is joined to the item path
     * whether online or offline, and only when that path is non-empty.
     */
    private void loadContent() {
        getAttributes();
        this.mUrl = mVideoElementInfo.getUrl();
        if (StringUtils.isBlank(this.mUrl)) {
            return;
        }

        // Sizes the view before content is set. Because mRate starts at -1, this pass always runs.
        widgetLayout(false);

        if (!NetWorkUtils.isNetworkAddress(this.mUrl)) {
            OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
            String itemPath = itemEntity != null ? itemEntity.mMediaPath : "";
            itemPath = OCSPlayerHost.checkElementPath(itemPath);
            if (!TextUtils.isEmpty(itemPath)) {
                this.mUrl = itemPath + OCSPlayerHost.checkPathSeparator(mUrl);
            }
        }

        if (!TextUtils.isEmpty(this.mUrl)) {
            mVideoProxy.setAudioContent(this.mUrl);
        }
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            // Animation helpers exist only when effects were given, so every animation method
            // below checks for null.
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }
    }

    /**
     * Pauses and resets the view, then closes the dialog. It detaches the render view and nulls
     * mRenderView so the next play re-attaches it. Finally it resets the proxy and clears its
     * completed flag.
     */
    public void release() {
        clear();
        dismissLoading();
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if(mRenderView != null && mRenderView.getParent() != null){
            ((ViewGroup)mRenderView.getParent()).removeView(mRenderView);
            mRenderView = null;
        }

        if(mVideoProxy != null){
            mVideoProxy.resetAudio();
            mVideoProxy.setCompleted(false);
        }
    }

    /**
     * Relayouts only when the coordinate rate changed or focus forces it. It scales the design
     * position and size to screen pixels and rescales any translation.
     */
    @Override
    public void widgetLayout(boolean focus) {
        float rate = CoordinateUtils.getRate();
        if (mRate != rate || focus) {
            // Kept before overwriting because rescaleTranslation needs both the old and new rate.
            // On the first pass it is -1.
            float oldRate = mRate;
            mRate = rate;
            int width = CoordinateUtils.getInstance().getScaledX(mWidth);
            int height = CoordinateUtils.getInstance().getScaledY(mHeight);
            setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX), CoordinateUtils.getInstance().getScaledY(mY),
                    width,
                    height));

            // The current translation is scaled by the ratio of the new rate to the old one.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

            // The play button is sized against a 560x316 reference box using the tighter axis. For
            // example, 280x316 gives exW 0.5, exH 1.0 and exRate 0.5, so with a scale of 1 the
            // button is 36 px. The padding is then (280-36)/2 = 122 on the sides and (316-36)/2 =
            // 140 at the top and bottom, which centers the icon.
            float exW = width * 1.0f / 560;
            float exH = height * 1.0f / 316;
            float exRate = Math.min(exW, exH);

            int mBtnWH = (int)(exRate * OCSPlayerUtils.getScale() * 72.0f);
            mPlayButton.setPadding((width - mBtnWH) / 2, (height - mBtnWH) / 2, (width - mBtnWH) / 2, (height - mBtnWH) / 2);
        }
    }

    /**
     * Builds the dialog once and reuses it afterwards. It moves the shared render view into the
     * dialog and, on cancel, restores the inline layout.
     */
    private void fullWidgetLayout() {
        if (mDialog == null) {
            mDialog = new OCSVideoDialog(getContext(), mVideoProxy);
        }

        final View renderView = mVideoProxy.getRenderView();
        if (renderView.getParent() != null) {
            ViewGroup parent = (ViewGroup) renderView.getParent();
            parent.removeView(renderView);
        }

        mDialog.setSurfaceView(renderView);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Forced relayout, since the rate may not have changed while the dialog was shown.
                widgetLayout(true);
                if (renderView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) renderView.getParent();
                    parent.removeView(renderView);
                }

                // Appended at the end here, unlike the index-0 insert in play.
                mVideoContainer.addView(renderView);
                // Shows the play button only if playback is not running after the dialog closes.
                showPlayBtn(mVideoProxy.isPlaying() ? false : true);

                // Media that finished inside the dialog did not auto-flip there, so the main
                // player is resumed here for auto-flip elements.
                if (mVideoProxy.isCompleted()) {
                    if (mVideoElementInfo.getIsAutoFlip()) {
                        OCSPlayerManager.getInstance().start();
                    }
                }
            }
        });
        mDialog.show();
    }

    private void pageForward() {
        // Asks the main player to go to the next page after a 1.5 second delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                OCSPlayerManager.getInstance().pageForward();
            }
        }, 1500);
    }

    @Override
    public void execAnimation(final int animType) {
        if (mAnimation != null) {
            mAnimation.execAnimation(animType);
        }
    }

    /**
     * Pauses playback, resets any animation, forces a relayout to drop stale scaling, and shows
     * the play button.
     */
    @Override
    public void clear() {
        if (mVideoProxy != null) {
            mVideoProxy.pauseAudio();
        }
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
        widgetLayout(true);
        showPlayBtn(true);
    }

    @Override
    public void pause() {
        mVideoProxy.pauseAudio();
        showPlayBtn(true);
    }

    @Override
    public void reset() {
        mVideoProxy.resetAudio();
        showPlayBtn(true);
    }

    @Override
    public void pauseAnimation() {
        if (mAnimation != null) {
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation() {
        if (mAnimation != null) {
            mAnimation.endAnimation();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports false when no proxy exists, rather than failing.
        return mVideoProxy != null ? mVideoProxy.isPlaying() : false;
    }

    @Override
    public boolean isPreparing() {
        return mVideoProxy != null ? mVideoProxy.isPreparing() : false;
    }

    /**
     * The button appears only if it is requested and the element allows a control bar. The mask
     * follows the request alone. Loading is always hidden.
     */
    private void showPlayBtn(boolean iShow) {
        mPlayButton.setVisibility(iShow && mVideoElementInfo.getControlBarVisible() ? View.VISIBLE : View.GONE);
        mMaskLayout.setVisibility(iShow ? View.VISIBLE : View.GONE);
        loadingLayout.hide();
    }

    /**
     * Shows the mask with the loading text and hides the play button while media starts.
     */
    public void showLoading() {
        mMaskLayout.setVisibility(View.VISIBLE);
        loadingLayout.showLoading(getResources().getString(R.string.ocs_loading));
        mPlayButton.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        mMaskLayout.setVisibility(View.GONE);
        loadingLayout.hide();
    }

    @Override
    public void onSizeChanged() {
        widgetLayout(false);
        if (mAnimation != null) {
            mAnimation.updateAnimation();
            mAnimation.updateTrigger();
        }
    }

    /**
     * Captures a frame of mUrl at the current playback position, sized to this view's current
     * width and height.
     */
    public Bitmap getCurBmp() {
        int vWidth = getWidth();
        int vHeight = getHeight();
        //实现截屏
        return CapturePicUtils.CaptureVideo(mUrl, 0, mVideoProxy.getCurrentPosition(), vWidth, vHeight);
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        EleLayoutAttributes attr = new EleLayoutAttributes(mLayoutAttributes);
        return attr;
    }

    /**
     * Consumes the click only while playing, and opens full screen only when the control bar is
     * enabled. Returning false lets the caller handle the click.
     */
    @Override
    public boolean onClick() {
        if (mVideoProxy.isPlaying()) {
            if (mVideoElementInfo.getControlBarVisible()) {
                fullWidgetLayout();
            }
            return true;
        }
        return false;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effList) {
        if (mAnimation != null) {
            mAnimation.execTrigger(effList);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effList) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(effList);
        }
    }

    /**
     * Alpha 0 also sets the view GONE, so it takes no layout space. Any other alpha makes it
     * visible again.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

}
