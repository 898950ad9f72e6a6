/*
 * Extends OCSPlayerView with a choice of two control-view styles. Each constructor reads the
 * wrapperType layout attribute and applies it through setPlayerWrapperStyle, which installs a
 * ControlView or a CcControlView; the activity may call it again, which replaces that view.
 * setUIConfig and setManualPauseListener also forward their values to whichever control view type
 * accepts them.
 */
package com.quavivik.ocs.player.wrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.wrapper.cc.CcControlView;
import com.quavivik.ocs.player.wrapper.weike.ControlView;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

import common.DeviceUtil;
import common.PlayerControlView;

public class OCSPlayerWrapperView extends OCSPlayerView {

    private int wrapperStyle;

    public static final int STYLE_WEIKE = 1;
    public static final int STYLE_CC = 2;

    public OCSPlayerWrapperView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * Without attrs or without the attribute, the style is -1 and no control view is installed.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Wrapper_PlayerView);
        wrapperStyle = ta.getInt(R.styleable.Wrapper_PlayerView_wrapperType, -1);
        // Recycled before the style is applied, since only the int value is needed.
        ta.recycle();
        setPlayerWrapperStyle(wrapperStyle);
    }

    private void installWeikeControls() {
        setControlView(new ControlView(getContext()));
        // Posted so the aspect ratio is set later on the UI thread, after construction, to the
        // full screen width and height.
        post(new Runnable() {
            @Override
            public void run() {
                int deviceWidth = DeviceUtil.getScreenWidth(getContext());
                int deviceHeight = DeviceUtil.getScreenHeight(getContext());
                setAspectRatio(deviceWidth, deviceHeight);
            }
        });
    }

    private void installCcControls() {
        setControlView(new CcControlView(getContext()));
    }

    /**
     * Values other than the two constants only record the style and keep the current control view.
     */
    public void setPlayerWrapperStyle(int style) {
        wrapperStyle = style;
        if (style == STYLE_WEIKE) {
            installWeikeControls();
        } else if (style == STYLE_CC) {
            installCcControls();
        }
    }

    @Override
    public void setUIConfig(OCSPlayerUIConfig config) {
        // The control view gets getUIConfig() after the superclass call, not the argument itself.
        super.setUIConfig(config);
        PlayerControlView controlView = this.getControlView();
        if (controlView != null) {
            if (controlView instanceof ControlView) {
                ((ControlView) controlView).setUIConfig(getUIConfig());
            } else if (controlView instanceof CcControlView) {
                ((CcControlView) controlView).setUIConfig(getUIConfig());
            }
        }
    }

    @Override
    public void setManualPauseListener(OCSManualPauseListener listener) {
        super.setManualPauseListener(listener);
        PlayerControlView controlView = this.getControlView();
        // Only the CC control view takes the pause listener; a weike ControlView does not receive
        // it.
        if (controlView != null && controlView instanceof CcControlView) {
            ((CcControlView) controlView).setManualPauseListener(listener);
        }
    }
}
