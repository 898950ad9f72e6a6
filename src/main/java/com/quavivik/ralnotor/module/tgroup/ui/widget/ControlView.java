/*
 * Builds the control overlay drawn over the video layer by inflating the control layout into
 * itself at full size. Clicks are forwarded by view id to a UIListener, going to back() or
 * switchCamera(), and only the switch-camera view is registered as a click source here. On a
 * configuration change the switch-camera button moves to the left edge in landscape and to the
 * right edge otherwise. The root's bottom padding switches between two pixel values computed once
 * during init.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/** 视频层上控制视图
 */

public class ControlView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the button clicks; while it is null, onClick ignores every click.
     */
    private UIListener listener;

    private View         rootView;
    private View switchCameraIv;

    public ControlView(Context context) {
        super(context);
        init(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setListener(UIListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.view_control_back) {
            listener.back();
        } else if (viewId == R.id.view_control_switch_camera) {
            listener.switchCamera();
        }
    }

    /**
     * Bottom padding in pixels for the inflated root, filled in init from 20 dp for landscape and
     * 10 dp for portrait and read in onConfigurationChanged.
     */
    private int PADDING_BOTTOM_LANDSCAPE;
    private int PADDING_BOTTOM_PORTRAIT;

    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own layout attributes, so explicit
        // MATCH_PARENT params are supplied when it is added below.
        rootView = inflate.inflate(R.layout.live_view_control, null);
        switchCameraIv = rootView.findViewById(R.id.view_control_switch_camera);
        switchCameraIv.setOnClickListener(this);
        LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, rootParams);
        PADDING_BOTTOM_LANDSCAPE = DensityUtil.dip2px(context, 20);
        PADDING_BOTTOM_PORTRAIT = DensityUtil.dip2px(context, 10);
    }

    /**
     * Runs only when the hosting activity handles configuration changes itself rather than being
     * recreated; any orientation that is not landscape takes the portrait branch.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams params = (LayoutParams) switchCameraIv.getLayoutParams();
            // Passing 0 removes the opposite alignment rule first; without it the button would
            // carry both left and right alignment at once.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), PADDING_BOTTOM_LANDSCAPE);
        } else {
            //即竖屏
            LayoutParams params = (LayoutParams) switchCameraIv.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), PADDING_BOTTOM_PORTRAIT);
        }
    }

    public interface UIListener {

        /** 返回按钮点击
         */
        void back();

        /** 摄像头切换按钮点击
         */
        void switchCamera();
    }
}
