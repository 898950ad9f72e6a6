/*
 * Shows a message with one or two buttons as a separate Activity and routes clicks back to a
 * listener object supplied by the caller. startDialog stores the listener in DialogListenerManager
 * under a fresh tag and passes only the tag in the intent; onCreate reads the extras and looks up
 * the listener by that tag. A button click marks the close as manual, calls the listener and
 * finishes. onDestroy reports onAutoFinish for any other close and removes the listener from the
 * manager, except when the screen is only being recreated for a configuration change.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogActivity extends Activity
        implements View.OnClickListener {

    /**
     * When true, the screen shows one neutral button; when false, the negative/positive pair.
     */
    public static final String EXTRA_IS_CONFIRM = "extra_is_confirm";

    public static final String EXTRA_MESSAGE = "extra_message";

    public static final String EXTRA_NEGATIVE_TEXT = "extra_negative_text";

    public static final String EXTRA_POSITIVE_TEXT = "extra_positive_text";

    public static final String EXTRA_NEUTRAL_TEXT = "extra_neutral_text";

    public static final String EXTRA_TAG = "extra_tag";

    private static final String TAG = "DialogActivity";


    /**
     * The caller's intent carries the message and button extras; setClass replaces any target the
     * intent already had. The tag is the current time in milliseconds, as text.
     */
    public static void startDialog(Context context, Intent intent, OnDialogListener listener) {
        String tag = String.valueOf(System.currentTimeMillis());
        DialogListenerManager.INSTANCE.addOnDialogListener(tag, listener);

        intent.setClass(context, DialogActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        context.startActivity(intent);
    }

    /**
     * Every callback has an empty default, so subclasses override only the ones they need. Click
     * callbacks run before the activity finishes.
     */
    public abstract static class OnDialogListener {
        public void onNegativeClick(View v) {

        }

        public void onPositiveClick(View v) {

        }

        public void onNeutralClick(View v) {

        }

        /**
         * Called from onDestroy when the activity closes without a button click.
         */
        public void onAutoFinish() {

        }
    }

    private boolean isConfirm = false;
    private String messageText = null;
    private String leftText = null;
    private String rightText = null;
    private String singleText = null;
    private String tag = null;

    private OnDialogListener dialogListener;

    private TextView messageTextView;
    private Button negativeAction;
    private Button positiveAction;
    private Button neutralAction;
    private View doubleButtonView;


    /**
     * Stays false unless a button closed the activity. onDestroy then reports onAutoFinish, unless
     * the activity is only being recreated for a configuration change.
     */
    private boolean isManualFinish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_dialog_activity);
        // Outside taps do not close the screen. Back is also blocked in onKeyDown, so the buttons
        // are the user's only way to close it.
        setFinishOnTouchOutside(false);
        // Must run before updateView, which relies on the extras and the listener loaded here.
        initData();

        Log.d(TAG, "onCreate: tag = " + tag);

        initView();

        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: tag = " + tag);

        // A configuration change recreates this screen with the same tag, so the listener stays
        // for the new instance and nothing is reported.
        if (isChangingConfigurations()) {
            return;
        }

        // 非手动关闭时回调 onAutoFinish
        if(!isManualFinish) {
            if(dialogListener != null) {
                dialogListener.onAutoFinish();
            }
        }

        // Cleared so this finished instance no longer holds a reference to the caller's listener.
        dialogListener = null;

        if(!TextUtils.isEmpty(tag)) {
            DialogListenerManager.INSTANCE.removeDialogListener(tag);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to the superclass, so its default handling, which would
        // finish this screen, is skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each button sets isManualFinish before finish(), so onDestroy skips onAutoFinish. The
     * listener runs first, while the activity is still open.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.negativeAction) {
            handleLeftClick(v);
        } else if(v.getId() == R.id.positiveAction) {
            handleRightClick(v);
        } else if(v.getId() == R.id.neutralAction) {
            isManualFinish = true;

            if(dialogListener != null) {
                dialogListener.onNeutralClick(v);
            }

            finish();
        }


    }

    private void initData() {
        isConfirm = getIntent().getBooleanExtra(EXTRA_IS_CONFIRM, false);
        messageText = getIntent().getStringExtra(EXTRA_MESSAGE);
        leftText = getIntent().getStringExtra(EXTRA_NEGATIVE_TEXT);
        rightText = getIntent().getStringExtra(EXTRA_POSITIVE_TEXT);
        singleText = getIntent().getStringExtra(EXTRA_NEUTRAL_TEXT);
        tag = getIntent().getStringExtra(EXTRA_TAG);

        // Without a tag, the screen finishes at once, but onCreate still goes on to build its
        // views.
        if(TextUtils.isEmpty(tag)) {
            Log.w(TAG, "tag is empty, dialog auto finish");
            isManualFinish = false;
            finish();
        }

        dialogListener =  DialogListenerManager.INSTANCE.getDialogListener(tag);

    }

    private void initView() {
        messageTextView = findViewById(R.id.messageTextView);

        doubleButtonView = findViewById(R.id.doubleButtonView);
        negativeAction = findViewById(R.id.negativeAction);
        negativeAction.setOnClickListener(this);
        positiveAction = findViewById(R.id.positiveAction);
        positiveAction.setOnClickListener(this);
        neutralAction = findViewById(R.id.neutralAction);
        neutralAction.setOnClickListener(this);
    }

    private void updateView() {
        // isConfirm selects the single neutral button; otherwise the two-button row is shown.
        // Empty texts keep the layout's labels.
        if(isConfirm) {
            neutralAction.setVisibility(View.VISIBLE);
            doubleButtonView.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(singleText)) {
                neutralAction.setText(singleText);
            }
        } else {
            neutralAction.setVisibility(View.GONE);
            doubleButtonView.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(leftText)) {
                negativeAction.setText(leftText);
            }

            if(!TextUtils.isEmpty(rightText)) {
                positiveAction.setText(rightText);
            }
        }

        if(!TextUtils.isEmpty(messageText)) {
            messageTextView.setText(messageText);
        }
    }

    private void handleLeftClick(View v) {
        isManualFinish = true;

        if(dialogListener != null) {
            dialogListener.onNegativeClick(v);
        }

        finish();
    }

    private void handleRightClick(View v) {

        isManualFinish = true;

        if(dialogListener != null) {
            dialogListener.onPositiveClick(v);
        }

        finish();
    }




}
