/*
 * A relative layout that turns a confirmed single tap into a control-pane toggle command sent to
 * an optional notify-command receiver. setNotifyCommand installs the receiver, and it can be
 * replaced at any time; until one is set, taps are still claimed but nothing is sent.
 */
package com.quavivik.ocs.playv5.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.playv5.base.BaseRelativeLayout;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;

public class OCSLoadingContainer extends BaseRelativeLayout {

    /**
     * Receiver for tap commands; while null, taps send nothing.
     */
    private OCSNotifyCommand mINotifyCommand;

    public OCSLoadingContainer(Context context) {
        super(context);
    }

    public OCSLoadingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OCSLoadingContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OCSLoadingContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setNotifyCommand(OCSNotifyCommand command) {
        mINotifyCommand = command;
    }

    /**
     * Returning true marks the down event as consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * A single tap is confirmed only after the double-tap timeout passes without a second tap, so
     * a double tap does not toggle the pane.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (null != mINotifyCommand) {
            // 1000: tap command
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
        }

        return super.onSingleTapUp(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }
}
