/*
 * Wraps one participant's video tile: a container holding a supplied VideoView, a microphone
 * voice-level view and a mute icon, all taken from one inflated layout. Every constructor inflates
 * first, so the child references exist before setVideoView, setVoiceUser or the mode methods write
 * into them. Callers switch the tile between two layouts with updateBigWindowMode or
 * updateSmallWindowMode, which resize the voice view, move the mute icon and pad the video
 * container. The other methods pass badge settings on to the voice view or toggle the voice and
 * mute views.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * 视频 麦序
 *
 */

public class VideoVoiceView extends RelativeLayout
{

    /**
     * Public so callers can reach the current video and voice view directly; videoView stays null
     * until setVideoView runs.
     */
    public VideoView videoView;
    public MicVoiceProgressView voiceView;
    private FrameLayout videoContainer;
    private ImageView micMuteView;

    /**
     * Only the constructor that takes a VideoView sets this; the other constructors leave it 0,
     * and setVoiceUser never changes it.
     */
    private int userId;

    public VideoVoiceView(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * Order matters: initView must run before setVideoView and setVoiceUser, because both write
     * into the inflated children.
     */
    public VideoVoiceView(Context context,VideoView videoView,int userId){
        super(context);
        initView(context);
        this.userId = userId;
        setVideoView(videoView);
        setVoiceUser(userId);
    }

    public VideoVoiceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public VideoVoiceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context){
        LayoutInflater mInflate = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView below gives it RelativeLayout default parameters.
        View videoVoiceView = mInflate.inflate(R.layout.live_video_voice_view,null);
        videoContainer = videoVoiceView.findViewById(R.id.video_container);
        voiceView = videoVoiceView.findViewById(R.id.mic_voice_view);
        micMuteView = videoVoiceView.findViewById(R.id.video_mute_view);
        addView(videoVoiceView);
    }

    public void setVideoView(VideoView videoView)
    {
        // Clearing first keeps exactly one video in the container; the view passed in must not
        // already have a parent, or addView throws.
        videoContainer.removeAllViews();
        videoContainer.addView(videoView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.videoView = videoView;
    }

    public void setVoiceUser(int userId)
    {
        voiceView.setUserId(userId);
    }

    public int getUserId(){
        return userId;
    }



    public void updateBigWindowMode(){
        // The casts require the mute icon and voice view to sit inside a LinearLayout in the
        // inflated layout; all sizes are given in dp and converted through DensityUtil.
        LinearLayout.LayoutParams micMuteViewLayoutParams = (LinearLayout.LayoutParams) micMuteView.getLayoutParams();
        micMuteViewLayoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 4), DensityUtil.dip2px(getContext(), 4));

        LinearLayout.LayoutParams voiceViewParams = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        voiceViewParams.height = DensityUtil.dip2px(getContext(), 45);
        voiceViewParams.width = DensityUtil.dip2px(getContext(), 45);
        voiceViewParams.setMargins(DensityUtil.dip2px(getContext(), 8.5f), 0, 0, DensityUtil.dip2px(getContext(), 10));
        voiceView.setPadding(0, 0, 0, 0);
        voiceView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.live_trans_drawable));

        // RelativeLayout parameters make the container fill the tile; big mode removes all
        // container padding, while small mode pads it 14dp on the left and 10dp at the bottom.
        LayoutParams videoContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(videoContainerParams);
        videoContainer.setPadding(0, 0, 0, 0);
    }

    public void updateSmallWindowMode(){
        LinearLayout.LayoutParams micMuteViewLayoutParams = (LinearLayout.LayoutParams) micMuteView.getLayoutParams();
        micMuteViewLayoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 12));

        LinearLayout.LayoutParams voiceViewParams = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        // Small mode shrinks the voice view from 45dp to 38dp square and pulls its left and bottom
        // margins in to 1.5dp.
        voiceViewParams.height = DensityUtil.dip2px(getContext(), 38);
        voiceViewParams.width = DensityUtil.dip2px(getContext(), 38);
        voiceViewParams.setMargins(DensityUtil.dip2px(getContext(), 1.5f), 0, 0, DensityUtil.dip2px(getContext(), 1.5f));
        voiceView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.live_mic_hollow_bg));

        LayoutParams videoContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        videoContainer.setLayoutParams(videoContainerParams);
        videoContainer.setPadding(DensityUtil.dip2px(getContext(), 14), 0, 0, DensityUtil.dip2px(getContext(), 10));
    }

    public void setWBFlagOfMicVoiceProgressViewMargin(int left,int top,int right,int bottom){
        voiceView.setWBFlagMargin(left,top,right,bottom);
    }

    public void setWBFlagVisibility(int visiable){
        voiceView.setAuthorityFlagVisibility(visiable);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    public void showOrHideVoiceView(boolean show)
    {
        if (show) {
            voiceView.setVisibility(View.VISIBLE);
        } else {
            voiceView.setVisibility(View.GONE);
        }
    }

    public void showOrHideMuteView(boolean show){
        if (show) {
            micMuteView.setVisibility(View.VISIBLE);
        } else {
            micMuteView.setVisibility(View.GONE);
        }
    }
}
