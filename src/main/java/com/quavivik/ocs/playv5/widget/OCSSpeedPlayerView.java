/*
 * A small badge that inflates its layout into itself, keeps the frame animation of its image and
 * starts hidden. show() makes it visible and starts the animation; hide() hides it and stops the
 * same drawable.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.DensityUtils;

public class OCSSpeedPlayerView extends RelativeLayout {

    private ImageView iv_speed;
    private AnimationDrawable animationDrawable;

    public OCSSpeedPlayerView(Context context) {
        this(context, null);
    }

    public OCSSpeedPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCSSpeedPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        //加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ocs_speed_player_view, this);
        //初始化控件
        iv_speed = (ImageView) rootView.findViewById(R.id.iv_speed);
        iv_speed.setImageResource(R.drawable.ocs_speed_playing_anim);
        // The cast requires ocs_speed_playing_anim to be an animation-list drawable; this one
        // instance is started and stopped later.
        animationDrawable = (AnimationDrawable) iv_speed.getDrawable();

        setVisibility(View.GONE);
        setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);

        // The badge is 156 by 30 dp, centred horizontally and 19 dp from the top. Because these
        // are RelativeLayout params, the parent is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context,156f),DensityUtils.dp2px(context,30f));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtils.dp2px(context,19f);
        setBackgroundResource(R.drawable.ocs_bg_speed);
        setLayoutParams(layoutParams);
    }

    public void show(){
        setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    public void hide(){
        setVisibility(View.GONE);
        animationDrawable.stop();
    }
}
