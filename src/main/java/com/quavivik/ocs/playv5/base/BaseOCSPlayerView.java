package com.quavivik.ocs.playv5.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.observer.ControlViewObservable;
import com.quavivik.ocs.playv5.observer.ControlViewObserver;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.observer.CoursewareObserver;
import com.quavivik.ocs.playv5.observer.PlayerObservable;
import com.quavivik.ocs.playv5.observer.PlayerObserver;

/**
 * The player view's frame: it builds its content in initView, hears the player, the courseware and
 * the control view once registered, takes the courseware's commands, and is told its new size
 * when it is resized.
 */
public abstract class BaseOCSPlayerView extends RelativeLayout
        implements PlayerObserver, CoursewareObserver, ControlViewObserver, OCSNotifyCommand {

    public BaseOCSPlayerView(Context context) {
        this(context, null);
    }

    public BaseOCSPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOCSPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseOCSPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected abstract void initView(Context context);

    /**
     * The view got a new size.
     */
    public abstract void onSizeChanged(int width, int height);

    /**
     * The host turned the screen to landscape (full screen) or back.
     */
    public abstract void changeScreen(boolean isLandscape);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            onSizeChanged(w, h);
        }
    }

    protected void registerObserver() {
        PlayerObservable.getInstance().addObserver(this);
        CoursewareObservable.getInstance().addObserver(this);
        ControlViewObservable.getInstance().addObserver(this);
    }

    protected void unregisterObserver() {
        PlayerObservable.getInstance().deleteObserver(this);
        CoursewareObservable.getInstance().deleteObserver(this);
        ControlViewObservable.getInstance().deleteObserver(this);
    }

    /**
     * Lets go of the player: stops hearing it.
     */
    public void release() {
        unregisterObserver();
    }
}
