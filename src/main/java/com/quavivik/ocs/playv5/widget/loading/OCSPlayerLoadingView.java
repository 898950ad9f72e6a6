/*
 * A centred overlay that switches between a spinning progress image and an error image with retry
 * text, driven through IPlayerLoading. showLoading starts a rotation held in mLoadingAnimation;
 * showError and hide cancel and drop it, and onConfigurationChanged restarts it only while it
 * exists. The whole view is clickable, so taps stop at it. In the error state the supplied
 * listener turns those taps into a retry action, and showLoading removes it again.
 */
package com.quavivik.ocs.playv5.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;

/***
 * 单讲播放器加载/buffering view
 */
public class OCSPlayerLoadingView extends LinearLayout implements IPlayerLoading {

    private TextView mLoadingText;
    private ImageView mProgress;

    /**
     * The current rotation, or null after showError or hide; playLoadingAnim and
     * onConfigurationChanged both decide from it whether to start or restart.
     */
    private Animation mLoadingAnimation;

    public OCSPlayerLoadingView(Context context) {
        this(context, null);
    }

    public OCSPlayerLoadingView(Context context,
                                AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCSPlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OCSPlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {

        View loadingRoot = LayoutInflater.from(context).inflate(
                R.layout.ocs_player_loading_view, this);

        // Starts hidden; showLoading or showError make it visible.
        setVisibility(View.GONE);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // These params assume a RelativeLayout parent and centre the view in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        mLoadingText = (TextView) loadingRoot
                .findViewById(R.id.tv_loading);

        mProgress = (ImageView) loadingRoot.findViewById(R.id.progress);

        // 拦截点击，避免穿透到下层视图
        setClickable(true);
    }

    /**
     * 显示加载动画
     *
     * @param msg 提示信息
     */
    @Override
    public void showLoading(String msg) {
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);

        // The image is reset to the loading drawable because showError may have replaced it.
        mProgress.setImageResource(R.drawable.ocs_loading);
        mProgress.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.GONE);
        playLoadingAnim();

        // Drops any retry listener left by showError; the view stays clickable, so taps are still
        // swallowed without action.
        setOnClickListener(null);
    }



    private void playLoadingAnim() {
        // A rotation already running is left alone, so repeated showLoading calls do not restart
        // it from zero.
        if (mLoadingAnimation != null && mLoadingAnimation.hasStarted() && !mLoadingAnimation.hasEnded()) {
            return;
        }
        mProgress.clearAnimation();
        // Otherwise a fresh animation is loaded each time; the linear interpolator keeps the spin
        // at constant speed.
        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ocs_player_anim_loading_rotate);
        mLoadingAnimation.setInterpolator(new LinearInterpolator());
        mProgress.startAnimation(mLoadingAnimation);
    }

    /**
     * 错误横幅文案
     *
     * @param listener 绑定点击重试监听事件
     */
    @Override
    public void showError(OCSPlayerErrors error, View.OnClickListener listener) {
        // Dropping the animation makes the next showLoading load a new one and keeps
        // onConfigurationChanged from spinning the error image.
        if (null != mLoadingAnimation) {
            mLoadingAnimation.cancel();
            mLoadingAnimation = null;
        }

        // isShown is also false while an ancestor is hidden, but only this view's own flag is
        // changed here.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }

        mProgress.clearAnimation();
        mProgress.setImageResource(R.drawable.ocs_loadingerror);
        mProgress.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingText.setText(R.string.ocs_loading_error);

        // A null listener leaves any listener already set in place.
        if (null != listener) {
            this.setOnClickListener(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-attaching the started animation restarts the rotation after a configuration change;
        // after showError or hide the field is null, so nothing restarts.
        if (null != mLoadingAnimation && null != mProgress && mLoadingAnimation.hasStarted()) {
            mLoadingAnimation.cancel();
            mProgress.clearAnimation();
            mProgress.startAnimation(mLoadingAnimation);
        }
    }

    /**
     * 隐藏视图
     */
    @Override
    public void hide() {
        hideLoading();
        // The view's own visibility is checked, so it is hidden even while an ancestor is hidden.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 停止禁用Loading/加载的视图
     */
    private void hideLoading() {
        // Clearing the field stops onConfigurationChanged from restarting the spin and makes the
        // next showLoading load a fresh animation.
        if (null != mLoadingAnimation) {
            mLoadingAnimation.cancel();
            mLoadingAnimation = null;
        }
        // The progress image is cleared and hidden unless it is already gone.
        if (mProgress.getVisibility() != View.GONE) {
            mProgress.clearAnimation();
            mProgress.setVisibility(View.GONE);
        }
    }
}
