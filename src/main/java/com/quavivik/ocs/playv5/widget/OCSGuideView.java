/*
 * Full-screen, semi-opaque overlay that walks the user through one of two guide steps and switches
 * its artwork between landscape and portrait versions. It registers with the shared
 * ScreenObservable at construction, so rotation callbacks reach updateOrientation, which also
 * checks the current player item to choose the hand image. Any click on the overlay or its buttons
 * fades it out over 200 ms and reports onDismiss when the fade ends; the action button also
 * reports onClickAction first. setStep restores full opacity, so the same instance can be shown
 * again after a dismiss.
 */
package com.quavivik.ocs.playv5.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.observer.ScreenObservable;
import com.quavivik.ocs.playv5.observer.ScreenObserver;

public class OCSGuideView extends RelativeLayout implements View.OnClickListener, ScreenObserver {

    /**
     * Values for setStep; any other value hides both step groups.
     */
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;

    private ViewGroup mStepOne;
    private ViewGroup mStepTwo;
    private ImageView mCancelBtn;
    private ImageView mStepOneBg;
    private Button mActionBtn;
    private ImageView mStepTwoHand1;
    private ImageView mStepTwoHand2;

    /**
     * Optional; each use checks for null, so dismissing works with no listener set.
     */
    private OnDismissListener mListener;

    public OCSGuideView(Context context) {
        this(context, null);
    }

    public OCSGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCSGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OCSGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ocs_guide_view, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(getResources().getColor(R.color.ocs_background_black_80));
        // Because it is clickable and has a click listener on itself, the overlay consumes taps on
        // its background, and those taps dismiss the guide.
        setClickable(true);
        mStepOne = (ViewGroup) rootView.findViewById(R.id.step_one);
        mStepOneBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        mActionBtn = (Button) rootView.findViewById(R.id.btn_action);
        mActionBtn.setOnClickListener(this);
        mStepTwo = (ViewGroup) rootView.findViewById(R.id.step_two);
        mStepTwoHand1 = (ImageView) rootView.findViewById(R.id.iv_hand1);
        mStepTwoHand2 = (ImageView) rootView.findViewById(R.id.iv_hand2);
        mCancelBtn = (ImageView) rootView.findViewById(R.id.iv_cancel);
        mCancelBtn.setOnClickListener(this);
        setOnClickListener(this);
        updateOrientation(getResources().getConfiguration().orientation);
        ScreenObservable.getInstance().addObserver(this);
    }

    public void dismiss(){
        // Only alpha changes here; visibility and parent are left as they are, so the faded view
        // stays in the hierarchy unless it is removed elsewhere.
        ObjectAnimator animator = ObjectAnimator.ofFloat(OCSGuideView.this, "alpha", 1, 0).setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the fade finishes, so onDismiss arrives about 200 ms after the
                // click.
                if (mListener != null){
                    mListener.onDismiss(OCSGuideView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onSizeChanged() {

    }

    @Override
    public void onOrientationChanged(int orientation) {
        updateOrientation(orientation);
    }

    /**
     * Runs from the constructor and from rotation callbacks, and it sets every
     * orientation-dependent image each time rather than toggling between them.
     */
    public void updateOrientation(int orientation){
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        mCancelBtn.setImageResource(isLandscape ? R.drawable.ocs_guide_cancel_land_selector : R.drawable.ocs_guide_cancel_vertical_selector);
        mStepOneBg.setImageResource(isLandscape ? R.drawable.ocs_landscape_guide_logo : R.drawable.ocs_vertical_guide_logo);
        int hand1Res = isLandscape ? R.drawable.ocs_landscape_guide_hand1 : R.drawable.ocs_vertical_guide_hand1;
        // The hand image uses the _new variants only when a current item exists and has
        // mUseVideoGesture set; a null item keeps the base image for the orientation.
        OCSItemEntity curItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (curItemEntity != null && curItemEntity.mUseVideoGesture){
            hand1Res = isLandscape ? R.drawable.ocs_landscape_guide_hand1_new : R.drawable.ocs_vertical_guide_hand1_new;
        }
        mStepTwoHand1.setImageResource(hand1Res);

        mStepTwoHand2.setImageResource(isLandscape ? R.drawable.ocs_landscape_guide_hand2 : R.drawable.ocs_vertical_guide_hand2);

        // Relies on the hand view's layout params being MarginLayoutParams; the margin is written
        // into that existing params object.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mStepTwoHand2.getLayoutParams();
        marginLayoutParams.leftMargin = isLandscape ?
                getResources().getDimensionPixelSize(R.dimen.ocs_guide_hand_margin_land) :
                getResources().getDimensionPixelSize(R.dimen.ocs_guide_hand_margin_port);
    }

    public void setOnDismissListener(OnDismissListener listener){
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // For the action button, onClickAction is delivered before the fade starts and onDismiss
        // follows when it ends; the cancel button and the background only trigger the fade.
        if (v.getId() == R.id.btn_action && mListener != null){
            mListener.onClickAction();
        }
        dismiss();
    }

    public void setStep(int step){
        // Resets the alpha left at 0 by an earlier dismiss before the chosen step is shown.
        setAlpha(1);
        mStepOne.setVisibility(step == STEP_ONE ? VISIBLE : GONE);
        mStepTwo.setVisibility(step == STEP_TWO ? VISIBLE : GONE);
    }

    public interface OnDismissListener{
        void onDismiss(View v);
        void onClickAction();
    }
}
