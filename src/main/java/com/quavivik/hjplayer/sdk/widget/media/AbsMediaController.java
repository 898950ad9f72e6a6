/*
 * A bottom-anchored playback control bar whose layout comes from a subclass: the subclass supplies
 * the layout resource and assigns the protected view fields in initControllerView. setAnchor
 * inflates that layout once through makeControllerView, pins it to the bottom of this FrameLayout,
 * and inserts this layout into the anchor's parent, or into the anchor itself. A handler that
 * holds the controller weakly drives two messages. SHOW_PROGRESS refreshes the bar and the time
 * labels on each whole second while playback runs, and FADE_OUT hides the controls after a
 * timeout. Playback goes through the HJMediaPlayerControl in mMediaPlayer, and the seek listener
 * pauses refreshing during a drag and seeks on release.
 */
package com.quavivik.hjplayer.sdk.widget.media;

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

import com.quavivik.hjplayer.sdk.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public abstract class AbsMediaController extends FrameLayout {

    private final String TAG = "MediaController";

    protected View mAnchor;
    /**
     * Base views a subclass must assign in initControllerView; checkBaseViews throws if the pause
     * button, progress bar or either time label is still null, while mBtnFullScreen may stay null.
     */
    protected ImageView mBtnPause;
    protected ImageView mBtnFullScreen;
    protected ProgressBar mProgress;
    protected TextView mCurrentTime;
    protected TextView mDurationTime;
    protected Context mContext;
    /**
     * The player being controlled; it must be set before the controls are shown or touched, though
     * handleMessage and setProgress log and stop when it is null.
     */
    protected HJMediaPlayerControl mMediaPlayer;

    /**
     * Reused buffer for stringForTime; the Formatter appends into it, so it is cleared before each
     * format.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    /**
     * True while the user holds the seek bar thumb; it keeps the SHOW_PROGRESS loop from
     * rescheduling and moving the dragged thumb.
     */
    private boolean mDragging;
    /**
     * Message codes dispatched by handleMessage.
     */
    protected static final int FADE_OUT = 1;
    protected static final int SHOW_PROGRESS = 2;
    /**
     * Milliseconds the controls stay visible after a show or a tap.
     */
    private final int sDefaultTimeout = 5000;

    /**
     * Set by show; the progress loop reschedules itself only while it is true.
     */
    private boolean mShowing;
    /**
     * Inflated layout, created once and reused by later setAnchor calls.
     */
    private View mControllerView;

    private OnFullScreenAction mOnFullScreenAction;

    /**
     * Toggles playback, then restarts the hide countdown so the bar stays up after the tap.
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    private View.OnClickListener mFullScreenListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            doFullScreen();
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bar up for an hour while dragging so it cannot fade mid-gesture; the
            // release restores the normal timeout.
            show(3600000);

            mDragging = true;
            // Drops the pending refresh so it does not move the thumb under the finger.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress set by the refresh loop comes through here too; only user drags update the
            // time label.
            if (!fromuser) {
                return;
            }
            long duration = mMediaPlayer.getDuration();
            // Maps bar units to milliseconds: with max 1000, progress 250 of a 120000 ms clip
            // gives 30000 ms.
            long newposition = (duration * progress) / bar.getMax();
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime((int) newposition));
            }

            Log.d(TAG, "onProgressChanged progress = " + progress + " , max = " + bar.getMax());
            Log.d(TAG, "onProgressChanged newposition = "+newposition+" , duration = "+duration);
        }

        // Seeking happens only once, on release, not during the drag.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;

            long duration = mMediaPlayer.getDuration();
            long newposition = (duration * bar.getProgress()) / bar.getMax();
            mMediaPlayer.seekTo((int) newposition);

            Log.d(TAG, "onStopTrackingTouch progress = " + bar.getProgress() + " , max = " + bar.getMax());
            Log.d(TAG, "onStopTrackingTouch newposition = "+newposition+" , duration = "+duration);

            updatePausePlay();

            show(sDefaultTimeout);

            // Restarts the refresh loop that onStartTrackingTouch cancelled.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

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
     * Shared by all three constructors.
     */
    private void initView(Context context) {
        mContext = context;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Layout resource that makeControllerView inflates.
     */
    protected abstract int getControllerResId();
    /**
     * Must assign the base view fields from controllerView; checkBaseViews runs right after it.
     */
    protected abstract void initControllerView(View controllerView);

    /**
     * For an HJVideoView the controls are overlaid in its parent, otherwise the anchor itself is
     * the container; either way the container must be a ViewGroup.
     */
    public void setAnchor(View view) {
        ViewGroup parent = null;
        if (view instanceof HJVideoView) {
            HJVideoView hjVideoView = (HJVideoView) view;
            parent = (ViewGroup) hjVideoView.getParent();
        } else {
            parent = (ViewGroup) view;
        }
        mAnchor = view;
        // Clears the previous child so repeated calls do not stack bars.
        removeAllViews();
        View v = mControllerView ;
        if (v == null) {
            v = makeControllerView();
        }
        // Full width and wrap height at bottom gravity pins the bar to the lower edge.
        FrameLayout.LayoutParams hack = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hack.gravity = Gravity.BOTTOM;
        addView(v, hack);
        FrameLayout.LayoutParams mLParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Detaches from any earlier parent first, since adding a view that already has a parent
        // throws IllegalStateException.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // This layout fills the container, so the bar's bottom gravity places it at the
        // container's bottom.
        parent.addView(this, mLParams);
    }

    private View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mControllerView = inflater.inflate(getControllerResId(), null);
        if (mControllerView == null)
            return null;
        initControllerView(mControllerView);
        // Validation must precede setListeners, which dereferences mBtnPause and mProgress.
        checkBaseViews();
        setListeners();
        return mControllerView;
    }

    private void checkBaseViews() {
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
        // A plain ProgressBar only displays progress, and drag seeking needs a SeekBar.
        if (mProgress instanceof SeekBar) {
            SeekBar seeker = (SeekBar) mProgress;
            seeker.setOnSeekBarChangeListener(mSeekListener);
        }
        // The bar runs from 0 to 1000; setProgress and the seek listener convert positions against
        // this max, and the buffer percentage is scaled by 10 to match.
        mProgress.setMax(1000);

        // Visibility is decided here, so the full-screen callback must be registered before
        // setListeners runs for the button to appear.
        if (mBtnFullScreen != null) {
            if (mOnFullScreenAction != null) {
                mBtnFullScreen.setVisibility(VISIBLE);
                mBtnFullScreen.setOnClickListener(mFullScreenListener);
            } else {
                mBtnFullScreen.setVisibility(GONE);
            }
        }
    }

    /**
     * The icon shows the next available action: the play icon after pausing, the pause icon after
     * starting.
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

    /**
     * Syncs the icon with the player's actual state, for example after a seek.
     */
    private void updatePausePlay() {
        if (mBtnPause == null || mMediaPlayer == null)
            return;

        if (mMediaPlayer.isPlaying())
            mBtnPause.setImageResource(R.drawable.media_controller_btn_pause);
        else
            mBtnPause.setImageResource(R.drawable.media_controller_btn_play);
    }

    /**
     * Flipped by doFullScreen or set from outside through setFullScreen.
     */
    private boolean mIsFullScreen = false;
    /**
     * Calls shrink or enlarge according to the flag, and swaps the icon and the flag only when a
     * callback exists.
     */
    private void doFullScreen() {
        if (mBtnFullScreen == null)
            return;

        if(isFullScreen()) {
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
        if (mBtnFullScreen == null)
            return;
        if (isFullScreen())
            mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_shrink);
        else
            mBtnFullScreen.setImageResource(R.drawable.media_controller_btn_enlarge);
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * A timeout of 0 schedules no hide, but it does not cancel a FADE_OUT that is already pending.
     */
    private void show(int timeout) {
        // Refreshes the progress and times at once instead of waiting for the first SHOW_PROGRESS.
        setProgress();
        if (mBtnPause != null)
            mBtnPause.requestFocus();
        mShowing = true;
        mControllerView.setVisibility(View.VISIBLE);
        updatePausePlay();

        // the controller view disappears after 'timeout',
        // because handleMessage() calls hide() on FADE_OUT
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            // Removes the earlier countdown so each call restarts the full timeout.
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Removing both messages also stops the refresh loop, and show restarts it.
     */
    public void hide() {
        if (mControllerView == null) {
            return;
        }
        mControllerView.setVisibility(View.GONE);
        mHandler.removeMessages(FADE_OUT);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * Valid only after setAnchor has created the controller view.
     */
    public boolean isShowing() {
        return mControllerView.getVisibility() == View.VISIBLE;
    }

    /**
     * A Handler built with no arguments is bound to the looper of the constructing thread.
     */
    private Handler mHandler = new MyWeakHandler(this);

    /**
     * Holds the controller weakly so delayed messages, some queued for up to an hour, do not keep
     * a discarded view alive; messages that arrive after the controller is collected are dropped.
     */
    public static final class MyWeakHandler extends Handler {
        private WeakReference<AbsMediaController> weakReference;

        public MyWeakHandler(AbsMediaController controller) {
            weakReference = new WeakReference<AbsMediaController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().handleMessage(msg);
        }
    }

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
                    msg = mHandler.obtainMessage(SHOW_PROGRESS);
                    // Schedules the next tick on the next whole second of playback: at position
                    // 12340 ms the delay is 1000 - 340 = 660 ms, so the label changes right on the
                    // second.
                    mHandler.sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
        }
    }

    /**
     * Returns the current position in milliseconds, or 0 without a player, so handleMessage can
     * align its next tick.
     */
    private int setProgress() {
        if (mMediaPlayer == null) {
            Log.d(TAG, "setProgress NPE");
            return 0;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        if (mProgress != null) {
            // Skips the bar while the duration is zero or unknown, which avoids dividing by zero;
            // the time labels are still written.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = (long) mProgress.getMax() * position / duration;
                // For example, position 30000 of 120000 ms with max 1000 gives 250.
                mProgress.setProgress((int) pos);
                Log.d(TAG, "onStopTrackingTouch progress = " + pos + " , max = " + mProgress.getMax());
                Log.d(TAG, "onStopTrackingTouch newposition = "+position+" , duration = "+duration);
            }
            int percent = mMediaPlayer.getBufferPercentage();
            // A buffer percentage from 0 to 100 is scaled to the 1000-unit bar.
            mProgress.setSecondaryProgress(percent * 10);
        }

        if (mDurationTime != null)
            mDurationTime.setText(stringForTime(duration));
        if (mCurrentTime != null)
            mCurrentTime.setText(stringForTime(position));

        return position;
    }

    /**
     * Truncates to whole seconds and shows hours only when there are any: 3725000 ms gives 1:02:05
     * and 65000 ms gives 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The Formatter appends, so without this reset each result would include the earlier ones.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * The callback performs the actual layout change; the controller only swaps icons and the
     * flag.
     */
    public void setOnFullScreenAction(OnFullScreenAction action) {
        mOnFullScreenAction = action;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Sets the flag only; the icon stays as it is until doFullScreen or updateFullScreen runs.
     */
    public void setFullScreen(boolean b) {
        this.mIsFullScreen = b;
    }

    /**
     * Times and positions are in milliseconds, as stringForTime expects, and the buffer percentage
     * ranges from 0 to 100.
     */
    public interface HJMediaPlayerControl {
        void    start();

        void    pause();

        int     getDuration();

        int     getCurrentPosition();

        void    seekTo(int pos);

        boolean isPlaying();

        int     getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int     getAudioSessionId();
    }

    public interface OnFullScreenAction {
        void enlarge();
        void shrink();
    }

    /**
     * Thrown by checkBaseViews; as a non-static inner class, each instance holds a reference to
     * its controller.
     */
    public class CannotFindBaseViewException extends RuntimeException {
        public CannotFindBaseViewException(String message) {
            super(message);
        }
    }
}
