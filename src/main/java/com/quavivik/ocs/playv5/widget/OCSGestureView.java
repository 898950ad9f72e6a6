/*
 * Overlay that shows one of three gesture feedback panels over a player: volume, brightness or
 * seek progress. Each show method makes exactly one panel visible, and hide hides all three. The
 * set methods then update that panel's ring, icon or time text, so a caller pairs a show call with
 * repeated set calls while a gesture runs and calls hide when it ends. Every child view is looked
 * up once during construction, so all public methods rely on the inflated layout containing them.
 */
package com.quavivik.ocs.playv5.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.StringUtils;

public class OCSGestureView extends RelativeLayout {

    private RelativeLayout gestureVolumeLayout;
    private RelativeLayout gestureBrightLayout;
    private RelativeLayout gestureProgressLayout;

    private TextView gestureProgressTime;

    /**
     * Ring indicators that receive the percentage argument unchanged from setVolume and setBright.
     */
    private CircleProgressBar gestureVolumePercentage;
    private CircleProgressBar gestureBrightPercentage;

    private ImageView gestureProgress;
    private ImageView gesturePlayerVolume;
    private ImageView gesturePlayerBright;

    public static final int ADJUST_ZERO = 0;
    public static final int ADJUST_LOW = 1;
    public static final int ADJUST_HIGH = 2;

    /**
     * Direction codes for setProgress; any other value leaves the current arrow icon in place.
     */
    public static final int PROGRESS_REWIND = 0;
    public static final int PROGRESS_FORWARD = 1;

    public OCSGestureView(Context context) {
        this(context, null);
    }

    public OCSGestureView(Context context, AttributeSet attrs) {
        // The one- and two-argument constructors chain down to the three-argument one, so each
        // construction path runs initView exactly once.
        this(context, attrs, 0);
    }

    public OCSGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only callable on API 21 and later, where the four-argument RelativeLayout constructor
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OCSGestureView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.ocs_gesture_view, this);
        gestureVolumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gestureBrightLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        gestureProgressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        gestureProgressTime = (TextView) findViewById(R.id.geture_tv_progress_time);
        gestureVolumePercentage = (CircleProgressBar) findViewById(R.id.gesture_progress_volume);
        gestureBrightPercentage = (CircleProgressBar) findViewById(R.id.gesture_progress_bright);
        gestureProgress = (ImageView) findViewById(R.id.gesture_iv_progress);
        gesturePlayerVolume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        gesturePlayerBright = (ImageView) findViewById(R.id.gesture_iv_player_bright);
        // Applies the orientation current at construction; onConfigurationChanged repeats the call
        // for later rotations.
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    private void onOrientationChanged(int orientation) {
    }

    public void hide() {
        gestureVolumeLayout.setVisibility(GONE);
        gestureBrightLayout.setVisibility(GONE);
        gestureProgressLayout.setVisibility(GONE);
    }

    public void showProgress() {
        // Resource id 0 clears any background set on the seek icon.
        gestureProgress.setBackgroundResource(0);
        gestureProgressLayout.setVisibility(VISIBLE);
        gestureVolumeLayout.setVisibility(GONE);
        gestureBrightLayout.setVisibility(GONE);
    }

    public void showVolume() {
        gestureVolumeLayout.setVisibility(VISIBLE);
        gestureBrightLayout.setVisibility(GONE);
        gestureProgressLayout.setVisibility(GONE);
    }

    public void showBright() {
        gestureBrightLayout.setVisibility(VISIBLE);
        gestureVolumeLayout.setVisibility(GONE);
        gestureProgressLayout.setVisibility(GONE);
    }

    public void setProgress(int direction, int current, int duration){
        if (direction == PROGRESS_FORWARD){
            gestureProgress.setImageResource(R.drawable.ocs_fast_forward);
        } else if (direction == PROGRESS_REWIND){
            gestureProgress.setImageResource(R.drawable.ocs_fast_rewind);
        }

        String curTime;
        // The threshold is 1000 * 3600 = 3,600,000. With millisecond values, a duration of
        // 5,400,000 reaches it, so current is formatted with formatTimeByhhmmssWithZore. A
        // duration of 600,000 falls below it and uses formatTimeByhhmmss. The total is formatted
        // with formatTimeByhhmmss in both cases.
        if (duration >= 1000 * 3600) {
            curTime = StringUtils.formatTimeByhhmmssWithZore(current);
        } else {
            curTime = StringUtils.formatTimeByhhmmss(current);
        }
        SpannableString spannableString = new SpannableString(curTime +  "/" + StringUtils.formatTimeByhhmmss(duration));
        int grayColor = getResources().getColor(R.color.white);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(grayColor);
        int greenColor = getResources().getColor(R.color.ocs_loading_text);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(greenColor);
        // The spans split at curTime's length. With a five-character curTime and eleven characters
        // in total, the first colour covers indices 0 to 5 and the second covers 5 to 11, which
        // includes the slash and the total.
        spannableString.setSpan(graySpan,0,curTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(greenSpan, curTime.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gestureProgressTime.setText(spannableString);
    }

    public void setVolume(int volume, int percentage) {
        gestureVolumePercentage.setProgress(percentage);
        // Only a volume of exactly 0 selects the muted icon; any other value shows the normal
        // speaker icon, independent of the percentage drawn on the ring.
        if (volume == 0) {
            gesturePlayerVolume.setImageResource(R.drawable.ocs_player_voiceoff);
        } else {
            gesturePlayerVolume.setImageResource(R.drawable.ocs_player_voice);
        }
    }

    public void setBright(int bright, int percentage) {
        gestureBrightPercentage.setProgress(percentage);
    }

}
