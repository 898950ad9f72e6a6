/*
 * A dialog that asks the user to confirm urging a task. It shows how many urges remain and a tip
 * message with two bold ranges. show(taskId, count, available) stores the task id and fills the
 * count label before displaying. Confirm passes that id to the registered listener. Cancel only
 * dismisses.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.R;

public class AssignmentUrgeDialog extends Dialog implements View.OnClickListener {
    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * Stored by show and handed back to the listener on confirm. It keeps its last value across
     * reuses of the dialog.
     */
    private long mTaskId;
    private int mRemainUrgeTimes;
    private boolean mTimeAvailable;

    private TextView mTitleTimeCountTv;
    private TextView mMessage;
    private View mBtnCancel;
    private View mBtnConfirm;

    public AssignmentUrgeDialog(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Confirm does not dismiss the dialog itself. The listener must close it if needed,
            // and with no listener set the click does nothing.
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirmClick(mTaskId);
            }
        }
    }

    private void initView() {
        // Android requires requestWindowFeature before content is added, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_group_space_dialog_urge);
        mTitleTimeCountTv = (TextView) findViewById(R.id.time_count);
        mMessage = (TextView) findViewById(R.id.message);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        String source = getContext().getString(R.string.cc_group_space_urge_times_tip);
        SpannableString ss = new SpannableString(source);
        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
        // Bolds characters 22–25 and the last six characters of the tip string. This needs the
        // resource to be at least 26 characters long in every locale, or setSpan throws.
        ss.setSpan(boldSpan1, 22, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(boldSpan2, source.length() - 6, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessage.setText(ss);
    }

    /**
     * Use this instead of the inherited show() so the count label and task id are refreshed. For
     * example, show(7, 3, true) displays "3" and confirm later reports task 7.
     */
    public void show(long taskId, int remainTimeCount, boolean timeAvailable) {
        mTaskId = taskId;
        mRemainUrgeTimes = remainTimeCount;
        mTimeAvailable = timeAvailable;
        mTitleTimeCountTv.setText(String.valueOf(remainTimeCount));
        super.show();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        public void onConfirmClick(long taskId);
    }
}
