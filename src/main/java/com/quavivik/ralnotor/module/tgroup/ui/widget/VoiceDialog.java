/*
 * Recording overlay that swaps the icon and the message text according to VoiceEvent codes, which
 * an EventBus subscription delivers on the main thread. Icon views are built lazily and reused: an
 * amplitude image whose level-list drawable shows volume, one ImageView shared by the cancel and
 * too-short states, and a countdown image near the time limit. Once the countdown image exists,
 * the recording state shows it instead of the amplitude view until the time-limit-reached event
 * clears it.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.common.utils.VibratorUtil;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceDialog extends RelativeLayout {

    private LinearLayout mIcon;
    private TextView mText;

    private ImageView mViewCancel;
    private View mViewAmplitude;
    private ImageView mViewLastTen;

    /**
     * Both are cached from their images so level updates need no view lookup; each stays null
     * until its view is first built, and until then the update methods ignore levels.
     */
    private LevelListDrawable mDrawableAmplitude;
    private LevelListDrawable mDrawableLastTen;

    public VoiceDialog(Context context) {
        super(context);
        init();
    }

    public VoiceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_voice, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // recording() at the end needs mIcon and mText, so these lookups must come first.
        mIcon = (LinearLayout) view.findViewById(R.id.icon);
        mText = (TextView) view.findViewById(R.id.text);
        //默认展示正常录制中
        recording();
    }

    public void dismiss() {
    }

    private void recording() {
        // A started countdown takes priority, so switching back from canceling during the last
        // seconds keeps showing the countdown.
        if (mViewLastTen != null) {
            timeMaxLimit();
        } else {
            mText.setText(getResources().getString(R.string.live_voice_dialog_up));
            if (mViewAmplitude == null) {
                mViewAmplitude = LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_voice_amplitude, null);
                ImageView ivAmplitude = (ImageView) mViewAmplitude.findViewById(R.id.iv_amplitude);
                // The cast requires the amplitude image's drawable in the layout to be a
                // LevelListDrawable; the view is built once and re-added on each call.
                mDrawableAmplitude = (LevelListDrawable) ivAmplitude.getDrawable();
            }
            mIcon.removeAllViews();
            mIcon.addView(mViewAmplitude);
        }

    }

    public void volumeRemind() {
        mText.setText(getResources().getString(R.string.live_volume_remind));
        // Unlike the other states, this builds a new ImageView on every call.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.live_volume_remind);
        mIcon.removeAllViews();
        mIcon.addView(imageView);
    }

    public void updateAmplitude(int level) {
        if (mDrawableAmplitude != null) {
            mDrawableAmplitude.setLevel(level);
        }
    }

    public void updateLimitSecond(int level) {
        if (mDrawableLastTen != null) {
            mDrawableLastTen.setLevel(level);
        }
    }

    private void canceling() {
        mText.setText(getResources().getString(R.string.live_voice_dialog_up_cancel));
        if (mViewCancel == null) {
            mViewCancel = new ImageView(getContext());
        }
        mViewCancel.setImageResource(R.drawable.live_voice_cancel);
        mIcon.removeAllViews();
        mIcon.addView(mViewCancel);
    }

    public void timeMinLimit() {
        mText.setText(getResources().getString(R.string.live_voice_dialog_time_min));
        // Shares mViewCancel with canceling() and changes only its image.
        if (mViewCancel == null) {
            mViewCancel = new ImageView(getContext());
        }
        mViewCancel.setImageResource(R.drawable.live_ic_warning);
        mIcon.removeAllViews();
        mIcon.addView(mViewCancel);
    }

    public void timeMaxLimit() {
        mText.setText(getResources().getString(R.string.live_voice_dialog_up));
        // Built only once per countdown, so the vibration fires once even though later ticks call
        // this again; the drawable starts at level 10.
        if (mViewLastTen == null) {
            mViewLastTen = new ImageView(getContext());
            mViewLastTen.setImageResource(R.drawable.live_voice_last_ten_second);
            mDrawableLastTen = (LevelListDrawable) mViewLastTen.getDrawable();
            mDrawableLastTen.setLevel(10);
            // 接近最大值，震动一下提醒
            VibratorUtil.vibrate(getContext(), 150);
        }
        mIcon.removeAllViews();
        mIcon.addView(mViewLastTen);
    }

    /**
     * priority 2 delivers each VoiceEvent here before lower-priority main-thread subscribers
     * receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 2)
    public void onVoice(VoiceEvent event) {
        switch (event.getCode()) {
            // recording
            case 65537: {
                recording();
                break;
            }
            // amplitude update
            case 65539: {
                updateAmplitude((int) event.getData());
                break;
            }
            // canceling
            case 65538: {
                canceling();
                break;
            }
            // recording too short
            case 65558: {
                timeMinLimit();
                break;
            }
            // countdown tick near the time limit
            case 65556: {
                // Example: a tick of 10 builds the countdown, vibrating once, and sets level 10;
                // later ticks of 9 or 8 only set the level.
                int loop = (int) event.getData();
                if (loop == 10) {
                    timeMaxLimit();
                }
                updateLimitSecond(loop);
                break;
            }
            // time limit reached
            case 65540: {
                // Dropping the reference makes recording() show the amplitude view again and lets
                // the next countdown vibrate again; mDrawableLastTen keeps the old drawable.
                mViewLastTen = null;
                break;
            }

        }
    }
}
