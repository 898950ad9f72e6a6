/*
 * A bottom-aligned playback control bar that a subclass builds from its own layout, places over a
 * container view and uses to drive an HJMediaPlayerControl. setAnchor inflates the layout once
 * through getControllerResId and initControllerView, checks that the four required views were
 * assigned, and wires the pause button, the seek bar and the optional full-screen button. show
 * refreshes the time labels and progress, then schedules a FADE_OUT hide, while the
 * weak-referenced handler repeats SHOW_PROGRESS about once per second of media time as long as the
 * bar is shown and playing and no drag is in progress. setAnchor must run before show or
 * isShowing, and mMediaPlayer must be set before the pause button or the seek bar is used.
 */
package com.mitalia.hjplayer.sdk.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitalia.hjplayer.sdk.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public abstract class AbsMediaController extends FrameLayout {
    private final String TAG = "MediaController";
    /**
     * Auto-hide delay in milliseconds used by show(), the pause button and the end of a seek drag.
     */
    private final int sDefaultTimeout = 5000;
    /**
     * Message codes handled by handleMessage: FADE_OUT hides the bar and SHOW_PROGRESS refreshes
     * it and may reschedule itself.
     */
    protected static final int FADE_OUT = 1;
    protected static final int SHOW_PROGRESS = 2;
    protected View mAnchor;
    protected HJMediaPlayerControl mMediaPlayer;
    private View mControllerView;
    /**
     * Set by show() and tested before each progress refresh is rescheduled.
     */
    private boolean mShowing;
    /**
     * True between the start and end of a seek-bar drag, so that the periodic refresh does not
     * move the thumb under the user's finger.
     */
    private boolean mDragging;
    protected TextView mCurrentTime;
    protected TextView mDurationTime;
    protected ProgressBar mProgress;
    protected ImageView mBtnPause;

    /**
     * Read by setListeners: if it is still null at that point, the full-screen button is hidden
     * and gets no click listener.
     */
    private OnFullScreenAction mOnFullScreenAction;

    public interface OnFullScreenAction {
        public void enlarge();

        public void shrink();
    }

    public void setOnFullScreenAction(OnFullScreenAction action) {
        mOnFullScreenAction = action;
    }

    protected ImageView mBtnFullScreen;
    private boolean mIsFullScreen;

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Only records the flag; the button image changes only in doFullScreen.
     */
    public void setFullScreen(boolean state) {
        this.mIsFullScreen = state;
    }

    protected Context mContext;
    /**
     * Shared buffer and formatter reused by stringForTime, created once in initView.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    //////////EXception
    public class CannotFindBaseViewException extends RuntimeException {
        public CannotFindBaseViewException(String msg) {
            super(msg);
        }
    }

    /////////HJ MediaPlayer
    public interface HJMediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getAudioSessionId();
    }

    public AbsMediaController(Context context) {
        super(context);
        initView(context);
    }

    public AbsMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by every constructor; it builds only the formatter, and the layout is not inflated
     * until setAnchor runs.
     */
    private void initView(Context context) {
        mContext = context;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * An HJVideoView anchor gets the controller added to its parent, so the bar overlays the
     * video; any other anchor must itself be a ViewGroup, or the cast throws ClassCastException.
     */
    public void setAnchor(View view) {

        ViewGroup viewGroup;//对应于HJVideoView
        if (view instanceof HJVideoView) {
            viewGroup = (ViewGroup) view.getParent();
        } else {
            viewGroup = (ViewGroup) view;
        }
        mAnchor = view;
        removeAllViews();
        // The view is reused on a later call, so the subclass's fields and listeners stay bound to
        // the same views.
        View v = mControllerView == null ? makeControllerView() : mControllerView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(v, params);
        //add MediaController to parent
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A View can have only one parent, so the controller is detached first; otherwise addView
        // below would throw IllegalStateException.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        viewGroup.addView(this, params1);
    }

    protected abstract int getControllerResId();


    /**
     * The order matters: subclass fields are assigned before they are checked, and checked before
     * setListeners dereferences them.
     */
    private View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mControllerView = inflate.inflate(getControllerResId(), null);
        if (mControllerView == null) return null;
        initControllerView(mControllerView);
        checkBaseViews();
        setListeners();
        return mControllerView;
    }

    /**
     * Must assign mBtnPause, mProgress, mCurrentTime and mDurationTime from controllerView;
     * mBtnFullScreen is optional.
     */
    protected abstract void initControllerView(View controllerView);

    private void checkBaseViews() {
        //检查是否为空，是否重写了initControllerView没有完全替换新的view
        if (mBtnPause == null) {
            throw new CannotFindBaseViewException("can not find play/pause ImageView 'mBtnPause', Have you find it in initControllerView() ?");
        }
        if (mProgress == null) {
            throw new CannotFindBaseViewException("can not find ProgressBar 'mProgress', Have you find it in initControllerView() ?");
        }
        if (mCurrentTime == null) {
            throw new CannotFindBaseViewException("can not find TextView 'mCurrentTime', Have you find it in initControllerView() ?");
        }
        if (mDurationTime == null) {
            throw new CannotFindBaseViewException("can not find TextView 'mDurationTime', Have you find it in initControllerView() ?");
        }
    }

    public void setListeners() {
        mBtnPause.setOnClickListener(mPauseListener);
        // Only a SeekBar accepts dragging; a plain ProgressBar only displays progress.
        if (mProgress instanceof SeekBar) {
            SeekBar seeker = (SeekBar) mProgress;
            seeker.setOnSeekBarChangeListener(mSeekListener);
        }
        // Progress is kept in thousandths of the duration; setProgress and the seek listener both
        // scale by getMax().
        mProgress.setMax(1000);
        if (mBtnFullScreen != null) {
            if (mOnFullScreenAction != null) {
                mBtnFullScreen.setVisibility(VISIBLE);
                mBtnFullScreen.setOnClickListener(mFullScreenListener);
            } else {
                mBtnFullScreen.setVisibility(GONE);
            }
        }
    }

    private View.OnClickListener mPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            // Restarts the five-second hide timer after each tap.
            show(sDefaultTimeout);
        }
    };

    private View.OnClickListener mFullScreenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doFullScreen();
        }
    };

    /**
     * The icon shows the next action: play while paused, pause while playing.
     */
    private void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mBtnPause.setImageResource(R.drawable.media_controller_btn_play);
        } else {
            mMediaPlayer.start();
            mBtnPause.setImageResource(R.drawable.media_controller_btn_pause);
        }
    }

    //同步播放暂停按钮的状态。
    private void updatePausePlay() {
        if (mBtnPause == null || mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mBtnPause.setImageResource(R.drawable.media_controller_btn_pause);
        } else {
            mBtnPause.setImageResource(R.drawable.media_controller_btn_play);
        }
    }

    /**
     * Without a callback, a tap changes neither the flag nor the icon.
     */
    private void doFullScreen() {
        if (mBtnFullScreen == null) return;
        if (isFullScreen()) {
            //此时是全屏，可能调用回调。
            if (mOnFullScreenAction != null) {
                mOnFullScreenAction.shrink();
                mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_enlarge);
                mIsFullScreen = false;
            }
        } else {
            if (mOnFullScreenAction != null) {
                mOnFullScreenAction.enlarge();
                mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_shrink);
                mIsFullScreen = true;
            }
        }

    }

    private void updateFullScreen() {
        if (mBtnFullScreen == null) return;
        if (isFullScreen()) {
            mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_shrink);
        } else {
            mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_enlarge);
        }
    }


    public void show() {
        show(sDefaultTimeout);
    }

    //timeout 有效 和显示和隐藏功能
    private void show(int timeout) {
        //set seekbar
        setProgress();
        if (mBtnPause != null) {
            mBtnPause.requestFocus();
        }
        mShowing = true;
        // Dereferences the inflated view, so setAnchor must have been called first.
        mControllerView.setVisibility(View.VISIBLE);
        //set status play or pause
        updatePausePlay();
        //set in HandlerProgress
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        //set in HandlerHide
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            //send delay Message
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Removing SHOW_PROGRESS stops the refresh loop; it is harmless before setAnchor because of
     * the null check.
     */
    public void hide() {
        if (mControllerView == null) return;
        mControllerView.setVisibility(View.GONE);
        mHandler.removeMessages(FADE_OUT);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    public boolean isShowing() {
        return mControllerView.getVisibility() == VISIBLE;
    }

    /**
     * Holds the controller only weakly, so delayed messages still in the queue do not keep a
     * detached controller alive; messages that arrive after it has been collected are dropped.
     */
    public static final class MyWeakHandler extends Handler {
        private WeakReference<AbsMediaController> weakReference;

        public MyWeakHandler(AbsMediaController controller) {
            weakReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) return;
            weakReference.get().handleMessage(msg);
        }
    }

    /**
     * Subclasses that override this should call super to keep hiding and progress refresh working.
     */
    protected void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
            case FADE_OUT:
                hide();
                break;
            case SHOW_PROGRESS:
                if (mMediaPlayer == null) {
                    Log.d(TAG, "mHandler mMediaPlayer  NPE");
                    return;
                }
                pos = setProgress();
                if (!mDragging && mShowing && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    Message nextMsg = mHandler.obtainMessage(SHOW_PROGRESS);
                    // Aligns the next tick to the next whole second: at pos 12345 the delay is
                    // 1000 − 345 = 655 ms, so the label changes close to 13000. The loop stops
                    // when the bar is dragging, paused or not shown, and show or a finished drag
                    // restarts it.
                    mHandler.sendMessageDelayed(nextMsg, 1000 - (pos % 1000));
                }
                break;
        }
    }


    private Handler mHandler = new MyWeakHandler(this);

    /**
     * Returns the current position so that handleMessage can time the next tick.
     */
    private int setProgress() {
        if (mMediaPlayer == null) {
            Log.d(TAG, "setProgress NPE");
            return 0;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                //0---mProgress.getMax() 1000 in mProgress
                long pos = (long) mProgress.getMax() * position / duration;
                mProgress.setProgress((int) pos);
                Log.d(TAG, "onStopTrackingTouch progress = " + pos + " , max = " + mProgress.getMax());
                Log.d(TAG, "onStopTrackingTouch newposition = " + position + " , duration = " + duration);
            }
            int percent = mMediaPlayer.getBufferPercentage();
            // 0–100 percent × 10 maps onto the 0–1000 range set in setListeners.
            mProgress.setSecondaryProgress(percent * 10);
        }
        if (mDurationTime != null) {
            mDurationTime.setText(stringForTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(position));
        }
        return position;
    }


    /**
     * Truncates to whole seconds and does not wrap hours: 3725000 gives "1:02:05" and 65000 gives
     * "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to the shared builder, so it is cleared before each use.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //begin draw ,取消显示，显示一个比较的大的时间
            show(3600000);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) return;//只关心用户触发后才关心
            long duration = mMediaPlayer.getDuration();
            // Only previews the time on the label, with no seek yet: progress 500 of 1000 with
            // duration 120000 shows "01:00".
            long newPosition = (duration * progress) / seekBar.getMax();
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime((int) newPosition));
            }
            Log.d(TAG, "onProgressChanged progress = " + progress + " , max = " + seekBar.getMax());
            Log.d(TAG, "onProgressChanged newposition = " + newPosition + " , duration = " + duration);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //end draw
            mDragging = false;
            long duration = mMediaPlayer.getDuration();
            long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();
            // The single real seek happens here, when the drag ends.
            mMediaPlayer.seekTo((int) newPosition);
            Log.d(TAG, "onStopTrackingTouch progress = " + seekBar.getProgress() + " , max = " + seekBar.getMax());
            Log.d(TAG, "onStopTrackingTouch newposition = " + newPosition + " , duration = " + duration);
            //播放暂停状态
            updatePausePlay();

            show(sDefaultTimeout);
            //重新开始计数 Update
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

}
