/*
 * Extends the player view with a control bar picked by a style code, which comes either from the
 * layout attribute read in `init` or from a later `setPlayerWrapperStyle` call. Style 1 installs
 * `ControlView` and then posts a task that sets the aspect ratio from the screen width and height.
 * Style 2 installs `CcControlView`. Any other code installs nothing and keeps whatever control the
 * superclass has. `setUIConfig` and `setManualPauseListener` call the superclass first and then
 * pass the value on to the installed control. They only reach a control that was set before they
 * are called, so the style must be chosen first.
 */
package com.quavivik.ralnotor.content.download.play.wrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quavivik.ralnotor.content.download.play.wrapper.cc.CcControlView;
import com.quavivik.ralnotor.content.download.play.wrapper.weike.ControlView;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.widget.IPlayerController;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

public class OCSPlayerWrapperView extends OCSPlayerView {

    public static final int STYLE_PLAYER_WRAPPER_WEIKE = 1;
    public static final int STYLE_PLAYER_WRAPPER_CC = 2;


    public OCSPlayerWrapperView(Context context) {
        super(context);
        // No attribute set is available here, so the style comes only from defaults; without a
        // value the type falls back to -1 and no wrapper control is installed.
        init(null);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public OCSPlayerWrapperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.cc_content_Wrapper_PlayerView);
        // The default of -1 matches neither style constant, so an absent attribute makes
        // `setPlayerWrapperStyle` skip both branches.
        int type = typedArray.getInt(R.styleable.cc_content_Wrapper_PlayerView_cc_content_wrapperType, -1);
        // Only the int is kept, so the array is recycled before the style is applied.
        typedArray.recycle();
        setPlayerWrapperStyle(type);
    }

    // 按屏幕宽高设置视频比例
    private void initWeiKeStyle() {
        setControlView(new ControlView(getContext()));
        // Deferred to the view's message queue, so the ratio is set after construction has
        // finished; the screen size is read when the task runs, not when it is posted.
        post(new Runnable() {
            @Override
            public void run() {
                int width = CoordinateUtils.getScreenWidth(OCSPlayerWrapperView.this.getContext());
                int height = CoordinateUtils.getScreenHeight(OCSPlayerWrapperView.this.getContext());
                OCSPlayerWrapperView.this.setAspectRatio(width, height);
            }
        });

    }

    private void initCcStyle() {
        setControlView(new CcControlView(getContext()));
    }

    /**
     * 设置playerView 播放器ControlView的样式显示
     */
    public void setPlayerWrapperStyle(int styleType) {
        mStyleType = styleType;

        // A repeated call installs a new control each time, replacing the previous one through
        // `setControlView`.
        if (styleType == STYLE_PLAYER_WRAPPER_WEIKE) {
            initWeiKeStyle();
        } else if (styleType == STYLE_PLAYER_WRAPPER_CC) {
            initCcStyle();
        }
    }

    private int mStyleType;

    @Override
    public void setUIConfig(OCSPlayerUIConfig uiConfig) {
        // The superclass stores the config first, and the control then gets `getUIConfig()` rather
        // than the raw argument.
        super.setUIConfig(uiConfig);

        IPlayerController controlView = getControlView();
        if (controlView != null) {
            if (controlView instanceof ControlView) {
                ((ControlView) controlView).setUIConfig(getUIConfig());
            } else if (controlView instanceof CcControlView) {
                ((CcControlView) controlView).setUIConfig(getUIConfig());
            }
        }

    }

    @Override
    public void setManualPauseListener(OCSManualPauseListener ocsManualPauseListener) {
        super.setManualPauseListener(ocsManualPauseListener);
        IPlayerController controlView = getControlView();
        // Only `CcControlView` receives the pause listener here; a `ControlView` gets nothing from
        // this method.
        if (controlView != null && controlView instanceof CcControlView) {
            ((CcControlView) controlView).setManualPauseListener(ocsManualPauseListener);
        }
    }
}
