/*
 * Shows a help dialog built from an inflated layout with no title bar. Each constructor matches
 * one of Dialog's and stores the context and an event listener for use in onCreate. The
 * acknowledge button forwards to the listener's knowClick and leaves dismissal to it, while the
 * close view dismisses the dialog directly. The window width is fixed at 311dp.
 */
package com.quavivik.ralnotor.groupfile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quavivik.ralnotor.groupfile.R;
import com.quavivik.imagerequest.utils.ScreenUtils;

/**
 * description: 协同空间帮助对话框
 */
public class GroupFileTipsDialog extends Dialog {

    public GroupFileTipsDialog(Context context, IGroupFileDialogEventListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    public GroupFileTipsDialog(Context context, int themeResId, IGroupFileDialogEventListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    protected GroupFileTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, IGroupFileDialogEventListener listener) {
        super(context, cancelable, cancelListener);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Kept so that onCreate can reach the inflater and window services and convert dp values.
     */
    private Context context;
    /**
     * May be null; taps on the acknowledge button then do nothing.
     */
    private IGroupFileDialogEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        View view = inflater.inflate(R.layout.cc_group_file_tips_dialog, null);
        Button btn_know = view.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.knowClick();
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both branches set the width to 311dp in pixels; only when no window service is available
        // is the height also set to wrap content and the attributes written back to the window.
        if (windowManager != null) {
            lp.width = ScreenUtils.dp2px(context, 311);
        } else {
            lp.width = ScreenUtils.dp2px(context, 311);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Events raised by the dialog; within this class, only knowClick is called.
     */
    public interface IGroupFileDialogEventListener {
        void knowClick();
        void gotoProtocal();
    }
}
