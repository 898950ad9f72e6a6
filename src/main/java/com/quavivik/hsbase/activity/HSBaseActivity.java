/*
 * Base activity that reports each pause and resume to PageTracker, feeds touches to a back-gesture
 * handler and watches a view's layout to tell when the soft keyboard appears. Keyboard watching is
 * a chain: observeKeyboard waits 500 ms, addKeyboardLayoutListener installs a global-layout
 * listener, and each layout pass schedules a 200 ms check comparing the root height with the view
 * height. onDestroy sets a flag before detaching the listener, so an install still waiting in that
 * delay does nothing.
 */
package com.quavivik.hsbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import common.BackGestureHandler;
import common.Logger2;
import common.PageTracker;
import common.TaskHandler;

/**
 * 基类Activity，接入BI统计
 */
public class HSBaseActivity extends ActionBarActivity {



    protected boolean keyboardPending = false;
    private static final String TAG = "HSBaseActivity";
    /**
     * Read only by dispatchTouchEvent, where it turns back-gesture handling on or off; set through
     * setAdjustForKeyboard.
     */
    protected boolean adjustForKeyboard = true;
    /**
     * A finished back gesture runs handleBackPressed, which subclasses can override; the handler
     * sees touches only through dispatchTouchEvent.
     */
    protected BackGestureHandler backPressHandler = new BackGestureHandler() {

        @Override
        public void onGestureStart() {
            super.onGestureStart();
        }

        @Override
        public void onBackGesture() {
            super.onBackGesture();
            handleBackPressed();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        initJoinPoints2();
    }

    /**
     * Reports the pause to PageTracker; an override that skips super drops that report.
     */
    protected void initJoinPoints2() {
        PageTracker.getInstance().onPause(this);
        Logger2.log("onPauseBI");
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportResume();
    }

    protected void reportResume() {
        PageTracker.getInstance().onResume(this);
        Logger2.log("onResumeBI");
    }

    @Override
    protected void onDestroy() {
        // Set before removal so an install still waiting in observeKeyboard's 500 ms delay returns
        // early instead of attaching again.
        keyboardObserverDestroyed = true;
        removeKeyboardLayoutListener();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored and true is always returned; the home item also finishes
        // the activity.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event reaches super whether or not the gesture handler saw it.
        if (adjustForKeyboard) {
            backPressHandler.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }


    public void setAdjustForKeyboard(boolean adjust) {
        this.adjustForKeyboard = adjust;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivityWithoutResult(Intent intent) {
        // A negative request code means no result is delivered to onActivityResult for this
        // launch.
        super.startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Called after a back gesture; by default it takes the normal back-key path.
     */
    protected void handleBackPressed() {
        onBackPressed();
    }

    public void hideKeyboard() {
        // Needs both a focused view and a window token; HIDE_NOT_ALWAYS leaves open a keyboard
        // shown with SHOW_FORCED.
        if (getCurrentFocus() != null && null != getCurrentFocus().getWindowToken()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnKeyboardToggleListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private OnKeyboardToggleListener keyboardListener;

    protected void observeKeyboard(final View view, final OnKeyboardToggleListener listener) {
        keyboardListener = listener;
        // The layout listener is attached only after a 500 ms delay. Each call replaces the
        // previous listener.
        new TaskHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addKeyboardLayoutListener(view, listener);
            }
        }, 500L);
    }

    /**
     * Last height gap acted on, in pixels; while it is 0, every check is reported.
     */
    private int lastKeyboardHeight = 0;

    private boolean keyboardObserverDestroyed = false;
    /**
     * The view and listener currently installed, kept so removeKeyboardLayoutListener can detach
     * exactly this pair.
     */
    private View keyboardView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private void removeKeyboardLayoutListener() {
        if (keyboardView != null && keyboardLayoutListener != null) {
            ViewTreeObserver observer = keyboardView.getViewTreeObserver();
            // A dead observer cannot be used, so removal is skipped then; the fields are cleared
            // either way.
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(keyboardLayoutListener);
            }
        }
        keyboardView = null;
        keyboardLayoutListener = null;
    }

    private void addKeyboardLayoutListener(final View view, final OnKeyboardToggleListener listener) {
        // Removing first keeps at most one listener installed; checks the old one still has
        // pending exit, because keyboardLayoutListener no longer equals their self.
        removeKeyboardLayoutListener();
        if (keyboardObserverDestroyed) {
            return;
        }
        final TaskHandler handler = new TaskHandler();
        keyboardView = view;
        keyboardLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // self lets the delayed check tell whether this listener is still the
                        // installed one.
                        final ViewTreeObserver.OnGlobalLayoutListener self = this;
                        handler.removeMessages(0);
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Drops a check scheduled by a listener that has since been
                                // removed or replaced.
                                if (keyboardLayoutListener != self) {
                                    return;
                                }
                                // The gap between root and view heights is taken as the keyboard
                                // height; e.g. a root of 1920 and a view of 1100 give 820.
                                int heightDiff = view.getRootView().getHeight() - view.getHeight();

                                /**
                                 * 键盘高度变化过小时，忽略处理
                                 */
                                if (lastKeyboardHeight > 0
                                        && Math.abs(lastKeyboardHeight - heightDiff) < 10) {
                                    return;
                                }

                                // With 820 stored, a new gap of 815 differs by 5 and was dropped
                                // above, while 600 is stored and reported.
                                lastKeyboardHeight = heightDiff;

                                // Gaps over 150 count as shown, so 820 reports onKeyboardShown and
                                // 0 reports onKeyboardHidden; a change of 10 or more within the
                                // shown range reports shown again.
                                if (heightDiff > 150) {
                                    if (listener != null) {
                                        listener.onKeyboardShown();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onKeyboardHidden();
                                    }
                                }
                            }
                        }, 200L);
                    }
                };
        // Attached to this view's observer, the same one removeKeyboardLayoutListener later
        // reaches through keyboardView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

}
