package com.quavivik.ralnotor.group.space.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quavivik.ralnotor.group.space.R;

/**
 * Tells a teacher how assignments are added (the help button of the assignment management page).
 */
public class AssignmentAddHelpDialog extends Dialog {

    public AssignmentAddHelpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_group_space_dialog_assignment_add_help);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
