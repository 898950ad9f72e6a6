/*
 * Push-to-talk button that turns touch gestures into VoiceEvent posts for an injected presenter. A
 * press asks for microphone permission and, if it is granted while the finger is still down,
 * enters the recording state. Dragging outside the view's bounds flips to a cancel state and back,
 * and lifting reports either cancel or release. isCancel, isPressing and interruptEvent carry the
 * gesture state between touch events and the asynchronous permission callback. Events are dropped
 * while no presenter is set, so inject must be called before use.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.presenter.Event;
import com.quavivik.ralnotor.presenter.IPresenter;

public class VoiceButton extends TextView {

    private String upText;
    private String downText;
    private String upCancelText;

    private boolean isCancel;
    private IPresenter mPresenter;
    /**
     * Set by reset(); while true, every event except a new ACTION_DOWN is refused, and it clears
     * only when a later press gets permission while still held.
     */
    private boolean interruptEvent = false;
    private boolean isPressing = false;

    public VoiceButton(Context context) {
        super(context);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void inject(IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button shows the pressed drawable state, and an enabled one shows the empty
        // state.
        getBackground().setState(enabled ? new int[0] : new int[]{android.R.attr.state_pressed});
    }

    public void reset() {
        interruptEvent = true;
        resetTouchState();
    }

    private void init() {
        upText = getResources().getString(R.string.live_voice_up);
        upCancelText = getResources().getString(R.string.live_voice_up_cancel);
        downText = getResources().getString(R.string.live_voice_press);
        setBackground(getResources().getDrawable(R.drawable.live_et_voice_input_selector));
        resetTouchState();
    }

    /**
     * Does nothing unless the context is a FragmentActivity, so in any other host a press never
     * reaches the recording state.
     */
    private void requestPermission(final PermissionCallback callback) {
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        PermissionXUtilKt.requestPermissionByPermissionX((FragmentActivity) getContext(), Manifest.permission.RECORD_AUDIO, new PermissionXCallback() {
            @Override
            public void permissionGranted() {
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                callback.permissionDenied();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button swallows all touches; after each ACTION_UP it stays disabled until
        // setEnabled(true) is called again.
        if (!isEnabled()) {
            return true;
        }
        if (interruptEvent && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isPressing = true;
                requestPermission(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        // The grant can arrive after the finger has lifted; isPressing is then
                        // false and the callback does nothing.
                        if (!isPressing) {
                            return;
                        }
                        getBackground().setState(new int[]{android.R.attr.state_pressed});
                        // Posts the recording event and shows the release text before the pressed
                        // event is sent.
                        setTouchState(false);
                        // voice button pressed
                        postEvent(new VoiceEvent(1));
                        interruptEvent = false;
                    }


                    @Override
                    public void permissionDenied() {

                    }
                });
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Coordinates are relative to the view, so on a 200px-wide button x = -3 or x =
                // 210 counts as outside; setTouchState runs only when isCancel has to change, so
                // moving within one zone posts nothing new.
                if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                    if (!isCancel) {
                        setTouchState(true);
                    }
                } else {
                    if (isCancel) {
                        setTouchState(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isPressing = false;
                // Code 65564 carries !isCancel as its extra value.
                postEvent(new VoiceEvent(65564, !isCancel));
                resetTouchState();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 2: canceled, 3: released
                isPressing = false;
                // resetTouchState leaves isCancel true, so a press lifted before permission was
                // granted reports 2 rather than 3.
                postEvent(new VoiceEvent(isCancel ? 2 : 3));
                resetTouchState();
                setEnabled(false);
                break;
            }
        }
        return true;
    }

    private void setTouchState(boolean cancel) {
        if (cancel) {
            setText(upCancelText);
            // canceling
            postEvent(new VoiceEvent(65538));
        } else {
            // recording
            postEvent(new VoiceEvent(65537));
            setText(upText);
        }
        isCancel = cancel;
    }

    private void resetTouchState() {
        setText(downText);
        getBackground().setState(new int[0]);
        // Starting from true means a later move inside the bounds switches to recording, and a
        // lift without recording reports cancel.
        isCancel = true;
    }

    private void postEvent(Event event) {
        // With no presenter injected, events are silently dropped.
        if (mPresenter != null) {
            mPresenter.postEvent(event);
        }
    }


}
