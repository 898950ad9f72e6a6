/*
 * A completion overlay with a title and a message. After show() it waits 2000 ms and then calls
 * the listener's onStopTime. show() clears any pending callback first, so a repeated call restarts
 * the countdown instead of firing twice, and hide() cancels it. widgetLayout() sizes the texts and
 * the whole view for the current orientation.
 */
package com.quavivik.ocs.playv5.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class OCSStudyCompleteView extends RelativeLayout {

    private OnStudyCompleteViewListener mOnStudyCompleteViewListener;

    private TextView mTvTitle;
    private TextView mTvMs;
    /**
     * Created with the view, this handler is bound to the constructing thread's looper, and the
     * delayed callback runs there.
     */
    private Handler handler = new Handler();


    /**
     * The listener may never be set, so it is checked when the delay expires rather than when
     * show() is called.
     */
    private Runnable myRunnable = new Runnable() {
        public void run() {
            if(mOnStudyCompleteViewListener != null) {
                mOnStudyCompleteViewListener.onStopTime();
            }
        }
    };

    public interface OnStudyCompleteViewListener {
        public void onStopTime();
    }

    public OCSStudyCompleteView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ocs_player_study_complete_view, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMs = (TextView) findViewById(R.id.tv_msg);
    }

    public void show() {
        handler.removeCallbacks(myRunnable);
        handler.postDelayed(myRunnable, 2000);
    }


    public void hide() {
        handler.removeCallbacks(myRunnable);
    }

    public void setOnStudyCompleteViewListener(OnStudyCompleteViewListener listener) {
        mOnStudyCompleteViewListener = listener;
    }

    public void widgetLayout() {
        boolean landscape = OCSPlayerUtils.isLandscape();
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscape ? getResources().getDimensionPixelSize(R.dimen.ocs_text_size_30) : getResources().getDimensionPixelSize(R.dimen.ocs_text_size_18));
        mTvMs.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscape ? getResources().getDimensionPixelSize(R.dimen.ocs_text_size_24) : getResources().getDimensionPixelSize(R.dimen.ocs_text_size_14));
        setViewScale(landscape);
    }

    /**
     * Landscape keeps full size. Portrait scales by 1.4 times the player width over 1920; for
     * example, a 1080 px player gives 1.4 * 0.5625 = 0.7875.
     */
    public void setViewScale(boolean landscape) {

        float scale = 1f;
        if (!landscape) {
            float playerWidth = CoordinateUtils.getInstance().getPlayerWidth();
            float bodyScale = playerWidth / 1920;
            scale = 1.4f * bodyScale;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0f, scale);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0f, scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        // A 1 ms duration applies the scale, from 0 up to the target, almost at once.
        animatorSet.setDuration(1);
        animatorSet.start();
    }

}
