package com.quavivik.ocs.player.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.quavivik.ocs.player.R;

/**
 * Tells the learner he has learnt the whole lesson; a tap outside closes it.
 */
public class StudyCompleteDialog extends Dialog {

    public StudyCompleteDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView message = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.DKGRAY);
        message.setBackgroundColor(Color.WHITE);
        message.setText(R.string.ocs_study_complete);
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }
}
