/*
 * A recording-time panel whose cancel and complete buttons forward to an AudioTipsListener.
 * setTimeText takes elapsed milliseconds, shows whole seconds against a maximum, turns the current
 * time red in the final countdown window, and at exactly the maximum hides the oval and shows a
 * "full" message. The limits default to 60 and 10 seconds; their setters take milliseconds and
 * store seconds, and only affect the next setTimeText call.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.weike.R;

public class AudioTipsView extends RelativeLayout implements View.OnClickListener{
    private TextView mAudioCancel;
    private TextView mAudioComplete;
    private TextView mTotalAudioTime;
    private TextView mCurrentAudioTime;
    private AudioTipsListener mAudioTipsListener;
    private Context mContext;
    /**
     * Kept in seconds, though setMaxTimeNumber takes milliseconds.
     */
    private long mMaxTimeNumber = 60;  // 上限时长单位为秒
    private long mCountDownTimeNumber = 10; // 倒计时出现的时长单位为秒
    private View mOval;
    public interface AudioTipsListener {
        void onComplete();
        void onCancel();
    }

    public AudioTipsView(Context context) {
        super(context);
        onCreate(context);
    }
    public AudioTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public AudioTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.cc_weike_audio_tips_view,this);
        // Padding is 16 dp left and right and 20 dp top and bottom, converted to pixels.
        setPadding(DensityUtil.dip2px(mContext,16),DensityUtil.dip2px(mContext,20),DensityUtil.dip2px(mContext,16),DensityUtil.dip2px(mContext,20));
        setBackgroundColor(mContext.getResources().getColor(R.color.cc_white));
        initView();
        setOnListener();
    }

    private void initView() {
        mAudioCancel = (TextView) findViewById(R.id.audio_cancel);
        mCurrentAudioTime = (TextView) findViewById(R.id.audio_current_time);
        mTotalAudioTime = (TextView) findViewById(R.id.audio_total_time);
        mAudioComplete = (TextView) findViewById(R.id.audio_complete);
        mOval = findViewById(R.id.audio_oval_view);
    }

    public void setTimeText(long currentTime) {
        if(currentTime < 0)
            return;
        // Integer division truncates: 9999 ms becomes 9 s and is shown as "09"; only values under
        // 10 get the leading zero.
        currentTime /= 1000;
        String current = (currentTime < 10 ? "0" + currentTime : String.valueOf(currentTime));
        String total = String.valueOf(mMaxTimeNumber);
        // Exact equality, so only the second equal to the maximum shows the full state; with a 60
        // s maximum, 61 s takes the else branch and is shown red, since 60 - 61 is within the
        // window.
        if(currentTime == mMaxTimeNumber){
            mOval.setVisibility(GONE);
            mTotalAudioTime.setText("");
            mCurrentAudioTime.setText(mContext.getResources().getString(R.string.cc_weike_audio_time_full_text,total));
            mCurrentAudioTime.setTextColor(getResources().getColor(R.color.cc_weike_red_text_color));
        }else {
            mOval.setVisibility(VISIBLE);
            // With the defaults, 50 s leaves 10 remaining and turns red, while 49 s leaves 11 and
            // keeps the normal color.
            if(mMaxTimeNumber - currentTime <= mCountDownTimeNumber){
                mCurrentAudioTime.setTextColor(getResources().getColor(R.color.cc_weike_red_text_color));
            }else{
                mCurrentAudioTime.setTextColor(getResources().getColor(R.color.cc_weike_lesson_name_color));
            }
            mCurrentAudioTime.setText(getResources().getString(R.string.cc_weike_audio_current_time_text,current));
            mTotalAudioTime.setText(getResources().getString(R.string.cc_weike_audio_total_time_text,total));
        }
    }

    private void setOnListener() {
        mAudioCancel.setOnClickListener(this);
        mAudioComplete.setOnClickListener(this);
    }

    /**
     * Clicks before setAudioTipsListener is called do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_cancel) {
            if (mAudioTipsListener != null) {
                mAudioTipsListener.onCancel();
            }
        } else if (id == R.id.audio_complete) {
            if (mAudioTipsListener != null) {
                mAudioTipsListener.onComplete();
            }
        }
    }

    public void setAudioTipsListener(AudioTipsListener audioTipsListener) {
        mAudioTipsListener = audioTipsListener;
    }

    public void setMaxTimeNumber(long timeNumber) {
        if(timeNumber < 0)
            return;
        // Converts milliseconds to whole seconds: 60000 gives 60, 1500 gives 1.
        this.mMaxTimeNumber = timeNumber / 1000;
    }
    public void setCountDownTimeNumber(long timeNumber) {
        if(timeNumber < 0)
            return;
        // Same truncating conversion as setMaxTimeNumber; 10000 gives the default 10-second
        // window.
        this.mCountDownTimeNumber = timeNumber / 1000;
    }


}
