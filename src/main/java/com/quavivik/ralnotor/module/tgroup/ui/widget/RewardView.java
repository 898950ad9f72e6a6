/*
 * Guide overlay for the reward feature. init makes it visible and plays the entry animation on the
 * inner rl_reward view; any touch hides the overlay and records in SPUserContext that the reward
 * feature is no longer on first use.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;

/**
 * 打赏功能指引view
 *
 */
public class RewardView extends RelativeLayout {

    private Context context;

    private View rewardView;


    public RewardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21.
     */
    public RewardView(Context context, AttributeSet attrs, int defStyleAttr,
	    int defStyleRes) {
	super(context, attrs, defStyleAttr, defStyleRes);
	this.context = context;
	initView();
    }

    private void initView() {
	// Inflated with a null root, so the XML root's layout params are not applied.
	View view = LayoutInflater.from(context).inflate(R.layout.live_reward_layout, null);
        addView(view);
        // Only this inner view is animated, not the whole overlay.
        rewardView = view.findViewById(R.id.rl_reward);
    }


    /** 触摸后隐藏指引，并记录已不再是首次使用打赏 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        setVisibility(GONE);
        SPUserContext.getInstance().setIsFirstUseReward(false);
        return true;
    }

    /**
     * Shows the overlay again even after a touch has hidden it.
     */
    public void init(){
        setVisibility(VISIBLE);
        rewardAnimation();
    }

    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    private void rewardAnimation(){
        Animation rewardShowAnim = AnimationUtils.loadAnimation(context, R.anim.live_reward_show);

        rewardView.startAnimation(rewardShowAnim);
    }
}
