/*
 * Shows one audio element either as a compact icon button with a frame animation or, in expanded
 * mode, as a play button with a seek bar and a remaining-time label, and drives playback through a
 * SimpleAudioProxy. The constructor must run initAttributes, initView and resizeLayout in that
 * order: the mode flag and proxy decide which widgets are built, and layout needs those widgets.
 * Player callbacks arrive through mListener, which resets the controller and reports PLAY, PAUSE
 * or FINISH to the notify command when a trigger with that condition exists. In expanded mode a
 * handler message repeats every second to refresh progress while isAudioStopping is false. Layout
 * scales the element's coordinates by CoordinateUtils' current rate and skips the work when that
 * rate is unchanged.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.WeakReferenceHandler;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.media.SimpleAudioProxy;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.drawable.CircleDrawable;
import com.quavivik.ocs.playv5.ui.drawable.DrawableGenerator;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

/**
 * 小语音
 */
public class EleAudioView extends AudioVideoView implements
        SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "EleAudioView";

    /**
     * Frame animation taken from the controller's drawable when compact playback starts; it stays
     * null until then, so each use checks for null.
     */
    private AnimationDrawable audioAnimation;

    /**
     * True only when the element mode is EXPAND; it stays false for MIN, for any other mode and
     * when the element info is missing, which selects the compact layout.
     */
    private boolean isLongAudio;
    private TextView mTimeView;
    private SeekBar mSeekBar;
    private ImageView ivPlayController;
    private Animation loadingAnimation;
    /**
     * In expanded mode this holds what inflation returns, which is this view itself because the
     * layout is attached to it; in compact mode it is the bare ImageView that also serves as the
     * controller.
     */
    private View curView;
    /**
     * Posts the delayed message 1 that keeps the expanded progress refresh going, as handled in
     * onHandleMessage.
     */
    private WeakReferenceHandler mHandler;
    /**
     * Records whether audio was playing when the user grabbed the seek bar, so onStopTrackingTouch
     * resumes playback only in that case.
     */
    private boolean mPlayingBefore;
    /**
     * Stays null when the element info is missing, the resolved path is empty or creation throws;
     * every playback path returns early on null.
     */
    private SimpleAudioProxy mAudioProxy;

    /**
     * Starts true, and play() proceeds only while it is true. Only the expanded branches set it
     * false, so in compact mode it stays true and never blocks play(). The progress loop keeps
     * reposting only while it is false.
     */
    private boolean isAudioStopping = true;

    /**
     * 控件宽度
     */
    private int mWidth = 0;

    /**
     * 控件高度
     */
    private int mHeight = 0;

    /**
     * 横坐标
     */
    private int mX;

    /**
     * 纵坐标
     */
    private int mY;

    /**
     * Created only for a non-empty effect list; every animation and trigger-effect method is a
     * no-op while it is null.
     */
    private HJAnimationUtils mAnimation;
    private AudioElementInfo mAudioElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfo1s;
    /**
     * Receives the PLAY, STOP and COMPLETE command codes; when it is null, nothing is reported.
     */
    private OCSNotifyCommand mNotifyCommand;

    /**
     * Registered on the proxy in initView only when a proxy exists; only the completion, start and
     * stop callbacks change any state.
     */
    private AudioVideoView.AudioVideoListener mListener = new AudioVideoView.AudioVideoListener() {

        @Override
        public void onCompletion() {
            // Completion restores the idle icon and, in expanded mode, clears the seek bar and
            // shows the full duration before the FINISH trigger is reported.
            setStopState();
            notifyCommand(TriggerConditionType.FINISH);
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onStart() {
            // 开始播放的时候，重设一下动画状态
            resetController();
            if (!isLongAudio) {
                // 播放动画
                playAnimWhenPlayAudio();
            } else {
                // Marks playback active so the progress loop keeps rescheduling; removing any
                // pending message 1 first prevents two loops from running at once.
                isAudioStopping = false;
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 1000L);
                // The click handler reads this selected flag to choose between pausing and
                // playing.
                ivPlayController.setSelected(true);
            }
            // 集成trigger
            notifyCommand(TriggerConditionType.PLAY);
        }

        @Override
        public void onStop() {
            // A stop callback is reported as the PAUSE condition, which maps to the STOP command
            // code.
            notifyCommand(TriggerConditionType.PAUSE);
        }
    };

    /**
     * Order matters: initAttributes sets the mode and proxy that initView reads, and resizeLayout
     * sizes the widgets that initView creates.
     */
    public EleAudioView(Context context, AudioElementInfo audioElementInfo,
                        LayoutAttributes layoutAttrs, List<OCSEffectInfo> list, OCSNotifyCommand notifyCommand) {
        super(context);
        mAudioElementInfo = audioElementInfo;
        mLayoutAttributes = layoutAttrs;
        mEffectInfo1s = list;
        mNotifyCommand = notifyCommand;
        initAttributes();
        initView();
        resizeLayout();
    }

    @Override
    public boolean onClick() {
        // Always reports the click as not handled; playback clicks go through the controller's own
        // listener set in initView.
        return false;
    }

    /**
     * Maps the condition to a command code and sends it once for each trigger whose condition type
     * equals it. Nothing is sent when there are no triggers or no receiver. For example, two PLAY
     * triggers make a start send COMMAND_ELE_MEDIA_PLAY twice.
     */
    private void notifyCommand(TriggerConditionType type) {

        List<Trigger> triggers = getTriggers();
        if (triggers != null && triggers.size() > 0 && mNotifyCommand != null) {

            // trigger 播放 / 暂停 / 结束 的命令码
            int command = 0;
            if (type == TriggerConditionType.PLAY) {
                command = Constant.COMMAND_ELE_MEDIA_PLAY;
            } else if (type == TriggerConditionType.PAUSE) {
                command = Constant.COMMAND_ELE_MEDIA_STOP;
            } else if (type == TriggerConditionType.FINISH) {
                command = Constant.COMMAND_ELE_MEDIA_COMPLETE;
            }
            for (Trigger trigger : triggers) {
                if (trigger.getTriggerConditionInfo().getConditionType() == type) {
                    mNotifyCommand.notifyCommand(command, null, this);
                }
            }
        }
    }

    /**
     * Shared end-of-playback reset used by completion and stop(). It marks the audio stopped so
     * the progress loop ends and restores the icon. In expanded mode it also zeroes the seek bar
     * and shows the total duration as the remaining time.
     */
    private void setStopState() {
        isAudioStopping = true;
        resetController();
        if (isLongAudio) {
            mSeekBar.setProgress(0);
            mSeekBar.setMax(0);
            ivPlayController.setSelected(false);
            mTimeView.setText(StringUtils.formatTimeBymmss(mAudioProxy.getDuration()));
        }
    }

    /**
     * 重设控制--按钮背景
     */
    private void resetController() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivPlayController.clearAnimation();
        if (isLongAudio) {
            ivPlayController
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.ocs_exe_small_audio_play_controller));

        } else {
            stopAnimWhenStopAudio();
            ivPlayController.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_title_video_play_selector));
        }
    }

    /**
     * Re-applies the layout, but widgetLayout still returns early if the scale rate has not
     * changed.
     */
    public void resume() {
        resizeLayout();
    }

    /**
     * 初始化属性
     */
    private void initAttributes() {
        try {

            if (mAudioElementInfo != null) {

                String filePath = OCSPlayerHost.getElementPath(mAudioElementInfo.getUrl());

                if (!TextUtils.isEmpty(filePath)) {
                    mAudioProxy = new SimpleAudioProxy(filePath);
                }
                AudioType type = mAudioElementInfo.getMode();
                if (type == AudioType.EXPAND) {
                    isLongAudio = true;
                } else if (type == AudioType.MIN) {
                    isLongAudio = false;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // Expanded mode inflates the bar layout into this view and wires up the seek bar; compact
        // mode uses a single ImageView that fills the view as the button.
        if (isLongAudio) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            curView = inflater.inflate(R.layout.ocs_player_v5_ele_audio_layout, this);
            setGravity(RelativeLayout.CENTER_VERTICAL);
            ivPlayController = (ImageView) curView.findViewById(R.id.btn_audioview_play);
            mTimeView = (TextView) curView.findViewById(R.id.tv_audioview_time);
            mSeekBar = (SeekBar) curView.findViewById(R.id.sb_audioview_progress);
            mSeekBar.setOnSeekBarChangeListener(this);
            mSeekBar.setFocusable(false);
            if (mAudioProxy != null) {
                // Max starts at the duration if one is known; each progress tick sets it again,
                // and setStopState sets it to 0.
                mSeekBar.setMax(mAudioProxy.getDuration());
            }
        } else {
            curView = new ImageView(getContext());
            ivPlayController = (ImageView) curView;
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ivPlayController.setLayoutParams(params);
            setClickable(true);
            setFocusable(true);
            addView(curView);
        }

        // Runs after the controller view exists, so the initial idle icon can be set on it.
        resetController();
        mHandler = new WeakReferenceHandler(this);
        // Expanded mode: a selected button pauses when the proxy is prepared and otherwise stops,
        // while an unselected button plays. Compact mode toggles based on whether audio is playing
        // or the frame animation is running.
        ivPlayController.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioProxy == null) {
                    return;
                }
                if (isLongAudio) {
                    if (ivPlayController.isSelected()) {
                        if (mAudioProxy.isPrepared()) {
                            pause();
                        } else {
                            stop();
                        }
                    } else {
                        play();
                    }
                } else {
                    boolean isAnimationRunning = audioAnimation != null && audioAnimation.isRunning();
                    // 非播放状态，开始加载动画
                    if (!mAudioProxy.isPlaying() && !isAnimationRunning) {
                        playLoadingAnim();
                        play();
                    } else {
                        stopAnimWhenStopAudio();
                        pause();
                    }
                }
            }
        });
        if (mAudioProxy != null) {
            // Attached only when a proxy was created, so no player callbacks can arrive without
            // one.
            mAudioProxy.setAudioVideoListener(mListener);
        }

        if (mEffectInfo1s != null && mEffectInfo1s.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfo1s);
            // 先重置动画
            mAnimation.resetAnimation();
        }
    }

    /**
     * 根据布局信息-布局控件
     */
    private void resizeLayout() {
        // Reads position and size, substitutes defaults for a zero width or height, then lays out.
        // For example, a compact element with width 0 and height 0 becomes 50 x 50 and an expanded
        // one becomes 375 x 50, before scaling. A NumberFormatException leaves the earlier values
        // in place.
        try {
            if (mLayoutAttributes != null) {
                // Reset to zero so that widgetLayout, which rescales the current translation, does
                // not keep an earlier translation.
                setTranslationX(0);
                setTranslationY(0);
                mX = (int) mLayoutAttributes.getX();
                mY = (int) mLayoutAttributes.getY();
                mWidth = (int) mLayoutAttributes.getWidth();
                mHeight = (int) mLayoutAttributes.getHeight();
            }
            if (mWidth == 0) {
                if (isLongAudio) {
                    mWidth = 375;
                } else {
                    mWidth = 50;
                }
            }
            if (mHeight == 0) {
                mHeight = 50;
            }
            // Passing false lets widgetLayout skip the work when the scale rate is unchanged since
            // the last layout.
            widgetLayout(false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scale rate used by the last completed layout. It is -1 until the first layout, so the first
     * call proceeds unless getRate also returns -1.
     */
    private float mRate = -1;

    /**
     * Recomputes padding, child sizes and the scaled position and size from the current rate, and
     * skips all of it when the rate is unchanged and no redraw is forced. The old rate is kept so
     * the existing translation can be rescaled from the old rate to the new one.
     */
    @Override
    public void widgetLayout(boolean isForceDraw) {
        float mRateNew = CoordinateUtils.getRate();
        if (mRate == mRateNew && !isForceDraw) {
            return;
        }
        float oldRate = mRate;
        mRate = mRateNew;
        setBackgroundDrawable(DrawableGenerator.getItemBackgroundNormal());
        // The button size defaults to the scaled image-size dimension; compact mode overrides it
        // with the element's scaled width, so the icon fills the element.
        int mWidthBtnWidth = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_small_audio_image_size));
        RelativeLayout.LayoutParams params;
        if (isLongAudio) {
            int padding = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_small_audio_padding_left));
            setPadding(padding, 0, padding, 0);
            int nSeekbarThumbSize = getResources().getDimensionPixelSize(R.dimen.ocs_small_audio_seekbar_thumb_size);
            // The thumb size is halved with integer division before rounding. For example, a 21 px
            // thumb with 3 dp at density 2 gives 10 + 6 = 16 px of padding on each side.
            int nSeekbarMarginLeft = Math.round(nSeekbarThumbSize / 2) + DensityUtils.dp2px(getContext(), 3.0F);
            mSeekBar.setPadding(nSeekbarMarginLeft, 0, nSeekbarMarginLeft, 0);

            //seekbar漂移修正
            mSeekBar.setThumb(new CircleDrawable(R.color.ocs_exe_option_text, OCSPlayerUtils.getScaleSize(nSeekbarThumbSize)));

            // These casts depend on the inflated layout giving the seek bar and label
            // margin-capable params; the margins are changed in place.
            ViewGroup.MarginLayoutParams seekParams = (ViewGroup.MarginLayoutParams) mSeekBar.getLayoutParams();
            seekParams.leftMargin = OCSPlayerUtils.getScaleSize(getResources().getDimension(
                    R.dimen.ocs_exe_small_audio_seekbar_left_margin));

            ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) mTimeView.getLayoutParams();
            timeParams.leftMargin = OCSPlayerUtils.getScaleSize(getResources().getDimension(
                    R.dimen.ocs_exe_small_audio_timer_left_margin));

            // The time text is 22 px, scaled by the same helper as the other dimensions.
            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(22.0F));

            // Scaling is done per axis: X and width use the horizontal scale, and Y and height use
            // the vertical one.
            params = OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight));

        } else {
            int padding = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_small_audio_padding));
            setPadding(padding, padding, padding, padding);

            params = OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight));

            mWidthBtnWidth = CoordinateUtils.getInstance().getScaledX(mWidth);
        }

        setLayoutParams(params);

        // 缩放位移
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

        // Width and height get the same value, which keeps the button square.
        ivPlayController.getLayoutParams().width = mWidthBtnWidth;
        ivPlayController.getLayoutParams().height = mWidthBtnWidth;
    }

    /**
     * Swaps the controller image for the playing animation and starts it. The cast requires that
     * drawable to be an AnimationDrawable, and the result is kept so later stops can reach it.
     */
    private void playAnimWhenPlayAudio() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivPlayController.clearAnimation();
        ivPlayController.setImageResource(R.drawable.ocs_exe_small_audio_playing_anim);
        audioAnimation = (AnimationDrawable) ivPlayController.getDrawable();
        audioAnimation.start();
    }

    //音频开始播放的时候播放动画
    private void playLoadingAnim() {
        // Stops any previous frame animation before its drawable is replaced.
        stopAnimWhenStopAudio();
        playAnimWhenPlayAudio();
    }

    //音频停止的时候停止动画
    private void stopAnimWhenStopAudio() {
        if (audioAnimation != null) {
            audioAnimation.stop();
        }
    }

    /**
     * Each tick reads the position and duration. In expanded mode while playing, it sets the seek
     * bar and shows the remaining time clamped at 0; for example, duration 90000 and position
     * 30000 pass 60000 to the formatter. It reposts itself after 1000 ms until isAudioStopping
     * becomes true, and then removes any pending tick.
     */
    @Override
    public void onHandleMessage(Message msg) {

        if (mAudioProxy == null) {
            return;
        }
        int current = mAudioProxy.getCurrentPosition();
        int duration = mAudioProxy.getDuration();
        if (isLongAudio && !isAudioStopping) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(current);
            int tempRemain = duration - current;
            mTimeView.setText(StringUtils.formatTimeBymmss(tempRemain <= 0 ? 0 : tempRemain));
        }
        if (isAudioStopping) {
            mHandler.removeMessages(1);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    /**
     * SeekBar回调函数
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags update the label here, showing max minus the dragged position as the
        // remaining time; during playback the ticks set the text themselves.
        if (fromUser) {
            int tempTime = seekBar.getMax() - progress;
            mTimeView.setText(StringUtils.formatTimeBymmss(tempTime <= 0 ? 0 : tempTime));
        }
    }

    /**
     * Remembers whether audio was playing, then pauses; pausing sets the stopping flag, which
     * stops the ticks from moving the bar under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mAudioProxy == null) {
            return;
        }
        mPlayingBefore = mAudioProxy.isPlaying();
        pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mAudioProxy == null) {
            return;
        }
        // Seeks to the position where the thumb was released, then resumes only if playback was
        // running when the drag began.
        mAudioProxy.seekTo(seekBar.getProgress());
        if (mPlayingBefore) {
            play();
        }
    }

    /**
     * Full teardown: resets effect animations, drops every pending handler message, releases the
     * proxy, stops all animations, and returns the expanded widgets to zero with 00:00 shown.
     */
    public void release() {
        clear();
        isAudioStopping = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mAudioProxy != null) {
            mAudioProxy.release();
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivPlayController.clearAnimation();
        if (audioAnimation != null) {
            audioAnimation.stop();
        }
        resetController();
        if (isLongAudio) {
            ivPlayController.setSelected(false);
            mSeekBar.setProgress(0);
            mSeekBar.setMax(0);
            mTimeView.setText("00:00");
        }
    }

    /**
     * Marks the audio stopped and restores the icon before the null check, so the UI resets even
     * without a proxy. Expanded mode pauses in place and deselects the button. Compact mode resets
     * the audio, so the next play starts over through restartAudio.
     */
    @Override
    public void pause() {
        isAudioStopping = true;
        resetController();
        if (mAudioProxy == null) {
            return;
        }
        if (isLongAudio) {
            mAudioProxy.pauseAudio();
            ivPlayController.setSelected(false);
        } else {
            mAudioProxy.resetAudio();
        }
    }

    /**
     * Like pause, except that both modes reset the audio instead of pausing it, and it still
     * deselects the expanded button when no proxy exists.
     */
    @Override
    public void reset() {
        isAudioStopping = true;
        resetController();
        if (mAudioProxy != null) {
            mAudioProxy.resetAudio();
        }
        if (isLongAudio) {
            ivPlayController.setSelected(false);
        }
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
        return mAudioProxy != null && mAudioProxy.isPlaying();
    }

    @Override
    public boolean isPreparing() {
        return mAudioProxy != null && mAudioProxy.isPreparing();
    }

    /**
     * Does nothing unless the stopping flag is set. It first calls EleMediaManager's
     * stopOtherMiniAudio with this view and pauses OCSPlayerManager if that reports playing. In
     * expanded mode, the progress loop and selected state start here only if the proxy is already
     * prepared; otherwise onStart sets them once playback begins.
     */
    @Override
    public void play() {
        if (!isAudioStopping) {
            return;
        }

        EleMediaManager.getInstance().stopOtherMiniAudio(EleAudioView.this);
        if (OCSPlayerManager.getInstance().isPlaying()) {
            OCSPlayerManager.getInstance().pause();
        }

        resetController();
        if (mAudioProxy == null) {
            return;
        }
        if (isLongAudio) {
            if (mAudioProxy.isPrepared()) {
                isAudioStopping = false;
                ivPlayController.setSelected(true);
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 1000L);
            }

            mAudioProxy.startAudio();

        } else {
            // 开始播放，动画加载中。
            playLoadingAnim();
            mAudioProxy.restartAudio();
        }
    }

    /**
     * Stops the proxy and applies the same reset as completion, but reports no trigger command.
     */
    public void stop() {
        if (mAudioProxy != null) {
            mAudioProxy.stopAudio();
        }
        setStopState();
    }

    @Override
    public void execAnimation(int time) {
        if (mAnimation != null) {
            mAnimation.execAnimation(time);
        }
    }

    /**
     * Clears view animations and resets effects only when an effect animation exists.
     */
    @Override
    public void clear() {
        if (mAnimation != null) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    /**
     * Re-lays out the view, then refreshes the effect animations and triggers for the new
     * geometry.
     */
    @Override
    public void onSizeChanged() {
        resizeLayout();
        if (mAnimation != null) {
            mAnimation.updateAnimation();
            mAnimation.updateTrigger();
        }
    }

    /**
     * Wraps the stored layout attributes in a new object on each call.
     */
    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effects) {
        if (mAnimation != null) {
            mAnimation.execTrigger(effects);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effects) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(effects);
        }
    }

    /**
     * An alpha of exactly 0 hides the view as GONE; any other value makes it VISIBLE, which
     * overrides a visibility set elsewhere.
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
