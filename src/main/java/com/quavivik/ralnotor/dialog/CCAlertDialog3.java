/*
 * Shows a no-title alert tied to an Activity. It offers either a single neutral button or a
 * negative/positive pair, chosen in the Builder. Each button press sets a manual flag, calls the
 * listener and then dismisses the dialog. While the dialog exists, it listens to configuration
 * changes and to the application's activity lifecycle. It closes itself when its activity stops,
 * or on an orientation change if the listener opts in. onDismiss removes those registrations and
 * reports onAutoFinish for any close that no button caused.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog with either a single confirm button or a negative/positive pair;
 * it closes itself when its activity stops.
 */
public class CCAlertDialog3 extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, ComponentCallbacks ,Application.ActivityLifecycleCallbacks{
    private final Builder       builder;

    private View                doubleButtonView;
    private TextView            messageTextView;
    private Button              neutralAction;
    private Button              positiveAction;
    private Button              negativeAction;

    /**
     * A button press sets this just before dismiss() so that onDismiss can tell a user close from
     * an automatic one. Nothing resets it.
     */
    private boolean             isManualFinish = false;

    /**
     * Captured once in init as the baseline that onConfigurationChanged compares against.
     */
    private int                 mOrientation;

    /**
     * Null unless the dialog was constructed with an Activity context.
     */
    private Activity            mActivity;

    public CCAlertDialog3(Context context, Builder builder) {
        super(context, R.style.cc_dialog_theme);
        this.builder = builder;

        // Only an Activity context is kept. With any other context, show() does nothing and no
        // callback is registered.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        setOnDismissListener(this);
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);// 触摸消失
        setCancelable(false);//物理键消失
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(context).inflate(R.layout.cc_dialog_activity, null);
        messageTextView = (TextView) layout.findViewById(R.id.messageTextView);
        doubleButtonView = layout.findViewById(R.id.doubleButtonView);
        negativeAction = (Button) layout.findViewById(R.id.negativeAction);
        negativeAction.setOnClickListener(this);
        positiveAction = (Button) layout.findViewById(R.id.positiveAction);
        positiveAction.setOnClickListener(this);
        neutralAction = (Button) (layout.findViewById(R.id.neutralAction));
        neutralAction.setOnClickListener(this);
        // Builder text is applied before the layout becomes the dialog's content, and only
        // non-empty strings replace the layout's defaults.
        updateView();

        mOrientation = context.getResources().getConfiguration().orientation;
        setContentView(layout);
        // Paired with the unregister calls in onDismiss, or in onActivityDestroyed for a dialog
        // that never showed.
        if(mActivity != null) {
            context.registerComponentCallbacks(this);
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * With isConfirm true, only the neutral button shows; with false, only the negative/positive
     * pair shows. An empty string keeps the layout's label, so setConfirm(true) without
     * neutralText leaves the neutral button's default text.
     */
    private void updateView() {
        if (builder.isConfirm) {
            neutralAction.setVisibility(View.VISIBLE);
            doubleButtonView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(builder.neutralText)) {
                neutralAction.setText(builder.neutralText);
            }
        } else {
            neutralAction.setVisibility(View.GONE);
            doubleButtonView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(builder.negativeText)) {
                negativeAction.setText(builder.negativeText);
            }
            if (!TextUtils.isEmpty(builder.positiveText)) {
                positiveAction.setText(builder.positiveText);
            }
        }
        if (!TextUtils.isEmpty(builder.messageText)) {
            messageTextView.setText(builder.messageText);
        }
    }

    /**
     * Clicks are routed by view id. The neutral branch follows the same order as the two handlers:
     * flag, listener, dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.negativeAction) {
            handleLeftClick(v);
        } else if (v.getId() == R.id.positiveAction) {
            handleRightClick(v);
        } else if (v.getId() == R.id.neutralAction) {
            // Set before dismiss() because onDismiss reads the flag to decide whether to report an
            // automatic finish.
            isManualFinish = true;
            if(builder.dialogListener != null) {
                builder.dialogListener.onNeutralClick(v);
            }
            dismiss();
        }
    }

    /**
     * The dialog closes after the listener returns, whether or not a listener is set.
     */
    private void handleLeftClick(View v) {
        isManualFinish = true;
        if(builder.dialogListener != null) {
            builder.dialogListener.onNegativeClick(v);
        }
        dismiss();
    }

    private void handleRightClick(View v) {
        isManualFinish = true;
        if(builder.dialogListener != null) {
            builder.dialogListener.onPositiveClick(v);
        }
        dismiss();
    }

    /**
     * Undoes both registrations made in init. onAutoFinish fires only when no button caused the
     * close, for example after onActivityStopped or a close on orientation change.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        getContext().unregisterComponentCallbacks(this);
        if(mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        if(!isManualFinish && builder.dialogListener != null) {
            builder.dialogListener.onAutoFinish();
        }
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Example: created in portrait and rotated to landscape, the orientations differ, so the
     * dialog closes only if isOrientationChangeClose() returns true. Rotating back to portrait
     * matches the baseline and does nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != mOrientation) {
            if (builder.dialogListener != null && builder.dialogListener.isOrientationChangeClose()) {
                dismiss();
            }
        }
    }

    /**
     * Without an Activity, or while that activity is finishing, this returns silently and the
     * dialog never appears.
     */
    @Override
    public void show() {
        if(mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Only delegates to Dialog.dismiss; the dismiss listener set in the constructor then runs
     * onDismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * DialogListener
     */
    public static abstract class OnDialogListener {
        public void onPositiveClick(View v){
        }
        public void onNegativeClick(View v){
        }
        public void onAutoFinish(){
        }
        public boolean isOrientationChangeClose() {
            return false;
        }
        public void onNeutralClick(View v){
        }
    }

    /**
     * Builder
     */
    public static class Builder {
        OnDialogListener dialogListener;

        String messageText;
        String negativeText;
        String positiveText;
        String neutralText;

        /**
         * The default of false gives the two-button layout.
         */
        boolean isConfirm = false;

        public Builder setConfirm(boolean status) {
            isConfirm = status;
            return this;
        }

        public Builder setMessageText(String text) {
            this.messageText = text;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNeutralText(String neutralText) {
            this.neutralText = neutralText;
            return this;
        }

        public Builder setOnDialogListener(OnDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public CCAlertDialog3 create(Context context) {
            return new CCAlertDialog3(context, this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * These callbacks are registered on the Application and hear about every activity, so only
     * this dialog's own activity closes it. This close counts as automatic and reports
     * onAutoFinish.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if(activity == mActivity) {
            dismiss();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A dialog that never showed gets no onDismiss, so its callbacks go with its activity.
        if(activity == mActivity) {
            getContext().unregisterComponentCallbacks(this);
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
