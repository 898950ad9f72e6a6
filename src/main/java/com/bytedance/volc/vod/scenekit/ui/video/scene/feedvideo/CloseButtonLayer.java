/*
 * Builds a video overlay layer that holds one back-arrow image button in the top-left corner and
 * forwards its clicks to an optional listener. The layer hides itself as soon as it is bound to a
 * host. Each time it is shown, and whenever the video view's play scene changes, it resets the
 * button's margins to match that scene. The button exists only after createView runs, so margin
 * syncing does nothing before then.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.quavivik.ralnotor.playerscenekit.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class CloseButtonLayer extends AnimateLayer {
    /**
     * May stay null. Clicks are then ignored.
     */
    private OnCloseClickListener mOnCloseClickListener;

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mOnCloseClickListener = listener;
    }

    @Override
    protected View createView(ViewGroup container) {
        Context context = container.getContext();
        FrameLayout layout = new FrameLayout(context);

        // Assigned only here, so syncTheme returns early until the layer's view has been created.
        mCloseButton = new ImageView(context);
        mCloseButton.setImageResource(R.drawable.vevod_scenekit_back_icon_white);
        mCloseButton.setScaleType(ImageView.ScaleType.CENTER);
        // A 24dp square with 12dp top and left margins, the same values syncTheme applies for
        // scenes other than 5.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(context,24),
                DensityUtil.dip2px(context,24));
        params.topMargin = DensityUtil.dip2px(context,12);
        params.leftMargin = DensityUtil.dip2px(context,12);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        layout.addView(mCloseButton, params);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after the view
                // was built still receives it.
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onCloseClick();
                }
            }
        });
        return layout;
    }

    private ImageView mCloseButton;

    @Override
    protected void onBindLayerHost(VideoLayerHost host) {
        super.onBindLayerHost(host);
        // Starts hidden after binding and becomes visible only through a later show.
        dismiss();
    }

    @Override
    public void animateShow(boolean withAnimation) {
        super.animateShow(withAnimation);
    }

    @Override
    public void animateDismiss() {
        super.animateDismiss();
    }

    @Override
    public void show() {
        super.show();
        // Margins are recomputed on every show so they match the current play scene.
        syncTheme();
    }

    @Override
    public void onVideoViewPlaySceneChanged(int fromPlayScene, int toPlayScene) {
        syncTheme();
    }

    private void syncTheme() {
        VideoView videoView = videoView();
        // Returns with no change when the layer has no video view.
        if (videoView == null) return;
        if (mCloseButton == null) {
            return;
        }
        // Play scene 5 uses larger margins than the other scenes
        if (videoView.getPlayScene() == 5) {
            // The cast holds because createView adds the button to a FrameLayout. Calling
            // setLayoutParams again applies the changed margins.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloseButton.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(videoView.getContext(),24);
            params.leftMargin = DensityUtil.dip2px(videoView.getContext(),42);
            mCloseButton.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCloseButton.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(videoView.getContext(),12);
            params.leftMargin = DensityUtil.dip2px(videoView.getContext(),12);
            mCloseButton.setLayoutParams(params);
        }
    }

    @Override
    public String tag() {
        return "close_button_layer";
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
