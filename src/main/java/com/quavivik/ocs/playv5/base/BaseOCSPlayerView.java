package com.quavivik.ocs.playv5.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.media.IMediaPlayer;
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
     * Turns the host screen to landscape and full screen, or back to portrait with the status bar;
     * the view hears its new size once it is laid out again.
     */
    public void changeScreen(boolean isLandscape) {
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isLandscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lays the content out for the view's size again: always when force is set (the lesson's
     * design size changed), else only when the view's size differs from the one last laid out.
     */
    protected void changeSize(boolean force) {
        int w = getWidth();
        int h = getHeight();
        if (force || w != mLaidOutWidth || h != mLaidOutHeight) {
            mLaidOutWidth = w;
            mLaidOutHeight = h;
            onSizeChanged(w, h);
        }
    }

    private int mLaidOutWidth = -1;
    private int mLaidOutHeight = -1;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            changeSize(false);
        }
    }

    /** The video view fits the picture itself; the frame keeps its size. */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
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
